package unnamed;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * The FilenameFilter accepts html and image filenames as well as directories.
 *
 */
public class ImageFileFilter implements FilenameFilter {
	private final ProfileFrame owner;
	/**
	 * We need accept filenames with extensions of .htm, .html, .gif, .png, .jpg or .jpeg. We also accept directories.
	 * On platform 1, files with the Mac OS file type GIFf or JPEG are accepted too.
	 */
	public boolean accept(File theFile, String theName) {
		boolean match = false;
		// Extensions are matched case-insensitively, so "A.JPG" is accepted.
		String lowerCase = theName.toLowerCase();
		if ((lowerCase.endsWith(".htm")) || (lowerCase.endsWith(".html"))) {
			match = true;
		} else if ((lowerCase.endsWith(".gif")) || (lowerCase.endsWith(".png"))) {
			match = true;
		} else if ((lowerCase.endsWith(".jpg")) || (lowerCase.endsWith(".jpeg"))) {
			match = true;
		} else {
			// Names without a known extension are checked on disk, which costs a file-system call
			// per name.
			File temp = new File(theFile, theName);
			if (temp.isDirectory()) {
				match = true;
			} else if (PhotoWebber.detectPlatform() == 1) { 
				try {
					MRJOSType iconType = MRJFileUtils.getFileType(temp);
					if (new MRJOSType("GIFf").equals(iconType)) {
						match = true;
					} else if (new MRJOSType("JPEG").equals(iconType)) {
						match = true;
					}
				} catch (IOException theEx) {
					DebugLog.logException(theEx, theEx.getMessage());
				}
			}
		}
		return match;
	}
	/**
	 * Grab the owning ProfileFrame for targeting filename and representation actions.
	 * @param theOwner
	 */
	public ImageFileFilter (ProfileFrame theOwner) {
		owner = theOwner;
	}
}
