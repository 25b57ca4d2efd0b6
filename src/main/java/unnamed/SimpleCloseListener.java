/*
 * Window close always calls closeDialog, with no lock or depth check.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SimpleCloseListener extends WindowAdapter {
   private final SettingsDialog window;

   public void windowClosing(WindowEvent e) {
     
      window.closeDialog();
   }

   SimpleCloseListener(SettingsDialog dialog) {
      window = dialog;
   }
}
