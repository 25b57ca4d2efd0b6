/*
 * Receives a yes-or-no outcome; the OK and Cancel listeners report their answer through it.
 */
package unnamed;

public interface Callback
	{
	public void onResult(boolean result);
	}
