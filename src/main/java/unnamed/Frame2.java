/*
 * Models one node of an editable web page frame tree. A node is either a plain frame or a
 * frameset. A plain frame holds cells that map document items onto its rectangle, plus a canvas in
 * the document view. A frameset's children split its area into rows or columns, and most methods
 * branch on whether children is null. The boundary insert and delete methods build child frames by
 * copying the parent's cells and bindings, convert nodes with makeFrameset and restoreFrame, and
 * record reflective undo entries. Builds count steps, run a worker behind a modal progress dialog,
 * then walk the tree to export graphics and write HTML pages, while Write and loadFrom store and
 * rebuild the same tree as tagged configuration nodes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Menu;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class Frame2 implements FrameContainer,ActivePanel,TaggedWritable
{
	// opaque flag read by obfuscated control flow throughout the program; always 0
	public static int			flags;

	/**
	 * ORIENT_COLS and ORIENT_ROWS are 0 and 1, so a child's containType, computed as (parent + 1)
	 * % 2, alternates between them. ORIENT_NONE (2) marks a root not yet split, and it gives its
	 * children ORIENT_ROWS.
	 */
	public final static int		ORIENT_COLS = 0;
	public final static int		ORIENT_ROWS = 1;
	public final static int		ORIENT_NONE = 2;
	public final static int		SIDE_NONE = 0;
	/**
	 * frameID holds this value until getID asks the document for a number.
	 */
	public final static int		ID_UNSET = -1;
	/**
	 * MODE_PLAIN and MODE_ONE are what selectedOption returns for the linear and absolute buttons.
	 * MODE_ONE makes the step counts unknown (-1) and routes output through a CellGrid.
	 */
	public final static int		MODE_PLAIN = 0;
	public final static int		MODE_ONE = 1;
	public final static int 	SIDE_LEFT = 1;
	public final static int 	SIDE_TOP = 2;
	public final static int 	SIDE_RIGHT = 3;
	public final static int 	SIDE_BOTTOM = 4;
	public final static int 	STATE_GROUP = 2;
	public final static int 	STATE_MAX = 5;
	public final static int 	STATE_ONE = 1;
	protected final static int 	STATE_HIDDEN = 0;
	protected final static int 	STATE_SHOWN = 1;
	protected final static int 	STATE_PENDING = 2;
	protected final static int 	STATE_ERROR = 3;

	// position and size
	protected Boundary			bounds;

	// parent frame
	public Frame2   			parent;

	// editing context that owns this frame
	public ProfileFrame		profile;

	// document root
	public Doc					document;

	/**
	 * Display label of the node kind: looked up as DOCUMENT_C for the root and FRAME_C for split
	 * frames, or read from type_name when loaded.
	 */
	public String				typeName;

	// frame type == frameset or frame
	public int					containType;

	// state of the frame
	public FrameState			frameState;

	// a reference to the border between this frame and its sibling (if any).
	protected FrameBorder			border;	

	// the undo manager of this frame
	public TwoListManager			undoManager;

	// ID for output usage
	public int					frameID;

	/**
	 * Repaintable objects told by notifyListeners after setBounds or relayout. It is created
	 * lazily on the first addListener, so null means no listeners.
	 */
	protected Vector			listeners;

	// for frameset container
	// child frames in the frame set
	public SortedVector		children;

	/**
	 * Count of selected border boxes across the leaf children added through addChild, reset to 0
	 * by restoreFrame. writeFrameset emits BORDER=0 FRAMESPACING=0 only while it is 0, and Write
	 * saves it as border_zero.
	 */
	public int 					borderWidth;

	// the Web page frame name/id
	public String				name;

	// property panel view 
	public JComponent			panel;

	// the table view of this frame
	public LayerList			view;

	/**
	 * OutputGroup cells of a plain frame, kept by insertCell in the order of their items in
	 * document.items; null on a frameset.
	 */
	public Vector				cells;

	/**
	 * Layout options panel. Its linear and absolute buttons decide selectedOption, and its two
	 * border boxes feed the parent's borderWidth.
	 */
	public AlignPanel			options;

	// the output binding
	public FrameMedia			contentBinding;

	/**
	 * Background colour and tile binding; makeFrameset destroys it, so it is null on a frameset.
	 */
	public Background 			backgroundBinding;

	// canvas for this frame
	protected TiledImagePanel	canvas;

	/**
	 * Darkened opaque panel that toggleOverlay lays over the frame in the foreground pane when the
	 * content output flag is not OUTPUT_DEFAULT.
	 */
	protected JPanel			overlayPanel;

	/**
	 * The three script flags are reset by layoutPage and read by writeScripts to pick the script
	 * resources written into the page head.
	 */
	public boolean				hasButtonScripts = false;

	public boolean				hasVisibilityScripts = false;

	public boolean 				hasPreload = false;

	/**
	 * ExportMenu objects made by createMenu. applyName relabels them, and destroy releases their
	 * listeners.
	 */
	public Vector	menus;

	// Table layout
	public CellGrid				tableLayout;

	/**
	 * Kept so the same listener instance can be removed when the canvas is dropped.
	 */
	private FrameReleaseHandler mouseHandler;

	/**
	 * Kept so the listener can be removed together with overlayPanel.
	 */
	private FrameReleaseHandler overlayMouseHandler;


	/**
	 * Builds the root frame. profile is this object cast to ProfileFrame, so the constructor only
	 * succeeds for a ProfileFrame instance and otherwise throws ClassCastException. Parent,
	 * children and content binding stay null. On OutOfMemoryError memory is collected and the
	 * error is rethrown.
	 */
	protected Frame2( Doc d ) throws OutOfMemoryError {
		try{
			document = d;
			profile = (ProfileFrame)this;

			frameID = Frame2.ID_UNSET;

			containType = Frame2.ORIENT_NONE;

			borderWidth = 0;
			tableLayout = null;

			typeName = document.photoWebber.resources.lookup("DOCUMENT_C");

			bounds = new Boundary( this, this );

			canvas = new TiledImagePanel();
			mouseHandler = new FrameReleaseHandler( this );
			canvas.addMouseListener( mouseHandler );

			overlayPanel = null;
			overlayMouseHandler = null;

			frameState = new FrameState( this );

			name = document.photoWebber.resources.lookup("Index");

			cells = new Vector();

			view = new LayerList( this );

			panel = view.scrollPane;
			options = new AlignPanel( this );

			backgroundBinding = new Background( this );

			border = null;

			undoManager = new TwoListManager();
			menus = null;

			// Adding the canvas to the background pane puts the frame in the document view;
			// destroy, makeFrameset and restoreFrame take it out or add it again.
			document.docView.backgroundPane.add( canvas );
		}
		catch(OutOfMemoryError err) {
			PhotoWebber.collectGarbage();
			throw err;
		}
	}


	/**
	 * Builds a frame covering dim inside parent, which must be non-null because document and
	 * profile come from it. containType alternates with the parent's: a ROWS (1) parent gives
	 * (1+1)%2 = 0, COLS; a COLS parent gives 1, ROWS; an unsplit NONE (2) parent gives 1, ROWS.
	 * data's cells that overlap dim are copied, clipped, along with its options, background and
	 * content attachment.
	 */
	public Frame2( Boundary dim, Frame2 data, Frame2 parent) throws OutOfMemoryError
	{
		try{
			children = null;
			this.parent = parent;
			document = this.parent.document;
			profile = this.parent.profile;

			frameID = Frame2.ID_UNSET;

			// create frame
			containType = (this.parent.containType + 1) % 2;

			// create and bind the frame's boundary environment
			bounds = new Boundary( this, dim, this );

			tableLayout = null;

			borderWidth = 0;
			typeName = document.photoWebber.resources.lookup("FRAME_C");

			canvas = new TiledImagePanel();
			mouseHandler = new FrameReleaseHandler( this );
			canvas.addMouseListener( mouseHandler );

			overlayPanel = null;
			overlayMouseHandler = null;

			frameState = new FrameState( this );

			options = new AlignPanel( this );

			// Each split frame gets a fresh name from the profile rather than data's name.
			name = profile.nextFrameName();

			cells = new Vector();

			view = new LayerList( this );

			panel = view.scrollPane;
			border = null;

			undoManager = new TwoListManager();

			// The new directory node is added under the profile's root node and handed to the
			// FrameMedia binding below.
			DirectoryNode node = new DirectoryNode( this );
			profile.rootNode.addNode( node );


			// bind to the data stream
			contentBinding = new FrameMedia( this, node );

			// by default, we will have an empty menu
			menus = new Vector();

			backgroundBinding = new Background( this );

			document.docView.backgroundPane.add( canvas );

			// copy the cells and icons and its properties 
			copyCellsFrom( data );
			// Copying comes last because it fills the options, background and content objects
			// created above.
			options.copyFrom( data.options );

			backgroundBinding.copyFrom( data.backgroundBinding );
			contentBinding.attachTo( data.contentBinding );
		}catch(OutOfMemoryError err){
			PhotoWebber.collectGarbage();
			throw err;
		}
	}


	/**
	 * Leaves every field at its default so loadFrom can fill it afterwards.
	 */
	public Frame2() {
	}


	/**
	 * Rebuilds a frame from a stored configuration node by delegating to loadFrom.
	 */
	public Frame2(ConfigNode levelNode, Doc d, ProfileFrame cDoc, Frame2 p) throws DataFormatError, OutOfMemoryError
	{
		try{
			loadFrom( levelNode, d, cDoc, p );
		}
		catch(DataFormatError pex) {throw pex;}
		catch(OutOfMemoryError err) {throw err;}
	}


	/**
	 * Restores a frame from the keys Write stores. framesetflag decides whether cells, view and
	 * canvas are made, or a children list instead. The BOUNDARY child is required; BORDER,
	 * options, content and background children are optional. Nested FRAMESET nodes load
	 * recursively with this frame as parent. Cell nodes inside a frameset, or frameset nodes
	 * inside a plain frame, raise DataFormatError.
	 */
	public void loadFrom(ConfigNode tree, Doc d, ProfileFrame cDoc, Frame2 p) throws DataFormatError, OutOfMemoryError
	{
	boolean flag = false;

		document = d;
		profile = cDoc;
		parent = p;

		frameState = new FrameState( this );
		undoManager = new TwoListManager();
		
		try
		{
			typeName = tree.getString("type_name",true);
			containType = tree.getInt("contain",true);

			frameID = tree.getInt("frameID", true);

			flag = tree.getBoolean("framesetflag",true);
			name = tree.getString("fname",false);

			borderWidth = tree.getInt("border_zero", true);

			menus = new Vector();

			if( !flag )
			{
				children = null;

				cells = new Vector();

				view = new LayerList( this );

				panel = view.scrollPane;

				canvas = new TiledImagePanel();
				mouseHandler = new FrameReleaseHandler( this );
				canvas.addMouseListener( mouseHandler );

				document.docView.backgroundPane.add( canvas );
			}
			else
			{
				children = new SortedVector();

				// no grids and cannot hold the actual data
				// child frames hold the data
				cells = null;
				canvas = null;
				mouseHandler = null;
				view = null;

				// A nested frameset drops its FrameState, as makeFrameset does; a root frameset
				// keeps one.
				if(this.parent != null)
					frameState = null;
			}

			ConfigNode boundaryNode = tree.getChild("BOUNDARY",true);
			bounds = new Boundary( this, boundaryNode, this );

			// read the border
			ConfigNode node = tree.getChild("BORDER",false);
			if(node != null)
			{
				border = new FrameBorder(this, node, this);

				// and then add it to the foreground pane
				this.document.docView.foregroundPane.add(border);
			}

			// read the layout scheme
			node = tree.getChild( AlignPanel.getTypeName(),false );
			if( node != null ) options = new AlignPanel( node, this );

			// read the binding to output stream
			node = tree.getChild( FrameMedia.getTypeName(),false );
			if( node != null ) contentBinding = new FrameMedia( node, this );

			// read the background binding
			node = tree.getChild( Background.tagName(),false );
			if( node != null ) backgroundBinding = new Background( node, this );

			// cells of a plain frame
			ConfigNode[] cellNodes = tree.getChildren(OutputGroup.tagPrefix(),false);
			if( cellNodes != null )
			{
				// shouldn't have children
				if( flag ) throw new DataFormatError(document.photoWebber.resources.lookup("UnexpectedData"));

				// Cells keep their stored order; insertCell is not used here.
				int size = cellNodes.length;
				for(int i=0; i<size; i++)
				{
					OutputGroup result = new OutputGroup(cellNodes[i], this);
					cells.addElement( result );
				}
			}

			// child frames of a frameset
			ConfigNode[] levelNodes = tree.getChildren(Frame2.frameSetTag(),false);
			if( levelNodes != null )
			{
				// should have children
				if( !flag ) throw new DataFormatError(document.photoWebber.resources.lookup("UnexpectedData"));

				int size = levelNodes.length;
				for(int i=0; i<size; i++)
				{
					Frame2 child = new Frame2(levelNodes[i],document,profile,this);
					children.addElement( child );
				}
			}
		}
		catch(DataFormatError pex) {throw pex;}
		catch(OutOfMemoryError err) {throw err;}

		// Registration comes after the children are loaded, so each child is registered before its
		// parent.
		document.putById( frameID, this );
	}


	/**
	 * Adds nothing beyond the superclass finalizer.
	 */
	protected void finalize() throws Throwable {
		super.finalize();
	}


	/**
	 * Tears the frame down in turn: undo manager, panels, bindings, cells, menus, child frames,
	 * then the visual parts. The canvas and border leave the document view only when the
	 * document's current profile is this frame's profile; otherwise those fields keep their
	 * references. The links to bounds, names, document, parent and profile are cleared last, so
	 * the object must not be used afterwards.
	 */
	public void destroy()
	{
		int i, size;

		undoManager.dispose();

		if( view != null)
		{
			// leaveFrame runs before hidePanel, while profile and panel are still set.
			if( document.currentProfile == profile )
			{
				profile.leaveFrame( this );
			}
			hidePanel();
		}

		if ( backgroundBinding != null )
		{
			backgroundBinding.destroy();
			backgroundBinding = null;
		}

		if( options != null )
		{
			options.destroy();
			options = null;
		}

		if( contentBinding != null )
		{
			contentBinding.destroy();
			contentBinding = null;
		}

		if( cells != null )
		{
			// Cells are taken from the front one at a time. Each is cleared of its absolute
			// selection, detached and released before it leaves the list.
			while( cells.size() > 0 )
			{
				OutputGroup result = (OutputGroup)cells.elementAt(0);

				// destroy absolute selection
				result.clearAbsolute();

				// remove from the table
				result.detach();

				// destroy and release the memory of its regular selection
				result.release();

				cells.removeElementAt(0);
			}
			cells = null;
		}

		if( view != null )
		{
			view.dispose();
			view = null;
		}

		if( menus != null ) {
			size = menus.size();

			for( i = 0; i < size; i++ )
				((ExportMenu)menus.elementAt(i)).releaseListeners();

			menus.removeAllElements();

			menus = null;
		}

		if( children != null )
		{
			size = children.size();
			// Child frames are destroyed recursively before the list is emptied.
			for(i=0; i<size; i++) ((Frame2)children.elementAt(i)).destroy();
			children.removeAllElements();
			children = null;
		}

		if( canvas != null ) {

			if( document.currentProfile == profile ) {

				document.docView.backgroundPane.remove( canvas );

				canvas.removeMouseListener( mouseHandler );
				mouseHandler = null;
				canvas = null;
			}
		}

		if( border != null )
		{
			if( document.currentProfile == profile )
			{
				document.docView.foregroundPane.remove( border );
				border.dispose();
				border = null;
			}
		}

		frameState = null;

		bounds.detach();
		bounds = null;

		name = null;

		typeName = null;

		document = null;

		parent = null;

		profile = null;

	}


	/**
	 * Hands this frame's active roles to child. child is activated if this frame is the properties
	 * window's active panel, and it becomes the profile's active frame if this one was. This frame
	 * then leaves its parent's list; nothing is destroyed here.
	 */
	public void replaceWith( Frame2 child )
	{
		if(document.photoWebber.propertiesWindow.activePanel == this)
			child.activate( true );
		if( profile.activeFrame == this )
			profile.activeFrame = child;
		removeFromParent();
	}

	/**
	 * A root frame does nothing. Otherwise the parent must still have a children list.
	 */
	public void removeFromParent()
	{
		if( parent != null )
			parent.children.removeElement( this );
	}


	/**
	 * Returns the left edge for a ROWS frame, the top edge for a COLS frame and 0 otherwise.
	 * equals is not overridden, so identity still decides equality.
	 */
	public int hashCode() {
		if( containType == ORIENT_ROWS )
		    return bounds.getLeft();
		else if( containType == ORIENT_COLS)
		    return bounds.getTop();
		else
		    return 0;
	}


	/**
	 * Walks the cells from last to first, detaching each, clearing its references and releasing
	 * it, then empties the list and reloads the view. Unlike destroy, absolute selections are not
	 * cleared here.
	 */
	public void clearCells( )
	{
		int idx;
		OutputGroup result;

		idx = cells.size() - 1;
		while( idx >= 0 )
		{
			result = (OutputGroup)cells.elementAt(idx);

			// elide from the panel
			result.detach();

			// discard the lists referenced by the result
			result.clearReferences();

			// destroy the regular selection
			result.release();
			
			--idx;
		}

		cells.removeAllElements();
		refreshView();
	}


	/**
	 * Turns this frameset back into a plain frame that takes over image's cells and background;
	 * removeFrame uses it when one child is left. A root (parent null) returns to ORIENT_NONE and
	 * keeps its own content binding and options. A nested frame instead gets a new FrameState, a
	 * directory node, a FrameMedia attached to image's, and options copied from image. The canvas,
	 * cell list and view are rebuilt, and profile.enterFrame comes last.
	 */
	public void restoreFrame( Frame2  	
				   image
				 ) throws OutOfMemoryError
	{
		try{
		
		children.removeAllElements();
		children = null;

		// reset the border count
		borderWidth = 0;

		if( this.parent == null )
		{
			containType = ORIENT_NONE;
		}
		else
		{
			frameState = new FrameState( this );

			DirectoryNode node = new DirectoryNode( this );
			profile.rootNode.addNode( node );

			// bind it to the global data stream
			contentBinding = new FrameMedia( this, node );
			contentBinding.attachTo( image.contentBinding );

			// a new layout scheme
			options = new AlignPanel(this);
			options.copyFrom(image.options);

		}

		canvas = new TiledImagePanel();
		mouseHandler = new FrameReleaseHandler( this );
		canvas.addMouseListener( mouseHandler );

		document.docView.backgroundPane.add( canvas );

		// a new table for this frame
		cells = new Vector();
		view = new LayerList(this);

		panel = view.scrollPane;
		// The tab is added only while the layer window shows this frame's profile.
		if ( document.photoWebber.layerWindow.project == profile ) showProperties(false);

		// drop the selected icons there
		copyCellsFrom( image );

		backgroundBinding = new Background( this );
		backgroundBinding.copyFrom( image.backgroundBinding );

		profile.enterFrame( this );
	    }
	    catch(OutOfMemoryError err) { throw err; }
	}


	/**
	 * Turns this plain frame into an empty frameset. The background, the content binding (except
	 * on the root) and all cells are destroyed, and the frame leaves the profile. Its view, panel,
	 * canvas and any overlay are removed, and children becomes an empty SortedVector for addChild.
	 * Callers must build the new child frames first, because the child constructor copies the
	 * cells and bindings discarded here.
	 */
	public void makeFrameset()
	{
		// discard the background binding
		backgroundBinding.destroy();
		backgroundBinding = null;

		if(this.parent != null)
		{
			// disable the binding to the target editor's content scheme
			contentBinding.destroy();
			contentBinding = null;
			frameState = null;
		}

		while( cells.size() > 0 )
		{
			OutputGroup selection = (OutputGroup)cells.elementAt(0);

			// destroy absolute selection
			selection.clearAbsolute();

			// remove from the table
			selection.detach();

			// destroy and release the memory of its regular selection
			selection.release();

			cells.removeElementAt(0);
		}
		// lose reference to its cells
		cells = null;
		children = new SortedVector();

		// disable this as the active frame
		profile.leaveFrame( this );
		view.dispose();
		view = null;
		hidePanel();
		panel = null;

		// discard the current frame from the visual space
		document.docView.backgroundPane.remove( canvas );
		canvas.removeMouseListener( mouseHandler );
		mouseHandler = null;
		canvas = null;

		if ( overlayPanel != null )
		{
			document.docView.foregroundPane.remove( overlayPanel );

			overlayPanel.removeMouseListener( overlayMouseHandler );
			overlayMouseHandler = null;

			overlayPanel = null;
		}
	}


	/**
	 * A nested frame gets a new directory node added under the profile's root. The root frame gets
	 * a separate node named from the "root" resource, which is not added under anything.
	 */
	public DirectoryNode createRootNode( )
		{
			DirectoryNode node;

			if( parent != null )
			{
				node = new DirectoryNode( this );
				profile.rootNode.addNode( node );
			}
			else
				node = new DirectoryNode(this,document.photoWebber.resources.lookup("root"));

			return node;
		}


	/**
	 * Passes global_rename to the content file node's selected state, and does nothing when there
	 * is no file node. contentBinding itself must be set.
	 */
	public void updateContentLink(boolean global_rename) {

		if (contentBinding.fileNode != null) {
			contentBinding.fileNode.setSelected( global_rename );
		}
	}


	/**
	 * Makes this the profile's active frame and selects its tab and heading. showLayers(false)
	 * then reloads the layer panels only if another owner held the properties window. With
	 * isChanged set and a file node present, the tree selection is cleared and moved to this
	 * frame's file node between suspend and resume of the layer list.
	 */
	public void activate( boolean isChanged ) {

		/*
		 * Activate frame, update from frame data ...
		 */

		profile.activeFrame = this;

		// put its property panel on display
		document.photoWebber.layerWindow.selectTab(panel);

		// update the layer manager display
		document.photoWebber.propertiesWindow.setHeading(typeName, name, frameState);

		showLayers( false );

		if ( isChanged && ( contentBinding != null ) && ( contentBinding.fileNode != null ) ) {

			profile.layerList.suspend();
			profile.treePanel.tree.clearSelection();
			contentBinding.fileNode.setSelected( true );
			profile.layerList.resume();
		}
	}



	/**
	 * Reloads the properties window only when another panel is active or isDataChanged forces it,
	 * so repeated activation does not rebuild the same tabs.
	 */
	public void showLayers(boolean isDataChanged) {
		if (document.photoWebber.propertiesWindow.activePanel != this || isDataChanged) {
			document.photoWebber.propertiesWindow.setPanel(this);
			loadLayerPanels();
		}
	}


	/**
	 * Loads the layer panels for the frame's content, options
	 * and background data
	 */
	public void loadLayerPanels() {
		// Adds one tab per binding. The content panel is the tab registered for the binding's
		// type. The options panel is added only for a plain frame. The background panel is added
		// only when the content output flag is OUTPUT_DEFAULT. FirstData loads each binding into
		// its panel before the tab is added.
		MediaOutputPanel lp;
		BackgroundPanel ip;

		if (contentBinding != null) {
			lp = (MediaOutputPanel) document.photoWebber.propertiesWindow.getTab(((DataItem)contentBinding).type);
			lp.FirstData(contentBinding);
			document.photoWebber.propertiesWindow.addTab(lp, lp.GetName());
		}

		if (options != null && children == null) {
			document.photoWebber.propertiesWindow.addTab(options, options.title);
		}

		if( backgroundBinding != null && contentBinding != null &&
			contentBinding.outputFlag == FrameMedia.OUTPUT_DEFAULT ) {

			ip = (BackgroundPanel)document.photoWebber.propertiesWindow.getTab(
					((DataItem)backgroundBinding).type);

			ip.FirstData(backgroundBinding);
			document.photoWebber.propertiesWindow.addTab(ip,ip.GetName());
		}
	}


	// ActivePanel: another owner takes the layer window over, so the frame's panels let go of
	// its data.
	public void deactivate() {
		releaseLayerData();
	}


	/**
	 * Releases the data of the content and background panels, skipping a binding that is null or
	 * has no panel.
	 */
	public void releaseLayerData() {
	DataItem cob;

		if (contentBinding != null) {

			cob = (DataItem)contentBinding;
			if (cob.panel != null) {
				cob.panel.ReleaseData();
			}
		}

		if(backgroundBinding != null) {

			cob = (DataItem)backgroundBinding;
			if(cob.panel != null) {
				cob.panel.ReleaseData();
			}
		}
	}


	/**
	 * Makes the background tab and the options panel's background button follow the content output
	 * flag. OUTPUT_DEFAULT adds the tab and shows the button; any other value removes the tab,
	 * releases its data and hides the button. Nothing happens while the content binding has no
	 * panel.
	 */
	public void updateBackgroundPanel()
	{
		if( ((DataItem)contentBinding).panel == null ) return;

		if( contentBinding.outputFlag == FrameMedia.OUTPUT_DEFAULT )
		{
			BackgroundPanel ppanel = (BackgroundPanel)this.document.photoWebber.propertiesWindow.getTab(
				((DataItem)this.backgroundBinding).type);
			ppanel.FirstData(this.backgroundBinding);
			this.document.photoWebber.propertiesWindow.addTab(ppanel,ppanel.GetName());

			// enable background button editing
			this.options.backgroundButton.setVisible(true);
		}
		else
		{
			this.document.photoWebber.propertiesWindow.removeTab(((DataItem)this.backgroundBinding).panel);

			// discard current CoLayer data
			((DataItem)this.backgroundBinding).panel.ReleaseData();

			// disable editing of the background
			this.options.backgroundButton.setVisible(false);
		}
	}


	// common to frames an root
	public void showProperties(boolean isCopyProperty)
	{
		// A frameset has no panel of its own, so only plain frames add a tab. isCopyProperty is
		// not read.
		if( children == null )
		{
			// make it the active panel
			document.photoWebber.layerWindow.addTab( panel, name );
		}
	}


	// replace the properties panel
	public void setPanel( JComponent replacement ) {

		// Swapping in the same panel does nothing. The old tab is removed and the new one added
		// under the frame name only while the layer window shows this profile.
		if ( panel == replacement ) {
			return;
		}

		// see if we are currently the active window
		if ( document.photoWebber.layerWindow.project == profile ) {

			// unload the current (out of date) properties panel
			document.photoWebber.layerWindow.removeTab( (Component)panel );
		}

		// set the new panel version
		panel = replacement;

		// see if we are currently the active window
		if ( document.photoWebber.layerWindow.project == profile ) {

			// reload the new properties panel
			document.photoWebber.layerWindow.addTab( panel, name );
		}
	}


	/**
	 * Adds a tab for each leaf under this frame, recursing through framesets by way of
	 * showChildPanels.
	 */
	public void showPropertiesPanels()
	{
		if( children == null )
		{
			document.photoWebber.layerWindow.addTab(panel, name);
		}
		else
		{
			showChildPanels( children );
		}
	}


	public void hidePanel()
	{
		// The tab is removed only when the layer window shows this frame's profile.
		if ( document.photoWebber.layerWindow.project == profile )
		{
			document.photoWebber.layerWindow.removeTab( (Component)panel );
		}
	}


	/**
	 * An exception thrown for one child is dropped, so the remaining children still get their
	 * panels.
	 */
	protected void showChildPanels(SortedVector list)
	{
		int i, size;

		size = list.size();
		for( i=0; i<size; i++ )
		{
			try
			{
				Frame2 frame = (Frame2)list.elementAt(i);
				frame.showPropertiesPanels();
			}
			catch(Exception ex){}
		}
	}


	/**
	 * Appends the leaf frames below this one in depth-first child order; a plain frame appends
	 * itself.
	 */
	public void collectFrames(Vector frameNames)
	{
		int i, size;

		if( children == null )
			frameNames.addElement(this);
		else
		{
			size = children.size();

			for(i=0; i<size; i++)
				((Frame2)children.elementAt(i)).collectFrames( frameNames );
		}
	}



	/**
	 * Same walk as collectFrames, but appends the leaf frame names.
	 */
	public void collectFrameNames(Vector nameSet)
	{
		int i, size;

		if( children == null )
			nameSet.addElement(name);
		else
		{
			size = children.size();

			for(i=0; i<size; i++)
				((Frame2)children.elementAt(i)).collectFrameNames( nameSet );
		}
	}

	// traverse the whole frame tree looking for a particular view
	public Frame2 findFrameForPanel( Component component ) {

		// Depth-first search for the leaf whose panel is component; returns null when no leaf
		// matches.
		if ( children == null ) {
			if ( component == panel ) {
				return this;
			} else {
				return null;
			}
		}

		Frame2 frame;
		int i, size = children.size();

		for ( i = 0; i < size; i++ ) {

			frame = ((Frame2)children.elementAt(i)).findFrameForPanel( component );
			if ( frame != null) {

				return frame;
			}
		}
		return null;
	}


	/**
	 * Clears the list selection in each leaf's view.
	 */
	public void clearSelections()
	{
		if( children == null )
			view.list.clearSelection();
		else
		{
			int i, size = children.size();

			for(i=0; i<size; i++)
				((Frame2)children.elementAt(i)).clearSelections( );
		}
	}


	/**
	 * A leaf clips dim to its own bounds into exdim. Only when clip reports an overlap does it
	 * move its canvas, background and overlay to the clipped rectangle. A frameset passes the
	 * unclipped dim down to each child. The border and listeners are updated at every level, leaf
	 * or not.
	 */
	public void setBounds(Rectangle dim)
	{
		int i, size;

		if( children == null )
		{
			Rectangle exdim = new Rectangle( dim );
			if( this.bounds.clip( dim, exdim ) )
			{
				// resize the currently associated object
				canvas.setBounds(exdim);
				backgroundBinding.resize( exdim );
				if( overlayPanel != null )
				{
					overlayPanel.setBounds(exdim);
				}
			}
		}
		else
		{
			size = children.size();

			for(i=0; i<size; i++)
				((Frame2)children.elementAt(i)).setBounds(dim);
		}

		if( border != null)
			border.updateBounds( dim );

		notifyListeners();
	}

	/**
	 * Decides by the content output flag, not by whether an overlay exists. OUTPUT_DEFAULT removes
	 * the overlay. Any other value creates a new opaque panel one shade darker than its default
	 * background, sized to the frame's bounds, with its own FrameReleaseHandler. The foreground
	 * pane is repainted either way.
	 */
	public void toggleOverlay()
	{
		if ( this.contentBinding.outputFlag == FrameMedia.OUTPUT_DEFAULT )
		{
			document.docView.foregroundPane.remove( overlayPanel );
			overlayPanel.removeMouseListener( overlayMouseHandler );
			overlayMouseHandler = null;
			overlayPanel = null;
			document.docView.foregroundPane.repaint();
			return;
		}
		else
		{
			overlayPanel = new JPanel();
			overlayPanel.setOpaque( true );
		}
		Color framesetBackground;
		framesetBackground = overlayPanel.getBackground().darker();
		overlayPanel.setBackground( framesetBackground );
		overlayPanel.setBounds( this.bounds.computeBounds() );
		overlayMouseHandler = new FrameReleaseHandler( this );
		overlayPanel.addMouseListener( overlayMouseHandler );
		document.docView.foregroundPane.add( overlayPanel );
		document.docView.foregroundPane.repaint();
	}


	/**
	 * Moves one edge and lays the tree out again. Side 1 sets bottom, 2 right, 3 left and 4 top;
	 * any other side moves nothing before the fractions are recomputed. Sides 2 and 3 relayout in
	 * ORIENT_COLS mode, all others in ORIENT_ROWS. Example: setBorderSide(2, 0) on a nested frame
	 * stores right = -1 and lays out columns.
	 */
	public void setBorderSide( int side, int positionMagnitude )
	{
		int targetPosition;

		// a zero position inside a frameset is stored as -1
		if( ( positionMagnitude == 0 ) && ( this.parent != null ) )
			targetPosition = -1;
		else
			targetPosition = positionMagnitude;

		switch( side )
		{
			case 1:
				bounds.bottom = targetPosition; break;
			case 2:
				bounds.right = targetPosition; break;
			case 3:
				bounds.left = targetPosition; break;
			case 4:
				bounds.top = targetPosition; break;
		}

		bounds.computeFractions();

		switch( side )
		{
			case 2:
			case 3:
				relayout( Frame2.ORIENT_COLS );
				break;
			default:
				relayout( Frame2.ORIENT_ROWS );
				break;
		}
	}


	/**
	 * A leaf moves its canvas, background and overlay to its computed bounds. A frameset whose
	 * containType equals mode rebuilds its children list: it takes element 0 size times, so each
	 * child is removed exactly once. Each child's fractions are reapplied, it is laid out, and it
	 * is added sorted into a new list that then replaces children. Other framesets just pass mode
	 * down.
	 */
	public void relayout(int mode) {

		int i, size;

		if( children == null ) {

			// resize the currently associated object
			Rectangle dim = bounds.computeBounds();

			canvas.setBounds(dim);
			backgroundBinding.resize( dim );

			if( overlayPanel != null )
			{
				overlayPanel.setBounds(dim);
			}
		}
		else if( containType == mode ) {

			SortedVector linkFrameList = new SortedVector();

			size = children.size();

			for(i=0; i<size; i++)
			{
				// move every child into a freshly ordered list
				Frame2 d = (Frame2)children.elementAt(0);

				children.removeElement( d );
				d.bounds.applyFractions();

				d.relayout( mode );

				// migrate this to the new container
				linkFrameList.addSorted(d,true);
			}

			children = linkFrameList;

		}
		else {
			for(i=0, size=children.size(); i<size; i++) {
				((Frame2)children.elementAt(i)).relayout( mode );
			}
		}

		// At every level the border follows the recomputed bounds.
		if( border != null)
		{
			Rectangle dim = bounds.computeBounds();
			border.updateBounds( dim );
		}

		notifyListeners();
	}

	/**
	 * The vector is created on the first registration.
	 */
	public void addListener( Repaintable avatar )
	{
		if( listeners == null)
			listeners = new Vector();

		listeners.addElement(avatar);
	}

	public void removeListener( Repaintable avatar )
	{
		if( listeners == null)
			return;

		listeners.removeElement( avatar );
	}


	/**
	 * Listeners repaint in the order they were added.
	 */
	public void notifyListeners()
	{
		int i, size;

		if(listeners == null)
			return;

		size = listeners.size();
		for(i=0; i<size; i++)
			((Repaintable)listeners.elementAt(i)).repaint();
	}




	/**
	 * Offers each document item to the frame tree, then refreshes the enabled cells, drops those
	 * marked dirty and reloads the views. The insert and delete paths call it after the layout
	 * changes.
	 */
	public void addAllItems()
	{
		int idx,size;

		size = document.items.size();
		for(idx=0;idx<size;idx++)
		{
			Anchor item = (Anchor)document.items.elementAt(idx);
			addItem(item);
		}
		expandCells();
		purgeMarkedCells();
		refreshView();
	}


	/**
	 * For a leaf, the item's media bounds are clipped to the frame. An item that already has a
	 * cell either gets the clipped rectangle or, when it no longer overlaps, has its cell
	 * discarded. A new overlapping item gets a cell unless output is OUTPUT_EXTERNAL. That cell is
	 * built from the item's first handle when it has handles, or blank otherwise. A frameset
	 * offers the item to each child.
	 */
	public void addItem( Anchor item )
	{
		if( children == null )
		{
			// find the result that displays this item
			OutputGroup result = findCellByItem( item );

			Rectangle nareabounds = new Rectangle();
			boolean append = bounds.clip(
				item.currentMedia.getBounds(),
				nareabounds );

			if( result != null && append )
			{
				result.bounds = nareabounds;
				return;
			}

			if( result != null )
			{
				result.discard( true );
				return;
			}

			if( !append )
				return;

			if( contentBinding.outputFlag == FrameMedia.OUTPUT_EXTERNAL )
				return;

			// if a multimedia display capability
			if( item.handles.size() > 0)
			{
				OutputGroup macro_node = (OutputGroup)item.handles.elementAt(0);
				OutputGroup node = new OutputGroup(macro_node,nareabounds,this);
				insertCell(node);
			}
			else // a blank selection
				insertCell(new OutputGroup(item, nareabounds, this));
		}
		else
		{
			int index, nchildren = children.size();

			for(index=0; index<nchildren; index++)
			{
				((Frame2)children.elementAt(index)).addItem( item );
			}
		}
	}



	/**
	 * Walks the leaf cells from last to first, so a removal does not shift cells still to visit.
	 * Each cell with its dirty flag set leaves the view model and the list and is then released.
	 * Framesets recurse.
	 */
	public void purgeMarkedCells()
	{
		int i, size;
		OutputGroup result;
		boolean selected;

		if( children != null ) {
			size = children.size();
			for(i=0; i<size; i++) {
				((Frame2)children.elementAt(i)).purgeMarkedCells();
			}
			return;
		}

		for(i=cells.size()-1; i>=0; i--) {

			result = (OutputGroup)cells.elementAt(i);

			selected = result.dirty;

			if ( selected ) {

				result.clearAbsolute();
				result.detach();
				view.model.removeElement(result);
				cells.removeElement(result);
				result.release();
			}

		}

	}


	/**
	 * Works like addItem, but finds the existing cell through the item's handle for this frame. A
	 * surviving or new cell goes through addCell, which also adds it to the view. OUTPUT_EXTERNAL
	 * leaves are skipped entirely.
	 */
	public void updateItem(Anchor l)
	{
		if( children != null )
		{
			updateItemInFrames( l, children );
			return;
		}

		// check the target boundaries
		if(contentBinding.outputFlag == FrameMedia.OUTPUT_EXTERNAL)
		{
			return;
		}

		Rectangle dim = l.currentMedia.getBounds();
		Rectangle exdim = new Rectangle(dim);

		// see if the currently selected element has been laid
		OutputGroup result = l.findHandle(this);

		if( bounds.clip(dim,exdim) )
		{
			// if currently map to one of the frame's results ...
			if ( result != null ) {

				// adjust its rectangle dimensions
				result.bounds = exdim;

			// create a new cell for the object
			} else {

				result = new OutputGroup(l,exdim,this);
			}

			// insertCell removes the cell first, so an existing cell is moved rather than listed
			// twice.
			addCell( result );
			return;

		}

		if ( result == null )
		{
			return;
		}

		// kill the current mapping
		result.discard( true );
	}


	/**
	 * Exceptions from one frame are dropped so the rest still update.
	 */
	protected void updateItemInFrames(Anchor l, SortedVector frames)
	{
		int i, size;

		size = frames.size();
		for(i=0; i<size; i++)
		{
			try
			{
				Frame2 frame = (Frame2)frames.elementAt(i);
				frame.updateItem( l );
			}
			catch(Exception ex){}
		}

	}



	/**
	 * Re-sorts the item's existing cell in each leaf that is not OUTPUT_EXTERNAL; no cell is
	 * created here.
	 */
	public void requeueItem(Anchor item)
	{
		if( children != null )
		{
			int i;
			int size = children.size();

			for(i=0; i<size; i++)
			{
				((Frame2)children.elementAt(i)).requeueItem(item);
			}
			return;
		}
		
		if(contentBinding.outputFlag == FrameMedia.OUTPUT_EXTERNAL)
		{
			return;
		}
		else
		{
			OutputGroup result = item.findHandle(this);
			if(result != null) insertCell(result);
		}
	}


	/**
	 * Copies each of source's cells whose current selection overlaps this frame, clipped to it,
	 * then refreshes the enabled cells. source must be a plain frame with a cell list.
	 */
	public void copyCellsFrom(Frame2 source)
	{
		int size = source.cells.size();
		for(int i=0; i< size; i++)
		{
			OutputGroup cell = (OutputGroup)source.cells.elementAt(i);
			// get the selection of the cell
			Rectangle rectangle = new Rectangle();
			boolean append = bounds.clip(cell.current.getBounds(),rectangle);
			if( append )
			{
				OutputGroup newCell = new OutputGroup(cell,rectangle,this);
				insertCell( newCell );
			}
		}
		expandCells();
	}


	/**
	 * Calls refresh on each enabled cell of every leaf.
	 */
	public void expandCells()
	{
		if( children != null )
		{
			int i, size;
			size = children.size();
			for(i=0; i<size; i++)
				((Frame2)children.elementAt(i)).expandCells();
			return;
		}

		OutputGroup selection;
		Enumeration table = cells.elements();
		while(table.hasMoreElements())
		{
			selection = (OutputGroup)table.nextElement();
			if( selection.current.isEnabled() )
			{
				selection.refresh();
			}
		}
	}


	/**
	 * Puts the cell in both the ordered list and the view unless output is OUTPUT_EXTERNAL.
	 */
	public void addCell(OutputGroup selection)
	{
		if(contentBinding.outputFlag != FrameMedia.OUTPUT_EXTERNAL )
		{
			insertCell(selection);

			// create the representation of this element
			view.insertItem(selection);
		}
	}


	/**
	 * Ordering example: with cells whose items sit at document indexes 2, 5 and 9, a cell at index
	 * 6 is inserted at position 2, before the 9. A cell at index 10 is appended, and one whose
	 * index equals an existing cell's goes after it.
	 */
	public void insertCell(OutputGroup selection)
	{
		if(contentBinding.outputFlag == FrameMedia.OUTPUT_EXTERNAL)
			return;

		int idx, size;
		boolean inserted = false;

		// A cell already here is taken out first, so requeueing it moves it instead of doubling it.
		cells.removeElement(selection);
		// keep the cells in the order of their items in the document
		int position = document.indexInItems(selection.page);
		size = cells.size();
		for(idx=0; idx<size; idx++)
		{
			OutputGroup element = (OutputGroup)cells.elementAt(idx);
			int elementIndex = document.indexInItems(element.page);
			if(position < elementIndex )
			{
				cells.insertElementAt(selection,idx);
				inserted = true;
				break;
			}
		}

		if(!inserted)
			cells.addElement(selection);
	}


	/**
	 * The view model first gets the enabled cells in list order. Only if some cell is disabled
	 * does a second pass insert the disabled ones through view.insertItem.
	 */
	public void refreshView()
	{
		if(children == null)
		{
			view.model.removeAllElements();

			int idx, size;

			size = cells.size();

			boolean selected = false;
			for(idx=0; idx<size; idx++ )
			{
				OutputGroup selection = (OutputGroup)cells.elementAt(idx);
				if(selection.current.isEnabled())
				{
					view.model.addElement(selection);
				}
				else
				{
					selected = true;
				}
			}

			if(selected == false) return;

			for(idx=0; idx<size; idx++ )
			{
				OutputGroup selection = (OutputGroup)cells.elementAt(idx);
				if(!selection.current.isEnabled())
				{
					view.insertItem(selection);
				}
			}
		}
		else
		{
			int i, size = children.size();
			for(i=0; i<size; i++)
				((Frame2)children.elementAt(i)).refreshView();
		}
	}
	
	
	/**
	 * The child's tab is added before enterFrame. For a leaf child, each selected border box in
	 * its options raises this frameset's borderWidth by one, so two leaves with both boxes ticked
	 * give 4.
	 */
	public void addChild(Frame2 child)
	{
		this.children.addSorted(child,true);
		// The new frame's tab is there before it is activated, which selects it.
		if ( document.photoWebber.layerWindow.project == profile ) child.showProperties(false);
		profile.enterFrame(child);

		if(child.children == null)
		{
			if( child.options.firstBorderBox.isSelected() == true ) ++this.borderWidth;
			if( child.options.secondBorderBox.isSelected() == true ) ++this.borderWidth;
		}
		return;
	}


	/**
	 * Inserts a row boundary at y; a frameset is refused. A COLS frame, whose parent stacks rows,
	 * shrinks to end at y - 1 and gains a new sibling from y to its old bottom. An unsplit root
	 * becomes ROWS and, like a ROWS frame, is split into upper and lower children. On
	 * OutOfMemoryError the error is shown, the old bottom restored in the sibling case, and the
	 * error rethrown. The dialog, if given, advances after each step, and endEdit closes the edit.
	 */
	public void U_W_InsertHorizontalFramesetBoundary(
			int y,
			String pathName,
			ProgDialog pd) {

		profile.layerList.setLocked( true, true );

		if ( children != null ) {
			document.photoWebber.showError( "CannotInsertFrameBoundary" );
			return;
		}

		switch ( this.containType ) {

		// insert a sibling frame below this one
		case ORIENT_COLS:

			// the new sibling takes the lower part of this frame
			Boundary parentDim = new Boundary( this, this, -1, y, -1, this.bounds.bottom);

			// resize current frame to fit above its new sibling
			this.bounds.bottom = y - 1;
			// Example: with y = 200 this frame's bottom becomes 199 and the sibling spans 200 to
			// the old bottom, which parentDim keeps for the rollback below.
			this.bounds.computeFractions();

			Frame2 newSibling;
			try {
				newSibling = new Frame2(parentDim, this, this.parent);

				if (pd != null) {
					pd.advance( null );
				}

				this.parent.addChild( newSibling );

				// If this frame already had a border to a following sibling, the new sibling takes
				// that link and this frame's border now leads to the new sibling. That keeps the
				// chain this, new sibling, old neighbour.
				if ( border != null ) {

					newSibling.setBorder( 1, border.secondaryFrame );
					border.setSecondaryFrame( newSibling );
				}
				else {

					setBorder( 1, newSibling );
				}
				// The undo entry deletes newSibling and gives its space back to this frame.
				addDeleteUndo( newSibling, this, new Point(0, y), pathName );

				profile.fitToScrollPane();

				// The parent redistributes the document items between the two frames.
				this.parent.addAllItems();

				if (pd != null) {
					pd.advance( null );
				}
			} catch(OutOfMemoryError err) {
				PhotoWebber.collectGarbage();

				document.photoWebber.showError("NotEnoughMemoryToCompleteOperation",
									err.getMessage());
				this.bounds.bottom = parentDim.bottom;
				this.bounds.computeFractions();
				throw err;
			}

		break;

		case ORIENT_NONE:

			containType = ORIENT_ROWS;

		// split this frame into an upper and a lower child frame
		case ORIENT_ROWS:

			Boundary upperDim = new Boundary( this, this, -1, -1, -1, y );

			Boundary lowerDim = new Boundary( this, this, -1, y, -1, -1 );

			try {
				// Both children are built before makeFrameset, because their constructor copies
				// this frame's cells, options, background and content, which makeFrameset
				// destroys.
				Frame2 upperDocument = new Frame2( upperDim, this, this );

				if (pd != null) {
					pd.advance( null );
				}

				Frame2 lowerDocument = new Frame2( lowerDim, this, this );

				if (pd != null) {
					pd.advance( null );
				}

				makeFrameset();

				if (pd != null) {
					pd.advance( null );
				}
				addChild( upperDocument );

				if (pd != null) {
					pd.advance( null );
				}
				addChild( lowerDocument );

				if (pd != null) {
					pd.advance( null );
				}

				// The upper child's border, with orientation 1, leads to the lower child.
				upperDocument.setBorder(1, lowerDocument);

				// If this frame was active, activation passes to the upper child.
				if (profile.activeFrame == this) {

					upperDocument.activate( true );
				}

				addDeleteUndo( lowerDocument, upperDocument, new Point(0, y), pathName );

				profile.fitToScrollPane();

				addAllItems();

				if (pd != null) {
					pd.advance( null );
				}

			} catch(OutOfMemoryError err) {
				PhotoWebber.collectGarbage();

				document.photoWebber.showError("NotEnoughMemoryToCompleteOperation",
									err.getMessage());
				throw err;
			}

		break;
		}

		profile.endEdit();
	}



	/**
	 * Mirrors the row insert for a column boundary at x. A ROWS frame shrinks to end at x - 1 and
	 * gains a right-hand sibling in its parent. A COLS frame, or an unsplit root turned COLS, is
	 * split into left and right children joined by a border of orientation 2.
	 */
	public void U_W_InsertVerticalFramesetBoundary(
			int x,
			String pathName,
			ProgDialog pd) {

		Frame2 newSibling;
		Boundary leftSpace, rightSpace;

		profile.layerList.setLocked( true, true );

		if ( children != null ) {
			document.photoWebber.showError( "CannotInsertFrameBoundary" );
			return;
		}

		switch ( this.containType ) {

		case ORIENT_NONE:

			containType = ORIENT_COLS;

		// split this frame into a left and a right child frame
		case ORIENT_COLS:

			leftSpace = new Boundary( this, this, -1, -1, x, -1 );

			rightSpace = new Boundary( this, this, x, -1, -1, -1 );

			try {
				Frame2 leftDocument = new Frame2( leftSpace, this, this );

				if (pd != null) {
					pd.advance( null );
				}

				Frame2 rightDocument = new Frame2( rightSpace, this, this );

				if (pd != null) {
					pd.advance( null );
				}

				makeFrameset();

				if (pd != null) {
					pd.advance( null );
				}

				addChild( leftDocument );

				if (pd != null) {
					pd.advance( null );
				}

				addChild( rightDocument );

				if (pd != null) {
					pd.advance( null );
				}

				leftDocument.setBorder( 2, rightDocument );

				if (profile.activeFrame == this) {

					leftDocument.activate( true );
				}

				addDeleteUndo( rightDocument, leftDocument, new Point(x, 0), pathName );

				profile.fitToScrollPane();

				addAllItems();

				if (pd != null) {
					pd.advance( null );
				}

			} catch(OutOfMemoryError err) {
				PhotoWebber.collectGarbage();

				document.photoWebber.showError("NotEnoughMemoryToCompleteOperation",
									err.getMessage());
				throw err;
			}

		break;

		// insert a sibling frame to the right of this one
		case ORIENT_ROWS:

			rightSpace = new Boundary( this,
										this,
										x,
										-1,
										this.bounds.right,
										-1 );

			// resize this frame to fit as a preceding sibling frame
			this.bounds.right = x - 1;
			// Example: with x = 300 this frame's right becomes 299 and the sibling spans 300 to
			// the old right, which rightSpace keeps for the rollback.
			this.bounds.computeFractions();

			try {

				newSibling = new Frame2( rightSpace, this, this.parent );

				if (pd != null) {
					pd.advance( null );
				}

				this.parent.addChild( newSibling );

				if (pd != null) {
					pd.advance( null );
				}

				if ( border != null ) {

					newSibling.setBorder( 2, border.secondaryFrame );
					border.setSecondaryFrame( newSibling );
				}
				else {

					setBorder( 2, newSibling );
				}

				addDeleteUndo( newSibling, this, new Point(x, 0), pathName );

				profile.fitToScrollPane();

				this.parent.addAllItems();

				if (pd != null) {
					pd.advance( null );
				}

			} catch(OutOfMemoryError err) {
				PhotoWebber.collectGarbage();

				document.photoWebber.showError("NotEnoughMemoryToCompleteOperation",
									err.getMessage());

				this.bounds.right = rightSpace.right;
				this.bounds.computeFractions();
				throw err;
			}
		break;

		}

		profile.endEdit();
	}

	/**
	 * True only when both frames are leaves and one frame's border leads directly to the other,
	 * meaning they are neighbours in the border chain.
	 */
	public boolean canDelete( Frame2 frame1, Frame2 frame2 ) {

		if ( frame1.children != null ) {
			return false;
		}

		if ( frame2.children != null ) {
			return false;
		}

		if ( (frame2.border != null ) &&
			 (frame2.border.secondaryFrame == frame1 ) ) {
			return true;
		}

		if ( (frame1.border != null ) &&
			 (frame1.border.secondaryFrame == frame2 ) ) {
			return true;
		}

		return false;
	}


	/**
	 * Records an entry that calls U_W_DeleteFrame on rightFrame with these four arguments. It is
	 * stored in rightFrame's own undo manager and in the profile's window-level list, labelled by
	 * the resource for the profile's undo name plus pathName. The insert methods pass the new
	 * sibling or the lower/right child as leftFrame, so the undo removes that frame.
	 */
	public void addDeleteUndo( Frame2 leftFrame, Frame2 rightFrame, Point offset, String pathName ) {

		Object[] argv = new Object[]  {
				leftFrame,
				rightFrame,
				offset,
				pathName, };

		String uip = profile.getUndoRedoName();

		ReflectiveCall ua = new ReflectiveCall(
				rightFrame,
				"U_W_DeleteFrame",
				argv,
				document.photoWebber.resources.lookup( uip + pathName ) );

		rightFrame.undoManager.addToPrimary(ua); // to lower level
		ua.setOwner( rightFrame.undoManager );

		profile.addUndoEntry(ua);// to high level window undo
	}



	/**
	 * Records the inverse of a delete: a reflective call on newDocument with a null progress
	 * dialog. Orientation 1 (ORIENT_ROWS) calls the row insert with origin.y; any other value
	 * calls the column insert with origin.x. Argument types are listed explicitly because a null
	 * argument carries no type for the lookup. If ProgDialog cannot be loaded by name, no entry is
	 * recorded.
	 */
	public void addInsertUndo( Frame2 newDocument, int orientation, Point origin, String pathName ) {

		Object[] argv = new Object[] {
				new Integer( origin.x ),
				pathName,
				null
		};


		Class dialogClass = null;
		try {
			dialogClass = Class.forName("unnamed.ProgDialog");
		}
		catch( ClassNotFoundException cnfe ) {
			return;
		}


		Class[] argt = new Class[] {
				int.class,
				pathName.getClass(),
				dialogClass
				};

		String uip = profile.getUndoRedoName();

		ReflectiveCall ua;

		switch ( orientation ) {

		case 1:
			argv[0] = new Integer( origin.y );

			ua = new ReflectiveCall(
					newDocument,
					"U_W_InsertHorizontalFramesetBoundary",
					argt,
					argv,
					document.photoWebber.resources.lookup( uip + pathName ) );
			break;

		default :
			ua = new ReflectiveCall(
					newDocument,
					"U_W_InsertVerticalFramesetBoundary",
					argt,
					argv,
					document.photoWebber.resources.lookup( uip + pathName ) );

			newDocument.undoManager.addToPrimary(ua); // to lower level
			ua.setOwner( newDocument.undoManager );

			profile.addUndoEntry(ua);// to high level window undo
			return;
		}


		newDocument.undoManager.addToPrimary(ua); // to lower level
		ua.setOwner( newDocument.undoManager );

		profile.addUndoEntry(ua);// to high level window undo

	}

	/**
	 * Deletes leftFrame and lets rightFrame take its space. leftFrame's name is copied first
	 * because destroy clears it, and the copy is broadcast through the profile after the removal.
	 * Frames that do not share a border are refused, and both borders are redrawn to their current
	 * bounds.
	 */
	public void U_W_DeleteFrame(
			Frame2 leftFrame,
			Frame2 rightFrame,
			Point offset,
			String pathName
		) {

		String editorUIName = new String( leftFrame.name );
		ProfileFrame cUI = this.profile;

		if( cUI == null )
			System.out.println( "Null profile!!" );


		// the frames must share a border
		if ( ! (canDelete( leftFrame, rightFrame ) ) ) {
			document.photoWebber.showError( "CannotDeleteFrame" );
			if ( leftFrame.border != null ) {
				Rectangle contain = leftFrame.bounds.computeBounds();
				leftFrame.border.updateBounds( contain );
			}
			if ( rightFrame.border != null ) {
				Rectangle contain = rightFrame.bounds.computeBounds();
				rightFrame.border.updateBounds( contain );
			}
			return;
		}

		Frame2 docInterest = rightFrame;


		// accept the right frame or its parent
		if( rightFrame.parent.children.size() == 2 ) {
			docInterest = rightFrame.parent;
		}

		// The parent's containType picks the row or column insert for the redo.
		addInsertUndo( docInterest, rightFrame.parent.containType, offset, pathName );

		removeFrame( leftFrame, rightFrame);

		if ( ( editorUIName != null ) && ( cUI != null) ) {

			cUI.broadcastMessage(editorUIName);
		}

	}

	/**
	 * Despite the parameter names, leftFrame is destroyed and removeFrame is kept, grown over
	 * leftFrame's area. The side and width come from whichever border joins the two frames.
	 */
	public void removeFrame(Frame2 leftFrame, Frame2 removeFrame) {

		Frame2 survivor;
		Doc doc = removeFrame.document;
		int col = -1;
		int width = -1;

		// the remaining frame's border leads to the deleted frame
		if ( removeFrame.border != null ) {
			// Example: if the kept frame's border, with orientation 2, leads to the deleted frame,
			// the kept frame's right becomes the deleted frame's right. Orientation 1 moves the
			// bottom instead.
			if ( removeFrame.border.secondaryFrame == leftFrame ) {
				col = removeFrame.border.orientation;
				if ( col == 2 ) {
					width = leftFrame.bounds.getRight();
				} else if ( col == 1 ) {
					width = leftFrame.bounds.getBottom();
				}
			}
		}

		// the deleted frame's border leads to the remaining frame
		if ( leftFrame.border != null ) {
			// If the deleted frame's border leads to the kept one, side 3 or side 4 moves the kept
			// frame's left or top back to the deleted frame's. When neither border links them, col
			// stays -1 and no edge moves.
			if ( leftFrame.border.secondaryFrame == removeFrame ) {
				if ( leftFrame.border.orientation == 2 ) {
					col = 3;
					width = leftFrame.bounds.getLeft();
				} else {
					col = 4;
					width = leftFrame.bounds.getTop();
				}
			}
		}

		// grow the remaining frame over the deleted one
		removeFrame.setBorderSide( col, width );

		if ( removeFrame.parent != null )
			removeFrame.parent.addAllItems();
		else
			removeFrame.addAllItems();

		// Activation passes to the kept frame before the deleted one is destroyed.
		leftFrame.replaceWith( removeFrame );
		leftFrame.destroy();

		// reconnect the borders of the neighbouring frames
		Frame2 previous = removeFrame.sibling( -1 );
		Frame2 next = removeFrame.sibling( 1 );

		// The previous sibling's border now leads to the kept frame. The kept frame's border leads
		// to the next sibling, or is removed when the kept frame is last.
		if ( previous != null )
			previous.border.secondaryFrame = removeFrame;

		if ( next != null ) {
			removeFrame.border.secondaryFrame = next;
		} else if ( removeFrame.border != null ) {
			removeFrame.removeBorder();
		}

		if ( removeFrame.parent.children.size() != 1 ) {

			doc.docView.rootContainerPane.revalidate();
			doc.docView.rootContainerPane.repaint();

			return;
		}

		// a single remaining child is folded back into its frameset
		survivor = removeFrame.parent;

		survivor.restoreFrame( removeFrame );

		removeFrame.profile.fitToScrollPane();

		// restoreFrame has set the parent's children to null, so parent is cleared first to keep
		// removeFromParent from touching that list.
		removeFrame.parent = null;

		removeFrame.replaceWith( survivor );
		removeFrame.destroy();

		survivor.addAllItems();

		doc.docView.rootContainerPane.revalidate();
		doc.docView.rootContainerPane.repaint();
	}


	/**
	 * The insert paths pass 1 for a row boundary and 2 for a column boundary. The new border is
	 * added to the foreground pane.
	 */
	public void setBorder(int widthValue, Frame2 target)
	{
		border = new FrameBorder( this, this, target, widthValue );
		document.docView.foregroundPane.add(border);
	}

	/**
	 * border must be non-null.
	 */
	public void removeBorder()
	{
		document.docView.foregroundPane.remove(border);
		border.dispose();
		border = null;
	}

	/**
	 * For a positive value that linkHelper reports enabled for entry 1040, that entry is reset in
	 * the command centre. A warning with the BorderNoIntersectUndividable text and no actions is
	 * then posted. Otherwise entry 1040 is released and the warning list repainted.
	 */
	public void setBorderWidth(int value)
	{
		if( value > 0 && profile.linkHelper.isEnabled(1040,value) )
		{
			profile.commandCentre.resetAt(1040,value);

			MessagePanel e;

			ReflectiveCall[] ua = new ReflectiveCall[0];
			String errtXT = document.photoWebber.resources.lookup("BorderNoIntersectUndividable");

			e = new MessagePanel(
					1040,
					value,
					3,
					errtXT,
					ua );

			profile.commandCentre.addToPrimary( e );
			e.setOwner( profile.commandCentre );

			profile.viewHolder.addWarning(e);
			return;
		}

		profile.commandCentre.releaseAt(1040,0);
		profile.viewHolder.warningList.repaint();
	}


	/**
	 * Depth-first search for find among the leaves, with offset counting the leaves passed before
	 * it. Example: with leaves A, B and C in order, searching for C returns true and raises offset
	 * by 2. When find is absent the result is false and offset has counted every leaf.
	 */
	public boolean containsFrame(IntHolder offset,Frame2 find)
	{
		int i, size;

		if(children == null)
		{
			if(find == this)
				return true;
			offset.value++;
			return false;
		}
		else
		{
			size = children.size();
			for(i=0; i<size; i++)
			{
				if(((Frame2)children.elementAt(i)).containsFrame(offset,find))
					return true;
			}
			return false;
		}
	}

	public int depth()
	{
		// The root is at depth 0.
		if(parent != null)
			return 1 + parent.depth();
		else
			return 0;
	}

	/**
	* Assumes that parent frame exists.
	*/
	public Frame2 sibling(int bias)
	{
		// Example: in a three-child list, the last child with bias 1 reaches index 3, equal to the
		// size, and gets null.
		int id = parent.children.indexOf(this);
		int siblings = parent.children.size();
		if((id+bias) < 0)
			return null;
		if((id+bias) == siblings)
			return null;
		return (Frame2)parent.children.elementAt(id+bias);
	}



	public Menu createMenu()
	{
		// menus must be non-null; the Doc constructor leaves it null.
		ExportMenu e = new ExportMenu(this);
		menus.addElement(e);
		return e;
	}



	/**
	 * Does not change the name itself. It records an entry that will call U_W_ChangeName with
	 * newName, in this frame's manager and in the profile's list.
	 */
	public void rename(String newName)
	{
		Object[] argv = new Object[] {
				newName
		};

		String uip = profile.getUndoRedoName();


		ReflectiveCall ua = new ReflectiveCall(
				this,
				"U_W_ChangeName",
				argv,
				document.photoWebber.resources.lookup( uip + "FrameName" ) );

		ua.setOwner(undoManager);
		undoManager.addToPrimary(ua);

		profile.addUndoEntry(ua);// to high level window undo
	}

	public void U_W_ChangeName( String n  )
	{
		// Records a call back to the current name before applying n, so running the entries
		// alternates. Example: with name "a", running U_W_ChangeName("b") records a call back to
		// "a" and then sets "b".
		rename(name);
		applyName(n);
	}


	/**
	 * Sanitizes the name through ProfileFrame, then updates several places. These are the tab
	 * title (leaf only, when this profile is shown), the content binding's display name, the
	 * properties name field when this frame is the active panel, and each export menu label.
	 * Finally it broadcasts the old and new names. contentBinding must be set.
	 */
	public void applyName(String newFrameName)
	{
		int i, size;

		String oldFrameName = new String(name);

		newFrameName = ProfileFrame.sanitizeName( newFrameName );

		name = newFrameName;
		if( children == null)
		{
			if( document.photoWebber.layerWindow.project == profile )
				document.photoWebber.layerWindow.setTabTitle(panel,name);
		}

		contentBinding.setDisplayName( newFrameName );

		if( document.photoWebber.propertiesWindow.activePanel == this )
			document.photoWebber.propertiesWindow.nameField.setText(newFrameName);

		if( menus != null) {
			size = menus.size();
			for(i=0; i<size; i++) {
				((ExportMenu)menus.elementAt(i)).setLabel(name);
			}
		}

		profile.broadcastPair(oldFrameName,newFrameName);
	}

	public void setContentLabel(String color)
	{
		this.contentBinding.setLabel(color);
	}

	/**
	 * True when any leaf has the absolute option selected.
	 */
	public boolean usesAbsoluteLayout()
	{
		if(children == null)
		{
			int option = selectedOption();

			return (option == MODE_ONE);
		}
		else
		{
			int i, size;
			size = children.size();
			for(i=0; i<size; i++)
			{
				if( ((Frame2)children.elementAt(i)).usesAbsoluteLayout() )
					return true;
			}
			return false;
		}
	}


	public void selectOption(int option)
	{
		// Values other than MODE_PLAIN and MODE_ONE select no button; profile.ensureFiller runs
		// either way.
		if( option == MODE_PLAIN ) this.options.linearButton.setSelected(true);
		if( option == MODE_ONE ) this.options.absoluteButton.setSelected(true);
		this.profile.ensureFiller();
	}


	public int selectedOption()
	{
		// Linear wins if both buttons are selected; neither gives 0.
		if(this.options.linearButton.isSelected())
			return 0;
		if(this.options.absoluteButton.isSelected())
			return 1;
		return 0;
	}

	/**
	 * Linear search returning the first cell with that name, or null.
	 */
	OutputGroup findCellByName(String name)
	{
		for(int i=0, size = cells.size(); i<size; i++)
		{
			OutputGroup result = (OutputGroup)cells.elementAt(i);
			if(result.name.equals(name)) return result;
		}
		return null;
	}

	/**
	 * Matches by identity of the cell's page item.
	 */
	OutputGroup findCellByItem(Anchor item)
	{
		for(int i=0, size = cells.size(); i<size; i++)
		{
			OutputGroup result = (OutputGroup)cells.elementAt(i);
			if(result.page == item) return result;
		}
		return null;
	}


	Color getBackgroundColor()
	{
		return backgroundBinding.background;
	}

	javaGraphic getBackgroundGraphic()
	{
		return backgroundBinding.getTileGraphic();
	}


	public void paintBackground( javaGraphic output )
	{
		int i, size;

		// Leaves fill their bounds with their background colour; framesets only recurse.
		if(children == null)
		{
			Rectangle dim = bounds.computeBounds();
			output.FillRect(dim, backgroundBinding.background );
			return;
		}

		size = children.size();

		for(i=0; i<size; i++)
			((Frame2)children.elementAt(i)).paintBackground( output );
	}

	public void collectFramesAt(Rectangle dim, Stack stack)
	{
		int i, size;

		// Pushes each leaf whose bounds clip dim, in depth-first order, so the last leaf pushed
		// pops first.
		if( children == null )
		{
			Rectangle exdim = new Rectangle( dim );
			if( !( bounds.clip( dim, exdim ) ) )
				return;
			stack.push(this);
			return;
		}

		size = children.size();

		for(i=0; i<size; i++)
			((Frame2)children.elementAt(i)).collectFramesAt(dim, stack);
	}

	public Frame2 findLeaf()
	{
		// At each level, descends into the first child whose bottom edge (ROWS parent) or right
		// edge (otherwise) reads 0, and returns the leaf reached.
		Frame2 leaf = this;
		if(leaf.children != null)
		{
			leaf = null;
			int size = children.size();
			for(int i=0; i<size; i++)
			{
				Frame2 test = (Frame2)children.elementAt(i);
				int coord = containType == Frame2.ORIENT_ROWS ?
							test.bounds.getBottom() : test.bounds.getRight();
				if(coord == 0)
				{
					leaf = test;
					break;
				}
			}
			return leaf.findLeaf();
		}
		return leaf;
	}

