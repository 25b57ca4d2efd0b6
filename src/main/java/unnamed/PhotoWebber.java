package unnamed;

import org.xml.sax.SAXException;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJPrintDocumentHandler;
import com.apple.mrj.MRJQuitHandler;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class PhotoWebber implements MRJAboutHandler, MRJOpenDocumentHandler, MRJPrintDocumentHandler, MRJQuitHandler {

	// defines for the host machine
	public static final int PLATFORM_MAC = 1;
	public static final int PLATFORM_WINDOWS = 2;
	public static final int PLATFORM_OTHER = 3;			
	public static final int MENU_ITEM_TYPE = 4;
	public static final int ALIGNMENT_DEFAULT = 3;

	// debug and delve
	public static final boolean DEBUG_ENABLED = false;
	public static final boolean TRACE_ENABLED = true;



	// frequently used constants
	static final int CASCADE_OFFSET = 15;
	private static final int MIN_WINDOW_SIZE = 100;
	public static final String APP_LIBRARY_NAME = "BeautyShopper";


	public static final int MAX_DOCUMENTS = 5;	




	protected Stack openDocuments;					
	protected int untitledCount;					
										

	public Doc activeDoc;					
	public PropertiesDialog propertiesWindow;				
	public LayersWindow layerWindow;		
	public WarningsWindow warningWindow;	
	public HelpWindow mainWindow;		
	public Locale locale;								
	public ResourceLookup resources;		
	public boolean nativeLibraryLoaded;			
	public int platform;								

	public VersionInfo sessionState;	

	public Preferences registration;  

	public OutputSettings toolPrefs;		
	public WarningSettings viewPrefs;				

	public boolean quitting;					

	public long startTime;									

	public JOptionPane messagePane;  
	public JDialog messageDialog; 					

	//
	// the start up  
	//
	
	public PhotoWebber() {
		startTime = 0;

		// determine host platform ASAP
		platform = detectPlatform();			


		// use the system look and feel
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e)
		{
		}

		// show a splash screen
		JFrame dummyFrame = new JFrame();
		String splashImage = "PWSplash.gif";
		SplashWindow splashScreen = new SplashWindow(dummyFrame, "PWSplashDemo.GIF", 4000);
		splashScreen.show();
		splashScreen.requestFocus();

		messagePane = new JOptionPane("whoohoo", JOptionPane.ERROR_MESSAGE);
		messageDialog = messagePane.createDialog(null, "error");


		// Preferences must load before the locale, because setConfiguredLocale reads registration,
		// and before nextUntitledName, which needs resources.
		loadPreferences();
		setConfiguredLocale();

		// initialize the application state
		sessionState = new VersionInfo(this);

		// create the container for the documents
		openDocuments = new Stack();					// stores a set of Doc		
		
		// open up an empty (untitled) document first
		String untitled = nextUntitledName();								// create untitled filename
		// The first document is created before any tool window; the windows are built only
		// afterwards.
		activeDoc = new Doc(this, untitled);	// create new untitled Document object	
		openDocuments.addElement(activeDoc);															// track the documents we are creating	

		// make sure state of document are initailized all the way out
		quitting = false;
		activeDoc.docView.MBM.addDocument(activeDoc);
		activeDoc.markUnmodified();

		// create all the windows
		if (platform == PLATFORM_MAC) {
			
			layerWindow = new LayersWindow(this, new JFrame());			
			propertiesWindow = new PropertiesDialog(this, new JFrame());  
			warningWindow = new WarningsWindow(this, new JFrame());
			mainWindow = new HelpWindow(this, new JFrame());
			
		} else {
			layerWindow = new LayersWindow(this, new JDialog());
			propertiesWindow = new PropertiesDialog(this, new JDialog());
			warningWindow = new WarningsWindow(this, new JDialog());
			mainWindow = new HelpWindow(this, new JDialog());
		}
		// A document's activation brings these forward; they must not take the focus then, or each
		// raise activates a window again and the raises never end. Clicks still focus them.
		layerWindow.window.setAutoRequestFocus(false);
		propertiesWindow.window.setAutoRequestFocus(false);
		warningWindow.window.setAutoRequestFocus(false);
		// The saved alignment is applied once the tool windows exist: the filler layer it may build
		// reaches them.
		activeDoc.currentProfile.options.U_W_SetAlignment(registration.openStyleSheets, true);	
				
		mainWindow.window.setLocation(120, 80);
		// This waits for the splash to close before the windows are laid out and shown.
		splashScreen.waitForClose();
		
		layoutWindows();


		// for the Mac the application needs to register some system level hooks.
		if (platform == PLATFORM_MAC) {

			
			if (MRJApplicationUtils.isMRJToolkitAvailable()) 
			{
				// system hooks for menu bar and quitting
				try
				{
					MRJApplicationUtils.registerAboutHandler(this);
					DebugLog.logNote("registeredAboutHandler");
					MRJApplicationUtils.registerOpenDocumentHandler(this);
					MRJApplicationUtils.registerPrintDocumentHandler(this);
					MRJApplicationUtils.registerQuitHandler(this);
	
				} catch (Exception e)
				{
					DebugLog.logException(e, "exception during mac registration " + e.getMessage());
				}	
				
			} else {
				DebugLog.logNote("MRJTOOLKIT NOT AVAILABLE");
			}

		}



	}
	

	//
	//	Platform detection
	//

	public static final int detectPlatform() 
	{
		String os = System.getProperty("os.name");
		if (os.startsWith("Mac")) {
			return PLATFORM_MAC;
		};
		if (os.startsWith("Win")) {
			return PLATFORM_WINDOWS;
		};
		return PLATFORM_OTHER;
	}




	//
	//	Document and Window Management
	//

	public void activateDocument(Doc docToAdd) 
	{
		// The previous active document may be null; in that case the new window is placed by the
		// full layout.
		Doc currentDoc = activeDoc;							// current document forget "current" real meaning is last opened/created	
		
		// The document is pushed before menus are notified, so its own menu also receives the add.
		openDocuments.push(docToAdd);									// keep current document around
		activeDoc = docToAdd;													// set Document as current

		notifyDocumentAdded(activeDoc);	

		if (currentDoc != null) 
		{						
			// position of the currently active window
			Point currentPos = currentDoc.docView.getLocation();	

			// compute the document window location based on the active window
			if (currentDoc.saveable) {	
				currentPos.translate(PhotoWebber.CASCADE_OFFSET, PhotoWebber.CASCADE_OFFSET);
			} 
			activeDoc.docView.setLocation(currentPos);

			// compute the document size from the size of the active window
			Dimension currentSize = currentDoc.docView.getSize(); 
			if (currentDoc.saveable) {
				// The shrink roughly matches the cascade offset, so the new window stays within
				// the old window's bounds.
				currentSize.setSize(currentSize.width - PhotoWebber.CASCADE_OFFSET, currentSize.height - 34);
			} else {
				currentSize.setSize(currentSize.width, currentSize.height - 18);
			}
			activeDoc.docView.setSize(currentSize);
			activeDoc.docView.show();
			return;
		}

		
		// no previous document, lay out all windows
		layoutWindows();

		return;
	}

	
	public void closeDocument(Doc docToRemove) {
		
		// leave the application if we are closing the last document and are supposed to
		boolean pleaseQuit = false;															
		// Closing the only document asks whether to quit, unless a quit is already in progress;
		// declining leaves the document open.
		if (openDocuments.size() == 1 && !quitting)	{
			pleaseQuit = confirmQuit(docToRemove);
			if (!pleaseQuit) {
				return;
			}
		}

		// Menus are notified while docToRemove is still on the stack, so its own menu also drops
		// the entry.
		notifyDocumentRemoved(docToRemove);																			
		openDocuments.removeElement(docToRemove);					// take document off stack of docs that need to be closed																

		// close the Document itself.
		docToRemove.docView.setVisible(false);
		try
		{
			docToRemove.close();
		} catch (Exception e)
		{
		}

		// if we closed last document re-open an empty document
		if (openDocuments.isEmpty()) {
			// When the last document closes, the app either exits or opens a fresh untitled
			// document, so the stack never stays empty while the app runs.
			if (pleaseQuit || quitting) {
				System.exit(0);
				return;
			} 
			newDocument(registration.openStyleSheets ? 0 : 1);
			return;
		}

		else	{																																					
			// The most recently pushed remaining document becomes active.
			activeDoc = (Doc)openDocuments.lastElement();					// activeDoc is now the last document we can still access....
			activeDoc.docView.toFront();
		}

		activeDoc.docView.requestFocus();	
	}	


	public void printDocument() {
		Properties props = new Properties();
		PrintJob job = Toolkit.getDefaultToolkit().getPrintJob(activeDoc.docView, "wow", props);		// Page Setup UI
	
		if (job != null) {
			Graphics pg = job.getGraphics();
			activeDoc.docView.rootContainerPane.print(pg);
			pg.dispose();
			job.end();
		}
	}

	//
	//	notifyDocumentAdded
	//
	//	keep all windows menu synchronized when documents are added
	//
	//	aDoc:		document added to window collection
	//

	public void notifyDocumentAdded(Doc aDoc) 
	{
		Doc notifyDoc;
	
		int mx = openDocuments.size();
		for (int i = 0; i < mx; i++) 
		{	
			notifyDoc = (Doc)openDocuments.elementAt(i);
			notifyDoc.docView.MBM.addDocument(aDoc);
		}
	}

	public void updateMenus() {
		Doc notifyDoc;
	
		int mx = openDocuments.size();
		for (int i = 0; i < mx; i++) 
		{	
			notifyDoc = (Doc)openDocuments.elementAt(i);
			notifyDoc.docView.MBM.refresh();
		}
	}

	//
	//	notifyDocumentRemoved
	//
	//	keep all windows menu synchronized when documents are removed
	//
	//	aDoc:		document removed from window collection
	//

	public void notifyDocumentRemoved(Doc aDoc) {
		Doc notifyDoc;
		int mx = openDocuments.size();
		for (int i = 0; i < mx; i++) 
		{	
			notifyDoc = (Doc)openDocuments.elementAt(i);
			notifyDoc.docView.MBM.removeDocument(aDoc);
		}
	}

	//
	//	notifyDocumentChanged
	//
	//	keep all windows menu synchronized when a document is remamed
	//
	//	aDoc:		document whose states is changing
	//
	public void notifyDocumentChanged(Doc aDoc) {
		Doc notifyDoc;
		int mx = openDocuments.size();
		for (int i = 0; i < mx; i++) {
			notifyDoc = (Doc)openDocuments.elementAt(i);
			notifyDoc.docView.MBM.renameDocument(aDoc);
		}
	}

	//
	//	nextUntitledName
	//
	//	create a title for an untitled doc
	//

	public String nextUntitledName() 						
	{	
		String unTitledString = resources.lookup("Untitled");
		
		if (untitledCount > 0) {
			unTitledString = unTitledString.concat(" " + String.valueOf(untitledCount));
		}
		untitledCount = untitledCount + 1;
		return unTitledString;
	}	

	
	//
	//	selectDocument
	//
	//	Switch current document over to the new document
	//

	public void selectDocument(Doc aDoc) {			
		activeDoc = aDoc;
		activeDoc.onWindowActivated();
	}

	public void saveCurrentDocument() {
		if ((activeDoc.file == null)) {
			saveDocumentAs();	
			return;
		};
		
		if (platform == PLATFORM_MAC)
		{
			MRJFileUtils.setDefaultFileType(new MRJOSType("PWSs"));
			MRJFileUtils.setDefaultFileCreator(new MRJOSType("PWeb"));			
		}			
			
		// create our hierarchy
		com.b.a.b.s hierSource = new com.b.a.b.s();
		
		b.a.a.i root = hierSource.k(activeDoc.getTag()); 
		hierSource.d(root);
		   
		ConfigNode rootNode = new ConfigNode((com.b.a.b.r)root, hierSource);
		activeDoc.Write(rootNode);

		// save it to a file
		try {
			FileOutputStream fOut = new FileOutputStream(activeDoc.file.toFile());	
			OutputStreamWriter fileWriter = new OutputStreamWriter(fOut, "UTF-8");		
			hierSource.b(fileWriter);
			fOut.close();
		
		} catch (IOException e) {
		showError("ErrorWhenSaving", e.getMessage());		
		}
	}

	public void saveDocumentAs() {
		try {
			FileNameType typeDescriptions = new FileNameType(resources);
		
			// save settings as a 'pws' session file
			typeDescriptions.AddType("pws", "PWSs", "PhotoWebber Session", false, false, false, false, 9);
	
				
			// Without the native library the AWT save dialog asks for the file, as open falls back to Swing.
			FilePath newFile = nativeLibraryLoaded ? typeDescriptions.SaveFileBS(activeDoc, activeDoc.file) : FileNameType.SaveFileAWT(activeDoc, activeDoc.file);
			if (newFile != null) {
				activeDoc.setFilePath(newFile);
				saveCurrentDocument();
				notifyDocumentChanged(activeDoc);
			}
		} catch (OutOfMemoryError e) {
		showError("NotEnoughMemoryToCompleteOperation");
		}
	}
	
	// promptOpenFile
	//
	// allow user to select FileNameType to open when open supported
	//
	
