/*
 * Keeps the list of FileTypes a file dialog may accept, runs AWT, Swing or native dialogs, and
 * stores the user's choice in its public chosen fields. AddType pushes each type and grows the
 * combined description, and MatchToFileType checks types in push order and returns the first that
 * accepts a file. The find and import methods return kNoFileChosen, kUnsupportedType or
 * kSupportedType. The Swing path uses FileNameType$IMF as its filter and FileNameType$PCL to keep
 * an ImportPanel in step with the selection. Only the ResourceLookup constructor creates the type
 * list.
 */
package unnamed;

import com.apple.mrj.macos.generated.FSSpecStruct;
import com.apple.mrj.macos.toolbox.FSSpec;

import java.awt.FileDialog;
import java.io.File;
import java.util.Stack;

import javax.swing.JFileChooser;

public class FileNameType
{
    /**
     * A Stack, so AddTypeInfo can pop the newest type; matching reads it by index from 0, so a
     * type pushed earlier wins when several accept.
     */
    protected Stack supportedTypes;
    //holds the supported FileTypes

    public String description;
    //concatenates FileType.descriptions
    //used by the file open dialog to refer to the list of supported types

    public Doc parentDoc;
    //this is needed by the BeautyShopper file dialogs

    public FileType chosenType;
    public File chosenFile;
    public String chosenFilePath;
    public FSSpec chosenFSSpec;
    public FSSpecStruct chosenFSSpecStruct;
    public String chosenFileMacPath;
    public boolean linkOptionChosen;
    public boolean selectOptionChosen;
    public boolean buttonOptionChosen;

    public int CFileObjAddress;
    public int CImageObjAddress;
    public int CMemObjAddress;

    /**
     * Result codes of FindFileAWT, FindFileBS, ImportGraphicFileBS and FindFileSwing.
     */
    static public final int kNoFileChosen      = 0;
    static public final int kUnsupportedType   = 1;
    static public final int kSupportedType     = 2;

	/**
	 * description starts as the resource text for SupportedTypes, and each AddType appends to it.
	 */
	public FileNameType(ResourceLookup res)
	{
	    supportedTypes = new Stack();
	    description = res.lookup("SupportedTypes");
	    CFileObjAddress = 0;
		CImageObjAddress = 0;
		CMemObjAddress = 0;
	}
	
	/**
	 * Wraps a known path and type with no type list: supportedTypes and description stay null, so
	 * AddType, AddTypeInfo and MatchToFileType must not be used on this object.
	 */
	public FileNameType(String path, FileType type)
	{
		supportedTypes = null;
		description = null;
	    CFileObjAddress = 0;
		CImageObjAddress = 0;
		CMemObjAddress = 0;
		  chosenFilePath = path;
		  chosenType = type;
		  chosenFile = null;
	}
	
	public FileNameType(FilePath path, FileType type)
	{
		supportedTypes = null;
		description = null;
	    CFileObjAddress = 0;
		CImageObjAddress = 0;
		CMemObjAddress = 0;
		  chosenFilePath = path.getTrimmedPath();
		  chosenFile = path.toFile();
		  chosenType = type;
	}
	
	/**
	 * Empties and drops the type list and clears the chosen fields; afterwards the object can no
	 * longer take or match types.
	 */
	public void destroy()
	{
		if (supportedTypes != null)
		{
			supportedTypes.removeAllElements();
			supportedTypes = null;
		}
		chosenFilePath = null;
		chosenFile = null;
		chosenType = null;
	}

    public void AddType(FileType ft)
    {
		// The description is extended before the push because AddToDescription adds the separator
		// only when the stack is already non-empty: with resource text D, adding JPEG then GIF
		// gives D + "JPEG, GIF", while pushing first would give D + ", JPEG".
		if (ft.description != null)
		{
			//I gotta do this before I push it
			AddToDescription(ft.description);
		}

        supportedTypes.push(ft);
    }
    	
    public void AddToDescription(String addme)
    {
        if (supportedTypes.size() > 0)
        {
            if (addme != null) description = description.concat(", ");
        }
        description = description.concat(addme);
    }

    public FileType AddType(String abbrev, String name, String creator, boolean link, boolean select, boolean beautyShopperYes, boolean animationOkay, int pad)
    {
        FileType ft= new FileType(abbrev, name, creator, link, select, beautyShopperYes, animationOkay, pad);
        AddType(ft);
        return ft;
        
    }
    
