/*
 * Presents the owner's browsers vector as a single-column table of editable names. Each read goes
 * straight to the vector, so the row count and the cell values follow the list as it changes.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class EntryTableModel extends AbstractTableModel {

    public void setValueAt(Object value, int row, int col) {
        // Empty input is ignored and the old name is kept. The cast matches the String column
        // class.
        if (((String) value).length() > 0) {
            ((BrowserPreference) owner.browsers.elementAt(row)).name = (String) value;
        }
    }

    public boolean isCellEditable(int row, int col) {
        return true;
    }

    public String getColumnName(int column) {
        return "";
    }

    public Class getColumnClass(int colIdx) {
        return String.class;
    }

    public int getRowCount() {
        return owner.browsers.size();
    }

    public int getColumnCount() {
        return 1;
    }

    public Object getValueAt(int rowIndex, int colIndex) {
        return ((BrowserPreference) owner.browsers.elementAt(rowIndex)).name;
    }

    public EntryTableModel(Preferences preferences) {
        super();
        this.owner = preferences;
    }

    private final Preferences owner;
}
