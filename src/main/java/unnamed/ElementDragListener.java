package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// This class handles mouse press, release, click, enter and exit events on a {@code LinkTextPane} instance and starts drag operations on it.
public class ElementDragListener extends MouseAdapter {
    
    // A reference to the {@code LinkTextPane} instance that owns this ElementDragListener.
    private final LinkTextPane owner;

    // Handles the mouse press event by enabling the internal MouseMotionListener instance of the {@code LinkTextPane} referenced by this {@code ElementDragListener}.
    public void mousePressed(MouseEvent MouseEvent) {
        // If the document's selection flag is not set, select this item and make the document active first
        if (!owner.mediaType.document.selected) {
            // Start a batch processing session to avoid intermediate updates following object selection
            owner.mediaType.document.doc.currentProfile.layerList.beginBatch();
            // If the "SHIFT" key is NOT pressed then deselect all items
            if (!MouseEvent.isShiftDown()) {
                // Shift keeps the existing selection and adds to it.
                owner.mediaType.document.doc.currentProfile.layerList.deselectAll(true,true);
            }
            // Make the document active
            owner.mediaType.document.setSelected(true,null);
            // Disable further updates while the document is "active"
            owner.mediaType.document.doc.currentProfile.layerList.beginUpdate();
            // Stop batch processing and initiate notification of selection changes
            owner.mediaType.document.doc.currentProfile.layerList.endBatch();
            owner.mediaType.document.doc.currentProfile.layerList.updateAfterChange();
            // Preview stays blocked from this press until mouseExited clears it while the
            // selection flag is set.
            owner.previewBlocked=true;
        }

        // Disable further updates while moving the object
        owner.mediaType.document.doc.currentProfile.layerList.beginUpdate();

        // Obtain the selected item group from the document's 
        // current LayerGroup object
        SortedVector selectionList=owner.mediaType.document.doc.currentProfile.layerList.collectFrameSets(1);

        // Create a new listener to handle drag notifications
        owner.motionListener=new SelectionMoveListener(owner, MouseEvent.getX(), MouseEvent.getY(), selectionList);

        // Add this drag listener to the MouseMotionListeners list
        owner.addMouseMotionListener(owner.motionListener);
    }

    // Handles the mouse release event by terminating the active drag operation. The drag operation reference assigned to the {@code LinkTextPane} 
    // represented by this {@code ElementDragListener} is cleared.
    public void mouseReleased(MouseEvent MouseEvent) {

        // Only a release that follows a press which created a motion listener is handled. This
        // keeps beginUpdate and endUpdate paired.
        if (owner.motionListener!=null) {
            Point getloc=owner.getLocation();
            if (!getloc.equals(owner.mediaType.document.adjustedPosition)) {
                // Retrieve the pixel distance moved
                int dX=owner.mediaType.document.adjustedPosition.x-getloc.x;
                int dY=owner.mediaType.document.adjustedPosition.y-getloc.y;
                // Instruct the Layer to move all of its items
                owner.mediaType.document.doc.moveSelected(owner.motionListener.selection, dX, dY);
                // The following objects are now selected (in the current selection set)
                owner.mediaType.document.doc.relayoutItems(owner.motionListener.selection,true);
                // Update the current selection set
                owner.mediaType.document.doc.currentProfile.layerList.reset(owner.motionListener.selection);
            }
            // The listener is detached and its selection cleared before the reference is dropped.
            // endUpdate closes the press's beginUpdate.
            owner.removeMouseMotionListener(owner.motionListener);
            owner.motionListener.clearSelection();
            owner.motionListener=null;
            owner.mediaType.document.doc.currentProfile.layerList.endUpdate();
            // An exit during the drag was skipped, so handle it now if released outside.
            if (!owner.contains(MouseEvent.getPoint())) {
                mouseExited(MouseEvent);
            }
        }
    }

    // Handles the mouse clicked event by instructing the {@code LinkTextPane} referenced by this {@code ElementDragListener} to load a dialog for editing.
    public void mouseClicked(MouseEvent MouseEvent) {
        // Intercept double clicks on the element (to edit...)
        if (MouseEvent.getClickCount()==2) {
            // Only an exact click count of 2 opens the editor. Triple clicks do not.
            owner.editLink();
        }
    }

    // Handles the mouse enter notification sent to the {@code LinkTextPane}. While the document's selection flag is set, updates are
    // stopped and preview is blocked; otherwise the pane becomes the "active" editor.
    public void mouseEntered(MouseEvent MouseEvent) {
        // Hover changes are ignored while a drag is in progress.
        if (owner.motionListener != null) { return; }

        // While the selection flag is set, only stop updates and block the preview
        if (owner.mediaType.document.selected) {
            // At most one enter-driven update is opened at a time.
            if (owner.mediaType.document.doc.currentProfile.layerList.pendingUpdates!=0) { return; }
            owner.mediaType.document.doc.currentProfile.layerList.beginUpdate();
            owner.previewBlocked=true;
            return;
        }

        // Nothing to do while updates are pending
        if (owner.mediaType.document.doc.currentProfile.layerList.pendingUpdates!=0) { return; }

        // Assign focus
        owner.mediaType.document.doc.currentProfile.layerList.setActiveEditor(owner);
        owner.setActive(true);
    }

    // Handles the mouse exit notification sent to the {@code LinkTextPane}. While the document's selection flag is set, pending updates
    // are restarted; otherwise the pane is deactivated.
    public void mouseExited(MouseEvent MouseEvent) {
        if (owner.motionListener != null) { return; }
        if (owner.mediaType.document.selected) {
            // This closes the update that enter or press opened, if any, and unblocks the preview.
            if (owner.previewBlocked)
                owner.mediaType.document.doc.currentProfile.layerList.endUpdate();
            owner.previewBlocked=false;
            return;
        }
        owner.setActive(false);
    }
    
    // Creates a new {@code ElementDragListener} associated with the {@code LinkTextPane} supplied as a parameter.
    public ElementDragListener(LinkTextPane toAttachTo) {
        // Initialize a reference to the LinkTextPane object to attach this listener to
        owner=toAttachTo;
    } 

}
