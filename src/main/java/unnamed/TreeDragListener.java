/*
 * Drives a drag over the file tree. The info label follows the pointer minus the press offset.
 * With Frame2.flags zero, the first drag fills the label with the selected paths, sets a hand
 * cursor and begins a batch on the project's layer list. Each drag highlights the node under the
 * pointer as the drop target, using the parent for nodes of nodeType 1.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.tree.TreePath;

public class TreeDragListener extends MouseMotionAdapter {
   private final FileTreePanel panel;
   TreeDragListener2 dragData;
   AbstractNode highlighted;
   int offsetX;
   int offsetY;
   boolean firstDrag;
   
   public TreeDragListener(FileTreePanel ft, TreeDragListener2 dt, int x, int y) {
      panel = ft;
      dragData = dt;
      firstDrag = true;
      offsetX = x;
      offsetY = y;
      highlighted = null;
   }
   
   /**
    * Drops the drag data and the highlight reference without calling setActive(false) on the
    * highlighted node.
    */
   public void reset() {
      dragData = null;
      highlighted = null;
   }
   
   public void mouseDragged(MouseEvent e) {
       
      final int flags = Frame2.flags;
      
      panel.infoLabel.setLocation(e.getX()-offsetX, e.getY()-offsetY);
      
      if ( !(flags!=0) && firstDrag) {
         panel.updateInfoLabel(dragData.selectedPaths);
         panel.tree.setCursor(new Cursor(Cursor.HAND_CURSOR));
         firstDrag = false;
         panel.project.layerList.beginBatch();
      }
      
      
      TreePath path = panel.tree.getPathForLocation(e.getX(), e.getY());
      
      AbstractNode dropNode = null;
   
   if ( !(flags!=0) ) {
      
      if (path != null) {
         dropNode = (AbstractNode) path.getLastPathComponent();
               
         if (dropNode.nodeType == 1) {
            dropNode = (AbstractNode) dropNode.getParent();
         }
      }
   
      // Same node as last time: skip the refresh.
      if (dropNode == highlighted)
          return;

      
      // nodeChanged makes the tree repaint the old row after its highlight is removed.
      if (highlighted!=null) {
         highlighted.setActive(false);
         panel.treeModel.nodeChanged(highlighted);
      }
      
      
      // A null or not-ready target leaves nothing highlighted; the old highlight has already been
      // cleared above.
      if (dropNode==null || !dropNode.isReady()) {
         highlighted = null;
         return;
      }
   } else {
      dropNode = (AbstractNode) (Object) path;
   }
      
      dropNode.setActive(true);
      highlighted = dropNode;
      panel.treeModel.nodeChanged(dropNode);
      
      if (flags!=0) {
         highlighted = null;
      }
      
   }
   
}
