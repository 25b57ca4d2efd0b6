package unnamed;

import java.util.Vector;

/**
 * Implementers receive the items they act on and are told when the selection allows action.
 */
public interface SelectionHandler2 {

	/**
	  * Set the items this sends actions for.
	  */
	public void setItems(Vector items);

	/**
	 * Set whether specified actions can be performed now.
	 */
	public void setActive(boolean selectionConditionMet);

	 /**
	  * Do we have all the required input values?
	  */
	 public boolean isReady();
}
