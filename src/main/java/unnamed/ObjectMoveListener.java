/*
 * Drags the selection along with a GraphicComponent. Each drag event reports the view's position
 * to its media item, then moves the whole selection by the pointer's offset from the press point.
 * When the media type's linkChosen is set, the offset is trimmed so the view's corner stops at 0.
 * Example: view x 5 with deltaX −8 would give −3, so deltaX becomes −5.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class ObjectMoveListener extends MouseMotionAdapter {
   private final GraphicComponent view;
   int startX;
   int startY;
   SortedVector selection;
   
   public ObjectMoveListener(GraphicComponent g, int x, int y, SortedVector s) {
      view = g;
      startX = x;
      startY = y;
      selection = s;
   }
   
   /**
    * Empties the vector itself, which other holders of the same selection will also see.
    */
   public void clearSelection() {
      selection.removeAllElements();
      selection = null;
   }
   
   public void mouseDragged(MouseEvent e) {

      Point loc = view.getLocation();

      view.mediaType.Moving(loc);     
      
      int deltaX = e.getX()-startX;
      int deltaY = e.getY()-startY;
      if (view.mediaType.linkChosen) {
      
         loc.translate(deltaX, deltaY);
         
         if (loc.x < 0)
             deltaX = deltaX + -loc.x;
         if (loc.y < 0)
             deltaY = deltaY + -loc.y;
      }
      
      ((MediaItem) view.mediaType).document.doc.translateItems(selection, deltaX, deltaY );
   }
}
