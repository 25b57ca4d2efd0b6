/*
 * Tracks how many priority-20 files are selected, a count shared with FileTreePanel and passed to
 * the conflict menu, and at layer-list depth zero mirrors the tree selection onto output layers.
 */
package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class TreeSelectionHandler implements TreeSelectionListener
{
   private final FileTreePanel panel;

   public void valueChanged(TreeSelectionEvent tse)
   {
      // count the selected conflict files
      TreePath[] paths = tse.getPaths();
      for (int i = 0; i < paths.length; i++)
      {
         TreePath path = paths[i];
         AbstractNode node = (AbstractNode) path.getLastPathComponent();
         if (node.nodeType == 1 && ((FileNode) node).priority == 20)
         {
            boolean isAdded = tse.isAddedPath(path);
            if (isAdded)
               panel.selectedFileCount++;
            else
               panel.selectedFileCount--;
            // Clamped so a removal event for a node never counted cannot push the count below
            // zero.
            if (panel.selectedFileCount < 0)
               panel.selectedFileCount = 0;
         }
      }

      if (panel.project.layerList.depth == 0)
      {
         // The layer selection is cleared and rebuilt from this event's paths only.
         panel.project.layerList.deselectAll(true, false);
         panel.project.layerList.deselectDetached();
         for (int i = 0; i < paths.length; i++)
         {
            TreePath path = paths[i];
            AbstractNode snode = (AbstractNode) path.getLastPathComponent();
            OutputGroup output = snode.GetOutputLayer();
            if (output != null)
            {
               boolean addSelection = tse.isAddedPath(path);
               // An added path makes its owner the active frame and selects an ungrouped output; a
               // removed path reselects only a grouped output.
               if (addSelection)
               {
                  panel.project.activeFrame = output.owner;
                  //auto-select tree's associated output layer(s) in media viewer
                  if (!output.grouped)
                     panel.project.layerList.select(output, true, false, 2);
               } else if (output.grouped)
                  panel.project.layerList.select(output, true, false, 2);
            }
         }
         panel.project.layerList.syncSelection(true, false);
         panel.project.layerList.updateAfterChange();
      }
      ((Frame2) panel.project).document.photoWebber.layerWindow.updateConflictMenu(panel.selectedFileCount);
   }

   public TreeSelectionHandler(FileTreePanel panel)
   {
      this.panel = panel;
   }
}
