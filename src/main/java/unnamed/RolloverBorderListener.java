/*
 * Gives an AbstractButton a rollover look. While the mouse is over it the button has a raised
 * etched border. On exit it gets a lowered etched border if selected, or a 2-pixel empty border if
 * not.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.MouseInputAdapter;

class RolloverBorderListener extends MouseInputAdapter
{
	private final RichTextEditor owner;
	RolloverBorderListener(RichTextEditor owner) { this.owner = owner; }

	public void mouseEntered(MouseEvent evt)
	{
		// The event source must be an AbstractButton or the cast throws.
		AbstractButton theButton = (AbstractButton)evt.getSource();
		theButton.setBorder(new EtchedBorder(EtchedBorder.RAISED));
	}

	public void mouseExited(MouseEvent evt)
	{
		AbstractButton theButton = (AbstractButton)evt.getSource();
		if (!theButton.isSelected())
			theButton.setBorder(new EmptyBorder(new Insets(2, 2, 2, 2)));
		else
			theButton.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
	}
}