public void promptOpenFile() 
{
	// display file open dialog filtered to only show file types we can open
	FileNameType typeDescriptions = new FileNameType(resources);
	typeDescriptions.AddType("pws", "PWSs", "PhotoWebber Session", false, false, false, false, 9);

	int status;
	if (nativeLibraryLoaded){
		try
		{
			status = typeDescriptions.FindFileBS(activeDoc);
		} catch (OutOfMemoryError e)
		{
			showError("NotEnoughMemoryToCompleteOperation");
			return;
		}
	}else{
		status = typeDescriptions.FindFileSwing(activeDoc);
	}

	if (status == 0) {
		return;
	};

	if (status == 2) {
		Doc newDoc = loadDocument(typeDescriptions.GetPathName());
		if (newDoc == null || !nativeLibraryLoaded) {
			return;
		}
		newDoc.BS_CleanUp(typeDescriptions, sessionState);
		return;
	} 
	
	showError("UnrecognizedFileType");
}

//
// loadDocument
//
// read in a document from a fileNameType and replace the content of the current document
//
//	fileNameToLoad: name of file to load
//

public Doc loadDocument(FilePath fileNameToLoad) 
{
	Doc newDoc;
	Doc currentDoc = activeDoc;

		// load and parse the document as XML
	com.b.a.b.s hierSource = null;
	try 
	{
		// The second argument is false; both read and parse failures are reported and give a null
		// result.
		hierSource = com.b.a.b.s.a(com.b.a.a.bb.a(fileNameToLoad.toFile()),  false);
	} catch (IOException e) 
	{
		showError("TroubleReadingFile", e.getMessage());			
		return null;
	} catch (SAXException e) {
		DebugLog.logNote(("SAX Error " + e.getMessage()));
		showError("TroubleValidatingFile", e.getMessage());			
		return null;
	} 
	
	// create a new base level of the hierarchy
	com.b.a.b.r root = (com.b.a.b.r)hierSource.s();
	ConfigNode rootNode = new ConfigNode(root, hierSource);
	
	try 
	{
		newDoc = new Doc(rootNode, fileNameToLoad, this);
		activateDocument(newDoc);
		// An unsaved previous document is closed after the loaded one is activated, so the stack
		// is never empty during the swap.
		if (!currentDoc.saveable) {
			closeDocument(currentDoc);
		}
		return newDoc;
	} catch (DataFormatError e)
	{
		// Format and memory failures return null without showing a message; callers treat null as
		// "nothing loaded".
		return null;
	} catch (OutOfMemoryError e) 
	{
		return null;
	}
}


	public void openFiles(String [] fileList) {
		
		// on the Mac the files are tagged with their own type
		int platformTag = platform;
		if (platform == PLATFORM_MAC) {
			platformTag = MENU_ITEM_TYPE;
		}

		int mx = fileList.length;
		for (int i = 0; i < mx; i++) 
		{
			FilePath currentFile = new FilePath(fileList[i], platformTag);
			openFile(currentFile);
		}
	}


