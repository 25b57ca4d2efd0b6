package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.StringReader;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Transparent, non-editable text pane that shows a media item's styled text; edits happen in a
 * modal dialog and are recorded as undoable steps.
 */
public class LinkTextPane
	extends JTextPane
	implements ViewController, Callback, WindowListener
	{
	public LinkTextPane(TextMediaType source)
		{
		mediaType = source;
		repaintNeeded = false;
		highlightBorder = (LineBorder) BorderFactory.createLineBorder(new Color(0,255,255), 1);
		selectedBorder = (LineBorder) BorderFactory.createLineBorder(new Color(255,200,0), 1);
		emptyBorder = BorderFactory.createEmptyBorder(1,1,1,1);
		setBorder(emptyBorder);
		setOpaque(false);
		setEditable(false);
		// Disabled so mouse input goes to the drag listener rather than to text selection.
		setEnabled(false);

		clickListener = new ElementDragListener(this);
		addMouseListener(clickListener);
		previewBlocked = false;
		}

  /**
   * Detaches every listener, unblocks the preview if this pane blocked it, and disposes its undo
   * entries; mediaType is null afterwards, so no other method may be called.
   */
  public void release()
    {
		if (clickListener != null)
		  {
			removeMouseListener(clickListener);
			clickListener = null;
		  }
		if (motionListener != null)
		  {
			removeMouseMotionListener(motionListener);
			motionListener = null;
		  }
		if (hoverListener != null)
		  {
			removeMouseMotionListener(hoverListener);
			hoverListener = null;
		  }
		// A failed unblock is only logged so the rest of the release still runs.
		if (previewBlocked)
		  {
			try
			  {
			((MediaItem) mediaType).document.doc.currentProfile.layerList.endUpdate();
			  }
			catch (Exception e)
			  {
			DebugLog.logNote("unblock preview on text component failed");
			  }
		  }
		undoManager.dispose();
		mediaType = null;
    }

  protected void finalize() throws Throwable
    {
    super.finalize();
    }

	protected boolean documentDirty;
		
	/**
	 * Any hover tracking is dropped whether locking or unlocking.
	 */
	public void setLocked(boolean state)
	  {
	  if (state)
	  	{
	  	setBorder(highlightBorder);
	  	}
	  else
	  	{
	  	setBorder(emptyBorder);
	  	}
	  if (hoverListener != null)
	  	{
	  	removeMouseMotionListener(hoverListener);
	  	hoverListener = null;
	  	}
	  }
	  
	private HoverTrackListener hoverListener;
	  
	/**
	 * Each activation adds a fresh hover listener, so two activations in a row without a
	 * deactivation leave the first listener attached.
	 */
	public void setActive(boolean state)
	  {
	  if (state)
	  	{
	  	setBorder(selectedBorder);
	  	hoverListener = new HoverTrackListener(this);
	  	addMouseMotionListener(hoverListener);
	  	}
	  else
	  	{
	  	// A selected document keeps its current border on deactivation.
	  	if (!((MediaItem) mediaType).document.selected)
	  		setBorder(emptyBorder);
			if (hoverListener != null)
			  {
			  removeMouseMotionListener(hoverListener);
			  hoverListener = null;
			  }
		  }
	  }
	
	public void reset()
		{
		}
		
  public ElementDragListener clickListener;
  public SelectionMoveListener motionListener;
	public TextMediaType mediaType;
  public TwoListManager undoManager = new TwoListManager();
	boolean repaintNeeded;
	boolean previewBlocked;
	private LineBorder highlightBorder;
	private LineBorder selectedBorder;

	private Border emptyBorder;

	public void refresh()
		{
		}
		
  public Color colorAt(int x, int y, IntHolder alpha)
    {
    alpha.value = 0;
    return Color.white;
    }

  public Anchor getState()
    {
    return ((MediaItem) mediaType).document;
    }

  /**
   * Unlike release, this keeps the undo manager and media type, so restoreClickListener can
   * re-enable clicks later.
   */
  public void close()
		{
		removeMouseListener(clickListener);
		clickListener = null;
		if (hoverListener != null)
			{
			removeMouseMotionListener(hoverListener);
			hoverListener = null;
			}
		}
		
  public void open()
		{
		if (clickListener == null)
			{
			clickListener = new ElementDragListener(this);
			addMouseListener(clickListener);
			}
		}


  RichTextEditor linkEditor;
  
  /**
   * A parse failure is only logged; the pane then shows whatever the kit read before the error.
   */
  public void setHtmlText(String t)
    {
    StringReader r = new StringReader(t);
    HTMLEditorKit kit = (HTMLEditorKit) getEditorKit();
    HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
    try
      {
      kit.read(r, doc, 0);
      }
    catch (Exception e)
      {
      DebugLog.logNote(e.getMessage());
      }
    setDocument(doc);
    // An empty end-of-line property makes the document write lines without a separator.
    doc.putProperty("__EndOfLine__", "");
    }

  public void logLayout()
    {
    HTMLEditorKit kit = (HTMLEditorKit) getEditorKit();
    HTMLDocument doc = (HTMLDocument) getDocument();
    kit.getViewFactory();
    ElementIterator iter = new ElementIterator(doc);
    iter.first();
    DebugLog.logNote(getPreferredSize().toString());
    }
    
/**
 * Runs the modal link editor over the current document and, when the dialog reports OK, records
 * an undo step and resizes to the content.
 */
public void editLink()
{
// Cleared here because onResult sets it from the dialog's outcome while the dialog is open.
documentDirty = false;

DefaultStyledDocument oldDoc = (DefaultStyledDocument) getDocument();
// Snapshot taken before the editor touches the document; it becomes the undo state or the restore
// source.
Stack oldStore = mediaType.collectStyledRuns(oldDoc);

JDialog linkeditorDialog = new JDialog(((MediaItem) mediaType).document.doc.docView);
linkeditorDialog.setSize(400, 350);
linkeditorDialog.setModal(true);
	
// The pane gets an empty document while the editor holds oldDoc, so the two never share one
// document.
setDocument(new DefaultStyledDocument());
linkEditor = new RichTextEditor(this, oldDoc, ((MediaItem) mediaType).document.doc);
OkCancelPanel okCancelPanel = new OkCancelPanel(linkEditor,this,linkeditorDialog);
linkEditor._controls.setDialog(linkeditorDialog);
linkeditorDialog.getRootPane().setDefaultButton(okCancelPanel.getOkButton());

// Center the dialog on the screen
Toolkit toolkit = Toolkit.getDefaultToolkit();
Dimension screenDim = toolkit.getScreenSize();
Dimension dialogDim = linkeditorDialog.getSize();
// Example: a 1280x800 screen puts the 400x350 dialog at (440, 225).
linkeditorDialog.setLocation((screenDim.width-dialogDim.width)/2,(screenDim.height-dialogDim.height)/2);

linkeditorDialog.getContentPane().add(okCancelPanel);
linkeditorDialog.setTitle(((MediaItem) mediaType).document.doc.photoWebber.resources.lookup("LinkEditorTitle"));
linkeditorDialog.addWindowListener(this);
// Modal: returns once the editor dialog has been closed
linkeditorDialog.setVisible(true);
// Reached only after the modal dialog has closed.
setDocument(oldDoc);

if (linkEditor != null)
	{
	linkEditor.release();
	linkEditor = null;
	}
linkeditorDialog.removeWindowListener(this);

// Cancel rebuilds the document from the snapshot and returns with no undo step and no resize.
if (!documentDirty)
	{
	setDocument(mediaType.buildDocument(oldStore));
	return;
	}
postEdit(oldStore);

Dimension newsize = mediaType.computeSize((DefaultStyledDocument) getDocument());
mediaType.setSizeNow(newsize,true);
mediaType.Sizing(newsize);

// Reselecting the document and updating the preview happens only when it has handles.
if (((MediaItem) mediaType).document.handles.size() > 0)
	{
	SortedVector handles = new SortedVector();
	handles.addSorted(((MediaItem) mediaType).document,true);
	((MediaItem) mediaType).document.doc.relayoutItems(handles, true);
	((MediaItem) mediaType).document.doc.currentProfile.layerList.updateAfterChange();
	}
}


public void onResult(boolean okayed)
	{
	documentDirty = okayed;
	}

/**
 * Undo/redo target invoked by name through ReflectiveCall; it first records the current runs as
 * the opposite step, then restores the given runs and resizes.
 */
public void U_W_TextEdit(Stack store)
	{
	DefaultStyledDocument doc = (DefaultStyledDocument) getDocument();
	Stack reciprocal = mediaType.collectStyledRuns(doc);

	postEdit(reciprocal);

	doc = mediaType.buildDocument(store);
	setDocument(doc);
	setSize(mediaType.computeSize((DefaultStyledDocument) getDocument()));
	repaintNeeded = false;
	repaint();
	}

/**
 * The step is added both to this pane's manager, which owns it, and to the workspace undo list.
 */
public void postEdit(Stack store)
	{
	Object[] argArray = new Object[1];
	argArray[0] = store;

	String scope = ((MediaItem) mediaType).document.doc.currentProfile.getUndoRedoName();
	// The undo label key is the workspace prefix followed by "TextEdit".
	ReflectiveCall c = new ReflectiveCall(this,"U_W_TextEdit",argArray,((MediaItem) mediaType).document.doc.photoWebber.resources.lookup(scope+"TextEdit"));
	c.setOwner(undoManager);
	undoManager.addToPrimary(c);
	((MediaItem) mediaType).document.doc.currentProfile.addUndoEntry(c);
	}
	
public void windowActivated(WindowEvent e)
    {
    }

  /**
   * Invoked when a window has been closed.
   */
public void windowClosed(WindowEvent e)
    {
    }

  /**
   * Invoked when a window is in the process of being closed.
   * The close operation can be overridden at this point.
   */
public void windowClosing(WindowEvent e)
    {
    }

  /**
   * Invoked when a Window is no longer the active Window. Only a Frame or a
   * Dialog can be the active Window. The native windowing system may denote
   * the active Window or its children with special decorations, such as a
   * highlighted title bar. The active Window is always either the focused
   * Window, or the first Frame or Dialog that is an owner of the focused
   * Window.
   */
public void windowDeactivated(WindowEvent e)
    {
    }

  /**
   * Invoked when a window is de-iconified.
   */
public void windowDeiconified(WindowEvent e)
    {
    }

	/**
	 * Invoked when a window is iconified.
	 */
public void windowIconified(WindowEvent e)
    {
    }

	/**
	 * Invoked the first time a window is made visible.
	 */
public void windowOpened(WindowEvent e)
    {
    DebugLog.logNote("got opened");
    // Fails if linkEditor is null, so this listener is only attached while editLink has an editor
    // open.
    linkEditor.focusEditor();
    }
	}
