/*
 * Renders a table cell by returning the cell value itself, cast to JComponent, so the table paints
 * the stored component; any other value throws ClassCastException.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ComponentTableCellRenderer implements TableCellRenderer {

    public ComponentTableCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JComponent component = (JComponent) value;

        return component;
    }
}
