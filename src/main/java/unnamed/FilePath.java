package unnamed;

import java.io.File;

/**
 * An object for  representing a filesystem path
 * (which may be on someone else's system). This is
 * like a java File object, but also allows paths to
 * belong to another system. Most importantly, an
 * object of this class will properly escape a path
 * for inclusion in a URL path.
 */
public class FilePath {
	protected int pathType;
	private String path;

	/**
	 * Create a new path.
	 * @param newPath the file's path string
	 * @param newPathType the path style: 1 for Mac OS, 2 for Windows,
	 * 3 for URL, 4 for local Java paths
	 */
	public FilePath(String newPath, int newPathType) {
		// Off Mac and Windows the platform is 3, the URL style; local Java paths stay as they are.
		if (newPathType == PhotoWebber.detectPlatform() || (newPathType == 4 && PhotoWebber.detectPlatform() == 3)) {
			path = new String(newPath);
			pathType = newPathType;
		} else {
			pathType = PhotoWebber.detectPlatform();
			path = normalize(new String(newPath), newPathType);
		}
	}
	/**
	 * Create a new path from a java File object.
	 * @param file the file whose path is to be used
	 */
	public FilePath(File file) {
		this(file.getPath(), 4);
	}
	
	/**
	 * Copy another FilePath.
	 */
	public FilePath(FilePath otherPath) {
		path = new String(otherPath.path);
		pathType = otherPath.pathType;
	}
	/**
	 * Return a File object representing this path.
	 */
	public File toFile() {
		String temp = path;
		if (pathType == 1)
			temp = absolutePath();
		if (temp.endsWith(separator())) {
			temp = temp.substring(0, temp.length() - 1);
			if (pathType == 2 &&
					temp.endsWith(":"))
				temp = temp + separator();
		}
		return new File(temp);
	}
	
	/**
	 * Return a File type object for for this path,
	 * if one of the checked file types accepts this path.
	 * Else return null.
	 */
	public FileType getFileType(){
		File temp = toFile();
		FileType fileType = FileType.GetFileType(1);
		if (fileType.accept(temp))
			return fileType;
		fileType = FileType.GetFileType(2);
		if (fileType.accept(temp))
			return fileType;
		fileType = FileType.GetFileType(4);
		if (fileType.accept(temp))
			return fileType;
		fileType = FileType.GetFileType(9);
		if (fileType.accept(temp))
			return fileType;
		return null;
	}
	public String getDisplayPath() {
		String temp = path;
		if (pathType == 1)
			temp = absolutePath();
		return temp;

	}
	/**
	 * Return this file's path as a url path string
	 * (with characters escaped so they can be included in a
	 * url). Do NOT use this to get the absolute path! The result
	 * does NOT begin with /.
	 */
	public String toUrlString() {
		String temp = new String(path);
		if (pathType == 3)
			return temp;
		temp = temp.replace('%', '\u0007'); // Must escape % first -- kludge
		temp = replaceAllIn(temp, "\u0007", "%25");
		// A "/" inside a name is escaped and the separator becomes "/", unless "/" is the separator
		// already (local paths off Mac and Windows).
		if (!separator().equals("/")) {
		temp = replaceAllIn(temp, "/", "%2F");
		temp = replaceAllIn(temp, separator(), "/");
		}
		temp = replaceAllIn(temp, " ", "%20");
		temp = replaceAllIn(temp, ";", "%3B");
		temp = replaceAllIn(temp, "?", "%3F");
		temp = replaceAllIn(temp, ":", "%3A");
		temp = replaceAllIn(temp, "@", "%40");
		temp = replaceAllIn(temp, "=", "%3D");
		temp = replaceAllIn(temp, "&", "%26");
		temp = replaceAllIn(temp, "<", "%3C");
		temp = replaceAllIn(temp, ">", "%3E");
		temp = replaceAllIn(temp, "\"", "%22");
		temp = replaceAllIn(temp, "#", "%23");
		temp = replaceAllIn(temp, "{", "%7B");
		temp = replaceAllIn(temp, "}", "%7D");
		temp = replaceAllIn(temp, "|", "%7C");
		temp = replaceAllIn(temp, "\\", "%5C");
		temp = replaceAllIn(temp, "^", "%5E");
		temp = replaceAllIn(temp, "[", "%5B");
		temp = replaceAllIn(temp, "]", "%5D");
		temp = replaceAllIn(temp, "`", "%60");
		return temp;
	}
	/**
	 * Return the path with a trailing separator removed, for
	 * Windows-style paths only.
	 */
	public String getTrimmedPath() {
		String temp = path;
		if (pathType == 2 &&
				temp.endsWith(separator())) {
			temp = temp.substring(0, temp.length() - 1);
		}
		return temp;
	}
	
	/**
	 * Has me as path.
	 */
	public boolean isSamePathAs(FilePath compare) {
		return hasSamePath(compare);
	}
	/**
	 * Has me as path.
	 */
	public boolean hasSamePath(FilePath compare) {
		if (compare == null) {
			return false;
		} else if (path.equals(compare.path)) {
			return true;
		} else
			return false;
	}
	/**
	 * Whether both paths have the same parent path.
	 */
	public boolean hasSameParent(FilePath compare) {
		if (compare == null) {
			return false;
		} else {
			String thisParent = parentPath();
			String compareParent = compare.parentPath();
			if (thisParent == null || compareParent == null)
				return false;
			else if (thisParent.equals(compareParent))
				return true;
			else
				return false;
		}

	}
	/**
	 * Add the path of a file as a child of this file. The FilePath object
	 * is assumed to represent a directory. The new path need not be present
	 * on this system.
	 * @param child the path of the child to be appended
	 * @param childPathType the path style of the child path
	 */
	public void appendPath(String child, int childPathType) {
		String temp = child;
		if (childPathType != pathType)
			temp = normalize(temp, childPathType);
		String sep = separator();
		if (!path.endsWith(sep))
			path = path + sep;
		path = path + temp;
	}
	
