/*
 * Stores the chosen conflict option in the shared settings whenever the combo box fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ConflictListener implements ActionListener
	{

	private final OutputSettingsPanel	owner;

	public void actionPerformed(ActionEvent e)
		{
		final int idx=owner.conflictCombo.getSelectedIndex();
		// Combo indices start at zero, so the panel's offset shifts them into the settings' range;
		// index 0 stores exactly the offset.
		owner.settings.conflictSetting=idx+OutputSettingsPanel.getConflictOffset();
		}

	public ConflictListener(OutputSettingsPanel owner)
		{
		this.owner=owner;
		}
	}
