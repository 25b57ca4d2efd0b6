package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// This class handles mouse events that occur on the {@code LayerList} object referenced by this instance.
class ListPressHandler extends MouseAdapter {

    // A reference to the {@code LayerList} that owns this {@code ListPressHandler} instance.
    private final LayerList owner;

    // Handles the mouse pressed event by forwarding the event to the handler of the pressed item. If the item accepts the press,
    // a drag of that item is started with a {@code ListDragListener} instance. Otherwise a {@code DragStartListener} is attached. 
    // 
    // @see {@link #mouseReleased}
    public void mousePressed(MouseEvent mouseEvent) {
        // Determine the index of the list item where the mouse click occurred
        int indexOfItem=owner.list.locationToIndex(mouseEvent.getPoint());

        // If the index of the item that was clicked is found...
        if (indexOfItem>=0) {
            // Retrieve the OutputGroup associated with the item that was clicked in the LayerList item collection
            OutputGroup Output=(OutputGroup)owner.model.getElementAt(indexOfItem);
            // A press outside any cell gives index -1. A null model entry starts no listener at
            // all.
            if (Output!=null) {
                // Convert the click point to local coordinates
                Rectangle itemRect=owner.list.getCellBounds(indexOfItem,indexOfItem);
                // The event is made cell-local before accept(), because the item tests the press
                // in its own coordinates.
                mouseEvent.translatePoint(-itemRect.x,-itemRect.y);
                // If the item accepts the press, start dragging it
                if (Output.current.isPassThrough(mouseEvent)) {
                    // An accepted press starts an item drag. motionListener and dragHandler are
                    // set exclusively per press.
                    owner.motionListener = new ListDragListener(owner, Output);
                    owner.list.addMouseMotionListener(owner.motionListener);
                }
                else {
                    // Otherwise watch for a drag start
                    owner.dragHandler=new DragStartListener(owner);
                    owner.list.addMouseMotionListener(owner.dragHandler);
                }
            }
        }
    }

    // Handles the mouse release event by halting any mouse motion events or drag and drop operations. A dragged item
    // is moved to its drop target, and the selection is synchronized.
    //
    // @see {@link #mousePressed}
    public void mouseReleased(MouseEvent mouseEvent)
    {
        // Release handling follows which listener the press created. Each listener is removed and
        // nulled so the next press starts clean.
        if (owner.motionListener!=null) {
            owner.list.removeMouseMotionListener(owner.motionListener);
            // firstDrag still being true means no drag motion happened, so no overlay was shown
            // and none is hidden.
            if (owner.motionListener.firstDrag==false) {
                // Remove the overlay from the document view
                LayerList.hideOverlayOf(owner);
            }

            // Refresh the associated Doc to match these changes
            owner.owner.profile.layerList.beginBatch();

            // Reorder the layer contents
            if (owner.motionListener.dropTarget!=null) {
                // The layer is reordered only when the drag ended over a target. addAfter decides
                // whether the item goes before or after it.
                LayerList.moveItemOf(owner, owner.motionListener.dragItem,owner.motionListener.dropTarget,owner.motionListener.insertAfter);
            }

            // Synchronize the selection and notify about the change
            owner.owner.profile.layerList.syncSelection(true,false);
            // The selection is synced inside the batch, so subscribers get a single notification
            // at endBatch.
            owner.owner.profile.layerList.updateAfterChange();
            owner.owner.profile.layerList.endBatch();

            // Clean up
            owner.motionListener.reset();
            // reset() runs before the reference is dropped, clearing per-drag state.
            owner.motionListener=null;
        }

        // Disable drag listeners
        if (owner.dragHandler!=null) {
            // This path ends the batch only if a drag actually started. The batch is presumably
            // opened by the drag listener on its first drag.
            owner.list.removeMouseMotionListener(owner.dragHandler);
            // Update the Doc to reflect any changes
            owner.owner.profile.layerList.syncSelection(true,false);
            // Ensure that the auto scrolling disabled if mouse is up
            // before first drag event
            if (owner.dragHandler.firstDrag==false) {
                owner.owner.profile.layerList.endBatch();
                owner.autoScrolling=false;
            }
            owner.dragHandler=null;
        }
    }

    // Creates a new {@code ListPressHandler} instance to be used by the {@code LayerList} supplied as a parameter.
    //
    // @param owner The {@code LayerList} that is to own this {@code ListPressHandler} instance.
    ListPressHandler(LayerList owner) {
        // Initialize reference to the LayerList that owns this ListPressHandler instance
        this.owner = owner;
    }

}
