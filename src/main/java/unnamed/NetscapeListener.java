/*
 * Copies the Netscape checkbox state into the panel's shared settings each time the box fires an
 * action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NetscapeListener implements ActionListener
	{
	private final OutputSettingsPanel	owner;

	public void actionPerformed(ActionEvent e)
		{
		owner.settings.setSupportNetscape(owner.netscapeBox.isSelected());
		}

	public NetscapeListener(OutputSettingsPanel owner)
		{
		this.owner=owner;
		}
	}
