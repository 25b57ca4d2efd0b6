package unnamed;

import java.util.Stack;

/**
 * The TextHistory class holds a text value and a stack of states for a PShopTextLayer.
 *
 */
public class TextHistory {
	/**
	 * Fields are declared but not yet set apart from the owner.
	 */
	private final PShopTextLayer owner;
	private String currentText;
	private Stack stateStack;
	public TextHistory(PShopTextLayer theOwner) {
		owner = theOwner;
	}
}
