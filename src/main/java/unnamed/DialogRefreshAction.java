package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The ActionListener that asks the StyleSheetPanel to load its file again.
 * @see unnamed.StyleSheetPanel
 */
public class DialogRefreshAction implements ActionListener {
	/**
	 * Panel whose file is reloaded on each action.
	 */
	private final StyleSheetPanel owner;
	/**
	 * Reload the file of the owning panel.
	 */
	public void actionPerformed(ActionEvent theEvent) {
		// Runs on every action event, with no guard against reentry.
		owner.loadFile();
	}
	/**
	 * Grab the owning StyleSheetPanel for targeting ComboBox actions.
	 * @param theOwner
	 */
	public DialogRefreshAction (StyleSheetPanel theOwner) {
		owner = theOwner;
	}
}
