/*
 * Forwards each action event to the owning dialog's settings object, which reverts the settings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DataRefreshListener implements ActionListener {
	private final SettingsDialog owner;

	public void actionPerformed(ActionEvent e) {
		owner.settings.revertSettings();
	}

	public DataRefreshListener(SettingsDialog settingsDialog) {
		this.owner = settingsDialog;
	}
}
