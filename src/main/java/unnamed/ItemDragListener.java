package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// This class handles mouse press, release, enter and exit events on a {@code GraphicComponent} object and starts drag operations on it. 
public class ItemDragListener extends MouseAdapter {
    
    // A reference to the GraphicComponent for which this listener is to be associated.
    private final GraphicComponent owner;

    // Handles the mouse press event by initializing the internal drag listener of the {@code GraphicComponent} instance referenced by this handler.
    public void mousePressed(MouseEvent event) {   
        
        // If the document's selection flag is not set, select this item and make the document active first
        if (!owner.mediaType.document.selected) {
            // Start a batch processing session to avoid intermediate updates following object selection
            owner.mediaType.document.doc.currentProfile.layerList.beginBatch();
            // If the "SHIFT" key is NOT pressed then deselect all items
            if (!event.isShiftDown()) {
                // Shift extends the existing selection, so the clear is skipped when it is held.
                owner.mediaType.document.doc.currentProfile.layerList.deselectAll(true,true);
            }
            // Make the document active
            owner.mediaType.document.setSelected(true,null);
            // Disable further updates while the document is "active"
            owner.mediaType.document.doc.currentProfile.layerList.beginUpdate();

            // Mark this component as loaded
            owner.loaded=true;

            // Stop batch processing and initiate notification of selection changes
            owner.mediaType.document.doc.currentProfile.layerList.endBatch();
            // The beginUpdate above is left open after this notification. That keeps it paired
            // with the endUpdate in mouseExited.
            owner.mediaType.document.doc.currentProfile.layerList.updateAfterChange();
        }

        // Disable further updates while moving the object
        owner.mediaType.document.doc.currentProfile.layerList.beginUpdate();

        // Obtain the selected item group from the document's 
        // current LayerGroup object
        SortedVector selectionList=owner.mediaType.document.doc.
                currentProfile.layerList.collectFrameSets(1);

        // Create a new listener to handle drag notifications
        owner.dragListener=new ObjectMoveListener(owner, event.getX(), event.getY(), selectionList);

        // Add this drag listener to the MouseMotionListeners list
        owner.addMouseMotionListener(owner.dragListener);
    }

    // Handles the mouse release event by terminating the active drag operation. The internal drag operation reference of the {@code GraphicComponent} 
    // represented by this handler is cleared.
    public void mouseReleased(MouseEvent event) {
        // A release without a matching press that created a drag listener does nothing, so no
        // unmatched endUpdate is issued.
        if (owner.dragListener!=null) {
            Point getloc=owner.getLocation();
            // Equal points mean no movement, so the move and reselection are skipped. Cleanup
            // still runs either way.
            if (!getloc.equals(owner.mediaType.document.adjustedPosition)) {
                // Retrieve the pixel distance moved
                int dX=owner.mediaType.document.adjustedPosition.x-getloc.x;
                int dY=owner.mediaType.document.adjustedPosition.y-getloc.y;
                // Instruct the Layer to move all of its items
                owner.mediaType.document.doc.moveSelected(owner.dragListener.selection, dX, dY);
                // The following objects are now selected (in the current selection set).
                owner.mediaType.document.doc.relayoutItems(owner.dragListener.selection,true);
                // Update the current selection set
                owner.mediaType.document.doc.currentProfile.layerList.reset(owner.dragListener.selection);
            }
            // Order matters here. The listener is detached and its selection cleared before the
            // reference is nulled. endUpdate then closes the beginUpdate made in mousePressed.
            owner.removeMouseMotionListener(owner.dragListener);
            owner.dragListener.clearSelection();
            owner.dragListener=null;
            owner.mediaType.document.doc.currentProfile.layerList.endUpdate();
            // An exit during the drag was skipped, so handle it now if released outside.
            if (!owner.contains(event.getPoint())) {
                mouseExited(event);
            }
        }
    }

    // Handles the mouse enter notification sent to the {@code GraphicComponent}. While the document's selection flag is set, updates are
    // stopped and the component is marked as loaded; otherwise the component becomes the "active" editor.
    public void mouseEntered(MouseEvent event) {
        // Enter and exit are ignored while a drag is active, so update counting is not disturbed
        // mid-drag.
        if (owner.dragListener!=null) { return; }

        // While the selection flag is set, only stop updates and load this component
        if (owner.mediaType.document.selected) {
            // beginUpdate is only issued when no update is pending. This keeps at most one
            // enter-driven update open.
            if (owner.mediaType.document.doc.currentProfile.layerList.pendingUpdates!=0) { return; }
            owner.mediaType.document.doc.currentProfile.layerList.beginUpdate();
            owner.loaded=true;
            return;
        }

        // Nothing to do while updates are pending
        if (owner.mediaType.document.doc.currentProfile.layerList.pendingUpdates!=0) { return; }

        // Assign focus
        owner.mediaType.document.doc.currentProfile.layerList.setActiveEditor(owner);
        owner.setActive(true);
    }

    // Handles the mouse exit notification sent to the {@code GraphicComponent}. While the document's selection flag is set, pending updates
    // are restarted; otherwise the component is deactivated.
    public void mouseExited(MouseEvent event) {
        if (owner.dragListener!=null) { return; }
        if (owner.mediaType.document.selected) {
            // This closes the update that enter or press opened and marked loaded, and no other.
            if (owner.loaded)
                owner.mediaType.document.doc.currentProfile.layerList.endUpdate();
            owner.loaded=false;
            return;
        }
        owner.setActive(false);
    }
    
    // Creates a new {@code ItemDragListener} associated with the {@code GraphicComponent} supplied as a parameter.
    public ItemDragListener(GraphicComponent toAttachTo) {
        // Initialize a reference to the GraphicComponent object to attach this listener to
        owner=toAttachTo;
    } 

}
