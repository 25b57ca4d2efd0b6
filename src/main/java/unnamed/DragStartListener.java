/*
 * On the first drag event only, begins a batch on the owner profile's layer list and turns on
 * auto-scrolling. Later drags from this listener do nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragStartListener extends MouseMotionAdapter {
   private final LayerList list;
   boolean firstDrag;
   
   public DragStartListener(LayerList p) {
      list = p;
      firstDrag = true;
   }
   
   public void mouseDragged(MouseEvent e) { 
      if (firstDrag) {
         list.owner.profile.layerList.beginBatch();
         list.autoScrolling = true;
         firstDrag = false;
      }
   }
}
