package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The FilenameFilter accepts all filenames.
 *
 */
public class AnyFileFilter implements FilenameFilter {
	/**
	 * Owning frame; matching never uses it.
	 */
	private final ProfileFrame owner;
	/**
	 * We accept all names.
	 */
	public boolean accept(File theFile, String theName) {
		// Neither directory nor name is checked, so every entry passes.
		return true;
	}
	/**
	 * Grab the owning ProfileFrame for targeting filename and representation actions.
	 * @param theOwner
	 */
	public AnyFileFilter (ProfileFrame theOwner) {
		owner = theOwner;
	}
}
