/*
 * Resizes a ResizeHandlePanel by dragging. The first drag begins an update on the profile's layer
 * list. Each drag grows the panel by the pointer's offset from the press point, reports the new
 * size to the item's Sizing hook, and shifts the corner label by the same offset.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class ResizeDragListener extends MouseMotionAdapter {
   private final ResizeHandlePanel resizeTarget;
   int offsetX;
   int offsetY;
   boolean firstDrag;
   
   public ResizeDragListener(ResizeHandlePanel resizeTarget, int x, int y) {
      this.resizeTarget = resizeTarget;
      offsetX = x;
      offsetY = y;
      firstDrag = true;
   }
   
   /**
    * Ends the update only if mouseDragged began one, keeping beginUpdate and endUpdate paired when
    * the mouse is released without moving.
    */
   public void finishDrag() {
      if (!firstDrag) {
         resizeTarget.item.document.doc.currentProfile.layerList.endUpdate();
      }
   }
   
   public void mouseDragged(MouseEvent e) {
      
      if (firstDrag) {
         resizeTarget.item.document.doc.currentProfile.layerList.beginUpdate();
         firstDrag = false;
      }
      
         int deltaX = e.getX()-offsetX;
         int deltaY = e.getY()-offsetY;
         
         Dimension size = resizeTarget.getSize();
         size.width+=deltaX;
         size.height+=deltaY;
         resizeTarget.setSize(size);

         resizeTarget.item.Sizing(size);
         
         Point labelLoc = resizeTarget.getCornerLabel(resizeTarget).getLocation();
         
         labelLoc.x+=deltaX;
         labelLoc.y+=deltaY;
         
         resizeTarget.getCornerLabel(resizeTarget).setLocation(labelLoc);
   }
}
