/*
 * When the layer list loses focus to another component in the layer window while its scroll pane
 * is the selected tab, every layer in the profile is deselected and the owning frame activated.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class ListFocusListener implements FocusListener {

    private final LayerList list;

    public ListFocusListener(LayerList list) {
        this.list = list;
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // A null focus owner means focus left the layer window, and then nothing changes.
        if (list.owner.document.photoWebber.layerWindow.window.getFocusOwner() != null) {
            if (list.owner.document.photoWebber.layerWindow.tabbedPane.getSelectedComponent() == list.scrollPane) {
                list.owner.profile.layerList.deselectAll(true, true);
                list.owner.activate(true);
            }
        }
    }
}
