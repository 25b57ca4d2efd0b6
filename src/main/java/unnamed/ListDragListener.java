/*
 * Tracks a drag in the layer list to choose where dragItem would drop. On the first drag it shows
 * the list's overlay. On every drag it finds the row under the pointer, moves the overlay to that
 * row's top or bottom edge (2 pixels up), and records the row as dropTarget. When the row's
 * current output has a parent group, that parent becomes the target and insertAfter is cleared.
 * reset drops both item references.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ListDragListener extends MouseMotionAdapter {
   private final LayerList list;
   OutputGroup dragItem;
   OutputGroup dropTarget;
   boolean firstDrag;
   boolean insertAfter;
   
   public ListDragListener(LayerList p, OutputGroup dragItem) {
     
      list = p;
      this.dragItem = dragItem;
      firstDrag = true;
      dropTarget = null;
   }
   
   public void reset() {
      dragItem = null;
      dropTarget = null;
   }
   
   public void mouseDragged(MouseEvent e) {
     
      final int flags = Frame2.flags;
      
      int index;
      // Until it is replaced by the row index, index doubles as the first-drag flag.
      if (firstDrag) {
         index = 1;
      } else {
         index = 0;
      }
      
      if ( !(flags!=0) ) {
      
         if (index!=0) {
            list.showOverlayOf(list);
            firstDrag = false;
         }
         
         // locationToIndex gives -1 for an empty list, which the check below skips.
         index = list.list.locationToIndex(e.getPoint());
      }
               
      
      if (index >= 0) {
         OutputGroup newItem = (OutputGroup) list.model.getElementAt(index);
         
         if (newItem != null) {
            int offsetY = -2;
            Rectangle rect = list.list.getCellBounds(index, index);
            // Example: a row at y 40 with height 20 has its centre at 50. A pointer at y 55 puts
            // the overlay at 58 (40−2+20) with insertAfter false; a pointer at y 45 puts it at 38
            // with insertAfter true.
            int yCenter = rect.y+(rect.height>>1);
            
            if ( !(flags!=0) ) {
            
               if (e.getY() > yCenter) {
                  insertAfter = false;
                  
                  list.setOverlayLocationOf(list, rect.y+offsetY+rect.height, insertAfter);
               
                  if (flags!=0) {
                     insertAfter = true;
                     list.setOverlayLocationOf(list, rect.y+offsetY, insertAfter);
                  }
               } else {
                  insertAfter = true;
                  list.setOverlayLocationOf(list, rect.y+offsetY, insertAfter);
               }
            
            } else  {
               list.setOverlayLocationOf(list, rect.y+offsetY, insertAfter);
            }
            
            dropTarget = newItem;
            
            OutputType ot = newItem.current;
            
            if ( !(flags!=0) ) {
          
               // A top-level row stays the target, keeping the insertAfter just chosen.
               if (ot.getParentGroup() == null) {
                   return;
               }
               ot = newItem.current;
            }
       
            // A nested row redirects the drop to its group, so items land in the group rather than
            // beside the row.
            OutputGroup parent = ot.getParentGroup();
       
            if (parent != null) {
               dropTarget = parent;
            }
            insertAfter = false;
         }
         
      }
      
   }

   
}
