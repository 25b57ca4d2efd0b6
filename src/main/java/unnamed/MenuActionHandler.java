/*
 * Routes each command from the Layers window's menu to the current ProfileFrame or its tree panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class MenuActionHandler implements ActionListener {

/* this class handles the menu actions - the window's menu. */

  private final LayersWindow owner;

  public void actionPerformed(ActionEvent e) {

    // Items are told apart by action command; a JMenuItem with no explicit command uses its text,
    // so matching goes by the looked-up labels and two items with equal labels would reach the
    // first branch.
    if (e.getActionCommand().equals(owner.newFolderItem.getActionCommand())) {

      owner.project.treePanel.U_W_NewFolder();

    } else if (e.getActionCommand().equals(owner.rootDirItem.getActionCommand())) {

      ((JMenuItem) e.getSource()).setEnabled(false);

      owner.project.locateRootDirectory();

      new EnableAfterDelay(e);

    } else if (e.getActionCommand().equals(owner.overwriteItem.getActionCommand())) {

      // The Overwrite, Don't Output and Rename items pass 3, 4 and 5 respectively to
      // ResolveConflictNodes.
      owner.project.treePanel.U_W_ResolveConflictNodes(3);

    } else if (e.getActionCommand().equals(owner.dontOutputItem.getActionCommand())) {

      owner.project.treePanel.U_W_ResolveConflictNodes(4);

    } else if (e.getActionCommand().equals(owner.renameItem.getActionCommand())) {

      owner.project.treePanel.U_W_ResolveConflictNodes(5);

    } else if (e.getActionCommand().equals(owner.projectFilesItem.getActionCommand())) {

      // Project Files maps to mode 2, HTML Files to mode 0 and All Files to mode 1, matching
      // selectViewMode, which treats 0 as HTML Files.
      owner.project.setFilterMode2();

    } else if (e.getActionCommand().equals(owner.htmlFilesItem.getActionCommand())) {

      owner.project.setFilterMode0();

    } else if (e.getActionCommand().equals(owner.allFilesItem.getActionCommand())) {

      owner.project.setFilterMode1();

    } else {

      DebugLog.logMessage("what are we doing here?");

    }

  }

  public MenuActionHandler(LayersWindow owner) {

    this.owner = owner;

  }

}
