package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SuffixListener implements ActionListener
	{

	private final ThumbPanel	owner;

	public void actionPerformed(ActionEvent e)
		{
		final int idx=owner.suffixCombo.getSelectedIndex();
		// Only the index matching getHtmlIndex gives "html"; every other selection gives "htm".
		if(idx==ThumbPanel.getHtmlIndex())
			owner.settings.extension="html";
		else
			owner.settings.extension="htm";
		}

	public SuffixListener(ThumbPanel owner)
		{
		this.owner=owner;
		}

	}
