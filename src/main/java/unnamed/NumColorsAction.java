package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Whenever the number of colors field is updated, the value is kept between 4 and 256 and passed on.
 *
 */
public class NumColorsAction implements ActionListener {
	private final PngPrefsPanel owner;
	public void actionPerformed(ActionEvent theEvent) {
		// Setting the field text below can fire events again; the block count stops them from
		// reentering.
		if (owner.colorBlockCount == 0) {
			owner.blockColorEvents();
			try {
			// Non-numeric text throws NumberFormatException; the finally block still
			// unblocks events.
			int newColors = Integer.valueOf(owner.numColorsField.getText()).intValue();
			if (newColors > 256) {
				newColors = 256;
				owner.numColorsField.setText(String.valueOf(newColors));
			}
			if (newColors < 4) {
				newColors = 4;
				owner.numColorsField.setText(String.valueOf(newColors));
			}
			owner.U_W_NumColorAction(newColors);
			// Stores the text after clamping, so it matches the value passed on.
			owner.numColorsText = owner.numColorsField.getText();
			} finally {
			owner.unblockColorEvents();
			}
		}
	}
	/**
	 * Grab the owning PngPrefsPanel.
	 * @param theOwner
	 */
	public NumColorsAction (PngPrefsPanel theOwner) {
		owner = theOwner;
	}
}
