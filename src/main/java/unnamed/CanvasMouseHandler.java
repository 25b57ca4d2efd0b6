package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Translates presses, releases and enter/exit events over a CanvasView into selection updates and
 * drag tracking for its owner.
 */
public class CanvasMouseHandler extends MouseAdapter {
	private final ResizeHandlePanel owner;
	/**
	 * Add a MouseDragListener. The mouse is over the CanvasView, within the item.
	 * If the document is not in a dragging state, a selection batch is started and, if the shift key is not down,
	 * all selected items within this drawing are unselected.
	 * @param theEvent
	 */
	public void mousePressed(MouseEvent theEvent) {
    	// Only a press that does not continue an existing document drag resets the selection;
    	// otherwise the current selection is dragged as it stands.
    	if (!owner.item.document.selected) {
    		owner.item.document.doc.currentProfile.layerList.beginBatch();
    		if (!theEvent.isShiftDown()) {
    			owner.item.document.doc.currentProfile.layerList.deselectAll(true, true);
    		}
    		owner.item.document.setSelected(true, null);
    		owner.item.document.doc.currentProfile.layerList.beginUpdate();
    		owner.item.document.doc.currentProfile.layerList.endBatch();
    		owner.item.document.doc.currentProfile.layerList.updateAfterChange();
    		// The selection update begun just above stays open, so the view is marked blocked
    		// until the matching end.
    		owner.blocked = true;
    	}
    	owner.item.document.doc.currentProfile.layerList.beginUpdate();
    	SortedVector dragItems = owner.item.document.doc.currentProfile.layerList.collectFrameSets(1);
 		// The drag listener records the press position and the items selected at that moment;
 		// later selection changes do not alter what is moved.
 		owner.dragListener = new MouseDragListener(owner, theEvent.getX(), theEvent.getY(), dragItems);
 		owner.addMouseMotionListener(owner.dragListener);
	}
	/**
	 * Remove a MouseDragListener. The mouse is over the CanvasView. The left button has been released.
	 * If there is no MouseDragListener there is nothing to close.
	 * Otherwise, a MouseDragListener is in effect. If a drag move has resulted, we must move the items to their new locations.
	 * Then we release control of the mouse.
	 * @param theEvent
	 */
    public void mouseReleased(MouseEvent theEvent) {
    	// A release with no drag listener has no update opened by a press, so nothing is ended.
    	if (owner.dragListener != null) {
    		Point dragEnd = owner.getLocation();
    		// Identical points mean no movement, so items are not moved or refreshed.
    		if (!dragEnd.equals(owner.item.document.adjustedPosition)) {
    			// The delta is origin minus end, so a view now at (10,20) with origin (30,50)
    			// gives (20,30).
    			int deltaX = owner.item.document.adjustedPosition.x - dragEnd.x;
    			int deltaY = owner.item.document.adjustedPosition.y - dragEnd.y;
	    		owner.item.document.doc.moveSelected(owner.dragListener.dragItems, deltaX, deltaY);
	    		owner.item.document.doc.relayoutItems(owner.dragListener.dragItems, true);
	    		owner.item.document.doc.currentProfile.layerList.reset(owner.dragListener.dragItems);
	    		owner.refreshDocument();
    		}
    		// The listener is detached before it is cleared so no further motion events reach a
    		// cleared listener.
    		owner.removeMouseMotionListener(owner.dragListener);
    		owner.dragListener.clear();
    		owner.dragListener = null;
    		owner.item.document.doc.currentProfile.layerList.endUpdate();
    		// An exit during the drag was skipped, so handle it now if released outside.
    		if (!owner.contains(theEvent.getPoint()))
    			mouseExited(theEvent);
    	}
    }
    /**
     * The mouse has entered the CanvasView. They could be dragging the mouse.
     * If there is an active MouseDragListener, nothing is done here.
     * If the document is dragging and no updates are pending, begin an update and block.
     * Otherwise, if no updates are pending, make the Canvas the active editor.
     * @param theEvent
     */
	public void mouseEntered(MouseEvent theEvent) {
		// While a press-started drag is in progress, enter and exit events are ignored.
		if (owner.dragListener == null) {
			if (owner.item.document.selected) {
	    		// An update is opened only when none is pending, so repeated entries during one
	    		// drag do not stack updates.
	    		if (owner.item.document.doc.currentProfile.layerList.pendingUpdates == 0) {
		    		owner.item.document.doc.currentProfile.layerList.beginUpdate();
		    		owner.blocked = true;
	    		}
			} else if (owner.item.document.doc.currentProfile.layerList.pendingUpdates == 0) {
	    		owner.item.document.doc.currentProfile.layerList.setActiveEditor(owner);
	    		// The view becomes the active editor only when no selection update is pending.
	    		owner.setActive(true);
			}
		}
	}
	/**
	 * The mouse has exited the CanvasView.
	 * If there is an active MouseDragListener, nothing is done here.
	 * If the document is dragging, end the pending update and stop blocking.
	 * Otherwise, we setActive false.
	 */	
    public void mouseExited(MouseEvent theEvent) {
		// This endUpdate pairs with the beginUpdate of mouseEntered or mousePressed that marked the
		// view blocked; an entry that opened none ends none.
		if (owner.dragListener == null) {
	    	if (owner.item.document.selected) {
	    		if (owner.blocked)
	    			owner.item.document.doc.currentProfile.layerList.endUpdate();
	    		owner.blocked = false;
	    	} else {
				owner.setActive(false);
	    	}
		}
    }
    public CanvasMouseHandler (ResizeHandlePanel theOwner) {
    	owner = theOwner;
    }
}
