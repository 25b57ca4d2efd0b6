/*
 * Moves a TitleBarWindow by dragging. The first drag hides its content pane and records the
 * window's location. Each later drag applies the pointer's offset from the press point, but only
 * while the window still sits where this listener last put it, so a move made elsewhere halts the
 * panning.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class PanListener extends MouseMotionAdapter {
   private final TitleBarWindow target;
   int startX;
   int startY;
   boolean hidden;
   Point lastLocation;
   
   public PanListener(TitleBarWindow a, int x, int y) {
     
      target = a;
      startX = x;
      startY = y;
      hidden = false;
      lastLocation = null;
   }
   
   
   public void mouseDragged(MouseEvent e) {
      
      if (!hidden) {
         target.contentRootPane.setVisible(false);
         hidden = true;
         lastLocation = target.getLocation();
      }
      
      Point loc = target.getLocation();
      if (loc.equals(lastLocation)) {
         loc.x+=(e.getX()-startX);
         loc.y+=(e.getY()-startY);
         target.setLocation(loc);
         lastLocation = loc;
         target.repaint();
      
      }
   }
   
}
