package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// This class captures mouse click events on the {@code List} referenced as part of a {@code WarningsPanel}. 
// The class then routes the click event to the {@code MessagePanel} instance that contains the clicked region.
class ItemClickDispatcher extends MouseAdapter {

    // A reference to the {@code WarningsPanel} that owns this {@code ItemClickDispatcher}.
    private final WarningsPanel owner;

    // Handles the mouse click event on the {@code List} referenced by the {@code WarningsPanel} that owns this
    // {@code ItemClickDispatcher} instance. The class handles the click event by retrieving the {@code MessagePanel}
    // under the clicked location and then notifying it of
    // the mouse click in its local coordinate system.
    public void dispatchClick(MouseEvent MouseEvent)
    {
        // Attempt to determine the index of the item within the list
        // where the mouse click occurred
        int indexOfItem=owner.warningList.locationToIndex(MouseEvent.getPoint());
        // If the index of clicked item is found...
        if (indexOfItem>=0) {
            // Retrieve the MessagePanel that describes the indexed item
            MessagePanel Message=(MessagePanel)owner.listModel.getElementAt(indexOfItem);
            // A click outside every cell gives index -1, and a null entry is skipped.
            if (Message!=null) {
                // Convert the click point to local coordinates
                Rectangle itemRect=owner.warningList.getCellBounds(indexOfItem,indexOfItem);
                // The event becomes cell-relative before it is forwarded. Example: (12,47) in a
                // cell at (0,40) becomes (12,7).
                MouseEvent.translatePoint(-itemRect.x,-itemRect.y);
                // Forward the event to this item
                Message.dispatchClick(MouseEvent);
                // Repaint this entry
                owner.warningList.repaint(itemRect);
            }
        }
    }

    // Handles "MouseClicked" event by calling {@code dispatchClick}.
    //
    // @see {@link #dispatchClick}
    public void mouseClicked(MouseEvent MouseEvent) {
        // This delegates so the click can also be dispatched directly.
        dispatchClick(MouseEvent);
    }

    // Constructs a new instance of the {@code MouseListener} that is to be used by this 
    // {@code WarningsPanel} instance.
    //
    // @param owner  A reference to the {@code WarningsPanel} for which this will be a 
    //               {@code MouseListener}.
    ItemClickDispatcher(WarningsPanel owner) {
        // Create reference to the WarningsPanel instance to which this MouseListener is associated
        this.owner = owner;
    }

}
