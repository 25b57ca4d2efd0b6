/*
 * Keeps ImportPanel's select and import-all buttons mutually exclusive: the one that fired is
 * selected and the other cleared, while events from any other source change nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RadioActionListener implements ActionListener {
    private final ImportPanel panel;
    @Override
    public void actionPerformed(ActionEvent event) {
      if (event.getSource().equals(panel.selectButton)) {
        panel.importAllButton.setSelected(false);
        panel.selectButton.setSelected(true);
      } else if (event.getSource().equals(panel.importAllButton)) {
        panel.selectButton.setSelected(false);
        panel.importAllButton.setSelected(true);
      } 
    }
    RadioActionListener(ImportPanel panel) {
      this.panel = panel;
    }
  }
