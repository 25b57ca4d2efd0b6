/*
 * On window close, and only while the dialog's lockCount is zero, hides the properties panel
 * through the app and marks the dialog ready. The lock is held meanwhile, so a close arriving
 * during that work is ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter {
  private final PropertiesDialog dialog;

   public void windowClosing(WindowEvent e) {
     
      if (dialog.lockCount == 0) {
         dialog.incrementLock();
         dialog.app.setPropertiesVisible(false);
         dialog.ready = true;
         dialog.decrementLock();
      }
   }

   DialogCloseListener(PropertiesDialog a) {
     
      dialog = a;
   }
   
}
