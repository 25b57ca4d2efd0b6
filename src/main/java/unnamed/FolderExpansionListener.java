/*
 * Keeps folder contents current as the tree opens and closes: expanding refreshes a folder's
 * children and collapsing prunes its empty folders, except for fictional folders with priority 10,
 * which are left alone.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

public class FolderExpansionListener implements TreeExpansionListener
{
   private final FileTreePanel panel;

   public void treeExpanded(TreeExpansionEvent tee)
   {
      DirectoryNode dn = (DirectoryNode) tee.getPath().getLastPathComponent();
      boolean isFictional = dn.fictional;
      if (!isFictional || dn.priority != 10)
         dn.refreshChildren();
   }

   public void treeCollapsed(TreeExpansionEvent tee)
   {
      DirectoryNode dn = (DirectoryNode) tee.getPath().getLastPathComponent();
      boolean isFictional = dn.fictional;
      if (!isFictional || dn.priority != 10)
         dn.pruneEmptyFolders();
   }

   public FolderExpansionListener(FileTreePanel panel)
   {
      this.panel = panel;
   }
}
