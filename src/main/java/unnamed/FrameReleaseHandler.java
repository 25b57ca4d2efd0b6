package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// This class handles mouse releases that originate from the client area of a {@code Frame2}.
public class FrameReleaseHandler extends MouseAdapter { 
    
    // A reference to the {@code Frame2} that is associated with this handler.
    private final Frame2 frame;

    // Handles the mouse release event by clearing the current selection
    // and activating the associated {@code Frame2}.
    public void mouseReleased(MouseEvent event) {

        // Disable intermediate notifications of selection changes
        frame.document.currentProfile.layerList.beginBatch();

        // Deselect items in the other frames
        frame.document.currentProfile.layerList.deselectAll(true,true);

        // Set as current frame of reference
        frame.activate(true);

        // Send out messages to the subscribers
        frame.document.currentProfile.layerList.endBatch();
    }
    
    // Creates a new {@code FrameReleaseHandler} that is to be associated with the {@code Frame2} supplied as a parameter.
    public FrameReleaseHandler(Frame2 toCreateFor) {
        // Init the reference to the Frame2 to associate with this FrameReleaseHandler instance
        frame=toCreateFor;
    }

}
