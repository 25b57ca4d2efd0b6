/*
 * Forwards each action event to the owning dialog's settings object, which applies the current
 * settings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DataClearListener implements ActionListener {
	private final SettingsDialog owner;

	public void actionPerformed(ActionEvent e) {
		owner.settings.applySettings();
	}

	public DataClearListener(SettingsDialog settingsDialog) {
		this.owner = settingsDialog;
	}
}
