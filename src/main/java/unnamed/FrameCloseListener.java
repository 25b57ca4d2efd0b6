/*
 * On window close, and only while busyDepth is zero, hides the layers window through the app and
 * marks it initialized. The busy state is held throughout, so a close during that work is ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter {
  private final LayersWindow frame;

   public void windowClosing(WindowEvent e) {
     
      if (frame.busyDepth == 0) {
         frame.beginBusy();
         frame.app.setLayersVisible(false);
         frame.initialized = true;
         frame.endBusy();
      }
   }

   FrameCloseListener(LayersWindow window) {
      frame = window;
   }
   
}
