/*
 * Updates the dialog's preview once a list selection settles: no selection clears it, and a
 * selected layer is previewed only if it is previewAble.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LayerSelectionListener implements ListSelectionListener {

    private final LayerSelectDialog dialog;

    public LayerSelectionListener(LayerSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        int index = this.dialog.list.getSelectedIndex();
        if (index == -1) {
            this.dialog.clearPreview();
            return;
        }

        // the list shows the layers in reverse order
        int last = this.dialog.layers.size() - 1;
        // Any exception, such as an index out of range, is swallowed and leaves the preview as it
        // was.
        try {
            // Example: with 4 layers, row 0 maps to element 3 and row 3 to element 0.
            DisplayLayer layer = (DisplayLayer)this.dialog.layers.elementAt(last - index);
            if (layer.previewAble) {
                this.dialog.showPreview(layer);
            } else {
                this.dialog.clearPreview();
            }
        } catch (Exception ex) {
        }
    }
}
