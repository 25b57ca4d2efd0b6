/*
 * Drags the selection along with a LinkTextPane, and always trims the offset so the pane's corner
 * stops at 0. Each event first reports the pane's position to its media item, then moves the whole
 * selection. Example: pane y 3 with deltaY −10 would give −7, so deltaY becomes −3.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class SelectionMoveListener extends MouseMotionAdapter {
   private final LinkTextPane view;
   int startX;
   int startY;
   SortedVector selection;
   
   public SelectionMoveListener(LinkTextPane g, int x, int y, SortedVector s) {
      view = g;
      startX = x;
      startY = y;
      selection = s;
   }
   
   public void clearSelection() {
      selection.removeAllElements();
      selection = null;
   }
   
   public void mouseDragged(MouseEvent e) {
     
      Point loc = view.getLocation();

      view.mediaType.Moving(loc);  
         
      int deltaX = e.getX()-startX;
      int deltaY = e.getY()-startY;
      
      loc.translate(deltaX, deltaY);
      
      if (loc.x < 0)
         deltaX = deltaX + -loc.x;
      if (loc.y < 0)
         deltaY = deltaY + -loc.y;
      
      ((MediaItem) view.mediaType).document.doc.translateItems(selection, deltaX, deltaY );
   }
}
