/*
 * Drags a FrameBorder sideways by the pointer's offset from startX. With Frame2.flags zero, the
 * border is shown and moved while its new x lies in [minX, maxX); outside that range it is hidden
 * but still moved. A maxX of 0 means the width of the foreground pane.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class HorizontalDragListener extends MouseMotionAdapter {
   private final FrameBorder target;
   public int minX;
   public int maxX;
   public int startX;
   
   public HorizontalDragListener(FrameBorder b, int lX, int hX, int sX) {
     
      target = b;
      minX = lX;
      maxX = hX;
      startX = sX;
      if (maxX==0) {
         
        maxX = target.primaryFrame.document.docView.foregroundPane.getBounds().width;
      
      }
   }
   
   public void mouseDragged(MouseEvent e) {
     
      final int flags = Frame2.flags;

      Point loc = target.getLocation();
      loc.translate((e.getX()-startX), 0);
      
      if ( !(flags!=0) ) { 
      
         // Example: minX 0, maxX 400, border x 380 and a 30-pixel drag give 410, which is outside
         // the range, so the border is hidden.
         if (loc.x >= minX && loc.x < maxX) {
      
             target.setVisible(true);
             target.setLocation(loc);
             return;
         }
         
         target.setVisible(false);
      }
              
      if ( (flags!=0) ) {

          target.setVisible(true);
      }
      
      target.setLocation(loc);
   }

   
}
