package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
* A GraphicComponent is a JLabel that represents a graphic in a Document
* and can be clicked on for selection.  This class adds a hover listener
* and builds in the clickListener and dragListener fields to each object.
*
* @see ItemDragListener
* @see ObjectMoveListener
*/
public class
GraphicComponent extends JLabel implements ViewController {

	/**
	* Reference to the GraphicMediaType that acts as an interface between
	* this class and the JGO Worker classes.
	*
	* @see GraphicMediaType
	*/
	public GraphicMediaType mediaType;
	/**
	* clickListener that handles events from the mouse.  This listener
	* is installed when the GraphicComponent is created.
	*
	* @see ItemDragListener
	*/
	public ItemDragListener clickListener;
	/**
	* dragListener that handles moving around objects.
	*
	* @see ObjectMoveListener
	* @see ItemDragListener
	*/
	public ObjectMoveListener dragListener;

	/**
	* A mouse motion listener that follows the mouse while this component
	* is active.  It is added when the component is made active and removed
	* when it is deactivated, locked or closed.
	*/
	private HoverListener hoverListener;

	private LineBorder selectedBorder;
	private LineBorder activeBorder;
	private Border emptyBorder;

	/**
	* Flag to determine if the JGO contents of this GraphicComponent has
	* been loaded into the JGO library.  When set, destroy releases them.
	*/
	public boolean		loaded;

/**
* Main constructor for this class.
*/
public
GraphicComponent ( GraphicMediaType mo, Image srcImage ) {

	super();

	int w, h;

	mediaType = mo;

	// wait for the image if its size is not known yet
	w = srcImage.getWidth(null);
	// Height is read only once the width is known, so either value being -1 means the image is
	// still loading and its size cannot yet be used.
	h = -1;
	if (w != -1) {
		h = srcImage.getHeight(null);
	}
	if ((w == -1) || (h == -1)) {
		// Blocks until the image has loaded so that the ImageIcon below gets its real size; an
		// interrupt is only logged and construction goes on with whatever size is known by then.
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(srcImage, 0);
		try {
			tracker.waitForID(0);
		}
		catch ( InterruptedException e ) {
			DebugLog.logNote (
				"***** load interrupt exception " + e.getMessage()
			);
		}
	}

	Icon icn = new ImageIcon(srcImage);
	setIcon(icn);

	// The cast holds because createLineBorder returns a LineBorder; the selected and active
	// borders differ only in color.
	selectedBorder = (LineBorder) BorderFactory.createLineBorder(
		new Color(0, 0xff, 0xff), 1
	);
	activeBorder = (LineBorder) BorderFactory.createLineBorder(
		new Color(0xff, 200, 0), 1
	);
	// The empty border keeps a 1 pixel inset so the component does not shift when it switches to a
	// 1 pixel line border.
	emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
	setBorder(emptyBorder);

	setDoubleBuffered(false);

	// The click listener is installed here; open re-installs it after close has removed it.
	clickListener = new ItemDragListener(this);
	this.addMouseListener(clickListener);

	// Only destroy reads this flag, to decide whether to unload the library media.
	loaded = false;
}

/**
* Special destroy method. Removes the listeners, releases the loaded JGO
* contents and the displayed image, and clears references we do not need
* any longer.
*/
public void
destroy() {

	if (clickListener != null) {
		this.removeMouseListener(clickListener);
		clickListener = null;
	}
	if (dragListener != null) {
		this.removeMouseMotionListener(dragListener);
		dragListener = null;
	}
	if (hoverListener != null) {
		this.removeMouseMotionListener(hoverListener);
		hoverListener = null;
	}

	// An unload failure is only logged, so the listeners above are already gone and the image
	// below is still released.
	if (loaded == true) {
		try {
			((MediaItem) mediaType).document.doc.currentProfile.layerList.endUpdate();
		}
		catch ( Exception jex ) {
			DebugLog.logNote ( "hey GraphicComponent.destroy() failed!!" );
		} 
	}

	// release the displayed image
	ImageIcon imgIcon = (ImageIcon) getIcon();
	setIcon(null);
	Image img = imgIcon.getImage();
	if (img != null)
		img.flush();
	img = null;
	imgIcon = null;
		
	// After this, getState, colorAt and setActive(false) dereference mediaType and must no longer
	// be called.
	mediaType = null;
}

protected void
finalize() throws Throwable {

	super.finalize();
}

/**
* Adjusts the state of the locked flag on this GraphicComponent.  This does
* not actually mechanically lock the component, rather it adjusts the border
* to appear as a lock symbol has been activated.  The hover listener is
* removed in either case.
*
* @param state true or false depending on whether you want the lock on or off
* @see ViewController
*/
public void
setLocked(boolean state) {

	// Locking shows the selected border rather than the active one and never re-adds the hover
	// listener.
	if (state == true) {
		setBorder(selectedBorder);
	}
	else {
		setBorder(emptyBorder);
	}

	// the hover listener is no longer needed
	if (hoverListener != null) {
		removeMouseMotionListener(hoverListener);
		hoverListener = null;
	}
}

/**
 * Activating shows the active border and adds a hover listener; deactivating keeps the border when
 * the document is selected and always removes the listener.
 */
public void
setActive ( boolean state ) {

	if (state == true) {
		setBorder(activeBorder);
		// A second call with true replaces the field while the earlier listener stays registered,
		// so calls should alternate.
		hoverListener = new HoverListener(this);
		this.addMouseMotionListener(hoverListener);
	}
	else {
		if (((MediaItem) mediaType).document.selected == false) {
			setBorder(emptyBorder);
		}

		// no need for the hover listener anymore; yank it
		if (hoverListener != null) {
			removeMouseMotionListener(hoverListener);
			hoverListener = null;
		}
	}
}

/**
* No-op.
*
* @see ViewController
*/
public void
reset() {
}


/**
* No-op.
*
* @see ViewController
*/
public void
refresh() {
}

public void
close() {
	
	// Unlike destroy this does not check for null, and the drag listener stays registered.
	this.removeMouseListener(clickListener);
	clickListener = null;
	// remove the hover listener
	if (hoverListener != null) {
		removeMouseMotionListener(hoverListener);
		hoverListener = null;
	}
}

public void
open() {
	
	// The null check keeps repeated open calls from adding duplicate click listeners.
	if (clickListener == null) {
		clickListener = new ItemDragListener(this);
		this.addMouseListener(clickListener);
	}
}

public Anchor
getState() {
	// Assumes mediaType is a GraphicMediaObject; any other GraphicMediaType throws
	// ClassCastException.
	return ((MediaItem) mediaType).document;
}

/**
* Convenience method to call the associated GraphicMediaType objects
* colorAt method.  This will return the color found at the image pixel
* of the associated JGO image representing this object.
*
* @see GraphicMediaType
*/
public Color
colorAt ( int x, int y, IntHolder penDepth ) {
	return mediaType.theJGOMedia.GetColorAt(x, y, penDepth);
}

}