public void openFile(FilePath f) {
	// try to figure how to open the file
	
	FileType f_type = f.getFileType();

	if (f_type == null) {
		return;
	}
	// The IDs follow the last argument of FileType and AddType: 1 GIF, 2 JPEG, 9 session. Any
	// other ID is ignored.
	switch (f_type.uniqueID) {
		case 1:					//open GIFs
		case 2:					//open JPEGs
		{					
			FileNameType typeDescription = new FileNameType(f, f_type);
			activeDoc.createLayerFromFile(typeDescription);					
			return;
		}
		case 9:					// session file
		{
			loadDocument(f);								
			return;
		}
		case 4:					// layered file, needs the native library
		{
			// Layered files need the native library; without it they are silently ignored.
			if (!nativeLibraryLoaded) {
				return;
			};
			FileNameType typeDescription = new FileNameType(f, f_type);		
			Stack theFilePathList = new Stack();
			// importedFiles exists only during this import and is cleared and reset to null
			// afterwards.
			activeDoc.selection = new SortedVector();		 
			activeDoc.readDisplayLayers(typeDescription, theFilePathList);
			activeDoc.importLayers(typeDescription, theFilePathList);
			theFilePathList.removeAllElements();
			activeDoc.BS_CleanUp(typeDescription, sessionState);
			activeDoc.selection.removeAllElements();
			activeDoc.selection = null;
			return;
		}
		
		default:
			return;
	}
}	