    /**
     * Edits the most recently added type by popping it and pushing it back; on an empty stack,
     * Stack.pop throws EmptyStackException.
     */
    public void AddTypeInfo(String info, String product)
    {
        FileType opop = (FileType)supportedTypes.pop();
        if (opop != null)
        {
            opop.AddTypeInfo(info, product);
            supportedTypes.push(opop);
        }
    }

    /**
     * Builds a new FilePath on each call from chosenFilePath and the platform detected at that
     * moment.
     */
    public FilePath GetPathName()
    {
        return new FilePath(chosenFilePath, PhotoWebber.detectPlatform());
    }
    
    /**
     * Shows a modal AWT dialog filtered by FileNameType$IMF, where a null file name means cancel;
     * the dialog directory joined to the name is matched by its name string.
     */
    public int FindFileAWT(Doc parentDoc)
    {
        FileDialog file = new FileDialog(parentDoc.docView);
		file.setFilenameFilter(new FileNameType$IMF(this));
        
        file.show();
        
        String filename = file.getFile();
        
        
        if (filename != null)
        {
            String path = file.getDirectory();
            chosenFilePath = path.concat(filename);
			chosenFile = new File(chosenFilePath);
            chosenType = MatchToFileType(chosenFilePath);
            if (chosenType == null) return kUnsupportedType;
            else return kSupportedType;
        }
        else
        {
            return kNoFileChosen;
        }
    }
	
	public static FilePath SaveFileAWT(Doc parentDoc, FilePath cur)
	{
	    FileDialog file =  new FileDialog(parentDoc.docView, parentDoc.photoWebber.resources.lookup("SaveAs"), FileDialog.SAVE);
		
		// Suggests the current name only while that file still exists.
		if (cur != null)
			if (cur.toFile().exists()) file.setFile(cur.getDisplayPath());
        
		file.show();
        
        String filename = file.getFile();
        
        
        if (filename != null)
        {
            String path = file.getDirectory();
			path = path.concat(filename);
            DebugLog.logNote("saved path: " + path);
            return new FilePath(path, 4);
        }
		else return null;
	}
	
    public native String BS_SaveFile(VersionInfo info)
        throws OutOfMemoryError;
	
	public FilePath SaveFileBS(Doc parentDoc, FilePath path)
	{
		// Stored before the native call, because GetDocHWND and UpdateWindows read this field.
		this.parentDoc = parentDoc;
		String s = null;
		try
		{
			s = this.BS_SaveFile(parentDoc.photoWebber.sessionState);
		}
		catch (OutOfMemoryError me)
		{
			throw me;
		}
		if (s != null)
        {
            DebugLog.logNote("Save path: " + s);
            return new FilePath(s, 4);
        }
		else return null;		
	}
	
	public native String BS_LocateDir(VersionInfo info)
        throws OutOfMemoryError;

	/**
	 * The Java directory locator, for when the native library is not loaded: the chosen
	 * directory's path, or null when the user cancels.
	 */
	public static String LocateDirSwing(Doc parentDoc)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(parentDoc.photoWebber.resources.lookup("SetRootDirectory"));
		if (chooser.showOpenDialog(parentDoc.docView) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile().getPath();
	}

	public String LocateDirBS(Doc parentDoc)
	{
		this.parentDoc = parentDoc;
		return this.BS_LocateDir(this.parentDoc.photoWebber.sessionState);		
	}

    public native File BS_ImportGraphicFile(VersionInfo info)
        throws OutOfMemoryError;

    public native File BS_LocateFileByTypes(VersionInfo info)
        throws OutOfMemoryError;
	
	public int FindFileBS(Doc parentDoc)
	{
		this.parentDoc = parentDoc;
		try
		{
			chosenFile = this.BS_LocateFileByTypes(this.parentDoc.photoWebber.sessionState);
		}
		catch (OutOfMemoryError me)
		{
			throw me;
		}
		// On cancel, the earlier chosenFilePath and chosenType are left as they were.
		if (chosenFile == null) return kNoFileChosen;
		else chosenFilePath = chosenFile.getPath();
		  // The type is matched against the File rebuilt from the recorded path, not against the
		  // File the native call returned.
		  FilePath path = this.GetPathName();
          File file = path.toFile();		  
		  DebugLog.logNote(chosenFilePath);
          chosenType = this.MatchToFileType(file);
          if (chosenType == null) return kUnsupportedType;
          else return kSupportedType;
	}
	
