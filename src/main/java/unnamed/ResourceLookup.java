/*
 * Wraps a resource bundle so that any failed lookup, including a missing key, returns the key
 * itself as the text.
 */
package unnamed;

import java.util.ResourceBundle;

public class ResourceLookup {
	private ResourceBundle bundle;

	public ResourceLookup(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	public String lookup(String key) {
		String value;
		try {
			value = bundle.getString(key);
		} catch (Exception e) {
			value = new String(key);
		}
		return value;
	}
}
