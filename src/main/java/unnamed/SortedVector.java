/*
 * Vector kept in ascending order at insert time. addSortedInt orders Integer keys by value and
 * addSorted orders objects by hashCode. Each inserts before the first larger element and skips an
 * entry equal to one already present.
 */
package unnamed;

import java.util.Vector;

public class SortedVector extends Vector
{
	public SortedVector() { }

	public SortedVector(SortedVector srcVec)
	{
		// The copy is rebuilt through addSorted, so the result is ordered by hashCode.
		for (int i=0, srcSize=srcVec.size(); i<srcSize; i++)
		{
			Object srcObj = srcVec.elementAt(i);
			addSorted(srcObj, true);
		}
	}
	
	/** add integer key based sorted insert */
	public void addSortedInt(int key)
	{
		boolean added = false;
		for (int i=0, size=size(); i<size; i++)
		{
			// Elements must be Integers. Example with [2,5]: key 3 is inserted at index 1, key 5
			// leaves the vector unchanged, and key 9 falls through the loop and is appended.
			int test = ((Integer)elementAt(i)).intValue();
			if (key < test)
			{
				insertElementAt(new Integer(key), i);
				added = true;
				break;
			}
			else if (key == test)
			{
				added = true;
				break;
			}
		}
		if (!added)
			addElement(new Integer(key));
	}
	
	
	/** object based sorted insert using hashcode
		virtual insert - really insert ptr to object
	 */
	public void addSorted(Object obj, boolean allowDup)
	{
		boolean added = false;
		for (int i=0, size=size(); i<size; i++)
		{
			int test = elementAt(i).hashCode();
			int objHash = obj.hashCode();
			if (objHash < test)
			{
				insertElementAt(obj, i);
				added = true;
				break;
			}
			else if (objHash == test)
			{
				added = true;
				break;
			}
		}
		if (!added)
			addElement(obj);
	}
}
