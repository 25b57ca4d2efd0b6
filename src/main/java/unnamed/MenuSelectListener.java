/*
 * Handles a pick in the menu combo. It stores the chosen string as the panel's current URL and
 * records that URL in history. It then looks up the matching URL and shows it both as the URL
 * combo's selection and in the combo's editor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class MenuSelectListener implements ActionListener {
   private final LinkUrlPanel frame;

   public void actionPerformed(ActionEvent event) {
      DebugLog.logNote("Hey, a menu event!");
      // Ignored unless the panel's suspend count is zero; suspendUpdates and resumeUpdates must
      // stay paired around the changes below.
      if (LinkUrlPanel.suspendCountOf(this.frame) == 0) {
         this.frame.suspendUpdates();
         String selectedItem = (String)((JComboBox)event.getSource()).getSelectedItem();
         this.frame.currentUrl = selectedItem;
         this.frame.addToHistory();
         String url = this.frame.findUrlByValue(this.frame.currentUrl);
         this.frame.urlCombo.setSelectedItem(url);
         ((BasicComboBoxEditor)this.frame.urlCombo.getEditor()).setItem(url);
         this.frame.resumeUpdates();
      }
   }

   public MenuSelectListener(LinkUrlPanel frame) {

      this.frame = frame;
   }
}
