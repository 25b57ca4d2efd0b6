package unnamed;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Class used to intercept the mouse press event on a {@code BrowseIconLabel} component owned by a {@code StyleSheetPanel} instance.
 */
public class ShowFilePopupListener extends MouseAdapter {
    // A reference to the StyleSheetPanel instance that owns the BrowseIconLabel that triggered this event
    private final StyleSheetPanel owner;
    
    /**
     * Handles the {@code mousePressed} event by displaying the file popup next to the browse label.
     * The popup is positioned based on its preferred size.
     */
    public void mousePressed(MouseEvent evt) {
        // The label location is read but not used
        owner.browseIconLabel.getLocation();
        // Acquire the preferred size of the popup
        Dimension dlgSize=owner.popupHandler.filePopper.getPreferredSize();
        // Pop up the drop down menu
        owner.popupHandler.filePopper.show(owner.browseIconLabel, -dlgSize.width, -(dlgSize.height-20));
    }
    
    /**
     * Creates a new {@code ShowFilePopupListener} instance to be used by the {@code StyleSheetPanel} supplied as a parameter.
     * @param toAttachFor The {@code StyleSheetPanel} that is to own this listener instance.
     */
    public ShowFilePopupListener(StyleSheetPanel toAttachFor) {
        // Store reference to the StyleSheetPanel that owns this instance
        owner = toAttachFor;
    }
}
