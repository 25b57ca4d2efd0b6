/*
 * Specializes the two-list manager for a ProfileFrame's undo and redo stacks: removing an item
 * takes it from those stacks and refreshes both menus. removeAll additionally unhooks this handler
 * from every stacked action, empties both stacks and clears the menu's undo and redo actions,
 * which requires the owner to be a Frame2.
 */
package unnamed;

public class UndoHandler extends TwoListManager {
    
    private final ProfileFrame owner;
    
    /**
     * Overrides the base version so the item leaves the owner's stacks rather than this manager's
     * own lists.
     */
    public void removeItem(ReflectiveCall undoItem)
    {
	if (owner.undoStack.removeElement(undoItem) == false)
	    owner.redoStack.removeElement(undoItem);
	
	owner.updateUndoMenu();
	owner.updateRedoMenu();
    }

    public void removeAll()
    {
	// The inherited lists are emptied before the owner's stacks are detached and cleared.
	super.removeAll();
	detachAll(owner.undoStack, this);
	detachAll(owner.redoStack, this);
	owner.undoStack.removeAllElements();
	owner.redoStack.removeAllElements();
	((Frame2)owner).document.docView.MBM.setUndoAction((ReflectiveCall)null);
	((Frame2)owner).document.docView.MBM.setRedoAction((ReflectiveCall)null);
    }
    
    public UndoHandler(ProfileFrame ec)
    {
	owner = ec;
    }

}