//
// revertDocument
//
// re-read the current document from its file
//

public void revertDocument() 
{
	// Only Mac is guarded against a document without a file; other platforms pass the null file to
	// loadDocument.
	if (platform == PLATFORM_MAC && activeDoc.file == null) 
	{
		return;
	};
	// Marking the document not saveable makes loadDocument close it after the file is reloaded, so
	// the reload replaces it.
	activeDoc.dirty=false;									
	activeDoc.saveable=false;
	loadDocument(activeDoc.file);
}


//
//	restoreWindows
//
//	show all the tool window after return from hidden state
//

public void restoreWindows() {

	if (!warningWindow.window.isVisible()) 
	{
		propagateWarningWindowClosing(true);
	}
	
	if (!propertiesWindow.window.isShowing())
	{
		propagatePropWindowClosing(true);
	}			

	if (!layerWindow.window.isShowing())
	{
		propagateLayerWindowClosing(true);
	}

	layoutWindows();
}

//
//	layoutWindows
//
//	iterate the windows and lay them out optimally
//

public void layoutWindows() {
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	// The screen is split about two-thirds for documents and one-third for tools, e.g. width 1024
	// gives 675 and 337.
	int screenMidX = (int)(screenSize.width * .66);	
	int screenHalfX = (int)(screenSize.width * .33);	
	int screenSizeY;
	if (platform == PLATFORM_WINDOWS) {
		// On Windows, 24 pixels are taken from the height, likely for the taskbar.
		screenSizeY = screenSize.height - 24;
	} else {
		screenSizeY = screenSize.height;
	}
	int screenMidY = (int)(screenSizeY * .8);
	int screenHalfY = (int)(screenSizeY * .2);
	int screenMidTY = (int)(screenSizeY * .6);
	int screenHalfTY = (int)(screenSizeY * .4);

	int mx = 0;
	if (platform == PLATFORM_MAC) 
	{
		// On Mac, every tool size is reduced by the cascade offset.
		mx = PhotoWebber.CASCADE_OFFSET;
	}

	// tool on the right
	layerWindow.window.setLocation(new Point(screenMidX, 0));
	layerWindow.window.setSize(new Dimension(screenHalfX - mx, screenMidTY - mx - mx));
	layerWindow.window.show();

	propertiesWindow.window.setLocation(new Point(screenMidX, screenMidTY));
	propertiesWindow.window.setSize(new Dimension(screenHalfX - mx, screenHalfTY - mx));
	propertiesWindow.window.show();

	warningWindow.window.setLocation(new Point(0, screenMidY));
	warningWindow.window.setSize(new Dimension(screenMidX - mx, screenHalfY - mx));
	warningWindow.window.show();

	cascadeDocuments(screenMidX - mx, screenMidY - mx);
}

//
//	cascadeDocuments
//
//	iterate the windows and lay them out optimally
//

