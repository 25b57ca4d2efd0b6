package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes a palette change on to the PngPrefsPanel.
 */
public class PaletteAction implements ActionListener {
	private final PngPrefsPanel owner;
	
	/**
	 * If palette events are not blocked, block them, handle the palette change and unblock them again.
	 */
	public void actionPerformed (ActionEvent eventArgs) {
		// Handling a change may fire palette events; the block count makes those nested events do
		// nothing.
		if (owner.paletteBlockCount == 0) {
			owner.blockPaletteEvents();
    		owner.U_W_PaletteAction();
    		owner.unblockPaletteEvents();
		}
	}
	public PaletteAction (PngPrefsPanel theOwner) {
		owner = theOwner;
	}
}
