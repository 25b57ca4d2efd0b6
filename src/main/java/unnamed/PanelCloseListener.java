/*
 * On window close, and only while nestingDepth is zero, hides the warnings window through the app
 * and marks it initialized, inside a begin/end update pair.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PanelCloseListener extends WindowAdapter {
  private final WarningsWindow window;

   public void windowClosing(WindowEvent e) {
     
      if (window.nestingDepth == 0) {
         window.beginUpdate();
         window.app.setWarningsVisible(false);
         window.initialized = true;
         window.endUpdate();
      }
   }

   PanelCloseListener(WarningsWindow w) {
      window = w;
   }
   
}
