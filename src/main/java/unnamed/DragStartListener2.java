package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class defines capabilities for a {@code MouseListener} that will detect drag events on the
 * {@code TitleBarWindow} associated with this listener.
 */
public class DragStartListener2 extends MouseAdapter {
    
    /**
     * The window whose title label receives the pan listener and whose content is shown again on
     * release.
     */
    private final TitleBarWindow owner;
    // Functions as a mouse motion listener on the caption label of the owning TitleBarWindow
    PanListener dragListener;
    
    /**
     * Creates a new {@code DragStartListener2} associated with the {@code TitleBarWindow} supplied as a parameter
     * @param toAttach  the {@code TitleBarWindow} that is to be associated with this new {@code DragStartListener2} instance
     */
    public DragStartListener2(TitleBarWindow toAttach) {
        // Create reference to the TitleBarWindow that this drag handler was created to accommodate
        owner=toAttach;
        // Init by indicating that a listener instance is not yet initialized
        dragListener=null;
    }
    
    /**
     * Helper method that halts drag activity occurring in the associated {@code TitleBarWindow} if it exists
     */
    public void stopDrag() {
        // Check to see if a drag listener exists at present
        if (dragListener!=null) {
            // Remove this MouseMotionListener from the TitleBarWindow
            owner.titleLabel.removeMouseMotionListener(dragListener);
            // Release the PanListener for automatic garbage collection
            dragListener=null;
        }
    }
    
    /**
     * Attaches a listener for the current drag gesture to the {@code TitleBarWindow} when a button press occurs
     * @param mouseEvent  a reference to the captured mouse press event
     */
    public void mousePressed(MouseEvent mouseEvent) {
        // Create a new handler for this drag gesture
        dragListener=new PanListener(owner,mouseEvent.getX(),mouseEvent.getY());
        // Attach the new listener to the title label
        owner.titleLabel.addMouseMotionListener(dragListener);
    }
    
    /**
     * Terminates the current drag operation on this {@code DragStartListener2} instance
     * @param mouseEvent the captured mouse release event
     */
    public void mouseReleased(MouseEvent mouseEvent) {
        // Nothing happens unless a press attached a pan listener.
        if (dragListener!=null) {
            
            // If the content was hidden during the drag, show it again
            if (dragListener.hidden) {
                // The content root is made visible again if the pan hid it during the drag, so the
                // window is never left empty.
                owner.contentRootPane.setVisible(true);
            }
            
            // The user has released the mouse button, so...
            // Remove the MouseMotionListener
            owner.titleLabel.removeMouseMotionListener(dragListener);
            
            // Release the PanListener for automatic garbage collection
            dragListener=null;
        }
    }
    
}
