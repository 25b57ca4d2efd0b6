package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When the dither checkbox is toggled we pass its state to the PngPrefsPanel.
 *
 */
public class DitherAction implements ActionListener {
	private final PngPrefsPanel owner;
	public void actionPerformed (ActionEvent theEvent) {
		// Passes the checkbox state as it is after the toggle.
		owner.U_W_DitherAction(owner.ditherBox.isSelected());
	}
	public DitherAction (PngPrefsPanel theOwner) {
		owner = theOwner;
	}
}
