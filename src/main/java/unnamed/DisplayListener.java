/*
 * Writes a display flag into the style sheet settings: 1 when the overflowing button is selected,
 * otherwise 0.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DisplayListener implements ActionListener
	{
	private final StyleSheetPanel	owner;

	public void actionPerformed(ActionEvent e)
		{
		// Events arriving while activeCount is nonzero are ignored; reset before and release after
		// bracket the change.
		if(owner.activeCount!=0)
			return;
		owner.reset();
		int amt=0;
		if(owner.overflowingButton.isSelected())
			amt=1;
		owner.settings.setDisplayFlag(amt);
		owner.release();
		}

	public DisplayListener(StyleSheetPanel owner)
		{
		this.owner=owner;
		}
	}
