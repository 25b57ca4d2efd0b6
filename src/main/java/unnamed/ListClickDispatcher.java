package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// This class captures mouse click events on the {@code List} referenced as part of a {@code LayerList}. 
// The class then routes the click event to the handler of the item that contains the clicked region.
class ListClickDispatcher extends MouseAdapter {

    // A reference to the {@code LayerList} that owns this {@code ListClickDispatcher}.
    private final LayerList owner;

    // Handles the mouse click event on the {@code List} referenced by the {@code LayerList} that owns this
    // {@code ListClickDispatcher} instance. The class handles the click event by retrieving the {@code OutputGroup}
    // under the clicked location and then notifying its handler of
    // the mouse click in the item's local coordinate system.
    public void dispatchClick(MouseEvent MouseEvent) {

        // Attempt to determine the index of the item within the list where the mouse click occurred
        int indexOfItem=owner.list.locationToIndex(MouseEvent.getPoint());

        // If the index of clicked item is found...
        if (indexOfItem>=0) {
            // Retrieve the OutputGroup that describes the indexed item
            OutputGroup Output=(OutputGroup)owner.model.getElementAt(indexOfItem);
            // Null model entries are skipped. The index is also -1 when the click is outside every
            // cell.
            if (Output!=null) {
                // Convert the click point to local coordinates
                Rectangle itemRect=owner.list.getCellBounds(indexOfItem,indexOfItem);
                // The point is shifted by the cell origin so the item sees coordinates relative to
                // its own cell. Example: click (30,85) in a cell at (0,80) becomes (30,5). This
                // changes the shared event object.
                MouseEvent.translatePoint(-itemRect.x,-itemRect.y);
                // Forward the event to this item's handler
                Output.current.onClick(MouseEvent,indexOfItem);
                // Repaint this entry
                owner.list.repaint(itemRect);
            }
        }
    }

    // Handles "MouseClicked" event by calling {@code dispatchClick}.
    // 
    // @see {@link #dispatchClick}
    public void mouseClicked(MouseEvent MouseEvent) {
        // Clicks are routed through dispatchClick so the logic can also be invoked directly.
        dispatchClick(MouseEvent);
    }

    // Constructs a new instance of the {@code MouseListener} that is to be used by this 
    // {@code LayerList} instance.
    // 
    // @param owner  A reference to the {@code LayerList} for which this will be a 
    //               {@code MouseListener}.
    ListClickDispatcher(LayerList owner) {
        // Store reference to the LayerList that owns this ListClickDispatcher instance
        this.owner = owner;
    }

}