	public int ImportGraphicFileBS(Doc parentDoc)
	{
		int retVal;
		
		this.parentDoc = parentDoc;
		
			// Must follow the parentDoc assignment, since UpdateWindows does nothing while
			// parentDoc is null.
			UpdateWindows();

			try
			{
				chosenFile = this.BS_ImportGraphicFile(this.parentDoc.photoWebber.sessionState);
			}
			catch (OutOfMemoryError me)
			{
				throw me;
			}
			if (chosenFile == null)
			{
				retVal = kNoFileChosen;
			}
			else
			{
				chosenFilePath = chosenFile.getPath();
				FilePath path = this.GetPathName();
				File file = path.toFile();		  
				DebugLog.logNote(chosenFilePath);
				chosenType = this.MatchToFileType(file);
				if (chosenType == null) retVal = kUnsupportedType;
				else
				{
				    retVal = kSupportedType;
				    // Options the type can't support are cleared; neither flag is set true here,
				    // so otherwise the earlier values remain.
				    if (!chosenType.linkAble) linkOptionChosen = false;
				    if (!chosenType.layeredFile) selectOptionChosen = false;
				}
			}
		
        return retVal;
	}
	
    /**
     * Falls back to 0 when no document has been set.
     */
    public int GetDocHWND()
    {
        if (parentDoc != null) return parentDoc.GetDocHWND();
        return 0;
    }

    public void UpdateWindows()
    {
        if (parentDoc != null) parentDoc.UpdateWindows();
    }

    public int FindFileSwing(Doc parentDoc)
    {
        JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// One filter instance serves as both the listed filter and the active filter.
		FileNameType$IMF filter = new FileNameType$IMF(this);
		chooser.addChoosableFileFilter(filter);
		chooser.setFileFilter(filter);
        ImportPanel adom = new ImportPanel(parentDoc);
        // The panel starts reset; FileNameType$PCL then updates it each time the selected file
        // changes.
        adom.resetOptions();
        chooser.setAccessory(adom);
        FileNameType$PCL pcl = new FileNameType$PCL(this, adom);
        chooser.addPropertyChangeListener(pcl);
		int coco = chooser.showOpenDialog(parentDoc.docView);
		if (coco == JFileChooser.APPROVE_OPTION)
		{
			this.chosenFile = chooser.getSelectedFile();
			this.chosenFilePath = this.chosenFile.getPath();
			chosenType = this.MatchToFileType(this.chosenFile);
            // Options are read from the panel before it is disposed.
            linkOptionChosen = adom.isLinked();
            selectOptionChosen = adom.isSelectChosen();
            adom.dispose();
            adom = null;
            pcl.myIP = null;
            if (chosenType == null) return kUnsupportedType;
			else return kSupportedType;
		}
		else
		{
            adom.dispose();
            adom = null;
            pcl.myIP = null;
            // Cancel and every other non-approve result both yield kNoFileChosen.
            if (coco == JFileChooser.CANCEL_OPTION)
            {
                return kNoFileChosen;
			}
            else
            {
                return kNoFileChosen;
            }
		}
    }

/**
 * Passes null as the directory and skips types that throw. The do-while reads index 0 before
 * checking the size, so with an empty stack elementAt throws, the catch swallows it, count reaches
 * 1 and null is returned.
 */
public FileType MatchToFileType(String s)
{
	int count = 0;
	do
	{
		try
		{
		if (((FileType)(supportedTypes.elementAt(count))).accept(null, s))
			return (FileType)(supportedTypes.elementAt(count));
		}
		catch (Exception whale) {}
		count++;
	} while (count < supportedTypes.size());
	return null;
}

public FileType MatchToFileType(File fuhile)
{
	int count = 0;
	int mcm = 0;

	// Directories return null before any type is consulted.
	if (!fuhile.isDirectory())
	{
		mcm = supportedTypes.size();
	}
	else return null;

	do
	{
		try
		{
	    if (((FileType)(supportedTypes.elementAt(count))).accept(fuhile))
			{
		  
				return (FileType)(supportedTypes.elementAt(count));
			}
		}
		catch (Exception base) {}
		count++;
	} while (count < mcm);
	return null;
}

/**
 * Returns 2 when a chosen type has beautyShopperYes false, and 1 otherwise, including when no type
 * is chosen.
 */
int FindFileType()
{
    if (chosenType != null && !chosenType.beautyShopperYes)
    {
        return 2;
    }
    return 1;
}
}
