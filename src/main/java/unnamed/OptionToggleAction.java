/*
 * Copies the style-sheets button's selected state into generalOptions.openStyleSheets each time
 * that button fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OptionToggleAction implements ActionListener {
	private final GeneralPrefsPanel owner;
	public void actionPerformed(ActionEvent theEvent) {
		owner.generalOptions.openStyleSheets = owner.styleSheetsButton.isSelected();
	}
	public OptionToggleAction (GeneralPrefsPanel theOwner) {
		owner = theOwner;
	}
}