public void cascadeDocuments(int screenMidX, int screenMidY) 
{
 	try { 
			int mx = openDocuments.size();
			// This leaves room for each document to step 15 pixels; with 3 documents and width 675
			// the size is 645. Below 100 the full size is used and windows may overhang.
			int xInset = screenMidX - (PhotoWebber.CASCADE_OFFSET * (mx - 1));	
			int yInset = screenMidY - (PhotoWebber.CASCADE_OFFSET * (mx - 1));	
	
			if (xInset < 	PhotoWebber.MIN_WINDOW_SIZE) 
			{
				xInset = screenMidX;
			}
			if (yInset < PhotoWebber.MIN_WINDOW_SIZE) {
				yInset = screenMidY;
			}
			
			// Mac seems to require some over sizing
			if (platform == PLATFORM_MAC) 
			{
				yInset -= 20;
			}
			

			Dimension docBounds = new Dimension(xInset, yInset);
			Insets docInsets = null;
			Point loc = new Point(0, 0);
			Doc aDoc;

			for (int i = 0; i < mx; i++) 
			{
				aDoc = (Doc)openDocuments.elementAt(i);
				// Insets are read from the first document only and used for all documents.
				if (docInsets == null) 
				{
					docInsets = aDoc.docView.getInsets();
	
					if (platform == PLATFORM_MAC)					
					{
						docBounds.width -= docInsets.left + docInsets.right;
						docBounds.height -= docInsets.top  + docInsets.bottom;
					}
				}
				
				aDoc.docView.setLocation(loc);
				aDoc.docView.setSize(docBounds);
				aDoc.docView.show();
				// setSize is called again after show, because the size can be changed when the
				// window is shown.
				aDoc.docView.setSize(docBounds);

				loc.translate(CASCADE_OFFSET, CASCADE_OFFSET);
			}

		}

		catch (ArrayIndexOutOfBoundsException aiofb) {
			// ignore and move on. Some doc must have been just deleted.
		}	
}

	//
	//	Translation Services
	//

	public void setConfiguredLocale() {
		locale = new Locale(registration.language, registration.country);
		resetAndRefresh();
	}

	public void setEnglishLocale() {
		locale = new Locale("en", "US");
		resetAndRefresh();
	}
	
	public void setPigLatinLocale() {
		locale = new Locale("pg", "PG");
		resetAndRefresh();
	}

	protected void resetAndRefresh() {
		ResourceBundle resBundle = ResourceBundle.getBundle("unnamed.StrRes", locale);
		resources = new ResourceLookup(resBundle);
	}

	//
	// GUI Resource Services
	//


	// load an image resource relative to the class of the given object

	 public static final ImageIcon loadIcon(Object cl, String imgName) {
		ImageIcon icon = null;
		try {
			icon = new ImageIcon(cl.getClass().getResource(imgName));
		} catch (Exception e) {
		}
		return icon;
	}

	public static final Image loadImage(Object cl, String imgName) {
		// loadIcon returns null on failure, and getImage then throws.
		return loadIcon(cl, imgName).getImage();
	}	

	

	//
	//	PhotoWebber Main
	//

	public void newDocument(int alignment) {

		try {

			Doc theDoc = new Doc(this, nextUntitledName());
			activateDocument(theDoc);
			theDoc.currentProfile.options.U_W_SetAlignment(
			(alignment != 1),									
			true);

			theDoc.markUnmodified();
		} catch (Exception e) {
			DebugLog.logException(e, "Exception in NewDoc: " + e.getMessage());
		} catch (Error e) {
			DebugLog.logException(e, "Error in NewDoc: " + e.getMessage());
		}
	}

	//
	//	quitApplication - controlled shutdown of application
	//
	//

	public void quitApplication() {
		// Setting quitting first stops closeDocument from asking to quit for each document.
		quitting = true;
		int mx = openDocuments.size();
		
		try {
			// see if all document are willing to close
			for (int i = mx - 1; i >= 0; i--) 
			{
				Doc aDoc = (Doc)openDocuments.elementAt(i);
			
				aDoc.docView.toFront();
				// A true result from confirmClose cancels the quit.
				if (aDoc.confirmClose()) 
				{
					// shutdown aborted;
					quitting = false;
					return;
				}
			}
		}	catch (Exception e) {
			// ignore error 
		} catch (OutOfMemoryError e) {
			// ignore error 
		}
		// This is also reached after an exception or out-of-memory error while confirming, so
		// those cases quit without asking further.
		System.exit(0);
		}

		//
		// manage multiple documents
		//

		//
		//	propagatePropWindowClosing - find out when properties window is closing
		//
		//	aValue: value to propagate to all documents
		//

		public void propagatePropWindowClosing(boolean aValue) {
			int mx = openDocuments.size();
			for (int i = 0; i < mx; i++) {
				((Doc)openDocuments.elementAt(i)).docView.PropWindowClosing(aValue);
			}
		}

		//
		//	propagateLayerWindowClosing - find out when layer window is closing
		//
		//	aValue: value to propagate to all documents
		//

		public void propagateLayerWindowClosing(boolean aValue) {
			int mx = openDocuments.size();
			for (int i = 0; i < mx; i++) {
				((Doc)openDocuments.elementAt(i)).docView.LayerWindowClosing(aValue);
			}
		}

		public void propagateWarningWindowClosing(boolean aValue) {
			int mx = openDocuments.size();
			for (int i = 0; i < mx; i++) {
				((Doc)openDocuments.elementAt(i)).docView.WarningWindowClosing(aValue);
			}
		}

	//
	//	updateToolWindowVisibility
	//
	//	hide the tool windows when every document is minimized
	//

	public void updateToolWindowVisibility() {
		int mx = openDocuments.size();
		int minimized = 0;
		for (int i = 0; i < mx; i++) 
		{
			// The counter counts documents that are not minimized; tools are hidden only when
			// every document is minimized.
			if (!((Doc)openDocuments.elementAt(i)).docView.minimized) 
			{
				minimized++;
			}
		}

		if (minimized == 0) 
		{
			propertiesWindow.window.setVisible(false);
			layerWindow.window.setVisible(false);
			warningWindow.window.setVisible(false);
		}
	}

	//
	//	showToolWindows
	//
	//	show the tool windows the user has not closed
	//

	public void showToolWindows() 
	{
		if (!propertiesWindow.ready && !propertiesWindow.window.isVisible()) 
		{
			propertiesWindow.window.setVisible(true);
		}
		if (!layerWindow.initialized && !layerWindow.window.isVisible()) 
		{
			layerWindow.window.setVisible(true);
		}
		if (!warningWindow.initialized && !warningWindow.window.isVisible()) 
		{
			warningWindow.window.setVisible(true);
		}
	}

	//
	//	setPropertiesVisible, setLayersVisible, setWarningsVisible
	//
	//	show or hide a tool window at the user's request (View menu or the window's close box):
	//	a window hidden this way stays hidden when showToolWindows runs, and every document's
	//	View menu check box follows the new state
	//

	public void setPropertiesVisible(boolean visible) {
		propertiesWindow.window.setVisible(visible);
		propertiesWindow.ready = !visible;
		propagatePropWindowClosing(visible);
	}

	public void setLayersVisible(boolean visible) {
		layerWindow.window.setVisible(visible);
		layerWindow.initialized = !visible;
		propagateLayerWindowClosing(visible);
	}

	public void setWarningsVisible(boolean visible) {
		warningWindow.window.setVisible(visible);
		warningWindow.initialized = !visible;
		propagateWarningWindowClosing(visible);
	}

		//
		// MRJ Handler Support
		//

		public void handleAbout() {
			AboutDialog aboutDialog = new AboutDialog(resources, activeDoc.docView, this);
			aboutDialog.pack();
			aboutDialog.setLocation(100, 100);
			aboutDialog.show();
		}


		public void handleOpenFile(File aFile) {
			FilePath currentFile = new FilePath(aFile);
			openFile(currentFile);
		}

		public void handlePrintFile(File aFile) {
			handleOpenFile(aFile);
			printDocument();
		}

		public void handleQuit() {
			quitApplication();
		}

		//
		//	Persistence
		//
		//	Save and Load Preferences by reading a text representation of the settings
		//	using a hierarhicial text document
		//


		public void savePreferences() {

			// create our hierarchy
			com.b.a.b.s hierSource = new com.b.a.b.s();
			
			b.a.a.i root = hierSource.k("APPLICATIONDATA"); 
			hierSource.d(root);
			   
			ConfigNode rootNode = new ConfigNode((com.b.a.b.r)root, hierSource);
	
			// add the first level
			rootNode.addChild(sessionState);	
			rootNode.addChild(registration);	
			rootNode.addChild(toolPrefs);	
			rootNode.addChild(viewPrefs);	


			try {
				// This is a relative path, so the preference file depends on the working
				// directory.
				FileOutputStream fOut = new FileOutputStream("prefs.prf");	
				OutputStreamWriter fileWriter = new OutputStreamWriter(fOut, "UTF-8");											
				hierSource.b(fileWriter);
				fOut.close();
			
			} catch (IOException e) {
			showError("ErrorWhenSaving", e.getMessage());		
			}
		}

		//	loadPreferences
		//
		//	read the preferences file, or use defaults when it is missing or unreadable
		//

		public void loadPreferences() 
		{
			// load and parse the document as XML
			com.b.a.b.s hierSource = null;
			try 
			{
				File prefFile = new File("prefs.prf");
				if (!prefFile.exists())
				{
					initDefaultPrefs();
					return;
				}
				// A missing file, read error or parse error all fall back to defaults; none of
				// them is reported.
				hierSource = com.b.a.b.s.a(com.b.a.a.bb.a(prefFile),  false);
			} catch (IOException e) 
			{
				initDefaultPrefs();
				return;
			} catch (SAXException e) 
			{
				initDefaultPrefs();
				return;
			} 
			
			// create a new base level of the hierarchy
			com.b.a.b.r root = (com.b.a.b.r)hierSource.s();
			ConfigNode rootNode = new ConfigNode(root, hierSource);
			
			//	load all the root values
			try
			{
				// The tools, view and registration settings are read in this order; any format
				// error replaces all three with defaults.
				ConfigNode storeDoc = rootNode.getChild(OutputSettings.getTagName(), true);
				toolPrefs = new OutputSettings (storeDoc, null);

				storeDoc = rootNode.getChild(WarningSettings.getSettingsTag(), true);
				viewPrefs = new WarningSettings (storeDoc, null);

				storeDoc = rootNode.getChild(Preferences.getPreferencesTag(), true);
				registration = new Preferences(storeDoc, this);

			} catch (DataFormatError e)
			{
				initDefaultPrefs();
				return;
			}						
		}

	protected String requestSerialNumber() {
		
		// A stored serial is returned without being validated again.
		if (registration.rdump != null) {
			return registration.rdump;
		}

		//'Please type in your registration nuber!' 
		String registeredText = resources.lookup("PleaseEnterYourSerialNumber");
								
		Object[] args = new Object[0];
		// The ReflectiveCall is built before any input is read; validateSerialNumber updates its
		// token.
		ReflectiveCall verifier = new ReflectiveCall(this, "U9jk89EH9jJIK98", args, registeredText);
		
		//read in the argument and remove all spaces, CR, LF, and '-'
		String serialNumber = JOptionPane.showInputDialog(activeDoc.docView, registeredText, resources.lookup("SerialNumberEntry"), JOptionPane.QUESTION_MESSAGE);
		
		if (serialNumber == null) {
			return null;
		};

		// Spaces, dashes and line breaks are removed and the text is upper-cased before
		// validation, so pasted or grouped entries still match.
		serialNumber = ProfileFrame.removeChar(serialNumber, ' ');
		serialNumber = ProfileFrame.removeChar(serialNumber, '-');
		serialNumber = ProfileFrame.removeChar(serialNumber, '\n');
		serialNumber = ProfileFrame.removeChar(serialNumber, '\r');
		serialNumber = serialNumber.toUpperCase();
		
		//"Start!  See if the serial number is valid."//
		boolean successfulSerial = validateSerialNumber(serialNumber, verifier);
		
		if (!successfulSerial) {
			// Each failed entry raises windowDisplayMode and saves it, so the limit of 100 holds
			// across sessions; past it, the method returns null without asking again.
			if (registration.windowDisplayMode < 100) {		
				// if incorrect serial number...
				// increase throttle for next cycle
				registration.windowDisplayMode += 1;
				savePreferences();
			
				showError("InvalidSerialNumber");
				serialNumber = null;
				// This recursive retry returns on success, cancel or reaching the limit; its
				// result is then stored below even when it is null.
				serialNumber = requestSerialNumber();
			} else {
				return null;
			}
		} 
	
		// save valid serial number
		registration.rdump = serialNumber;
		savePreferences();
		return serialNumber;
	}


	// validateSerialNumber
	//
	// compute the checksum for a serial numbe and decide if is is valid
	//

	protected boolean validateSerialNumber(String serialNumber, ReflectiveCall verifier) {
		
		// The length must be 15: "PW" plus 13 characters, which is 3 + 2 leading digits and 8
		// check digits.
		if (serialNumber.length() != 15) {
			return false;
		};
		if (!serialNumber.startsWith("PW")) {
			return false;
		};

		//remove the leading "PW" from the string. 
		String banana = serialNumber.substring(2, serialNumber.length());
		
		String hexNum = banana.substring(0, 3);
		String decNum = banana.substring(3, 5);
		
		// Digits 0 and 1 are rejected in both leading fields, which also keeps the parsed values
		// non-zero.
		if (hexNum.indexOf('1') != -1) {return false;};
		if (hexNum.indexOf('0') != -1) {return false;};
		if (decNum.indexOf('1') != -1) {return false;};
		if (decNum.indexOf('0') != -1) {return false;};
		
		int getHex;

		int getDec;
		try {
			getHex = Integer.parseInt(hexNum);
		} catch (NumberFormatException e) {

			return false;
		}
		try {
			getDec = Integer.parseInt(decNum);
		} catch (NumberFormatException e) {
			return false;
		}

		String mynewstring = String.valueOf(  getHex * getDec);
		// Only one zero is prepended, so the product must have at least four digits or the
		// substrings up to index 5 below throw.
		if (mynewstring.length() < 5) {
			mynewstring = 
				new StringBuffer().append("0").append(mynewstring).toString();}
		
		// These fields overlap the ones above: midNum spans positions 1-3, and gettingReal takes
		// position 4 followed by position 0.
		String midNum = banana.substring(1, 4);
		String gettingReal = banana.substring(4, 5) + banana.substring(0, 1);
	
		int getMid;
		int getReal;
		try {
			getMid = Integer.parseInt(midNum);		  
			getReal = Integer.parseInt(gettingReal);		  	
		} catch (NumberFormatException e) {
			return false;
		}


		String thestring;
		// The build flag picks which second factor feeds the second product, so a serial accepted
		// by one build may be rejected by another.
		if (sessionState.buildFlag == 2){
			thestring = String.valueOf( getMid * getDec);
		}else{
			thestring = String.valueOf( getMid * getReal);
		}		
		
		
		// Same single-zero padding as above; a product shorter than four digits makes
		// substring(4,5) throw an exception.
		if (thestring.length() < 5) {
			thestring = new StringBuffer().append("0").append(thestring).toString();};
		
		int b = Integer.parseInt(mynewstring.substring(0,1));			
		int c = Integer.parseInt(thestring.substring(0,1));
		
		int d = Integer.parseInt(mynewstring.substring(1,2));
						 
		// A zero digit becomes 10 so it can be used as a divisor; the same rule applies to f, h,
		// k, m, o, q and s below.
		if (d == 0) {d = 10;};
		
		int e = 0;
		// The platform changes each check digit's formula, so the same serial validates
		// differently on Mac and on other systems.
		if (platform == PLATFORM_MAC) {
			e = (c + b) % d;
		} else{
			e = 9 - (c + b) % d ;
		}

		int f = Integer.parseInt(thestring.substring(1,2));
			 
		if (f == 0) {f = 10;};

		int g = 0;
		if (platform == PLATFORM_MAC) {
			g = (c + d) % f;
		} else{
			g = 9 - (c + d) % f ;
		}
		
		int h = Integer.parseInt(mynewstring.substring(2,3));
			 
		if (h == 0) {h = 10;};

		int i = 0;
		if (platform == PLATFORM_MAC) {			
			i = (d + f) % h;
		} else{
			i = 9 - (d + f) % h ;
		}
			
		int k = Integer.parseInt(thestring.substring(2,3));
		 
		if (k == 0) {k = 10;};

		int l = 0;
		if (platform == PLATFORM_MAC) {			
			l = (f + h) % k;
		} else{
			l = 9 - (f + h) % k ;
		}

		int m = Integer.parseInt(mynewstring.substring(3,4));

		if (m == 0) {m = 10;};

		// from here on the Mac and non-Mac formulas are swapped
		int n = 0;
		if (platform == PLATFORM_MAC) {			
			n = 9 - (h + k) % m;
		} else{
			n = (h + k) % m ;
		}
		
		int o = Integer.parseInt(thestring.substring(3,4));
			 
		if (o == 0) {o = 10;};
		
		int p = 0;
		if (platform == PLATFORM_MAC) {			
			p = 9 - (k + m) % o;
		} else{
			p = (k + m) % o ;
		}

		int q = Integer.parseInt(mynewstring.substring(4,5));
			 
		if (q == 0) {q = 10;};
		
		
		int r = 0;
		if (platform == PLATFORM_MAC) {			
			r = 9 - (m + o) % q;
		} else{
			r = (m + o) % q ;
		}

		int s = Integer.parseInt(thestring.substring(4,5));
			 
		if (s == 0) {s = 10;};
		
		int t = 0;
		if (platform == PLATFORM_MAC) {			
			t = 9 - (o + q) % s;
		} else {
			t = (o + q) % s ;
		}

		thestring = String.valueOf(e) + String.valueOf(g) + String.valueOf(i) + String.valueOf(l) + String.valueOf(n) + String.valueOf(p) + String.valueOf(r) + String.valueOf(t);

		// Runs before the result is known, so the verifier token is changed by every well-formed
		// attempt, not only by a valid one.
		verifier.methodName = ReflectiveCall.xorBase36(verifier.methodName, hexNum + decNum + thestring);

		// Valid only when the input matches exactly the string rebuilt from its own first five
		// digits, so every later character is fully determined by those five.
		if (serialNumber.equals("PW" + hexNum + decNum + thestring)) {
			return true; 
		} else {
			return false;
		}
	}


	//
	//	initDefaultPrefs()
	//
	//	create preferences when we cant find any preference document around
	//

	public void initDefaultPrefs() {
		registration = new Preferences(this);
		toolPrefs = new OutputSettings(null);
		viewPrefs = new WarningSettings(null);
	}


	//
	//	resetToolPrefs()
	//
	//	re-initialize the TOOLDefaults and save them out to disk
	//

	public void resetToolPrefs() {
		toolPrefs = new OutputSettings(null);
		savePreferences();
	}


	//
	//		mergeToolPrefs()
	//
	//		value  :	set of preferences to merge changes from 		
	//
	//		merge preferences for the application and save them to the preference file
	//

	public void mergeToolPrefs(OutputSettings value) {
		toolPrefs.copyFrom(value);
		savePreferences();
	}


	//
	//		resetViewPrefs()
	//
	//		re-initialize the View prefs and save them out to disk
	//

	public void resetViewPrefs() {
		viewPrefs = new WarningSettings(null);
		savePreferences();
	}


	//
	//		mergeViewPrefs()
	//
	//		value  :	set of View preferences to merge		
	//
	//		merge preferences for the view settings and save them to the preference file
	//

	public void mergeViewPrefs(WarningSettings value) {
		viewPrefs.copyFrom(value);
		savePreferences();
	}

