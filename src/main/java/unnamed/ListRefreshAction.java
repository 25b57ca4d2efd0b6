/*
 * Button handler that has the owning panel's generalOptions locate the root directory again on
 * each action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ListRefreshAction implements ActionListener {
	private final GeneralPrefsPanel owner;
	
	public void actionPerformed(ActionEvent theEvent) {
		owner.generalOptions.locateRootDir();
	}
	
	public ListRefreshAction (GeneralPrefsPanel theOwner) {
		owner = theOwner;
	}
}
