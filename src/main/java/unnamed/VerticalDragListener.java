/*
 * Drags a FrameBorder vertically by the pointer's offset from startY. With Frame2.flags zero, the
 * border is shown and moved while its new y lies in [minY, maxY); outside that range it is hidden
 * but still moved. A maxY of 0 means the height of the foreground pane.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class VerticalDragListener extends MouseMotionAdapter {
   private final FrameBorder target;
   public int minY;
   public int maxY;
   public int startY;
   
   public VerticalDragListener(FrameBorder b, int lY, int hY, int sY) {
     
      target = b;
      minY = lY;
      maxY = hY;
      startY = sY;
      if (maxY==0) {
         
        maxY = target.primaryFrame.document.docView.foregroundPane.getBounds().height;
      
      }
   }
   
   public void mouseDragged(MouseEvent e) {
     
      final int flags = Frame2.flags;

      Point loc = target.getLocation();
      loc.translate(0, (e.getY()-startY));
      
      if ( !(flags!=0) ) { 
      
         // Example: minY 0, maxY 300, border y 10 and a −15 drag give −5, which is below minY, so
         // the border is hidden.
         if (loc.y >= minY && loc.y < maxY) {
      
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