public void showRegistrationDialog() {
	DataPanel dialogPanel = propertiesWindow.getTab(11);
	dialogPanel.FirstData(registration);
	
	SettingsDialog dialogWindow = new SettingsDialog(activeDoc.docView, dialogPanel.GetName(), dialogPanel, registration, true, false);
	
	dialogWindow.show();
	
	dialogWindow.dispose();	
}

	public static void collectGarbage() {
		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();		
	}

	//
	//	showError
	//
	//	display a localized error in a dialog
	//

	//
	//	showMessage
	//
	//	display a localized message in the same dialog as showError
	//

	public void showMessage(String messageName) {
		showError(messageName);
	}

	public void showError(String errorName) {	
		// A single space is passed as details, so the message always ends with a newline and a
		// blank.
		showError(errorName, " ");
	}

	public void showError(String errorName,String details) {	

		String errorMessage = null;

		try {
			errorMessage = resources.lookup(errorName);
			errorMessage += "\n" + details;

		} catch (OutOfMemoryError e) {
			// If the lookup fails for lack of memory, the raw key is shown.
			if (errorMessage == null) {
				errorMessage = errorName;
			}
		}

		messagePane.setMessage(errorMessage);

		if (activeDoc != null) 
		{
			if (platform == PLATFORM_MAC) 
			{
				try {
				JDialog dialog = messagePane.createDialog(activeDoc.docView, resources.lookup("error"));
				dialog.show();
				dialog.dispose();
				} catch (OutOfMemoryError e) {
					// The dialog made at startup is reused when there is no memory to build a new
					// one.
					messageDialog.show();
				}
			} else {
				JOptionPane.showMessageDialog(activeDoc.docView, errorMessage, null, JOptionPane.ERROR_MESSAGE);
			}
		} else {
			// Before any document exists, the dialog made at startup is used, with no parent
			// window.
			messageDialog.show();
		}
	}


	public boolean confirmQuit(Doc aDoc) 
	{
		DebugLog.logNote("quitting pane");
		try {
				String closeAnswer = resources.lookup("Quit");
				String moreDoc = resources.lookup("DontQuit");
				Object[] answerSet = { closeAnswer, moreDoc };
				String closeQuestion =  resources.lookup("SureToQuit");
				switch (JOptionPane.showOptionDialog(aDoc.docView, closeQuestion,
																				 resources.lookup("Quit"), 
																				 JOptionPane.YES_NO_OPTION, 
																				 JOptionPane.WARNING_MESSAGE, 
																				 null, 
																				 answerSet, 
																				 closeAnswer)) {
													
					// Only the first button, Quit, gives true; closing the dialog counts as no.
					case JOptionPane.YES_OPTION:
						return true;
					case JOptionPane.NO_OPTION:
						return false;
					default:
						return false;
				}
		} catch (OutOfMemoryError e) {
			// Without memory to ask, closing the last document counts as yes.
			return true;
		}
	}

	//
	//	Import / Drag and Drop
	//

	public FileType[] getFileTypes() {												
		
		// The IDs match openFile: 1 GIF and 2 JPEG are imported there. PNG, with ID 3, falls to
		// the default case.
		return new FileType[] {
			new FileType("gif", 		"GIFf", 	"GIF",  true, false, 	true, false, 		1),
			new FileType("jpg",			null,			"JPEG",  true, false,		true, false, 		2),
			new FileType("png",			null,			"PNG",	 true, false, 		true, false,	3)
			};
	}

	// The real main - PhotoWebber loading
	//

	public static void main(String[] args) {
		
		// The library is optional; its state is set on the instance only after construction, so
		// the constructor always sees false.
		boolean nativeLibraryLoaded = false;
		
		try {
			System.loadLibrary(PhotoWebber.APP_LIBRARY_NAME);
			nativeLibraryLoaded = true;
		} catch (UnsatisfiedLinkError e) {
			// the native library is optional
		}
			
		PhotoWebber	webIt = new PhotoWebber();
		
		webIt.nativeLibraryLoaded=nativeLibraryLoaded;
		if (nativeLibraryLoaded) {
			webIt.activeDoc.BS_RetrieveVersion(webIt.sessionState);
		}else{
			webIt.showError("NoBeautyShopper");
		}

		// With no file arguments, the app starts with the untitled document.
		if (args == null) {
			return;
		};

		if (args.length != 0) 
		{
			webIt.openFiles(args);
		}
	}

}
