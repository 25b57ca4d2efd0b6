package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 *  Accepts file names that end in ".pws".
 */
public class FileNameType$PWS implements FilenameFilter
{
	/**
	 * Stored but never used by accept.
	 */
	private final FileNameType owner;

	/**
	 *  Returns true if the file name ends in ".pws", false otherwise.
	 *
	 *  @param dir  The directory that holds the file.
	 *  @param name The filename to check.
	 *  @return     true if the file name ends in ".pws".
	 *  @see        java.io.FilenameFilter
	 */
	public final boolean accept(File dir, String name)
	{
		if (name.endsWith(".pws"))
			return true;
		else
			return false;
	}
	
	public FileNameType$PWS(FileNameType ftype)
	{
		this.owner = ftype;
	}

}
