/*
 * Copies the auto-erase checkbox state into the panel's shared settings each time the box fires an
 * action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AutoEraseListener implements ActionListener
	{

	private final OutputSettingsPanel	owner;

	public void actionPerformed(ActionEvent e)
		{
		owner.settings.autoErase=owner.autoEraseBox.isSelected();
		}

	public AutoEraseListener(OutputSettingsPanel owner)
		{
		this.owner=owner;
		}
	}
