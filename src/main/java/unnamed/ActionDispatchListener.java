/*
 * Closes the owning settings dialog whenever the attached control fires, by forwarding each action
 * event to closeDialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionDispatchListener implements ActionListener {
	private final SettingsDialog owner;

	public void actionPerformed(ActionEvent e) {
		owner.closeDialog();
	}

	public ActionDispatchListener(SettingsDialog settingsDialog) {
		this.owner = settingsDialog;
	}
}
