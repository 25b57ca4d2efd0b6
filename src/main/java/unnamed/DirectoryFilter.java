package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The FilenameFilter accepts only directories.
 *
 */
public class DirectoryFilter implements FilenameFilter {
	/**
	 * Owning frame; matching never uses it.
	 */
	private final ProfileFrame owner;
	/**
	 * We accept a name only if it denotes a directory.
	 */
	public boolean accept(File theFile, String theName) {
		// The name is resolved against the parent directory; a name that does not exist is
		// rejected.
		File temp = new File(theFile, theName);
		if (temp.isDirectory())
			return true;
		return false;
	}
	/**
	 * Grab the owning ProfileFrame for targeting filename and representation actions.
	 * @param theOwner
	 */
	public DirectoryFilter (ProfileFrame theOwner) {
		owner = theOwner;
	}
}
