/*
 * Renders each cell with the list value itself, which must be a MessagePanel; the selection and
 * focus flags are ignored, so a cell looks the same in every state.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class WarningCellRenderer implements ListCellRenderer {
   private final WarningsPanel owner;

   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      return (MessagePanel)value;
   }

   WarningCellRenderer(WarningsPanel owner) {

      this.owner = owner;
   }
}
