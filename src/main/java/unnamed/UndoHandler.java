package unnamed;

public class UndoHandler extends UndoManager {
    
    private final EditorContext owner;
    
    /**
     * Takes the item off the owner's undo or redo stack instead of the inherited lists, then
     * refreshes both menus.
     */
    public void removeItem(UndoAction undoItem)
    {
	if (owner.undoStack.removeElement(undoItem) == false)
	    owner.redoStack.removeElement(undoItem);
	
	owner.updateUndoMenu();
	owner.updateRedoMenu();
    }

    /**
     * Listeners are detached before the stacks are cleared; after clearing, the actions can no
     * longer be reached to detach them.
     */
    public void removeAll()
    {
	super.removeAll();
	detachAll(owner.undoStack, this);
	detachAll(owner.redoStack, this);
	owner.undoStack.removeAllElements();
	owner.redoStack.removeAllElements();
	((Document2)owner).document.docView.MBM.setUndoItem((UndoAction)null);
	((Document2)owner).document.docView.MBM.setRedoItem((UndoAction)null);
    }
    
    public UndoHandler(EditorContext ec)
    {
	owner = ec;
    }

}
