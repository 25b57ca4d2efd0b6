/*
 * Sets the HTML file suffix in the shared settings from the suffix combo box whenever it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SuffixListener implements ActionListener
	{

	private final OutputSettingsPanel	owner;

	public void actionPerformed(ActionEvent e)
		{
		final int idx=owner.suffixCombo.getSelectedIndex();
		// Only the entry at the panel's HTML index yields "html"; every other index falls back to
		// "htm".
		if(idx==OutputSettingsPanel.getHtmlIndex())
			owner.settings.htmlSuffix="html";
		else
			owner.settings.htmlSuffix="htm";
		}

	public SuffixListener(OutputSettingsPanel owner)
		{
		this.owner=owner;
		}

	}