/*
 *	Counts the HTML output steps of the frame tree; -1 when the count
 *	cannot be told in advance.
 */
	public int countHtmlSteps(IntHolder errors)
	{
		// A leaf contributes its cell count, or -1 in absolute layout, and adds one to errors when
		// its content file node has priority 20. Framesets add up their children's counts, and one
		// -1 makes the total -1 for good. Children giving 3, -1 and 2 yield -1, not 4.
		int accessible = 0;
		int i, selected, size;

		// explore the children frames
		if(children == null)
		{
			boolean absolute;

			// see if there is data to launch
			accessible = cells.size();

			// absolute placement method == the only method for script visibility control
			selected = this.selectedOption();
			absolute = selected == MODE_ONE;

			if ( absolute )
				accessible = -1;

			// see if there is a link to handle
			selected = contentBinding.fileNode.priority;

			// if nothing to do
			if ( selected != 20 )
				return accessible;

			// add new error
			errors.value++;
		}
		else
		{
			size = children.size();

			for(i=0; i<size; i++)
			{
				selected = ((Frame2)children.elementAt(i)).countHtmlSteps(errors);
				if( selected >= 0 && accessible != -1 )
					accessible += selected;
				else
					accessible = -1;//if we cannot tell +? then we surely cannot tell a number
			}
		}

		return accessible;
	}

