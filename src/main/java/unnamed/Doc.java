/*
 * Holds one open session document: an ordered vector of layers (Anchor), a stack of profiles with
 * one current profile, listeners told of layer changes, undo records, and the DocWin whose display
 * panel shows each layer as a component. A document is built either empty or from a saved
 * ConfigNode tree. When loading from a tree, the work runs on the event thread behind a modal
 * progress dialog, object ids are resolved through a temporary id table, and the layout is then
 * rebuilt. New layers from import, color area, placeholder, text or product button all pass
 * through addLayer, which names, inserts, places, notifies and marks the document modified. Write
 * and loadFrom mirror each other, so layer order, the current profile and the naming and id
 * counters survive a save.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;
import sun.awt.Win32DrawingSurface;

/**
    The in-memory session document: its layers, its profiles and
    the document frame window [DocWin] that displays it.
*/

public class Doc
implements TaggedWritable
{
//-Class `Doc'-----------------------------------------------------------

    // layer type ids used by the default display layers
    public static final int LAYER_BACKGROUND=1;
    public static final int LAYER_FUN=2;
    public static final int LAYER_YUMMY=3;
    public static final int LAYER_NONE=4;

    // owning application
    public PhotoWebber photoWebber;
    // document frame window
    public DocWin docView;

    // name of the document file (used as the title of the document frame window)
    public String fileName;
    // layers in the document
    protected Vector items;
    // layers gathered by the import in progress
    public SortedVector selection;
    // listeners notified when layers are added, removed or updated
    protected Vector listeners; 

   /** union of the bounds of all layers */
    public Rectangle dirtyBounds;

    // profiles for this document
    protected Stack profiles;
    // profile in active display
    public ProfileFrame currentProfile;
    
    // file path for the document
    public FilePath file;
    
    // does document have unsaved changes?
    public boolean dirty;
    // is document 'saveable' ?
    public boolean saveable;
    // the demo tile layer
    public Anchor demoTile;
    // undo records of the document
    public TwoListManager undoManager;
    // flagged values, starting with the "None" entry
    public Vector fileTypes;
   /** the "None" tile, registered as a layer listener of the document */ 
    public NoneTile noneTile;
    // number of window activation events still to be skipped
    public int eventBlockDepth;
    
    // counters for tile naming
   /** keeps track of the number of color areas the user
        has created. Used to generate new names */ 
    public int crCounter;
   /** keeps track of the number of placeholders the user has
        created. Used to generate new names */ 
    public int phCounter;

    // next id value to assign to items
    private int idCounter;
   /** cache for file types which are used while loading this document.
        Used when looking for files the document links to */
    private Vector fileNameTypes;
    // id table used to resolve id's into objects during file load
    private Hashtable idTable;
    

    /**
     * Builds an empty, unsaved document. initState creates the window, layer vector, listeners,
     * undo manager and demo tile, and then a single profile is pushed and made current. The id
     * table stays null until putById creates it.
     */
    public Doc(PhotoWebber pw, String name)
    {
        // photoWebber must be set before initState runs, because initState looks up resources
        // through it and builds a DocWin for this document.
        photoWebber = pw;
        fileName = name;
        
        dirty = false;
        saveable = false;
        initState();
        
        // create a default profile
        currentProfile = new ProfileFrame(this, photoWebber.resources.lookup("default"));
        profiles = new Stack();
        profiles.push(currentProfile);
        idTable = null;
    }
   
    /**
     * Forces a synchronous repaint, through paintImmediately rather than a queued repaint, of the
     * document scroll pane, the tabbed panes of the warning, layer and properties windows, and the
     * properties header.
     */
    public void UpdateWindows()
    {
        Rectangle boundRect;
        boundRect = docView.scrollPane2.getBounds();
        docView.scrollPane2.paintImmediately(boundRect);
        boundRect = photoWebber.warningWindow.tabbedPane.getBounds();
        photoWebber.warningWindow.tabbedPane.paintImmediately(boundRect);
        boundRect = photoWebber.layerWindow.tabbedPane.getBounds();
        photoWebber.layerWindow.tabbedPane.paintImmediately(boundRect);
        boundRect = photoWebber.propertiesWindow.headerPanel.getBounds();
        photoWebber.propertiesWindow.headerPanel.paintImmediately(boundRect);
        boundRect = photoWebber.propertiesWindow.tabbedPane.getBounds();
        photoWebber.propertiesWindow.tabbedPane.paintImmediately(boundRect);

        DebugLog.logNote("Called paint methods...");
    }
    
    /**
     * Reads the native window handle from the drawing surface of the window's peer, holding the
     * surface lock only while the handle is read. The casts succeed only when the peer's surface
     * is a Win32 drawing surface; otherwise a ClassCastException is thrown.
     */
    public int GetDocHWND()
    {
        DrawingSurfaceInfo info=((DrawingSurface)(docView.getPeer())).getDrawingSurfaceInfo();
        info.lock();
        int docHWND=((Win32DrawingSurface)(info.getSurface())).getHWnd();        
        info.unlock();
        return docHWND;
    }

    /**
        sets up a document from a saved session node. Called
        when reading a previous PhotoWebber session from disk.
    */
	public Doc(ConfigNode dfcn, FilePath file, PhotoWebber pw)
    throws DataFormatError
	{
		// The file name is taken from the path, and the document counts as saveable at once
		// because it already has a file. The id table is created here so that objects read during
		// loading can register through putById.
		photoWebber=pw;
		fileName=file.getName();
		
		dirty=false;
        saveable=true;
        initState();
        this.file=file;
		profiles=new Stack();
		idTable=new Hashtable();
        // The progress dialog is parented to the window of the currently active document, so
        // photoWebber.activeDoc must be non-null when a session is opened.
        ProgDialog dialog=new ProgDialog(photoWebber.activeDoc.docView, 0,0, photoWebber.resources.lookup("Reading"), false);
        DocLoadThread dt=new DocLoadThread(this, dialog, dfcn);
        try {
            // Runs on the event thread once the modal dialog shows: loading changes the windows.
            javax.swing.SwingUtilities.invokeLater(dt);
            dialog.show();
            // The load thread records its error instead of throwing it across threads. The error
            // is rethrown here, after the modal dialog returns, and the finally block destroys the
            // thread whether or not the load failed.
            if (dt.failure != null)
                throw dt.failure;
            dialog.setProgress(100, photoWebber.resources.lookup("Completed"));
        } catch(DataFormatError error) {
            throw error;
        } finally {
            dt.destroy();
        }
	}
    
	/**
	 * Reads the version block, the three counters, the profiles and then the layer nodes, in that
	 * order. A document written by a newer format only triggers a warning, and loading goes on.
	 * Each profile advances the dialog by its name.
	 */
	public void loadFrom(ProgDialog dialog, ConfigNode dfcn)
    throws DataFormatError, OutOfMemoryError
	{
		try {
			// first, read information about PhotoWebber version that
			// wrote this file
			int docFormat=readDocFormat(dfcn.getChild(photoWebber.sessionState.getTag(), true));
			if (docFormat>photoWebber.sessionState.docFormat)
				photoWebber.showMessage("DocumentIsNewer");

			crCounter=dfcn.getInt("crcounter", true);
			idCounter=dfcn.getInt("idcounter", true);
			phCounter=dfcn.getInt("phcounter", true);
            
			// The profile flagged curprofile becomes current, and when several are flagged the
			// last one wins. currentProfile is not set anywhere else on this path, so a tree with
			// no flagged profile leaves it null.
			ConfigNode[] profs=dfcn.getChildren("PROFILEF", true);
			int pcnt=profs.length;
			for (int ktmp=0; ktmp<pcnt; ktmp++) {
                ProfileFrame pf=new ProfileFrame(profs[ktmp], this);
                profiles.push(pf);
                if (profs[ktmp].getBoolean("curprofile", false))
                    currentProfile=pf;
                dialog.advance(pf.profileName);
            }

            String err="";
            // Layer nodes are optional. A layer whose media cannot be read is skipped, and its
            // name or error text is added to err, one per line, so all the missing media are
            // reported in a single error after the loop.
            ConfigNode [] fileList=dfcn.getChildren(Anchor.typeName(), false);
            if (fileList!=null) {
                for (int ktmp=0; ktmp<fileList.length; ktmp++) {
                    try {
                        String s=fileList[ktmp].getString("original_name", false);
                        if (s!=null)
                            dialog.advance(s);
                        Anchor layer=new Anchor(fileList[ktmp], this);
                        // Write emits layers from last to first, so inserting each one at index 0
                        // restores the saved order. For example, items [A,B,C] are written C,B,A
                        // and rebuilt as [C], [B,C], [A,B,C].
                        items.insertElementAt(layer, 0);
                        notifyLayerAdded(layer, 0);
                    } catch(ReaderError error) {
                        // The file was not located, so the layer is listed by name with the
                        // missing ones.
                        err=""+err+fileList[ktmp].getString("original_name", false)+"\n";
                    } catch(WriterError error) {
                        err=""+err+error.getMessage()+"\n";
                    }
                }
                if (!err.equals(""))
                    photoWebber.showError("MissingMedia", err);
            }
		} catch(final DataFormatError error) {
			photoWebber.showError("PossibleFileCorruption", error.getMessage());
			throw error;
		} catch(final OutOfMemoryError oome){
			PhotoWebber.collectGarbage();
			photoWebber.showError("NotEnoughMemoryToLoad", oome.getMessage());
			throw oome;
		} finally {
			cleanupFileTypes();
		}
        // Ids are resolved only after every profile and layer exists, so a reference to an object
        // read later in the tree still resolves. The table is then dropped, and getById must not
        // be called again until putById recreates it.
        dialog.advance(photoWebber.resources.lookup("Resolving"));
		ResolveAllID();
		idTable.clear();
		idTable=null;
        // relayoutLayers rebuilds the display components from the stored positions, and
        // relayoutAll then copies those component locations back and places every layer in the
        // current profile.
        relayoutLayers();
        relayoutAll();
	}

    /**
        Releases references when the document object is collected.
    */
	protected void finalize()
	throws Throwable
	{
		// Clears the references held by the document after the superclass finalizer has run.
		super.finalize();
		photoWebber=null;
		fileName=null;
		items=null;
		docView=null;
		currentProfile=null;
		profiles=null;
	}

    /**
        Free UI and data objects associated with this document:
        undo records, profiles, layers, demo tile, listeners and
        the document frame window.
    */
	public void close()
	{
		// The layer window may still show panels of the selected layers; they let go of them
		// before the layers are destroyed.
		currentProfile.layerList.releaseAllData();
		// After the layer list has let go of its panels, the teardown runs in this order: undo
		// records, the noneTile listener, every profile (each popped and destroyed), every layer,
		// the demo tile, listeners, file types and finally the window. Every field it touches ends
		// as null, so close must be the last call made on the document. currentProfile must still
		// be set when close is called.
		undoManager.dispose();
		removeListener(noneTile);
		
		int profileCount=profiles.size();
        for (int i=0; i<profileCount; i++)
            ((ProfileFrame)profiles.pop()).destroy();
		currentProfile=null;
		profiles=null;
		int itemCount=items.size();
        for (int i=0; i<itemCount; i++) {
            Anchor anchor=(Anchor)items.elementAt(i);
            anchor.dispose();
        }
		items.removeAllElements();
		items=null;
		if (demoTile!=null)
		{
			demoTile.dispose();
			demoTile=null;
		}
		
		listeners.removeAllElements();
		listeners=null;
        noneTile=null;
		fileTypes.removeAllElements();
		fileTypes=null;
		
        docView.destroy();
		docView.dispose();
		photoWebber=null;
	}

	/**
	 * Shared by both constructors. It resets the counters, the file and the event-block depth, and
	 * creates fresh containers, the window and the undo manager.
	 */
	private void initState()
	{
		file=null;
		eventBlockDepth=0;
		
        crCounter=0;
        phCounter=0;
        idCounter=0;
		
        items=new Vector();
		listeners=new Vector();
		
        docView=new DocWin(this);
		// Bounds start as a 1x1 rectangle at the origin, so every later union still reaches back
		// to (0,0).
		dirtyBounds=new Rectangle(0, 0, 1, 1);
		
        undoManager=new TwoListManager();
		
        String ts1=photoWebber.resources.lookup("None");
		fileTypes=new Vector();
        // Entry 0 of fileTypes is the "None" value with its flag set; indexOfLayer searches this
        // vector.
        fileTypes.addElement(new FlaggedValue(ts1, true));
        // The NoneTile is registered first, so it hears every later layer notification before any
        // other listener does.
        noneTile=new NoneTile(this);
		addListener(noneTile);
		
        addDemoTile();
	}

    /**
     * Builds the demo tile from two images, a colour image and a matching alpha image, combined
     * into one javaGraphic. The anchor is never put into items, so it gets no component, no
     * placement and no listener calls, and close disposes of it separately.
     */
    public void addDemoTile()
    {
        String name=photoWebber.resources.lookup("PWTile");
        FileType type=new FileType("gif", null, "gif", false, false, false, true, 1);
        FileNameType fileType= new FileNameType("", type);
        demoTile=new Anchor(this, name);
        MediaItem media;
        Image image1=PhotoWebber.loadImage(this, "PW Demo Tile RGB.gif");
        Image image2=PhotoWebber.loadImage(this, "PW Demo Tile Alpha.gif");
        javaGraphic graphic=new javaGraphic(image1, image2);
        media=new GraphicMediaType(demoTile, graphic, fileType);
    }

	private int readDocFormat(ConfigNode root)
	{
		VersionInfo version=new VersionInfo(root);
        return version.docFormat;
	}

	/**
	 * Stores an object under its numeric id, creating the table if needed. Storing a second object
	 * under the same id replaces the first.
	 */
	public void putById(int type, Object object)
	{
		if (idTable==null)
			idTable=new Hashtable();
			
		idTable.put(new Integer(type), object);
	}

	/**
	 * Only the id key is used for removal; the object argument is not compared. When there is no
	 * table, the call does nothing.
	 */
	public void removeById(int type, Object object)
	{
		if (idTable!=null)
			idTable.remove(new Integer(type));
	}

	/**
	 * Throws SettingsError when the id is unknown. When the table is null, the lookup itself fails
	 * with a NullPointerException.
	 */
	public Object getById(int type)
	{
		Object object;
		object=idTable.get(new Integer(type));
		if (object==null)
			throw new SettingsError("id not found");
		return object;
	}

	//---------------------------------------------------------------------
	// import an image (or the chosen layers of a layered image) into
	// the document and select the imported layers
	//---------------------------------------------------------------------

	public void importFile()
	{
		// Builds the list of types on offer: types added by the native library when it is present,
		// then GIF with id 1 and JPEG with id 2. It then lets the user pick a file through the
		// native chooser, the AWT chooser on Mac or the Swing chooser. A result of 0 means no file
		// was chosen and 1 means an unrecognised type; anything else goes on to type detection,
		// which must yield 2.
		FileNameType fileType;
		int returnVal;

        fileType=new FileNameType(photoWebber.resources);

        if (photoWebber.nativeLibraryLoaded) {
            try {
                // Any exception from native type registration is swallowed, so the built-in GIF
                // and JPEG types are still offered.
                BS_AddYourTypes(fileType, photoWebber.sessionState);
            } catch(Exception exception) {}
        }
        fileType.AddType("gif", "GIFf", "GIF", true, false, false, true, 1);
        fileType.AddType("jpg", "JPEG", "JPEG", true, false, false, true, 2);
                                    
        fileType.AddTypeInfo("jpeg", null);
        if (photoWebber.nativeLibraryLoaded) {
            try {
                returnVal=fileType.ImportGraphicFileBS(this);
                if (returnVal==0)
                    DebugLog.logNote("no file found");
            } catch(final OutOfMemoryError oome) {
                photoWebber.showMessage("NotEnoughMemoryToCompleteOperation");
                return;
            }
        } else if (photoWebber.platform==PhotoWebber.PLATFORM_MAC) {
            returnVal=fileType.FindFileAWT(this);
            DebugLog.logNote("path is:  "+fileType.chosenFilePath);
        } else {
            returnVal=fileType.FindFileSwing(this);
        }
        switch(returnVal)
		{
            case 0:
                return;
            case 1:
                photoWebber.showMessage("UnrecognizedFileType");
                return;
            default:
                returnVal=fileType.FindFileType();
                break;
        }
        // When Java-side detection does not give 2 and the native library is loaded, native
        // detection gets a second try; any result other than 2 is then reported as unsupported.
        if (returnVal!=2 && photoWebber.nativeLibraryLoaded)
            returnVal=BS_FindFileType(fileType, photoWebber.sessionState);
        if (returnVal!=2)
		{
            photoWebber.showMessage("UnsupportedFileType");
            return;
        }
		if (fileType.chosenType==null)
		{
			return;
		}

		// bl decides whether the imported layers replace the selection in the layer list or the
		// list only resynchronises. A single file, a confirmed layer choice, or a layered file
		// with exactly one display layer sets it. For example, three display layers with no select
		// option leave it false.
		boolean bl=false;
        selection=new SortedVector();
        if (fileType.chosenType.layeredFile) {
            Stack stack=new Stack();
            readDisplayLayers(fileType, stack);
            if (stack.size()>0) {
                if (fileType.buttonOptionChosen)
                    currentProfile.ensureDesignHelper();
                if (fileType.selectOptionChosen)
                {
                    if (!chooseLayers(fileType, stack))
                        return;
                    bl=true;
                }
                else if (stack.size()==1)
                    bl=true;
                importLayers(fileType, stack);
                stack.removeAllElements();
            } else {
                photoWebber.showMessage("UnsupportedFileType");
            }
        } else {
            Anchor item=createLayerFromFile(fileType);
            selection.addSorted(item, true);
            bl=true;
        }
        if (photoWebber.nativeLibraryLoaded)
            BS_CleanUp(fileType, photoWebber.sessionState);
        // Buttons are generated automatically only when the button option was chosen and more than
        // one layer came in.
        if (selection!=null && fileType.buttonOptionChosen && selection.size()>1)
            currentProfile.automateButtons(selection);
        if (bl)
        {
            currentProfile.layerList.deselectAll(false, false);
            currentProfile.layerList.setItemsSelected(selection);
            currentProfile.layerList.updateAfterChange();
        }
        else
        {
            currentProfile.layerList.syncSelection(true, true);
        }
        // The selection field is cleared and set to null after every completed import, so it holds
        // layers only while an import is running.
        if (selection!=null)
        {
            selection.removeAllElements();
            selection=null;
        }
        markModified();
        PhotoWebber.collectGarbage();
	}

    /**
     * These native methods exist only once the native library is loaded. Calling one without it
     * throws UnsatisfiedLinkError, which is why the callers test nativeLibraryLoaded first.
     */
    public native void BS_AddYourTypes(FileNameType fileType,
                        VersionInfo version)
    					throws OutOfMemoryError;

    public native int BS_FindFileType(FileNameType fileType,
                        VersionInfo version);

    public native void BS_GetDisplayLayers(FileNameType fileType,
                        Stack stack, VersionInfo version)
    					throws OutOfMemoryError;

    public native void BS_CleanUp(FileNameType fileType,
                        VersionInfo version);

    public native Color BS_ChooseColor(Color colr,
                        VersionInfo version);

    public native String BS_RetrieveVersion(VersionInfo version);
    
    public javaGraphic BS_Composite(javaGraphic graph, Color colr)
    {
        DebugLog.logNote("BS_Composite is a dummy function. - fill it in soon");
        javaGraphic newgraph=graph;
        return newgraph;
    }
    

    /**
     * Passes each argument straight through to DisplayLayer in order; the sixth parameter, stack2,
     * fills the alpha slot.
     */
    public DisplayLayer createDisplayLayer(String name, int type, boolean bl,
                    int stack, boolean bl3, int stack2, int red, int green,
                    int blue, int overlap, int offset2, int size, int offset,
                    int size2)
    {
        int alpha = stack2;
        return new DisplayLayer(name, type, bl, stack, bl3, alpha, red, green,
                                    blue, overlap, offset2, size, offset, size2);
    }

    public javaGraphic createGraphic(int width, int height)
    {
        javaGraphic graphic=new javaGraphic(width, height);
        return graphic;
    }

	/**
	 * Reads display layers only for chosen types flagged for native reading. Exceptions are
	 * swallowed, so the stack can stay empty, and importFile then reports the type as unsupported.
	 */
	protected void readDisplayLayers(FileNameType fileType, Stack stack)
	{
		if (fileType.chosenType.beautyShopperYes)
        {
		    try {
                if (photoWebber.nativeLibraryLoaded)
                    BS_GetDisplayLayers(fileType, stack, photoWebber.sessionState);
            } catch (Exception exception) {}
		}
	}

	/**
	 * Pushes three fixed layers, so the background sits at the bottom of the stack and "yummy" at
	 * the top.
	 */
	protected void addDefaultLayers(Stack stack)
	{
        DisplayLayer displayLayer1 = createDisplayLayer("Background", LAYER_BACKGROUND, true,
                        0, false, 1, 255, 255, 0, 0, 400, 300, 0, 0);
        stack.push(displayLayer1);
        DisplayLayer displayLayer2 = createDisplayLayer("funLayer", LAYER_FUN, true,
                        0, true, 1, 255, 255, 20, 30, 100, 150, 0, 0);
        stack.push(displayLayer2);
        DisplayLayer displayLayer3 = createDisplayLayer("yummy", LAYER_YUMMY, true,
                        0, true, 1, 255, 255, 200, 45, 50, 80, 0, 0);
        stack.push(displayLayer3);
	}

	/**
	 * Shows the modal layer chooser over the given stack. The confirmed flag is read before the
	 * dialog is released and disposed, and false makes importFile stop.
	 */
	protected boolean chooseLayers(FileNameType fileType, Stack layers)
	{
		LayerSelectDialog dialog=
			new LayerSelectDialog(this, layers, fileType);
		dialog.show();
		boolean confirmed=dialog.confirmed;
		dialog.release();
		dialog.dispose();
		return confirmed;
	}

	/**
	 * The progress range is 0 to the layer count, one step per layer. The thread is destroyed only
	 * after the modal dialog returns.
	 */
	protected void importLayers(FileNameType fileType, Stack layers)
	{
		int count=layers.size();
		final ProgDialog progress=new ProgDialog(docView, 0, count, photoWebber.resources.lookup("Importing"), false);
		final LayerLoadThread thread=new LayerLoadThread(this, progress, fileType, layers);
		// Runs on the event thread once the modal dialog shows: each layer changes the windows.
		javax.swing.SwingUtilities.invokeLater(thread);
		progress.show();
		DebugLog.logNote("all done now");
		thread.destroy();
	}

	/**
	 * Returns null when the chosen type, path or file is missing, when memory runs out, or when no
	 * graphic loads. Types without the native flag load through the toolkit only for unique ids 1
	 * and 2, the ids importFile gives GIF and JPEG; any other id yields no graphic.
	 */
	protected Anchor createLayerFromFile(FileNameType fileType)
	{
		MediaItem media;
		javaGraphic javaGraph;

		if (fileType.chosenType==null||fileType.chosenFilePath==null
				||fileType.chosenFile==null)
			return null;

        javaGraph=null;
        try {
            if (!fileType.chosenType.beautyShopperYes)
            {
                int type=fileType.chosenType.uniqueID;
                if (type==1||type==2)
                    javaGraph=loadGraphic(fileType.GetPathName());
            }
            else
                javaGraph=BS_LoadGraphicFromFile(fileType.chosenFilePath, photoWebber.sessionState);
        } catch(OutOfMemoryError error) {
            PhotoWebber.collectGarbage();
            photoWebber.showMessage("NotEnoughMemoryToLoad");
            return null;
        }

        // The insertion index is the position of the first selected layer, so the new layer goes
        // in ahead of it. With nothing selected, it goes in at index 0.
        int selectIndex=indexOfSelectedLayer();
		if (javaGraph!=null)
		{
			// The layer is named after the file without its extension, for example "photo" for
			// photo.jpg, and addLayer may still change the name to keep it unique.
			String imlName=ProfileFrame.stripExtension(fileType.GetPathName().getName());
			Anchor aIML=new Anchor(this, imlName);
            media=new GraphicMediaType(aIML, javaGraph,
				fileType);
			addLayer(aIML, selectIndex);
			return aIML;
		}
		return null;
	}

    public native javaGraphic BS_LoadGraphicFromFile(String fileName,
                                        VersionInfo version);

	/**
	 * Toolkit.getImage loads asynchronously, so MediaTracker blocks until the image has finished
	 * loading or has failed.
	 */
	protected javaGraphic loadGraphic(FilePath filePath)
	{
		DebugLog.logNote("loading graphic from file "+filePath.getDisplayPath());
		Image image;
        image=Toolkit.getDefaultToolkit().getImage(filePath.getDisplayPath());
        MediaTracker tracker = new MediaTracker(docView);
        if ((tracker!=null)&&(image!=null))
		{
            tracker.addImage(image, 0);
			try
			{
				tracker.waitForID(0);
			}
			catch( InterruptedException e){
				// After an interrupt, statusID with true restarts loading, and the code goes
				// straight on to the error check without waiting again.
				tracker.statusID(0, true);
			}
			if (tracker.isErrorID(0))
			{
			    photoWebber.showMessage("UnsupportedFileType");
			    return null;
			}
			return new javaGraphic(image);
        }
        return null;
	}

	/**
	 * The name is made unique before insertion, so it is compared only against the other layers.
	 * The layer must be in items before placeAnchor runs, because findNextLayer locates it there;
	 * a layer missing from items would give index -1 and a scan from the start.
	 */
	protected void addLayer(Anchor layer, int index)
	{
		layer.name=uniqueName(layer.name);
		items.insertElementAt(layer, index);
		placeAnchor(layer, true);
		notifyLayerAdded(layer, index);
		currentProfile.updateItem(layer);
		layer.setVisibleState(layer.visible);
		// A layer the user adds is an unsaved change, as an import is.
		markModified();
	}

	/**
	 * Recurses, bumping the name through ProfileFrame.incrementFileName on each round, until no
	 * layer already has it. Each round scans every layer.
	 */
	public String uniqueName(String string)
	{
		boolean unique=true;
		int size=items.size();
        for (int i=0; i<size; i++)
        {
            if (((Anchor)items.elementAt(i)).name.equals(string))
            {
                unique=false;
                break;
            }
        }
		if (!unique)
			return uniqueName(ProfileFrame.incrementFileName(string));
		return string;
	}

	/**
	 * The component is taken off the panel before the listeners are told and before the layer
	 * leaves items. dirtyBounds keeps its old extent until recomputeBounds runs.
	 */
	public void removeLayer(Anchor layer)
	{
		docView.displayPanel.remove(
			layer.currentMedia.GetDisplayComponent());
		notifyLayerRemoved(layer);
		items.removeElement(layer);
	}

	/**
	 * Listeners are called in the order they were registered, with noneTile first. The count is
	 * read once, so a listener added during the loop is not called in this round.
	 */
	public void notifyLayerAdded(Anchor layer, int which)
	{
		int size=listeners.size();
        for (int i=0; i<size; i++)
            ((ElementListener)listeners.elementAt(i)).onChanged(layer, which);
	}

	public void notifyLayerRemoved(Anchor layer)
	{
        int size=listeners.size();
        for (int i=0; i<size; i++)
            ((ElementListener)listeners.elementAt(i)).onAdded(layer); 
	}

	/**
	 * The property code and parameter are passed on unchanged; the add methods below send property
	 * 2 with a null parameter.
	 */
	public void notifyLayerUpdated(Anchor layer, int property, Object parameter)
	{
        int size=listeners.size();
        for (int i=0; i<size; i++)
            ((ElementListener)listeners.elementAt(i)).onUpdated(layer, property, parameter);
	}

   /** add an {@link ElementListener} object to this document, so that it
        is told when layers are added, removed or updated */ 
	public void addListener(ElementListener listener)
	{
		listeners.addElement(listener);
	}

	public void removeListener(ElementListener listener)
	{
		listeners.removeElement(listener);
	}

	/**
	 * Places the layer, which may move it, then widens dirtyBounds, then picks the layer's z-order
	 * slot in the panel. placeLayer sets the alignment, so it must run before the alignment test
	 * below.
	 */
	public void placeAnchor(Anchor layer, boolean bl)
	{
		layer.checkIllegalPosition(placeLayer(layer));
		dirtyBounds=dirtyBounds.union(layer.currentMedia.getBounds());
		int index=0;
		Component component;

        // Layers that can be divided, or that have alignment 0, go in front of the next such layer
        // later in items. Index 0 is frontmost in a Swing container, so earlier items paint on
        // top. For example, placing A when [A,B] qualify puts A's component at B's index. Every
        // other layer goes to index 0.
        if (layer.currentMedia.CanBeDivided()||layer.currentMedia.alignment==0)
		{
			// stack the component in front of the next layer that is placed the same way
			Anchor currentTarget=findNextLayer(layer, false);
		    if (currentTarget!=null)
			    index=componentIndexOf(currentTarget);
		    else
			    index=docView.displayPanel.getComponentCount();
        }
		component=layer.currentMedia.GetDisplayComponent();
		docView.displayPanel.add(component, index);
		// Callers that place many layers pass false, skipping the per-layer viewport update and
		// repaint.
		if (!bl)
			return;
		docView.IMLContainingRectChanged(dirtyBounds, false);
		component.repaint();
	}

	public int indexInItems(Anchor layer)
	{
		return items.indexOf(layer);
	}

	/**
	 * Returns -1 when the layer's component is not in the panel. Container.add treats -1 as
	 * "append to the end".
	 */
	public int componentIndexOf(Anchor layer)
	{
		Component component=layer.currentMedia.GetDisplayComponent();
		int i=docView.displayPanel.getComponentCount();
        for (int j=0; j<i; j++)
        {
            if ((docView.displayPanel.getComponent(j))==component)
                return j;
        }
		return -1;
	}

   /** gets the layer shown by the component at the given index of the
        display panel, or null when there is none */ 
	public Anchor getLayerAt(int offset)
	{
		// Every component in the display panel is assumed to be a ViewController. An offset at or
		// beyond the component count returns null.
		Anchor state=null;
        if (offset<docView.displayPanel.getComponentCount())
			state=((ViewController)(docView.displayPanel.getComponent(offset))).getState();
		return state;
	}

	/**
	 * Scans only the layers after the given one. When the layer is not in items, indexOf gives -1
	 * and the scan starts at index 0.
	 */
	public Anchor findNextLayer(Anchor layer, boolean visibleOnly)
	{
		int index=indexInItems(layer);
		index++;
		int total=items.size();
        for (; index<total; index++) {
            Anchor anchor=(Anchor)items.elementAt(index);
            if ((anchor.currentMedia.CanBeDivided()||anchor.currentMedia.alignment==0)
                    && (!visibleOnly || anchor.visible))
                return anchor;
        }
		return null;
	}

	/**
	 * The layer is removed first, so layer2's index is measured without it. For example, with
	 * [A,B,C] and A moved after C, removal leaves [B,C], C's index 1 becomes 2, and the result is
	 * [B,C,A]. With before set to true, the layer takes layer2's own index instead.
	 */
	public void moveLayer(Anchor layer, Anchor layer2, boolean before)
	{
        layer.refreshHandles();
		docView.displayPanel.remove(layer.currentMedia.GetDisplayComponent());
		items.removeElement(layer);
		int index=indexInItems(layer2);
        if (!before)
			index++;
		items.insertElementAt(layer, index);
		placeAnchor(layer, false);
		currentProfile.updateItem(layer);
		markModified();
	}

	/**
	 * Records an undoable move without moving anything itself. The selection is copied so later
	 * changes to the caller's vector cannot alter the record. The parameter types match
	 * U_W_MoveIMLs exactly, so the reflective call can find that method.
	 */
	public void moveSelected(SortedVector selection, int x, int y)
	{
		SortedVector copy=new SortedVector(selection);
		
        Class[] classes=new Class[3];
        classes[0]=copy.getClass();
        classes[1]=Integer.TYPE;
        classes[2]=Integer.TYPE;
        
        Object[] params=new Object[3];
        params[0]=copy;
        params[1]=new Integer(x);
        params[2]=new Integer(y);
        
        String prefix=currentProfile.getUndoRedoName();
        ReflectiveCall call=
            new ReflectiveCall(this, "U_W_MoveIMLs", classes, params,
                photoWebber.resources.lookup(""+prefix+"LayerMove"));
                
		// The call goes into the document's primary undo list and into the secondary list of each
		// moved layer's resources, and those resources listen to it.
		undoManager.addToPrimary(call);
		call.setOwner(undoManager);

        int max=selection.size();
        for (int j=0; j<max; j++) {
            Anchor layer=(Anchor)selection.elementAt(j);
            layer.resources.addToSecondary(call);
            call.addListener(layer.resources);
        }
		currentProfile.addUndoEntry(call);
	}

	/**
	 * When run, it first records the opposite move, so the step can be reversed again: a record
	 * holding (10,5) records (-10,-5). It then offsets each layer, re-places the layers and makes
	 * them the selection. The items parameter hides the field of the same name.
	 */
	public void U_W_MoveIMLs(SortedVector items, int dx, int dy)
	{
		moveSelected(items, -dx, -dy);
		int size=items.size();
        for (int k=0; k<size; k++) {
            Anchor layer=(Anchor)items.elementAt(k);
            layer.offsetPosition(dx, dy);
        }
		placeItems(items);
		currentProfile.layerList.beginBatch();
		currentProfile.layerList.deselectAll(true, true);
		currentProfile.layerList.setItemsSelected(items);
		currentProfile.layerList.endBatch();
	}

	/**
	 * Gathers every layer into a sorted vector and relays them out without touching the layer
	 * list's selection.
	 */
	public void relayoutAll()
	{
		SortedVector sorted=new SortedVector();
        for (int i=0; i<items.size(); i++)
            sorted.addSorted(items.elementAt(i), true);
		relayoutItems(sorted, false);
	}

	/**
	 * Copies each component's current panel location into the layer's position, so the panel is
	 * what counts, and then re-places the layers. The items parameter hides the field.
	 */
	public void relayoutItems(SortedVector items,
			boolean relayoutList)
	{
		int size=items.size();
		for (int i=0; i<size; i++) {
            Anchor layer=(Anchor)items.elementAt(i);
            Point point=layer.currentMedia.GetDisplayComponent(
                    ).getLocation();
            layer.setPosition(point.x, point.y);
        }
		placeItems(items);
		if (relayoutList)
		{
			currentProfile.layerList.beginBatch();
			currentProfile.layerList.deselectAll(true, true);
			currentProfile.layerList.setItemsSelected(items);
		}
		// Only the batch begun above is ended; otherwise the layer list's depth would drop below 0.
		if (relayoutList)
		currentProfile.layerList.endBatch();
	}

	/**
	 * Suspends the layer list while each layer is placed, added to the bounds and added to the
	 * current profile. The profile then expands its cells, purges marked cells and refreshes, and
	 * the window gets a single bounds update. Unlike placeAnchor, this does not change the panel's
	 * z-order.
	 */
	public void placeItems(SortedVector items)
	{
		int count=items.size();
        currentProfile.layerList.suspend();
        for (int i=0; i<count; i++)
        {
            Anchor layer=(Anchor)items.elementAt(i);
            layer.checkIllegalPosition(placeLayer(layer));
            dirtyBounds=dirtyBounds.union(layer.currentMedia.getBounds());
            currentProfile.addItem(layer);
        }
        currentProfile.expandCells();
        currentProfile.purgeMarkedCells();
        currentProfile.refreshView();
		currentProfile.layerList.resume();
		docView.IMLContainingRectChanged(dirtyBounds, false);
	}

	// moves the layer to a legal position; returns 8 or 9 when it was moved, else 0
	public int placeLayer(Anchor layer)
	{
		// Divisible layers are only reset, with alignment -1, and return 0. Other layers are
		// clamped to non-negative coordinates, pulled onto a single frame, and pushed clear of
		// overlaps; any move triggers another pass. Only the first pass's result is returned. For
		// example, bounds at (-5,20) move to (0,20) and return 8.
		int result=0;

		boolean overlap=false;
        if (layer.currentMedia.CanBeDivided())
        {
            layer.resetAdjustedPosition();
            layer.currentMedia.alignment=-1;
        }
        else
        {
		    Rectangle rectangle=layer.currentMedia.getBounds();
		    if ((((rectangle.x)<0)||((rectangle.y)<0)))
		    {
			    int x=(rectangle.x)<0?0:rectangle.x;
			    int y=(rectangle.y)<0?0:rectangle.y;
			    layer.setAdjustedPosition(x, y);
			    overlap=true;
			    result=8;
			    rectangle=layer.currentMedia.getBounds();
		    }
		    Stack frames=new Stack();
		    currentProfile.collectFramesAt(rectangle, frames);
		    Frame2 frame;
		    // When the bounds touch more than one frame, the layer is moved to at least the leaf
		    // frame's left and top. Otherwise the else branch expects collectFramesAt to have
		    // found at least one frame.
		    if (frames.size()>1)
		    {
			    frame=currentProfile.findLeaf();
			    int x=(frame.bounds.getLeft())<layer.adjustedPosition.x?layer.adjustedPosition.x
                    :frame.bounds.getLeft();
			    int y=(frame.bounds.getTop())<layer.adjustedPosition.y?layer.adjustedPosition.y
			        :frame.bounds.getTop();
			    layer.setAdjustedPosition(x, y);
			    overlap=true;
			    result=8;
		    }
		    else
		    {
			    frame=(Frame2)frames.elementAt(0);
		    }
		    int j=frame.selectedOption();
		    if (j!=1)
		    {
			    layer.currentMedia.alignment=0;
		    }
		    else
		    {
			    // Result 9 is reported only when the overlap was the first adjustment, so a clamp
			    // earlier in the pass keeps 8.
			    overlap=overlapsOthers(layer);
			    if (overlap)
			    {
				    if (result==0)
					    result=9;
			    }
			    layer.currentMedia.alignment=1;
		    }
        }
		if (overlap)
			placeLayer(layer);
		return result;
	}

	/**
	 * Checks against every other visible, non-divisible layer. On each hit, the bounds are
	 * refreshed so later checks use the new position. Moving down can create a new overlap with a
	 * layer already checked, which is why placeLayer repeats the pass after any move.
	 */
	public boolean overlapsOthers(Anchor layer)
	{
		boolean overlaps=false;
		Anchor layer2;
		Rectangle rect;
		Rectangle rect2=
			layer.currentMedia.getBounds();
		int size=items.size();
        for (int i=0; i<size; i++) {
            layer2=(Anchor)items.elementAt(i);
            if (!layer2.visible || layer2==layer || layer2.currentMedia.CanBeDivided())
                continue;
		    rect=layer2.currentMedia.getBounds();
		    if (rect2.intersects(rect))
		    {
			    // push the layer below the one it overlaps
			    layer.setAdjustedPosition
				    (layer.adjustedPosition.x,
				    rect.y+rect.height);
			    overlaps=true;
			    rect2=
				    layer.currentMedia.getBounds();
            }
        }
		return overlaps;
	}

	/**
	 * Clears the panel and the bounds, resets each layer's adjusted position to its stored
	 * position, and places the layers from last to first without repainting. Each placeAnchor then
	 * finds the later layer's component already in the panel, so the front-to-back order is
	 * rebuilt; a single update and repaint follow.
	 */
	public void relayoutLayers()
	{
		Anchor layer;
		
        docView.displayPanel.removeAll();
		dirtyBounds=new Rectangle(0, 0, 0, 0);
		
		int i=items.size();
        for (int j=i-1; j>=0; j--) {
            layer=(Anchor)items.elementAt(j);
            layer.setAdjustedPosition(layer.position.x, layer.position.y);
            placeAnchor(layer, false);
        }
		docView.IMLContainingRectChanged(dirtyBounds, true);
		docView.displayPanel.repaint();
	}

	/**
	 * Starts from an empty rectangle at the origin, so the result always includes (0,0) as well as
	 * every layer's bounds.
	 */
	public void recomputeBounds()
	{
		dirtyBounds=new Rectangle(0, 0, 0, 0);
		int total; Anchor layer;
		total=items.size();
        for (int i=0; i<total; i++) {
            layer=(Anchor)items.elementAt(i);
            dirtyBounds=dirtyBounds.union(
                    layer.currentMedia.getBounds());
		}
	}

	/**
	 * Sizes a blank graphic to the recomputed bounds, lets the profile paint the background, then
	 * fills the bounds of each visible layer with media id 5 with its representative colour,
	 * walking the panel components in index order.
	 */
	public javaGraphic flattenToGraphic()
	{
        recomputeBounds();
		javaGraphic graphic=new javaGraphic(dirtyBounds);
        graphic.NewEmptyData();
        Anchor layer;

		currentProfile.paintBackground(graphic);
		int total=docView.displayPanel.getComponentCount();
        for (int i=0; i<total; i++) {
            layer=((ViewController)(docView.displayPanel.getComponent(i))).getState();
            if (layer.visible && layer.currentMedia.mediaId==5) {
			    graphic.FillRect(layer.currentMedia.getBounds(),
				    layer.currentMedia.GetRepresentativeColor());
            }
        }
		return graphic;
	}

	/**
	 * Moves only the display components. Layer positions change later, when relayoutItems copies
	 * the component locations back.
	 */
	public void translateItems(SortedVector items, int dx, int dy)
	{
		int size=items.size();
        for (int i=0; i<size; i++) {
            Component component=((Anchor)items.elementAt(i)).currentMedia.GetDisplayComponent();
            Point point=component.getLocation();
            point.translate(dx, dy);
            component.setLocation(point);
        }
	}

	/**
	 * Returns the first layer with exactly this name, or null when there is none.
	 */
	public Anchor findLayerByName(String name)
	{
		int size=items.size();
        for (int i=0; i<size; i++) {
            Anchor layer=(Anchor)items.elementAt(i);
            if (layer.name.equals(name))
                return layer;
        }
		return null;
	}

	public void onWindowActivated()
	{
		// A positive eventBlockDepth consumes one activation without any action and decrements the
		// count. Otherwise the palette windows are raised first and the document window last, so
		// it ends up in front. The current profile is then shown, and its undo queue is made
		// active and handed to the main and properties windows.
		if (eventBlockDepth==0)
		{
            if (photoWebber.platform==PhotoWebber.PLATFORM_MAC)
			    docView.MBM.updateWindowMenus();
            if (photoWebber.platform!=PhotoWebber.PLATFORM_MAC) {
                photoWebber.warningWindow.window.toFront();
                photoWebber.propertiesWindow.window.toFront();
				photoWebber.layerWindow.window.toFront();
			    docView.toFront();
            }
			currentProfile.display();
			currentProfile.activateUndoQueue();
			photoWebber.mainWindow.setDocument(currentProfile);
			photoWebber.propertiesWindow.fileBrowser=currentProfile;
			return;
		}
		DebugLog.logNote("windowActivateEventBlock is non 0  - We should not be skipping events anymore.");
		eventBlockDepth--;
	}

	/**
	 * Union of the layer bounds with the bounds of the window's root container pane.
	 */
	public Rectangle getBoundsWithRoot()
	{
		return dirtyBounds.union(docView.rootContainerPane.getBounds());
	}

	// returns true when the user cancelled closing the document
	public boolean confirmClose()
	{
		// Only a dirty document asks first. Cancelling, or running out of memory while asking,
		// keeps the document open. Otherwise photoWebber closes it and garbage is collected.
		try
		{
			if (dirty) {
			    try{
				    if (askSaveChanges())
					    return true;
                }catch(OutOfMemoryError oome){ return true; }
            }
			photoWebber.closeDocument(this);
			PhotoWebber.collectGarbage();
			return false;
		}
		catch(OutOfMemoryError e){
			return false;
		}
	}

	/**
	 * The prompt is PreNotSaved, then the file name, then PostNotSaved. A return value of true
	 * means the close is cancelled.
	 */
	public boolean askSaveChanges()
	{
		ResourceLookup lookup=photoWebber.resources;
		String YES=lookup.lookup("Save");
        Object options[]={ YES, lookup.lookup("DontSave"), lookup.lookup("Cancel")};
        String str="";
        str=lookup.lookup("PreNotSaved");
        str = str + fileName + lookup.lookup("PostNotSaved");
        String question = str;

        int decision=JOptionPane.showOptionDialog(docView, question,
			lookup.lookup("PhotoWebber"), JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.WARNING_MESSAGE, null, options, YES);
		// The indices follow the options array: 0 Save, 1 Don't Save, 2 Cancel. Closing the dialog
		// gives -1 and cancels the close.
		switch(decision)
		{
			case 0:
				// The document is made active so the save acts on it. Write clears dirty, so a
				// completed save returns false and the close goes ahead.
				photoWebber.activeDoc=this;
				photoWebber.saveCurrentDocument();
				// A Save As dialog cancelled leaves the document unsaved, and the close is cancelled.
				return dirty;
			case 1:
				return false;
			case 2:
				return true;
			default:
				return true;
        }
	}

	/**
	 * Compares each entry's extra with the layer by identity and returns -1 when none matches.
	 * Entry 0 is the "None" value from initState.
	 */
	public int indexOfLayer(Anchor layer)
	{
		int size = fileTypes.size();
        for (int l=0; l<size; l++) {
            if(((FlaggedValue)fileTypes.elementAt(l)).extra==layer)
                return l;
        }
		return -1;
	}

	/**
	 * Finds or creates the FileNameType for a file the document links to, caching each result for
	 * the rest of the load. A cached entry matches either by the same path or by its description,
	 * which holds the original trimmed path of a file found elsewhere.
	 */
	public FileNameType findFileType(FilePath generatedPath, int fileID)
	{
		FileNameType fileNameType = null;
		if (fileNameTypes==null) 
		    fileNameTypes=new Vector();
		else {
			int size=fileNameTypes.size();
			for (int i=0; i<size; i++) {
				fileNameType=(FileNameType)fileNameTypes.elementAt(i);
				if (fileNameType.chosenFilePath == null)
					return null;
				if (fileNameType.GetPathName()
					.isSamePathAs(generatedPath))
					return fileNameType;
				if (fileNameType.description!=null
						&& (fileNameType.description).equals(
							generatedPath.getTrimmedPath()))
					return fileNameType;
			}
		}
		// A file missing at its saved path is looked for by name in the document's own directory,
		// so file must be set. If it is found there, the original path is stored as the
		// description, and later lookups of that path hit the cache.
		FileType fileTypeObj=FileType.GetFileType(fileID);
		File realFile=generatedPath.toFile();
		if (!realFile.exists()) {
			// look for the file next to the document
			String fileName=generatedPath.getName();
			FilePath tryPath=file.getParent();
			tryPath.appendPath(fileName, generatedPath.pathType);
			realFile=tryPath.toFile();
			if (realFile.exists()) {
				FileNameType found=new FileNameType(tryPath, fileTypeObj);
				found.description=generatedPath.getTrimmedPath();
				fileNameTypes.addElement(found);
				return found;
			}
			// If the file is still missing and its type is known, the user is asked to locate it;
			// the type is forced to non-layered so the file loads as one layer. A result of 2
			// caches and returns the entry. Any other result caches it with a null path and
			// returns null.
			fileNameType=new FileNameType(photoWebber.resources);
			if (fileTypeObj==null) {
				return null;
			}
			photoWebber.showError("PleaseLocateFile",
				generatedPath.getName());
			fileTypeObj.layeredFile=false;
			fileNameType.AddType(fileTypeObj);
			try {
				int result=photoWebber.nativeLibraryLoaded ? fileNameType.FindFileBS(photoWebber.activeDoc) : fileNameType.FindFileSwing(photoWebber.activeDoc);
				fileNameType.description=generatedPath.getTrimmedPath();
				if (result == 2) {
					fileNameTypes.addElement(fileNameType);
					return fileNameType;
				}
				fileNameType.chosenFilePath=null;
				fileNameTypes.addElement(fileNameType);
			} catch(OutOfMemoryError oome){
			}
			return null;
		}
		fileNameType=new FileNameType(generatedPath, fileTypeObj);
		fileNameTypes.addElement(fileNameType);
		return fileNameType;
	}

	/**
	 * Runs native cleanup, when the library is loaded, on each cached entry, then destroys it. The
	 * cache ends as null, so the next findFileType starts empty.
	 */
	public void cleanupFileTypes()
	{
		FileNameType fnt;
		if (fileNameTypes==null) return;
		int size=fileNameTypes.size();
        for (int ktmp=0; ktmp<size; ktmp++) {
            fnt=(FileNameType)fileNameTypes.elementAt(ktmp);
            if (photoWebber.nativeLibraryLoaded)
            BS_CleanUp(fnt, photoWebber.sessionState);
            fnt.destroy();
        }
		fileNameTypes.removeAllElements();
		fileNameTypes=null;
	}

	/**
	 * Works on whatever holds focus in the properties window. replaceSelection with null deletes
	 * the selected text. A focus owner that is not a text component causes a ClassCastException,
	 * which is caught and logged, as in the cut and copy handlers below.
	 */
	public void onClear(ActionEvent event)
	{
		DebugLog.logNote("clearing");

		Component focus;
		focus=photoWebber.propertiesWindow.window.getFocusOwner();
		if (focus==null)
			return;
		DebugLog.logNote("component found");
		try
		{
			((JTextComponent)focus).replaceSelection(null);
		}
		catch(Exception e)
		{
			DebugLog.logNote("clearing exception: "+
				e.getMessage());
		}
	}

	public void onCut(ActionEvent event)
	{
		DebugLog.logNote("cutting");

		Component focus;
		focus=photoWebber.propertiesWindow.window.getFocusOwner();
		if (focus==null)
			return;
		DebugLog.logNote("component found");
		try
		{
			((JTextComponent)focus).cut();
		}
		catch(Exception e)
		{
			DebugLog.logNote("cut exception: "+
				e.getMessage());
		}
	}

	public void onCopy(ActionEvent event)
	{
		DebugLog.logNote("copying");

		Component focus;
		focus=photoWebber.propertiesWindow.window.getFocusOwner();
		if (focus==null)
			return;
		DebugLog.logNote("component found");
		try
		{
			((JTextComponent)focus).copy();
		}
		catch(Exception e)
		{
			DebugLog.logNote("copy exception: "+
				e.getMessage());
		}
	}

	/**
	 * Same pattern as the handlers above, but a failure is swallowed without logging.
	 */
	public void onPaste(ActionEvent event)
	{
		Component focus;
		focus=photoWebber.propertiesWindow.window.getFocusOwner();
		if (focus==null)
			return;
		try
		{
			((JTextComponent)focus).paste();
		}
		catch(Exception e)
		{

		}
	}

	//---------------------------------------------------------------------
	// create a new color area layer above the current selection
	//---------------------------------------------------------------------

	public void addColorArea()
	{
		// The name comes from the color-area counter. The new layer goes in ahead of the first
		// selected layer, listeners get property 2, and the selection is replaced by the new layer
		// alone.
		Anchor layer;
		ColorRectItem color1;
		String name = nextColorAreaName();
		layer=new Anchor(this, name);
		color1 = new ColorRectItem(layer);
		int whereToAdd = indexOfSelectedLayer();
		addLayer(layer, whereToAdd);
		currentProfile.checkNetscapeSupport();
		notifyLayerUpdated(layer, 2, null);
		currentProfile.layerList.deselectAll(false, false);
		SortedVector selections = new SortedVector();
		selections.addSorted(layer, false);
		currentProfile.layerList.setItemsSelected(selections);
		currentProfile.layerList.updateAfterChange();
	}

	//---------------------------------------------------------------------
	// create a new placeholder layer above the current selection
	//---------------------------------------------------------------------

	public void addPlaceholder()
	{
				
		Anchor layer;
        // linkHelper.layerPosition is switched off while the layer is added and selected, then
        // restored to its earlier value; the text layer below does the same.
        boolean selecting=currentProfile.linkHelper.layerPosition;
        currentProfile.linkHelper.layerPosition=false;
		String name = nextPlaceholderName();
        layer=new Anchor(this, name);
        MediaItem media;
        media=new PlaceholderMedia(layer);
		int whereToAdd = indexOfSelectedLayer();
		addLayer(layer, whereToAdd);
		notifyLayerUpdated(layer, 2, null);
		currentProfile.layerList.deselectAll(false, false);
		SortedVector selections = new SortedVector();
		selections.addSorted(layer, false);
		currentProfile.layerList.setItemsSelected(selections);
		currentProfile.layerList.updateAfterChange();
        currentProfile.linkHelper.layerPosition=selecting;
	}
	
	//---------------------------------------------------------------------
	//  create a new text-only layer above the current selection
	//---------------------------------------------------------------------
	
	public void addTextLayer()
	{
		Anchor textLayer;
		MediaItem media;
		// Every text layer starts with this fixed name, so addLayer renames a second one through
		// incrementFileName.
		String textLayerName = "Text-Only Layer";
        boolean selecting=currentProfile.linkHelper.layerPosition;
        currentProfile.linkHelper.layerPosition=false;
		textLayer=new Anchor(this, textLayerName);
		media = new TextMediaType(textLayer);
		int whereToAdd = indexOfSelectedLayer();
		((TextMediaType)media).textView.refresh();
		addLayer(textLayer, whereToAdd);
		notifyLayerUpdated(textLayer, 2, null);
		currentProfile.layerList.deselectAll(false, false);
		SortedVector selections = new SortedVector();
		selections.addSorted(textLayer, false);
		currentProfile.layerList.setItemsSelected(selections);
		currentProfile.layerList.updateAfterChange();
        currentProfile.linkHelper.layerPosition=selecting;
	}
	
	//---------------------------------------------------------------------
	// import a product button image as a layer and set its caption and tooltip
	//---------------------------------------------------------------------
	public void addProductButton(String base, String caption, String tooltip)
	{
		// The image path is the working directory, then the ProductButtonsDir resource, then the
		// looked-up file name. After import, the layer is found by that name without its
		// extension; its first handle gets the caption as href and, if given, the tooltip as alt
		// text.
		String dir=System.getProperty("user.dir");
		String sepp=System.getProperty("file.separator");
		FileNameType fileType;
		FilePath productPath = null;
		File productFile;
        String name;
        String file;
		name=photoWebber.resources.lookup(base);
		file=dir+sepp+photoWebber.resources.lookup("ProductButtonsDir")+sepp+name;
		productPath=new FilePath(file, 4);
		productFile=productPath.toFile();
		if (!productFile.exists())
		{
			photoWebber.showMessage("CouldNotFindProductButton");
			return;
		}
        fileType=new FileNameType(productPath, FileType.GetFileType(1));
        createLayerFromFile(fileType);
    	Anchor layer = findLayerByName(ProfileFrame.stripExtension(name)); 
		if (layer == null) 
		{
			DebugLog.logWarning("hey couldn't find IML");
			return;
		}
		if (layer.handles.size()>0)
		{
			OutputGroup g=(OutputGroup)layer.handles.elementAt(0);
			((GraphicItem)g.current).action.href=photoWebber.resources.lookup(caption);
			if (tooltip!=null)
				((GraphicItem)g.current).action.altText
					=photoWebber.resources.lookup(tooltip);
		}
		// For example, Buy.gif becomes the layer "Buy", which is then renamed "Buy0"; setName does
		// not check that the new name is unique.
		layer.setName
            (""+layer.name+"0");
	}

	//---------------------------------------------------------------------
	// index in the items of the first selected layer, or 0 when nothing
	// (or only the filler) is selected
	//---------------------------------------------------------------------
	public int indexOfSelectedLayer()
	{
        int offset=0;
		if (currentProfile.layerList.selections.size()>=1)
		{
			OutputGroup group=
				(OutputGroup)currentProfile.layerList.selections.elementAt(0);
            Anchor layer=group.page;
            if (layer!=currentProfile.filler)
                offset=indexInItems(layer);
		}
		return offset;
	}

	//---------------------------------------------------------------------
	// provide a new name for a color area layer
	//---------------------------------------------------------------------

	public String nextColorAreaName()
	{
		// The counter is incremented before use, so the first name ends in " 1". crCounter is
		// saved and restored, so numbering carries on across sessions; nextPlaceholderName works
		// the same way with phCounter.
		String colorAreaName;
		crCounter++;
		colorAreaName = photoWebber.resources.lookup("ColorArea");
		colorAreaName += " " + String.valueOf(crCounter);
		return colorAreaName;
	}

	//---------------------------------------------------------------------
	// provide a new name for a placeholder layer
	//---------------------------------------------------------------------

	public String nextPlaceholderName()
	{
		String placeholderName;
		phCounter++;
		placeholderName = photoWebber.resources.lookup("Placeholder");
		placeholderName += " " + String.valueOf(phCounter);
		return placeholderName;
	}

	//---------------------------------------------------------------------
	// provide a new random web-safe color
	//---------------------------------------------------------------------

	public Color randomColor()
	{
		// nextBytes gives signed bytes from -128 to 127, so each 128+b channel lies in 0..255:
		// -128 gives 0 and 127 gives 255. The colour is then snapped to the nearest web-safe one.
		Random random = new Random();
		byte[] rgbBytes = new byte[3];
		random.nextBytes(rgbBytes);
		return Background.closestWebSafeColor(
			new Color(128 + rgbBytes[0], 128 + rgbBytes[1], 128 + rgbBytes[2]));
	}

	//---------------------------------------------------------------------
	// provide a new id value for a document-wide reference number
	//---------------------------------------------------------------------

	public int nextIdValue()
	{
		// The counter is incremented before it is returned, so ids start at 1 and 0 is never
		// handed out. idCounter is saved with the document, so ids stay distinct after reloading.
		int idVal;
		idCounter++;
		idVal = idCounter;
		return idVal;
	}

    //---------------------------------------------------------------------
	// associates a filepath with a document
	//---------------------------------------------------------------------
	public void setFilePath(FilePath path)
	{
		// The title of the document window follows the new file name.
		file=path;
		fileName=path.getName();
		docView.setTitle(fileName);
	}

	public void markModified()
	{
		// The tool is enabled only on the change from unmodified to modified. Both flags are then
		// set.
		if (!dirty)
			docView.MBM.setToolEnabled(true);
		dirty = true;
		saveable = true;
	}

	public void markUnmodified()
	{
		// Clears saveable as well as dirty, which Write does not do.
		docView.MBM.setToolEnabled(false);
		dirty = false;
		saveable = false;
	}

	public String getTag()
	{
		return "PHOTOWEBBER_SESSION";
	}

	public int getID()
	{
		return -2;
	}

	public void Write(ConfigNode dfcn)
	{
		Anchor layer;
		ProfileFrame profile;

		// The session-state block goes first, because loadFrom reads the version from the child
		// with that tag. Profiles follow, with the current one flagged, then layers from last to
		// first, then the counters.
		dfcn.addChild(photoWebber.sessionState);
		int size=profiles.size();
        for (int ktmp=0; ktmp<size; ktmp++) {
            profile=(ProfileFrame)profiles.elementAt(ktmp);
            ConfigNode fcn=dfcn.addChild(profile);
            if (profile==currentProfile)
                fcn.putBoolean("curprofile", true);
        }
		int total=items.size();
        for (int i=total-1; i>=0; i--) {
            layer=(Anchor)items.elementAt(i);
            dfcn.addChild(layer);
        }
		dfcn.putInt("crcounter", crCounter);
		dfcn.putInt("phcounter", phCounter);
		dfcn.putInt("idcounter", idCounter);
		// Saving clears dirty and disables the tool but leaves saveable unchanged.
		dirty=false;
		docView.MBM.setToolEnabled(false);
	}

	public void ResolveAllID()
	{
		// Profiles are resolved before layers; loadFrom calls this after everything is read and
		// before the id table is dropped.
		int size=profiles.size();
        for (int ktmp=0; ktmp<size; ktmp++)
            ((ProfileFrame)profiles.elementAt(ktmp)).ResolveAllID();
		int total=items.size();
        for (int i=0; i<total; i++)
        {
            ((Anchor)items.elementAt(i))
		        .ResolveAllID();
        }
	}

}
