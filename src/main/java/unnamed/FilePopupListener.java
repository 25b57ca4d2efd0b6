package unnamed;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// This class captures certain mouse events that occur on the {@code BrowseButtonLabel} of a {@code LinkUrlPanel} instance.
public class FilePopupListener extends MouseAdapter {
    
    // A reference to the {@code LinkUrlPanel} instance that created this handler.
    private final LinkUrlPanel owner;

    // Handles the mouse press event by showing the file popup. The dialog containing the {@code LinkUrlPanel}, if any, is set to "non-modal".
    // The popup is then placed to the left of and above the browse label, based on its preferred size.
    public void mousePressed(MouseEvent event) {
        // Make the owning dialog non-modal
        if (owner.dialog!=null) {
            // The owning dialog is made non-modal before the popup is shown. It is never set back
            // to modal here.
            owner.dialog.setModal(false);
        }

        // The label location is read but not used
        owner.browseLabel.getLocation();
        // Acquire the preferred size of the popup
        Dimension dlgSize=owner.filePopup.filePopper.getPreferredSize();
        // Pop up the drop down menu
        owner.filePopup.filePopper.show(owner.browseLabel, -dlgSize.width, -(dlgSize.height-20));
    }
    
    // Creates a new instance of {@code FilePopupListener}.
    public FilePopupListener(LinkUrlPanel toAttachTo) {
        // Initialize a reference to the web address panel that requires a handler for browse operations...
        owner = toAttachTo;
    }

}