	/**
	 * Return a FilePath object for the relative path from this
	 * FilePath to the specified filepath, if it can be
	 * easily constructed. Otherwise return the passed FilePath.
	 * Assumes both FilePaths represent directories.
	 */
	public FilePath relativeTo(FilePath filePath) {
		String prefix = "";
		boolean abort = true;
		String currentPath = parentPath();
		while (abort) {
			if (filePath.hasSamePath(this))
				return new FilePath("", pathType);
			if (filePath.hasSameParent(this)) {
				return new FilePath(filePath.getName(), pathType);
			} else if (currentPath != null && filePath.path.startsWith(currentPath + separator())) {
				prefix = prefix + filePath.path.substring(currentPath.length() + 1, filePath.path.length());
				return new FilePath(prefix, pathType);
			} else if (currentPath == null) {
				// Cannot construct relative path from us to filePath
				return new FilePath(filePath);

			} else {
				prefix = prefix + ".." + separator();
				int lastSepAt = currentPath.lastIndexOf(separator());
				if (lastSepAt > 0)
					currentPath = currentPath.substring(0, lastSepAt);
				else
					abort = false;
			}

		}
		return new FilePath(filePath);

	}

	/**
	 * The final name of this file or directory. Note that on some
	 * systems, this may not be its actual filename as saved in
	 * a filesystem directory.
	 */
	public String getName() {
		String theName = null;
		String lookfor = separator();
		if (lookfor == null)
			DebugLog.logMessage(lookfor);
		int lastSlash = path.lastIndexOf(lookfor);
		if (lastSlash > 0 && (lastSlash + 1) < path.length())
			theName = path.substring(lastSlash + 1);
		else
			theName = new String(path);

		return theName;
	}
	/**
	 * Return a FilePath just like this one except that the given suffix is inserted
	 * before the last .XXX extension. If the file name and the suffix together are longer
	 * than 31 characters, the suffix replaces the characters just before the extension.
	 */
	public FilePath withNameSuffix(String suffix)
	{
		String newPath;
		int xPos = path.lastIndexOf(".");
		int MAX_CLASSIC_PRODUCTION_EXTENSION_LENGTH = 31;
		
		String docName = getName();
		
		if( (docName.length() + suffix.length()) <= MAX_CLASSIC_PRODUCTION_EXTENSION_LENGTH )
		{
			newPath = new String( path.substring(0,xPos) +  suffix + path.substring(xPos) );
		}
		else
		{
			newPath = new String( path.substring(0,xPos - suffix.length())  + suffix + path.substring(xPos) );
		}
		
		return( new FilePath( newPath , pathType ) );
	}
	
	/** Replace all instances of subString in value with the replacement string. */
    public final static String replaceAllIn(String value, String subString, String replacement) {
        int len = subString.length();
        String whatAreWeDoing = new String(value);
        int j = whatAreWeDoing.indexOf(subString);
        while (j != -1) {
            String oldPrefix = j == 0 ? "" : whatAreWeDoing.substring(0, j);
            String newPrefix = oldPrefix + replacement;
            String suffix = whatAreWeDoing.substring(j + len);
            whatAreWeDoing = newPrefix + suffix;
            j = whatAreWeDoing.indexOf(subString);
        }
        return (whatAreWeDoing);
    }
	/**
	 * Parent path, or NULL.
	 */
	public FilePath getParent() {
		String parent = parentPath();
		if (parent != null)
			return new FilePath(parent, pathType);
		return null;
	}
	/**
	 * Return the path of the parent, or NULL.
	 */
	private String parentPath() {
		int lastSepAt = path.lastIndexOf(separatorChar());
		if (lastSepAt < 0)
			return null;
		return path.substring(0, lastSepAt);
	}
	private String absolutePath() {
		String temp = toUrlString();
		if (!temp.startsWith("/"))
			temp = "/" + temp;
		return temp;
	}
	private String separator() {
		if (pathType == 1)
			return ":";
		else if (pathType == 2)
			return "\\";
		else
			return "/";
	}
	private char separatorChar() {
		return separatorFor(pathType);
	}
	private String normalize(String newPath, int newPathType) {
		char oldPathSep = separatorFor(newPathType);
		if (newPath.startsWith(String.valueOf(oldPathSep)))
			newPath = newPath.substring(1, newPath.length());
		String temp = newPath.replace(oldPathSep, separatorChar());
		if (newPathType == 3 || newPathType == 4)
			temp = decodeEscapes(temp);
		return temp;
	}
	private String decodeEscapes(String oldPath) {
		int pos = 0;
		while (oldPath.indexOf("%", pos) >= pos) {
			pos = oldPath.indexOf("%", pos);
			try {
				String escString = oldPath.substring(pos, pos + 3);
				String hexString = oldPath.substring(pos + 1, pos + 3);
				int escVal = Integer.valueOf(hexString, 16).intValue();
				char escChar = (char) escVal;
				oldPath = replaceAllIn(oldPath, escString, String.valueOf(escChar));

			} catch (Exception e) {
				DebugLog.logNote("illegal string, can't convert java %XX to ASCII code");

			}
			pos++;
		}
		return oldPath;
	}
	private char separatorFor(int pathType) {
		if (pathType == 1)
			return ':';
		else if (pathType == 2)
			return '\\';
		else if (pathType == 4)
			return File.separatorChar;
		else
			return '/';
	}

}
