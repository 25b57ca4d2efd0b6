/*
 * Renders each list row with the panel of the row's current layer, copying list selection onto the
 * panel except while the owning LayerList is auto-scrolling.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class LayerCellRenderer implements ListCellRenderer {

    private final LayerList list;

    LayerCellRenderer(LayerList list) {
        this.list = list;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        AbstractLayerPanel panel;

        panel = ((OutputGroup) value).current.getPanel();
        if (!this.list.autoScrolling) {
            panel.setSelected(isSelected);
        }

        return panel;
    }
}
