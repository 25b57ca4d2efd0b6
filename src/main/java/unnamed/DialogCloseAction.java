package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When the button is pushed the ProgDialog is cancelled.
 *
 */
public class DialogCloseAction implements ActionListener {
	private final ProgDialog owner;
	public void actionPerformed (ActionEvent theEvent) {
		// Every button press cancels the dialog, with no confirmation.
		owner.cancel();
	}
	public DialogCloseAction (ProgDialog theOwner) {
		owner = theOwner;
	}
}
