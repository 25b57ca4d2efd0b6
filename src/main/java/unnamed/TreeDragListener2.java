package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * Controls drag behavior on selected tree items.
 * This listener starts a drag when a MousePressed event occurs on the selected tree nodes. 
 */
public class TreeDragListener2 extends MouseAdapter {
    
    /**
     * The panel whose tree, selection manager and motion-listener slot this handler drives.
     */
    private final FileTreePanel owner;

    // The collection of node objects that were selected when the drag gesture started...
    Vector selectedPaths;

    /**
     * Reads the tree selection and collects the nodes that may be dragged
     * @param mouseEvent  a reference to the intercepted mouse press event
     */
    public void mousePressed(MouseEvent mouseEvent) {

        // The collection of tree path items selected by the user
        TreePath[] treePaths=owner.tree.getSelectionPaths();

        // If nothing is selected no drag starts, and selectedPaths keeps its previous value.
        if (treePaths==null) { return; }

        // A fresh vector per press, so nodes from an earlier gesture are never carried into this
        // one.
        selectedPaths=new Vector();

        // Filter the selection and collect the usable nodes
        if (owner.collectFileNodes(treePaths,selectedPaths)==false) {
            // If the collection operation returns false then there are no valid nodes
            // and we must clean up so that a future drag operation will not "drag" 
            // obsolete references...
            clearSelection();
            // No motion listener is attached, so the later release does nothing.
            return;
        }

        // Now initiate the drag operation...
        owner.mouseMotionListener=new TreeDragListener(owner,this,0,0);
        owner.tree.addMouseMotionListener(owner.mouseMotionListener);
    }

    /**
     * Finds the drop target and hands it the collected items
     * @param mouseEvent  a reference to the intercepted mouse release event
     */
    public void mouseReleased(MouseEvent mouseEvent) {

        // A release without an active drag skips the drop. selectedPaths is then not cleared here.
        if (owner.mouseMotionListener != null) {
            // This variable represents the target of the drop at "mouse-up"
            AbstractNode dropTarget=owner.mouseMotionListener.highlighted;

            // Stop any drag operations
            endDrag();
            // Assign the target item the selected items
            if (dropTarget!=null) {
                // Send the selected tree nodes to the DropTargetItem...
                owner.project.layerList.beginBatch();
                // The target is read before endDrag, since endDrag nulls the motion listener that
                // holds it.
                dropTarget.setItems(selectedPaths);
                dropTarget.setActive(false);
                owner.project.layerList.endBatch();
                // Synchronize the current selection set
                owner.project.layerList.syncSelection(false,true);
            }
            // selectedPaths is cleared after the drop, whether or not a target was found.
            clearSelection();
        }
    }

    /** 
     * Removes the drag listener from the tree and stops selection management
     */
    public void endDrag() {
        owner.tree.removeMouseMotionListener(owner.mouseMotionListener);
        // The info label, cursor and batch are only touched when a drag motion actually occurred.
        if (owner.mouseMotionListener.firstDrag==false) {
            owner.infoLabel.setVisible(false);
            owner.tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            owner.project.layerList.endBatch();
        }
        owner.mouseMotionListener.reset();
        owner.mouseMotionListener=null;
    }

    /**
     * Removes reference to selected tree paths after drop operation
     */
    public void clearSelection() {
        // selectedPaths is nulled, so calling this twice without a new press would fail on the
        // null vector.
        selectedPaths.removeAllElements();
        selectedPaths=null;
    }

    /**
     * Creates a new handler for drag operations on the file tree
     * @param theOwner  the file tree panel
     */
    public TreeDragListener2(FileTreePanel theOwner) {
        owner=theOwner;
    }

}