/*
 *	Counts the graphics output steps of the frame tree; -1 when the count
 *	cannot be told in advance.
 */
	public int countGraphicsSteps(IntHolder errors)
	{
		// Counts steps as countHtmlSteps does. errors gets one for each enabled image cell whose
		// own file node has priority 20, and one for each of that cell's children whose file node
		// does. Disabled or image-less cells add no errors but still count toward the step total.
		int accessible = 0;
		int i, selected, size, activedEntry = 0;
		OutputGroup node;
		FileNode event;

		// explore the children frames
		if(children == null)
		{
			boolean absolute;

			// see if there is data to launch
			accessible = cells.size();

			// absolute placement method == the only method for script visibility control
			selected = this.selectedOption();
			absolute = selected == MODE_ONE;

			if ( absolute )
				accessible = -1;

			selected = cells.size();
			for(i=0; i<selected; i++ )
			{
				node = (OutputGroup)cells.elementAt(i);

				if(!node.current.hasImage())
					continue;

				if(!node.current.isEnabled())
					continue;

				event = node.current.getFileNode();
				if( event != null && event.priority == 20 )
					errors.value++;

				activedEntry = node.current.getChildCount();

				// for all the possible navigable actions
				for( int p = 0; p < activedEntry; p++ )
				{
					event = node.current.getChildByType(p).current.getFileNode();

					// a link-based error
					if( event != null && event.priority == 20 )
					{
						// let it be known that some anchor is unreachable
						errors.value++;
					}
				}
			}

		}
		else
		{
			size = children.size();

			for(i=0; i<size; i++)
			{
				selected = ((Frame2)children.elementAt(i)).countGraphicsSteps(errors);

				if( selected >= 0 && accessible != -1 )
					accessible += selected;
				else
					accessible = -1;//if we cannot tell +? then we surely cannot tell a number
			}
		}

		return accessible;
	}



	/**
	 * Applies pending edits from the properties window, then counts steps: mode 1 counts graphics
	 * only, mode 2 HTML only, anything else both. Returns -1 when the profile has no root path, or
	 * when errors were found and askConflictAction returns 20. Otherwise it returns the sum when
	 * both counts are known and 0 when either is -1, so 4 and -1 give 0.
	 */
	public int prepareBuild( int mode )
	{
		((Frame2)profile).document.photoWebber.propertiesWindow.applyEdits();

		profile.buildProgress = 10;

		if ( profile.getRootPath() == null ) return -1;

		int a, b;
		a = b = 0;

		IntHolder errors = new IntHolder( 0 );

		if( mode != 2 ) { b = countGraphicsSteps(errors); }
		if( mode != 1 ) { a = countHtmlSteps(errors); }

		if( errors.value > 0 )
		{
			profile.buildProgress = profile.askConflictAction();
			if( profile.buildProgress == 20 )
			{
				profile.buildProgress = 10;
				return -1;
			}
		}


		profile.fitToScrollPane();

		PhotoWebber.collectGarbage();

		if( (a >= 0) && (b >= 0) )
			return a + b;

		return 0;
	}


	/**
	 * Resets buildProgress to 10 and commits the profile's changes. It then reloads and repaints
	 * the tree, and clears the filler text's outputDone flag when a filler exists.
	 */
	public void finishBuild() {
		profile.buildProgress = 10;
		profile.finalizeChanges();
		profile.treePanel.getTreeModel().reload();
		profile.treePanel.tree.repaint();
		if( profile.filler != null )
			((PlainGraphicLayer)((GraphicItem)profile.getFillerFrame().current).text).outputDone = false;
		PhotoWebber.collectGarbage();
	}


	/**
	 * A non-negative step count sizes a modal progress dialog while an OperationCompleteThread in
	 * mode 0 runs. pd.show returns when the dialog closes, then the thread is destroyed and
	 * finishBuild runs.
	 */
	public void buildAll()
	{
		OperationCompleteThread tj;
		ProgDialog pd;
		int steps = this.prepareBuild( 0 );

		if( steps < 0 )
		{
			return;
		}
		pd = new ProgDialog(
				((Frame2)profile).document.docView,
				0,
				steps,
				((Frame2)profile).document.photoWebber.resources.lookup("Building"),
				true );

		tj = new OperationCompleteThread( this, pd, 0);
		// Started once the modal dialog shows: a quick end can't come before the dialog and leave it open.
		javax.swing.SwingUtilities.invokeLater(tj::start);

		// modal operation
		pd.show();
		tj.destroy();

		finishBuild();
	}



	/**
	 * Exports graphics, then writes this frame's page unless the dialog was cancelled.
	 */
	public void runBuildAll( ProgDialog pd ) {
		try {
			runBuildGraphics( pd );

			if ( pd.cancelled )
				return;

			writePage( pd );
		} catch (Exception ex) { }
	}


	/**
	 * Graphics-only build in mode 1; a cancelled dialog also interrupts the worker before it is
	 * destroyed.
	 */
	public void buildGraphics() {
		int steps = this.prepareBuild( 1 );

		if( steps < 0 )
		{
			return;
		}
		ProgDialog pd = new ProgDialog(
				document.docView,
				0,
				steps,
				document.photoWebber.resources.lookup("BuildingGraphics"),
				true );
		OperationCompleteThread tj = new OperationCompleteThread( this, pd, 1 );
		// Started once the modal dialog shows: a quick end can't come before the dialog and leave it open.
		javax.swing.SwingUtilities.invokeLater(tj::start);
		pd.show();

		if( pd.cancelled ) tj.interrupt();

		tj.destroy();

		finishBuild();
	}


	/**
	 * Records a pending change for this frame's output file and name and lets the root directory
	 * node count files into it. It then exports through a MediaOutputPrep that the finally block
	 * destroys in every case. An OutOfMemoryError shows an error message.
	 */
	public void runBuildGraphics( ProgDialog pd ) {

		PendingChange changeDoc = new PendingChange( contentBinding.getOutputFile(), name, 1 );

		profile.rootNode.countFiles( changeDoc );

		profile.addChangeRecord( changeDoc );

		MediaOutputPrep prep = new MediaOutputPrep( ((Frame2)profile).document, null );


		try {

			this.prepareGraphics( prep, pd );

		} catch ( OutOfMemoryError ooe ) {

			document.photoWebber.showError( "NotEnoughMemoryToCompleteOperation" );

		} catch ( Exception ex ) {

		} finally {

			prep.destroy();
			prep = null;

		}
	}

	/**
	 * A leaf removes its old records, inserts its background tile, exports the background, then
	 * exports its cells. Linear layout outputs each enabled image cell in order, advancing the
	 * dialog with the cell name and finishing the cell unless cancelled. Absolute layout outputs
	 * the filler's text region, then fills a fresh CellGrid, exports it and uses it for layered
	 * graphics. A frameset clears its records by name only, then exports each child and stops
	 * after a cancel.
	 */
	public void prepareGraphics(MediaOutputPrep mop, ProgDialog pd) {

		int i, size;

		if( children == null )
		{
			profile.removeFrameRecords( contentBinding.getOutputFile(), name, 1 );

			PendingChange changeDoc = new PendingChange( contentBinding.getOutputFile(), name, 1 );

			javaGraphic backgroundGraphic = this.backgroundBinding.getTileGraphic();

			if( backgroundGraphic != null) {

				mop.InsertBackgroundTile( backgroundGraphic );
			}

			this.backgroundBinding.exportOutput(mop, changeDoc);

			switch( selectedOption() )
			{
				case 0:
				{
					OutputGroup cell;

					size = this.cells.size();
					for( int idx =0; idx < size; idx++){

						cell = (OutputGroup)cells.elementAt(idx);
						if( cell.current.hasImage() ) {
							if ( cell.current.isEnabled() ) {
								pd.advance( cell.name );
								cell.current.outputTo( mop, changeDoc );
								if ( pd.cancelled ) {
									profile.addChangeRecord( changeDoc );
									return;
								}
								cell.current.finishOutput( mop, changeDoc );
							}
						}

						if ( pd.cancelled ) {
							profile.addChangeRecord( changeDoc );
							return;
						}
					}
					break;
				}

				case 1:
				{
					((GraphicItem)profile.getFillerFrame().current).text.outputRegion(mop, null, changeDoc);

					if ( tableLayout != null ) {
						tableLayout.dispose();
						tableLayout = null;
					}

					// An earlier grid is disposed so each export works from a grid built from the
					// current cells.
					tableLayout = new CellGrid( this );

					fillGrid( tableLayout );

					if ( pd.cancelled ) {
						profile.addChangeRecord( changeDoc );
						return;
					}

					tableLayout.exportCells( mop, pd, changeDoc );

					if ( pd.cancelled ) {

						profile.addChangeRecord( changeDoc );

						return;
					}

					prepareGridGraphics( tableLayout, mop, pd, changeDoc );

					tableLayout.dispose();
					tableLayout = null;
					break;
				}
			}

			// A completed export adds its change record; a cancel adds it early and returns before
			// the tile is removed.
			profile.addChangeRecord( changeDoc );

			if( backgroundGraphic != null) {
				mop.RemoveJGO( backgroundGraphic );
			}

			this.backgroundBinding.clearTileGraphic();

			return;
		}
		else {

			size = children.size();
		}

		profile.removeFrameRecords( null, name, 1 );


		for( i=0; i<size; i++)
		{
			((Frame2)children.elementAt(i)).prepareGraphics( mop, pd );
			if ( pd.cancelled )
					return;
		}
	}

	/**
	 * Advances the dialog once per cell, layered or not, and outputs grid cells only for enabled
	 * layered ones.
	 */
	public void prepareGridGraphics( CellGrid grid, MediaOutputPrep mop, ProgDialog pd, PendingChange changeDoc ) {

		int size;
		OutputGroup cell;

		size = cells.size();

		for ( int idx = 0; idx < size; idx++ ) {

			cell = (OutputGroup)cells.elementAt( idx );

			pd.advance( cell.name );

			if ( cell.current.isLayered() && cell.current.isEnabled() ) {

				cell.current.outputCells( mop, grid, changeDoc );
			}
		}
	}



	/**
	 * HTML-only build in mode 2.
	 */
	public void buildHtml()
	{
		int steps = this.prepareBuild(2);

		if( steps < 0 )
		{
			return;
		}
		ProgDialog pd = new ProgDialog(
						((Frame2)profile).document.docView,
						0,
						steps,
						((Frame2)profile).document.photoWebber.resources.lookup("BuildingHTML"),
						true );

		OperationCompleteThread tj = new OperationCompleteThread( this, pd, 2 );
		// Started once the modal dialog shows: a quick end can't come before the dialog and leave it open.
		javax.swing.SwingUtilities.invokeLater(tj::start);
		pd.show();
		tj.destroy();

		finishBuild();
	}

	/**
	 * Writes a page for each leaf below this frameset, depth-first, and stops after a cancel; only
	 * leaves call writePage here.
	 */
	public void writeChildPages(ProgDialog pd)
	{
		int i, size;
		Frame2 frame;

		size = children.size();
		for( i = 0; i < size; i++)
		{
			frame = (Frame2)children.elementAt(i);
			if(frame.children == null)
				frame.writePage(pd);
			else
				frame.writeChildPages(pd);
			if(pd.cancelled) return;
		}
	}



	/**
	 * Writes this frame's HTML file unless output is OUTPUT_EXTERNAL or the file node's conflict
	 * check fails. layoutPage assembles the page into a Visitor, which writes it to the file
	 * node's path. A written path is added to the change record; an IOException pushes the node
	 * name onto it instead. Afterwards the visitor is reset, and the conflict is cleared when
	 * autoErase is set and priority is not 10.
	 */
	public void writePage(ProgDialog pd)
	{
		if( contentBinding.outputFlag == FrameMedia.OUTPUT_EXTERNAL )
			return ;

		// construct a self-managed modification handle
		PendingChange changes = new PendingChange(
								contentBinding.getOutputFile(),
								name,
								2);

		// add this to the pool of pending changes
		profile.rootNode.countFiles( changes );

		profile.removeFrameRecords( contentBinding.getOutputFile(), name, 2);

		if( !contentBinding.fileNode.CheckConflict() )
		{
			return;
		}

		Visitor avatar = new Visitor();
		layoutPage(avatar);

		try
		{
			avatar.writeFile(contentBinding.fileNode.getPathString(),
					  profile,
					  pd );

			changes.addNode( contentBinding.fileNode.getPathString());
			profile.addChangeRecord( changes );
		} catch ( IOException bfnf ) {

			changes.pushObject( contentBinding.fileNode.name );
		}
		catch( Exception ignored ) { }


		avatar.reset();
		if( contentBinding.fileNode.priority != 10 && profile.dataHelper.autoErase )
			contentBinding.fileNode.clearConflict(true);
	}


	/**
	 * Resets the script flags and the visitor, then attaches this frame's head and body parts.
	 * Content is attached by layout option: linear attaches each linked cell. Absolute builds a
	 * fresh grid, lets the visitor walk it, then attaches the enabled linked cells through
	 * writeCells.
	 */
	public void layoutPage(Visitor avatar)
	{
		int i,size;

		hasButtonScripts = false;
		hasVisibilityScripts = false;
		hasPreload = false;

		avatar.reset(this);
		this.attach(avatar);

		switch( selectedOption() )
		{
			case 0: // linear
				size = cells.size();
				break;
			case 1: // absolute
				if( tableLayout != null )
				{
					tableLayout.dispose();
					tableLayout = null;
				}

				tableLayout = new CellGrid(this);

				fillGrid(tableLayout);

				tableLayout.accept( avatar );
				writeCells(avatar);
				return;
			default:
				return;
		}

		for(i=0; i<size; i++)
		{
			OutputGroup cell = (OutputGroup)cells.elementAt(i);
			if(cell.current.hasLink()) cell.attach(avatar);
		}
	}


	/**
	 * Attaches the current selection of each enabled linked cell. It sets hasVisibilityScripts
	 * when any cell's typeId is 4, linked or not, enabled or not.
	 */
	public void writeCells( Visitor avatar ) {

		int i, size, selected;
		OutputGroup cell;

		size = cells.size();
		for( i = 0; i < size; i++ ) {

			cell = (OutputGroup)cells.elementAt( i );

			if ( cell.current.hasLink() ) {

				if ( cell.current.isEnabled() ) {

					cell.current.attach( avatar );
				}

				selected = cell.current.typeId;

			} else {

				selected = cell.current.typeId;
			}

			if ( selected == 4 )
				hasVisibilityScripts = true;
		}
	}


	/**
	 * Returns the first cell other than cell that has an image, cannot be divided and whose item
	 * bounds intersect rect; null if none.
	 */
	public OutputGroup findOverlappingCell( Rectangle rect, OutputGroup cell )
	{
		int i, size;
		OutputGroup cell2;

		// see if there is data to launch
		size = cells.size();

		for( i = 0; i < size; i++ ) {

			cell2 = (OutputGroup)cells.elementAt(i);

			if ( (!(cell2.current.hasImage()) ) || (cell2 == cell)
				||
				(cell2.page.currentMedia.CanBeDivided() ) ) {

				continue;
			}


			if ( cell2.page.currentMedia.getBounds().intersects( rect ) )

				return cell2;
		}
		return null;
	}

	/**
	 * Looks only at cells before the piece's own cell in list order, and returns the first enabled
	 * linked one whose bounds intersect the piece. If the piece's cell is not in the list, indexOf
	 * gives -1 and no cell is examined.
	 */
	public OutputGroup findCellFor(SplitCell parent)
	{
		int cidx,i, size;
		OutputGroup cell;

		size = cells.size();
		cidx = cells.indexOf(parent.sheet);
		for( i = 0; i < cidx; i++ )
		{
			cell = (OutputGroup)cells.elementAt(i);

			if(!cell.current.hasLink()) continue;


			if( !(cell.current.isEnabled()) )
			{
				continue;
			}

			// not our parent
			if( !(parent.bounds.intersects(cell.current.getBounds())) )
				continue;

			return cell;
		}

		return null;
	}

	/**
	 * Resumable search from cell idx and group jdx for the next child group, other than the
	 * piece's own cell, that intersects the piece. On a match idx is left at that cell and jdx one
	 * past the group, so the next call continues after it. Example: a match at cell 3, group 1
	 * leaves idx 3 and jdx 2. getOptionState gives each cell's group count.
	 */
	public OutputGroup findNextCell(SplitCell piece,IntHolder idx,IntHolder jdx)
	{
		int i;
		int size, selected, jdx_start;

		size = cells.size();
		jdx_start = jdx.value;


		for( i = idx.value; i < size; i++ )
		{
			OutputGroup cell = (OutputGroup)cells.elementAt(i);
			if( ( cell.current.hasLink() || cell.current.hasImage() ) && cell.current.isEnabled() )
			{
				selected = cell.current.getOptionState();
			}
			else
			{
				continue;
			}

			int j;
			for(j = jdx_start; j<selected; j++) {

			OutputGroup cell2 = cell.current.getChildGroup(j);

			if( cell2 == piece.sheet ) continue;

			// not our parent
			if( !(piece.bounds.intersects(cell2.current.getBounds())) )
				continue;

			idx.value = i;
			jdx.value = j+1;
			return cell2;
			}

			// later cells are searched from their first part
			jdx_start = 0;
		}
		return null;
	}

	/**
	 * Fills grid in three passes over the cells. First, enabled linked cells are placed: dividable
	 * ones through placePiece, undividable ones only when no other undividable image cell overlaps
	 * them. Second, the child groups of enabled layered cells fill their regions with the filler
	 * frame under each group's name. Third, each undividable image cell whose rectangle differs
	 * from the grid cell at its top-left corner forces that rectangle on it.
	 */
	public void fillGrid(CellGrid grid)
	{
		int i, size;
		OutputGroup cell;
		SplitCell piece;

		size = cells.size();
		for( i = 0; i < size; i++ )
		{
			cell = (OutputGroup)cells.elementAt(i);

			if(!cell.current.hasLink()) continue;

			if( cell.current.isEnabled() )
			{
				piece = new SplitCell(cell);

				if( cell.page.currentMedia.CanBeDivided() )
					placePiece( grid, piece );
				else {
				OutputGroup superResult = findOverlappingCell( piece.bounds, cell );
				if(superResult == null)
					grid.placeCell( piece );
				}
			}
		}

		for( i = 0; i < size; i++ )
		{
			cell = (OutputGroup)cells.elementAt(i);

			if( cell.current.isLayered() )
			{
				if( cell.current.isEnabled() && cell.current.getOptionState() > 0 )
				{
					for(int isize2 = cell.current.getOptionState(), ii = 0; ii<isize2; ii++)
					{
						OutputGroup cell2 = cell.current.getChildGroup(ii);

						grid.fillRegion(cell2.current.getBounds(),profile.getFillerFrame(),cell2.name);
					}
				}
			}
		}

		// undividable image cells keep their own rectangle in the grid
		for( i = 0; i < size; i++ )
		{
			cell = (OutputGroup)cells.elementAt(i);

			if( !cell.current.hasImage() || cell.page.currentMedia.CanBeDivided() )
				continue;

			Rectangle rect = cell.current.getBounds();
			SplitCell gridCell = grid.cellAt(rect.x, rect.y);
			if( !gridCell.bounds.equals(rect) )
			{
				DebugLog.logNote("forcing undividable cell rect");
				gridCell.bounds = rect;
				grid.placeCell(gridCell);
			}
		}
	}


	/**
	 * Cuts the piece around the first undividable image cell that overlaps it and places the
	 * resulting pieces recursively. If cutAround returns null the piece is dropped, unless the
	 * overlapping cell's typeId is 4; then it is placed over other cells as it is. With no overlap
	 * the piece goes straight on to placePieceOverCells.
	 */
	public void placePiece(CellGrid grid,SplitCell piece)
	{
		int idx,size;
		OutputGroup cell;
		Vector pieces;

		cell = findOverlappingCell(piece.bounds,piece.sheet);

		if(cell != null)
		{
			pieces = piece.cutAround(cell.current.getBounds());

			if( pieces == null )
			{
				if(cell.current.typeId == 4 )
					placePieceOverCells(grid,piece);
				return;
			}

			for(idx=0, size = pieces.size(); idx<size; idx++)
			{
				placePiece(grid,(SplitCell)pieces.elementAt(idx));
			}

			return;
		}

		placePieceOverCells(grid,piece);
	}

	/**
	 * Cuts the piece around an earlier linked cell that overlaps it and recurses on the parts; a
	 * null cut drops the piece. Once no earlier cell overlaps, the child groups are searched from
	 * cell 0, group 0.
	 */
	public void placePieceOverCells(CellGrid grid,SplitCell piece)
	{
		OutputGroup cell;
		Vector pieces;

		cell = findCellFor(piece);

		if(cell != null)
		{
			pieces = piece.cutAround(cell.current.getBounds());

			if( pieces == null )
				return;

			for(int idx=0, size=pieces.size(); idx<size; idx++)
			{
				placePieceOverCells(grid,(SplitCell)pieces.elementAt(idx));
			}

			return;
		}

		placePieceOverChildren(grid,piece,new IntHolder(0),new IntHolder(0));
	}


	/**
	 * Divides the piece around the next intersecting child group and recurses on each part. A
	 * piece with no further group, or whose next match is its own cell, is placed whole, and a
	 * null divide moves on to the following group. idx and jdx are restored after each part, so
	 * every part searches from the same point rather than after its siblings' matches.
	 */
	public void placePieceOverChildren(CellGrid grid,SplitCell piece,IntHolder idx,IntHolder jdx)
	{
		Vector pieces;
		int i;
		int size, save_idx, save_jdx;

		OutputGroup cell = findNextCell(piece,idx,jdx);

		if(cell == null)
		{
			grid.placeCell(piece);
			return;
		}

		if(cell == piece.sheet)
		{
			grid.placeCell(piece);
			return;
		}

		pieces = piece.divideAround(cell.current.getBounds());

		if( pieces == null )
		{
			placePieceOverChildren(grid,piece,idx,jdx);
			return;
		}

		for( i=0, size = pieces.size(), save_idx = idx.value, save_jdx = jdx.value;
			 i<size; i++ )
		{
			placePieceOverChildren(grid,(SplitCell)pieces.elementAt(i),idx,jdx);
			idx.value = save_idx;
			jdx.value = save_jdx;
		}

		return;
	}


	/**
	 * A leaf writes a FRAME tag with NAME, the content binding's source attributes and its option
	 * attributes. A frameset writes FRAMESET with ROWS or COLS, listing each child's size from its
	 * options against this frame's bounds, separated by ", ". Each child follows on its own line,
	 * indented one more space, then the closing tag.
	 */
	public void writeFrameset( FileWriter out, String tagBreaker, String tab) throws IOException {
		int size, i;


		try {

		if( children == null )
		{

			out.write( tab );
			out.write("<FRAME ");
			out.write("NAME=\"");
			out.write(name);
			out.write("\" ");
			contentBinding.writeSource( out );

			options.writeAttributes(out);
			out.write(">");
			return;
		}

		size = children.size();

		out.write( tab );

		out.write("<FRAMESET ");

		if( containType == ORIENT_ROWS )
		{
			out.write("ROWS=\"");
		}
		else
		{
			out.write("COLS=\"");
		}

		for(i=0; i<size; i++)
		{
			Frame2 frame = (Frame2)children.elementAt(i);
			frame.options.writeSize( out, containType, this.bounds.computeBounds() );
			if(i<size-1)
				out.write(", ");
		}

		out.write("\"");

		if(this.borderWidth == 0)
			out.write(" BORDER=0 FRAMESPACING=0");

		out.write(" >");

		out.write(tagBreaker);

		for(i=0; i<size; i++)
		{
			Frame2 frame = (Frame2)children.elementAt(i);

			frame.writeFrameset( out, tagBreaker,tab+" " );

			out.write(tagBreaker);
		}

		out.write(tab);
		out.write("</FRAMESET>");

		} catch(IOException ioe) { throw ioe; }
	}


	/**
	 * Writes the profile's head part, then the script resources this frame needs.
	 */
	public void writeHeader( FileWriter out, String tagBreaker ) throws IOException {

		try {

		profile.writeHead( out, tagBreaker );

		writeScripts( out, tagBreaker );

		} catch(IOException ioe) { throw ioe; }
	}


	/**
	 * Each script is a profile resource string, written with a line break only when the resource
	 * exists. Plain layout adds the redraw script, and nested frames add the multiframe base.
	 * Button scripts go in for button use or for visibility scripts in absolute layout. Visibility
	 * scripts in plain layout, and preload, get their own resources.
	 */
	public void writeScripts( FileWriter out, String tagBreaker ) throws IOException {

		String EXPORT_NETSCAPE_REDRAW_BUG = "netscape_redraw_bug";
		String EXPORT_MULTIFRAME_BASE = "multiframe_base";
		String EXPORT_FRAME_BUTTON_SCRIPTS = "Frame_Button_Scripts";
		String EXPORT_VISIBILITY_SCRIPTS = "visibility_scripts";
		String EXPORT_PRELOAD = "preload";
		String scriptStub;

		try {

		if( selectedOption() == MODE_PLAIN ) {

			if( ( scriptStub = profile.getResourceString(EXPORT_NETSCAPE_REDRAW_BUG) ) != null)
			{
				out.write(scriptStub);
				out.write(tagBreaker);
			}
		}

		if( parent != null )
		{
			if( ( scriptStub = profile.getResourceString(EXPORT_MULTIFRAME_BASE) ) != null) {
				out.write(scriptStub);
				out.write(tagBreaker);
			}
		}

		if ( (hasButtonScripts) ||
			 ( this.hasVisibilityScripts && this.selectedOption() == MODE_ONE ) ) {

			if ( (scriptStub = profile.getResourceString(EXPORT_FRAME_BUTTON_SCRIPTS)) != null )
			{
				out.write(scriptStub);
				out.write(tagBreaker);
			}
		}

		if ( this.hasVisibilityScripts && this.selectedOption() == MODE_PLAIN ) {

			if( ( scriptStub = profile.getResourceString(EXPORT_VISIBILITY_SCRIPTS) ) != null) {
				out.write(scriptStub);
				out.write(tagBreaker);
			}

		}

		if ( hasPreload ) {

			if( ( ( scriptStub = profile.getResourceString(EXPORT_PRELOAD) ) ) != null) {
				out.write(scriptStub);
				out.write(tagBreaker);
			}
		}

		} catch(IOException ioe) { throw ioe; }
	}



	/**
	 * Writes the background attributes and zero margins, and in plain layout an onResize handler
	 * calling PW_ReDrawNetscape.
	 */
	public void writeBodyAttributes(FileWriter out) throws IOException {

		try {

		backgroundBinding.writeHtml(out);

		out.write("marginwidth=0 marginheight=0 topmargin=0 leftmargin=0 ");

		if( selectedOption() == MODE_PLAIN )
		{
			out.write("onResize=\"PW_ReDrawNetscape();\"");
		}

		} catch(IOException ioe) { throw ioe; }
	}



	/**
	 * This and the hooks below write nothing for a frame.
	 */
	public void writeBodyEnd( FileWriter out ) throws IOException {
	}


	public void writeBackground(FileWriter out, String globalBackColor)
								throws IOException {
	}


	public void writeBodyContent(FileWriter out, String tagBreaker) throws IOException {
	}

	public void writeTopContent(FileWriter out, String toptabs) throws IOException {
	}

	public void writeFooter(FileWriter out, String tagBreaker) throws IOException {
	}


	// FrameContainer: the parts of this frame's page, as Visitor asks for them

	/**
	 * A plain frame puts its HEAD part and its BODY attributes on the page; its cells attach
	 * themselves as blocks. A frameset page gets the HEAD part and the FRAMESET as its block.
	 */
	public void attach(Visitor visitor) {
		visitor.addHead(this);
		if( children == null )
			visitor.addBodyAttribute(this);
		else
			visitor.addBlock(this);
	}

	public void writeHead(FileWriter fw, String lineSeparator) throws IOException {
		writeHeader(fw, lineSeparator);
	}

	public void writeBodyAttribute(FileWriter fw) throws IOException {
		writeBodyAttributes(fw);
	}

	public void writeBodyOpen(FileWriter fw) throws IOException {
		writeTopContent(fw, "");
	}

	/**
	 * A frameset's body is its FRAMESET markup, indented from one space; a plain frame's body
	 * content hook writes nothing.
	 */
	public void writeBody(FileWriter fw, String lineSeparator) throws IOException {
		if( children != null )
			writeFrameset(fw, lineSeparator, " ");
		else
			writeBodyContent(fw, lineSeparator);
	}

	public void writeOnLoad(FileWriter fw, String lineSeparator) throws IOException {
		writeBodyEnd(fw);
	}

	public void writeScript(FileWriter fw, String lineSeparator) throws IOException {
		writeFooter(fw, lineSeparator);
	}


	/**
	 * The same tag names this node in Write and finds child frame nodes in loadFrom.
	 */
	public static String frameSetTag() {
		return "FRAMESET";
	}


	public String getTag() {
		return frameSetTag();
	}


	public int getID() {

	// An id is taken from the document on the first request and kept, so Write stores a number
	// that loadFrom can register the frame under.
	if ( frameID == Frame2.ID_UNSET ) {

		frameID = document.nextIdValue();
	}
	return frameID;
	}


	/**
	 * Stores the keys loadFrom reads: type_name, contain, frameID, framesetflag, border_zero and
	 * fname when set. Then come the boundary, border, options, bindings, the cells in list order
	 * and finally the child frames, each as a child node. framesetflag records whether children is
	 * non-null.
	 */
	public void Write( ConfigNode node ) {

		int i, size;
		Frame2 child;

		node.setTag( frameSetTag() );
		node.putString("type_name",
							typeName );
		node.putInt("contain",
							containType );

		node.putInt("frameID",
							getID() );

		// output the boundary
		node.addChild(bounds);

		// output the border, if any
		if ( border != null ) node.addChild( border);

		node.putBoolean("framesetflag",
			(children == null ? false : true));


		// prepare to output border width
		node.putInt("border_zero",borderWidth);

		if( name != null){
			node.putString("fname",name);
		}

		// output the layout options
		if( options != null )
		{
			node.addChild(options);
		}


		// output binding to content scheme
		if( contentBinding != null ) node.addChild( contentBinding );

		// output binding to background scheme
		if( backgroundBinding != null ) node.addChild( backgroundBinding );


		// output the cells
		if( cells != null )
		{
			size = cells.size();
			for(i=0; i<size; i++)
			{
				OutputGroup data = (OutputGroup)cells.elementAt(i);
				node.addChild(data);
			}
		}

		// descend into the child frames
		if( children == null) return;

		size = children.size();
		for(i=0; i<size; i++)
		{
			child = (Frame2)children.elementAt(i);
			node.addChild(child);
		}
	}


	/**
	 * Resolves ids in the bindings, border, options and children, then in the cells from last to
	 * first. A cell that throws SettingsError is removed and released, and walking backwards keeps
	 * that removal from skipping the next cell.
	 */
	public void ResolveAllID() {

		int i, size;

		if ( contentBinding != null ) {

			contentBinding.ResolveAllID();
		}

		if ( border != null ) {

			border.ResolveAllID();
		}

		if ( options != null ) {

			options.ResolveAllID();
		}

		if ( backgroundBinding != null ) {

			backgroundBinding.ResolveAllID();
		}


		if ( children != null ) {

			size = children.size();

			for ( i = 0; i < size; i++ ) {

				Frame2 child = (Frame2)children.elementAt(i);
				child.ResolveAllID();
			}
		}


		if ( cells == null ) return;

		for ( i = cells.size()-1; i >= 0; i-- ) {

			OutputGroup result = (OutputGroup)cells.elementAt( i );

			try {

				result.ResolveAllID();

			} catch(SettingsError nfe) {

				cells.removeElement( result );
				result.release();
				continue;
			}
		}
	}

}
