/*
 * Filename filter accepting names ending in .htm or .html, in any letter case, plus subdirectories
 * so browsing can descend into them.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class FileClient implements FilenameFilter
	{
	private final StyleSheetPanel	owner;

	public boolean accept(File file, String str)
		{
		final String tmp=str.toLowerCase();
		if(tmp.endsWith(".htm")||tmp.endsWith(".html"))
			return true;

		// Any other name passes only if it names an existing directory under the given parent.
		return ((new File(file, str)).isDirectory()) ? true : false;
		}

	public FileClient(StyleSheetPanel owner)
		{
		this.owner=owner;
		}

	}
