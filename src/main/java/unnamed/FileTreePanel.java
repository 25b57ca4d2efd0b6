/*
 * Builds the Swing tree view of the project's root folder, wires the selection, render, mouse, key
 * and optional expansion listeners, and carries the tree edits that can be undone. Each undoable
 * edit records its inverse as a ReflectiveCall that names another public method of this class,
 * puts it in undoManager and the project's undo list, then applies the change. Running that call
 * performs the inverse and records the original edit again, so undo and redo alternate.
 * selectedFileCount is shared with TreeSelectionHandler, which raises and lowers it as the
 * selection changes, while conflict resolution here adjusts it for selected nodes that change
 * state.
 */
package unnamed;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneLayout;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class FileTreePanel
{
   public ProfileFrame project;
   JTree tree;
   JPanel panel;
   JLabel infoLabel;
   JScrollPane scrollPane;
   String title;

   DefaultTreeModel treeModel;
   /**
    * Number of selected files with priority 20; TreeSelectionHandler maintains it and
    * U_W_ResolveConflictNodes sizes its change array from it.
    */
   int selectedFileCount;
   ImageIcon multiIcon;
   ImageIcon singleIcon;
   ImageIcon folderIcon;

   /**
    * Receives every command this panel posts, and each such command gets it as owner; disposed
    * with the panel.
    */
   TwoListManager undoManager;
   TreeSelectionHandler selectionListener;
   TreeRenderer cellRenderer;
   TreeDragListener mouseMotionListener;
   TreeDragListener2 mouseListener;
   /**
    * Null until setExpansionTracking(true) installs one.
    */
   FolderExpansionListener expansionListener;
   KeyDeleteListener keyListener;

   /**
    * Values of fileMode in U_W_DeleteFilesAndFolders; STATE_MIXED marks a selection that held two
    * different kinds.
    */
   public static final int TYPE_FILE = 1;
   public static final int TYPE_FOLDER = 2;
   public static final int STATE_MIXED = 3;
   public static final int TYPE_COMPOSITE = 4;

   public FileTreePanel(ProfileFrame project)
   {
      this.project = project;
      undoManager = new TwoListManager();
      multiIcon = PhotoWebber.loadIcon(this, "paper_multi_disabled.GIF");
      singleIcon = PhotoWebber.loadIcon(this, "paper_single_disabled.GIF");
      folderIcon = PhotoWebber.loadIcon(this, "folder_disabled.GIF");

      // The model is built on project.rootNode and handed back to that node at the end, so the
      // node and the tree share one model.
      treeModel = new DefaultTreeModel(this.project.rootNode);
      tree = new JTree(treeModel);
      tree.setUI(new CustomTreeUI(this, tree));

      infoLabel = new JLabel("TOTALLY AWESOME");
      infoLabel.setIcon(PhotoWebber.loadIcon(this, "paper_single_disabled.GIF"));
      infoLabel.setEnabled(false);
      infoLabel.setVisible(false);

      panel = new JPanel(new LastChildLayout());
      panel.add(tree); //if you add more components, order using add(Component, int)
      // Inserted at index 0 so the tree stays the last child of the panel.
      panel.add(infoLabel, 0);

      scrollPane = new JScrollPane(panel);
      title = ((Frame2) this.project).document.photoWebber.resources.lookup("MediaView");
      if (((Frame2) this.project).document.photoWebber.platform == PhotoWebber.PLATFORM_MAC)
      {
         ScrollPaneLayout layout = new ScrollPaneGapLayout(6);// space over the vertical scrollbar
         scrollPane.setLayout(layout);
         // Makes the new layout pick up the scroll pane's existing viewport and scroll bars, which
         // it would otherwise not lay out.
         layout.syncWithScrollPane(scrollPane);
      }
      // Each unit step of the vertical scroll bar moves 16 pixels.
      scrollPane.getVerticalScrollBar().setUnitIncrement(16);

      selectionListener = new TreeSelectionHandler(this);
      tree.addTreeSelectionListener(selectionListener);

      cellRenderer = new TreeRenderer(this);
      tree.setCellRenderer(cellRenderer);

      // No motion listener is installed and expansion tracking starts off; removeListeners skips
      // these null fields.
      mouseMotionListener = null;
      mouseListener = new TreeDragListener2(this);
      tree.addMouseListener(mouseListener);

      keyListener = new KeyDeleteListener(this);
      tree.addKeyListener(keyListener);

      expansionListener = null;
      selectedFileCount = 0;

      this.project.rootNode.setTreeModel(treeModel);

   }

   public void dispose()
   {
      undoManager.dispose();
      // Listeners are removed before tree is cleared, because removeListeners dereferences tree.
      removeListeners();
      treeModel = null;
      title = null;
      tree = null;
      scrollPane = null;
   }

   /**
    * Each listener is detached and its field cleared, so a second call finds every field null and
    * does nothing; the motion listener is also reset before it is dropped.
    */
   public void removeListeners()
   {
      if (cellRenderer != null)
      {
         tree.setCellRenderer(null);
         cellRenderer = null;
      }

      if (selectionListener != null)
      {
         tree.removeTreeSelectionListener(selectionListener);
         selectionListener = null;
      }

      if (mouseListener != null)
      {
         tree.removeMouseListener(mouseListener);
         mouseListener = null;
      }

      if (mouseMotionListener != null)
      {
         tree.removeMouseMotionListener(mouseMotionListener);
         mouseMotionListener.reset();
         mouseMotionListener = null;
      }

      if (expansionListener != null)
      {
         tree.removeTreeExpansionListener(expansionListener);
         expansionListener = null;
      }

      if (keyListener != null)
      {
         tree.removeKeyListener(keyListener);
         keyListener = null;
      }

   }

   public void U_W_NewFolder()
   {
      // find the appropriate location
      DirectoryNode targetParentDir = project.rootNode;
      DirectoryNode targetDir;
      // With no lead selection the new folder goes in the root; a selected folder (nodeType 2)
      // receives it; for any other node it goes into that node's parent, so selecting a file in
      // folder A creates the folder in A.
      TreePath leadPath = tree.getLeadSelectionPath();
      if (leadPath != null)
      {
         AbstractNode leadNode = (AbstractNode) leadPath.getLastPathComponent();
         if (leadNode != null)
         {
            if (leadNode.nodeType == 2)
            {
               targetParentDir = (DirectoryNode) leadNode;
               targetDir = targetParentDir;
            } else
               targetDir = (DirectoryNode) leadNode.getParent();
         } else
            targetDir = targetParentDir;
      } else
         targetDir = targetParentDir;

      String newFolderName = ((Frame2) project).document.photoWebber.resources.lookup("NewFolder");
      DirectoryNode newChild = new DirectoryNode(project.encodeName(newFolderName), true, true, project);
      // nameKey picks the undo text and travels with the command so the inverse can reuse it.
      U_W_NewFolder(newChild, targetDir, "NewFolder");
   }

   public void U_W_NewFolder(DirectoryNode newChild, DirectoryNode targetParentDir, String nameKey)
   {
      // The inverse is posted before the folder is added, so the undo entry exists once the change
      // is visible.
      postCommand(newChild, targetParentDir, "U_W_DeleteFolder", nameKey);
      targetParentDir.addNode(newChild);
   }

   public void postCommand(DirectoryNode childDir, DirectoryNode parentDir, String method, String nameKey)
   {
      // The method named by method must take (DirectoryNode, DirectoryNode, String) in this order,
      // as both three-argument U_W_NewFolder and U_W_DeleteFolder do.
      Object[] params = {childDir, parentDir, nameKey};
      // The label is the resource found under getUndoRedoName() joined with nameKey.
      ReflectiveCall cmd = new ReflectiveCall(this, method, params, ((Frame2) project).document.photoWebber.resources.lookup(project.getUndoRedoName() + nameKey));
      undoManager.addToPrimary(cmd);
      cmd.setOwner(undoManager);
      project.addUndoEntry(cmd);
   }

   public void U_W_DeleteFolder(DirectoryNode newChild, DirectoryNode targetParentDir, String nameKey)
   {
      postCommand(newChild, targetParentDir, "U_W_NewFolder", nameKey);
      removeFolderNodes(newChild, targetParentDir);
   }

   public void removeFolderNodes(DirectoryNode childDir, DirectoryNode targetDir)
   {
      // Only an initialized childDir is detached. Its children move to targetDir from the last
      // index down, so a child leaving childDir does not shift the indices still to visit;
      // uninitialized children stay with the detached folder.
      boolean childDirHasChildren = childDir.initialized;
      if (childDirHasChildren)
      {
         childDir.removeFromParent();
         int childCount = childDir.getChildCount();
         // move the initialized children over to the target directory
         for (int i = childCount - 1; i >= 0; i--)
         {
            AbstractNode child = (AbstractNode) childDir.getChildAt(i);
            if (child.initialized)
               targetDir.addNode(child);
         }
         // Reloading targetDir makes the view show its new children.
         treeModel.reload(targetDir);
      }
   }

   public void updateInfoLabel(Vector selectedNodes)
   {
      // Needs at least one node, as elementAt(0) throws on an empty vector; a single node with
      // nodeType 1 gets the single-file icon, any other the folder icon.
      if (selectedNodes.size() > 1)
      {
         infoLabel.setText(((Frame2) project).document.photoWebber.resources.lookup("Multiple"));
         infoLabel.setIcon(multiIcon);
      } else
      {
         AbstractNode fnd = (AbstractNode) selectedNodes.elementAt(0);
         infoLabel.setText(fnd.name);
         if (fnd.nodeType == 1)
            infoLabel.setIcon(singleIcon);
         else
            infoLabel.setIcon(folderIcon);
      }
      infoLabel.setSize(infoLabel.getPreferredSize());
      infoLabel.setVisible(true);
   }

   public boolean collectFileNodes(TreePath[] sp, Vector acc)
   {
      // Returns false for no paths or at the first node that is not moveable; nodes before it are
      // already in acc, so with A (moveable) then B (not) acc holds A and the result is false.
      if (sp.length == 0)
         return false;
      for (int i = 0; i < sp.length; i++)
      {
         AbstractNode ln = (AbstractNode) sp[i].getLastPathComponent();
         if (!ln.isMoveable())
            return false;
         acc.addElement(ln);
      }
      return true;
   }

   public void setExpansionTracking(boolean state)
   {
      // The old listener is always removed first so at most one is registered; false leaves
      // tracking off.
      if (expansionListener != null)
      {
         tree.removeTreeExpansionListener(expansionListener);
         expansionListener = null;
      }
      if (state)
      {
         expansionListener = new FolderExpansionListener(this);
         tree.addTreeExpansionListener(expansionListener);
      }
   }

   public void collapseAll()
   {
      // Rows go from the bottom up, since collapsing a row removes its descendants' rows and
      // shifts only the rows below it.
      for (int i = tree.getRowCount() - 1; i >= 0; i--)
      {
         try
         {
            // A failure on one row is swallowed so the remaining rows still collapse.
            tree.collapseRow(i);
         } catch (Exception ex)
         {// ignored
         }
      }
   }

   public void expandRoot()
   {
      boolean expanded = tree.isExpanded(0);
      tree.expandRow(0);
      // A reload leaves the root marked expanded without an expansion event, and the expansion
      // listener rescans the root folder only on one.
      if (expanded)
         tree.fireTreeExpanded(tree.getPathForRow(0));
   }

   public DefaultTreeModel getTreeModel()
   {
      return treeModel;
   }

   public void U_W_ResolveConflictNodes(int newState)
   {
      // One row per selected priority-20 file: sizing by selectedFileCount needs that count to
      // match those files, and the tree must have a selection.
      Object[][] changes = new Object[selectedFileCount][3];
      int counter = 0;
      TreePath[] paths = tree.getSelectionPaths();
      for (int i = 0; i < paths.length; i++)
      {
         AbstractNode node = (AbstractNode) paths[i].getLastPathComponent();
         if (node.nodeType != 1)
            continue;
         FileNode conflictNode = (FileNode) node;
         if (conflictNode.priority == 20)
         {
            changes[counter][0] = conflictNode;
            // The current name is copied so the array overload can restore it.
            changes[counter][1] = new String(conflictNode.name);
            changes[counter++][2] = new IntHolder(newState);
         }
      }
      U_W_ResolveConflictNodes(changes);
   }

   public void U_W_ResolveConflictNodes(Object[][] changes)
   {
      // The current state is saved as the undo command before anything changes.
      saveConflictState(changes);
      for (int i = 0; i < changes.length; i++)
      {
         FileNode conflictNode = (FileNode) changes[i][0];
         String newName = (String) changes[i][1];
         IntHolder ih = (IntHolder) changes[i][2];

         conflictNode.priority = ih.value;

         // The name is written back only when the node returns to priority 20, which restores its
         // old name on undo.
         if (ih.value == 20)
            conflictNode.name = newName;
         TreeNode[] nodePath = treeModel.getPathToRoot(conflictNode);
         TreePath path = new TreePath(nodePath);
         boolean isSelected = tree.isPathSelected(path);
         // Resolving two selected conflict files to 5 takes the count from 2 to 0; undoing returns
         // them to 20 and the count to 2.
         if (isSelected)
         {
            // only selected conflict nodes are counted
            if (ih.value == 20)
               selectedFileCount++;
            else
               selectedFileCount--;
         }

         // Nodes set to 5 or 20 are re-added to their parent; for 5, buildProgress is 5 only
         // around addNode and then restored.
         if (ih.value == 5 || ih.value == 20)
         {
            int oldState = project.buildProgress;

            AbstractNode parent = (AbstractNode) conflictNode.getParent();
            //reinsert into series:
            if (ih.value == 5)
               project.buildProgress = 5;
            parent.addNode(conflictNode);
            //reset series:
            if (ih.value == 5)
               project.buildProgress = oldState;
         }
      }
      ((Frame2) project).document.photoWebber.layerWindow.updateConflictMenu(selectedFileCount);
   }

   public void saveConflictState(Object[][] oldState)
   {
      Object[][] backup = new Object[oldState.length][3];
      for (int i = 0; i < oldState.length; i++)
      {
         FileNode conflictNode = (FileNode) oldState[i][0];
         backup[i][0] = conflictNode;
         backup[i][1] = new String(conflictNode.name);
         backup[i][2] = new IntHolder(conflictNode.priority);
      }

      // Undo calls the array overload with this backup, which saves the state it overwrites in
      // turn, so redo works the same way.
      Object[] params = {backup};
      ReflectiveCall cmd = new ReflectiveCall(this, "U_W_ResolveConflictNodes",
          params,
          ((Frame2) project).document.photoWebber.resources.lookup(project.getUndoRedoName() + "ConflictResolution"));
      undoManager.addToPrimary(cmd);
      cmd.setOwner(undoManager);

      // The command is also queued on each affected file's DataItem command queue, which is
      // registered to listen to it.
      for (int i = 0; i < backup.length; i++)
      {
         FileNode fn = (FileNode) backup[i][0];
         DataItem dataItem = (DataItem) fn.fileData;
         dataItem.commandQueue.addToSecondary(cmd);
         cmd.addListener(dataItem.commandQueue);
      }
      project.addUndoEntry(cmd);
   }

   public void U_W_DeleteFilesAndFolders()
   {
      // fileMode folds the kinds seen: the first sets it and a later different kind gives
      // STATE_MIXED, which then stays. A non-empty fictional folder (TYPE_FILE) plus any other
      // node (TYPE_FOLDER) ends as STATE_MIXED and shows composite_delete_msg.
      int fileMode = 0;
      int selCount = tree.getSelectionCount();
      if (selCount == 0)
         return;

      TreePath[] sp = project.treePanel.tree.getSelectionPaths();

      for (int i = 0; i < sp.length; i++)
      {
         AbstractNode anode = (AbstractNode) sp[i].getLastPathComponent();
         // Only empty fictional folders without a frame are removed; every other selected node
         // only decides which message is shown.
         if (anode.nodeType == 2 && anode.fictional)
         {
            boolean containsFrame = ((DirectoryNode) anode).project3 != null;
            if (containsFrame)
            {
               fileMode = (fileMode == 0 || fileMode == TYPE_COMPOSITE) ? TYPE_COMPOSITE : STATE_MIXED;
               continue;
            }
            int childrenCount = anode.getChildCount();
            if (childrenCount == 0)
            {
               // empty directories are removed right away
               anode.removeFromParent();
               anode.destroy();
            } else
               fileMode = (fileMode == 0 || fileMode == TYPE_FILE) ? TYPE_FILE : STATE_MIXED;
         } else
            fileMode = (fileMode == 0 || fileMode == TYPE_FOLDER) ? TYPE_FOLDER : STATE_MIXED;
      }
      // When every selected node was removed, fileMode is still 0 and no message appears.
      switch (fileMode)
      {
         case TYPE_FILE:
            ((Frame2) project).document.photoWebber.showMessage("empty_directory");
            break;
         case TYPE_FOLDER:
            ((Frame2) project).document.photoWebber.showMessage("no_real_files");
            break;
         case TYPE_COMPOSITE:
            ((Frame2) project).document.photoWebber.showMessage("frame_directory");
            break;
         case STATE_MIXED:
            ((Frame2) project).document.photoWebber.showMessage("composite_delete_msg");
            break;
      }
   }

   public void pruneSelection()
   {
      // Drops from the tree selection each path whose node has no output layer or whose output
      // layer is not among project.layerList.selections.
      TreePath[] sp = tree.getSelectionPaths();
      if (sp == null)
         return;
      for (int i = sp.length - 1; i >= 0; i--)
      {
         TreePath tp = sp[i];
         AbstractNode owningNode = (AbstractNode) tp.getLastPathComponent();
         OutputGroup output = owningNode.GetOutputLayer();
         if (output == null)
         {
            tree.removeSelectionPath(tp);
            continue;
         }
         int oix = project.layerList.selections.indexOf(output);
         if (oix == -1)
         {
            tree.removeSelectionPath(tp);
            continue;
         }
      }
   }
}
