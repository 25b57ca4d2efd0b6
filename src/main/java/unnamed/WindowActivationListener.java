/*
 * Whenever the layers window is activated, repaints its manage menu and its menu bar.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowActivationListener extends WindowAdapter {
  private final LayersWindow frame;

   public void windowActivated(WindowEvent e) {
     
      frame.manageMenu.repaint();
      frame.menuBar.repaint();
   }

   WindowActivationListener(LayersWindow window) {
      frame = window;
   }
   
}
