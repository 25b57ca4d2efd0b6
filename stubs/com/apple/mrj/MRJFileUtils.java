// Stand-in for Apple's MRJ toolkit (Mac OS Runtime for Java), which no registry serves. Files have no
// Mac OS type here: every file reads as the empty type, and the defaults for new files are only kept.
package com.apple.mrj;

import java.io.File;
import java.io.IOException;

public class MRJFileUtils {
	private static MRJOSType defaultFileType;
	private static MRJOSType defaultFileCreator;

	public static void setDefaultFileType(MRJOSType type) {
		defaultFileType = type;
	}

	public static void setDefaultFileCreator(MRJOSType creator) {
		defaultFileCreator = creator;
	}

	/**
	 * Fixed type here; MRJ returns the file's own.
	 */
	public static MRJOSType getFileType(File file) throws IOException {
		if (!file.exists())
			throw new IOException("file not found: " + file);
		return new MRJOSType("\0\0\0\0");
	}
}
