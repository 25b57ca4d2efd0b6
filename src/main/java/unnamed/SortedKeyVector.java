/*
 * Vector of data objects ordered by an int key that is held in a parallel sorted key list; data
 * with a key already present is dropped and, if requested, logged.
 */
package unnamed;

import java.util.Vector;

public class SortedKeyVector extends Vector
{
	private SortedVector keys;
	private boolean reportDuplicates;
	
	public SortedKeyVector(boolean reportDups)
	{
		reportDuplicates = reportDups;
		keys = new SortedVector();
	}
	
	public void insertSorted(Object data, int key)
	{
		keys.addSortedInt(key);
		// addSortedInt ignores a key already present, so equal sizes mean a duplicate. Example:
		// keys [3,7] with data [a,b]; inserting key 5 gives keys [3,5,7], the sizes 3 and 2
		// differ, findIndex(5) is 1, and the data goes to index 1.
		if (keys.size() == size())
		{
			if (reportDuplicates)
				DebugLog.logMessage("duplicate key in SortedKeyVector "+String.valueOf(key)+data.toString());
			return;
		}
		insertElementAt(data, findIndex(key));
	}
	
	public int findIndex(int key)
	{
		// Linear scan of the key list; returns -1 when the key is absent.
		for (int i=0, size=keys.size(); i<size; i++)
		{
			int check = ((Integer)keys.elementAt(i)).intValue();
			if (check == key)
				return i;
		}
		return -1;
	}
}
