/*
 * Keeps two sorted lists of ReflectiveCall items, primary and secondary, and tears them down.
 * releaseAll walks primary from last to first, detaching and clearing each item. It then removes
 * this manager as listener from every secondary item and empties both lists. dispose runs that and
 * drops both lists, after which the add and remove methods would hit null lists.
 */
package unnamed;

import java.util.Vector;

public class TwoListManager {

    public void dispose()
    {
	releaseAll();
	primary = null;
	secondary = null;
    }

    SortedVector primary = new SortedVector();
    SortedVector secondary = new SortedVector();

    public void addToPrimary(ReflectiveCall ua) { primary.addSorted(ua, true); }
    public void addToSecondary(ReflectiveCall ua) { secondary.addSorted(ua, true); }
    
    /**
     * Only looks in secondary when primary did not contain the item.
     */
    public void removeItem(ReflectiveCall undoItem)
    {
	if (primary.removeElement(undoItem) == false)
	    secondary.removeElement(undoItem);
    }
    
    public void removeAll()
    {
	secondary.removeAllElements();
	primary.removeAllElements();
    }   

    /**
     * Walks stackList from its last element down to index 0, removing uManager as a listener from
     * each.
     */
    public void detachAll(Vector stackList, TwoListManager uManager)
    {
	ReflectiveCall thisAction; int i;
	
	i = stackList.size()-1;
	stackloop:
	{
	    // with the flag set, the last element is detached without a bounds check
	    if ((Frame2.flags == 0) && (i < 0))
		break stackloop;
	    for (;;)
	    {
		thisAction = (ReflectiveCall) stackList.elementAt(i);
		thisAction.removeListener(uManager);
		i--;
		if (i < 0)
		    break stackloop;
	    }
	}
    }
    
    public void releaseAll()
    {
	ReflectiveCall thisAction; int i;
		
	i = primary.size()-1;
	primaryLoop:
	{
	    if ((Frame2.flags == 0) && (i < 0))
		break primaryLoop;
	    for (;;)
	    {
		thisAction = (ReflectiveCall) primary.elementAt(i);
		thisAction.detach();
		thisAction.clear();
		i--;
		if (i < 0)
		    break primaryLoop;
	    }
	}

	// Secondary items are only unhooked from this manager, not detached or cleared like primary
	// ones.
	detachAll(secondary, this);
	// with the flag set, the manager itself is handled as an undo action
	if (Frame2.flags != 0)
	    for (;;)
	    {
		thisAction = (ReflectiveCall) (Object) this;
		thisAction.detach();
		thisAction.clear();
		detachAll(secondary, this);
	    }
	removeAll();
    }
    
}
