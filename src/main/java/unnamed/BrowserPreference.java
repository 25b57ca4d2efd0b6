package unnamed;

/**
 * The BrowserPreference class pairs a browser name with its path. The name is the string representation
 * of the preference.
 *
 */
public class BrowserPreference implements TaggedWritable {
	private final Preferences owner;
	FilePath path;
	String name;
	/**
	 * Attempt to resolve the BrowserPreference object from an existing ConfigNode. The properties should be available.
	 * If they are, create a consistent filepath.
	 * @param theOwner
	 * @param theData
	 */
	BrowserPreference(Preferences theOwner, ConfigNode theData) {
		owner = theOwner;
		// Both properties must be present; if either is missing, path and name stay null.
		String tempName = theData.getString("name", false);
		String tempPath = theData.getString("path", false);
		if ((tempName != null) && (tempPath != null)) {
			// The path string is wrapped with the mode value 4 used here.
			path = new FilePath(tempPath, 4);
			name = tempName;
		}
	}
	/**
	 * Manually create a BrowserPreference by establishing intial values.
	 * @param theOwner
	 * @param thePath
	 * @param theName
	 */
	BrowserPreference(Preferences theOwner, FilePath thePath, String theName) {
		owner = theOwner;
		path = thePath;
		name = theName;
	}
	/**
	 * Returns null for a preference read from incomplete data.
	 */
	public String toString() {
		return name;
	}
	public String getTag() {
		return "BROWSERPREF";
	}
	public int getID() {
		// Fixed negative ID returned for every instance.
		return -28;
	}
	public void ResolveAllID() {}
	/**
	 * Add two string properties, the name and path.
	 */
	public void Write(ConfigNode theNode) {
		theNode.putString("name", name);
		// Throws NullPointerException if the path was never set by incomplete data.
		theNode.putString("path", path.getDisplayPath());
	}
}
