package unnamed;

import java.util.ResourceBundle;

public class StringResources {
	private ResourceBundle bundle;

	public StringResources(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Any lookup failure returns the key itself, so a missing entry shows its key rather than
	 * failing.
	 */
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
