/*
 * Filters file dialogs through the owner's supported FileTypes: the Swing form lets directories
 * through, a file passes when any type accepts it, and a type that throws counts as no match.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class FileNameType$IMF extends FileFilter implements FilenameFilter
{
	private final FileNameType owner;
	
	public FileNameType$IMF(FileNameType ftype)
	{
		this.owner = ftype;
	}

    final public boolean accept(File fuhile)
	{
		int mcm = 0;
	
	if (fuhile.isDirectory())
	{
		return true;
	}
	else
	{
		mcm = owner.supportedTypes.size();
	}

	  for (int i = 0; i < mcm; i++)
	  { 
		  try
		  {
		    if (((FileType)(owner.supportedTypes.elementAt(i))).accept(fuhile))
					return true;
		  }
		  catch (Exception base) {}
	  }
		  return false;
    }

	final public boolean accept(File feld, String s)
	{
		for (int i = 0; i < owner.supportedTypes.size(); i++)
		{
			try
			{
				if (((FileType)(owner.supportedTypes.elementAt(i))).accept(feld, s))
					return true;
			}
			catch (Exception careTaker){}
		}
		return false;
	}
	
	/**
	 * Labels the filter in the chooser with the owner's combined description.
	 */
	final public String getDescription() {return owner.description;}
}
