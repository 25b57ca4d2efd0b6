package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gets the currently selected entry from the combo box and passes it on to the StyleSheetPanel.
 * @see unnamed.StyleSheetPanel
 */
public class ListSelectionAction implements ActionListener {
	/**
	 * Owning panel whose combo box triggers this action.
	 */
	private final StyleSheetPanel owner;
	
	/**
	 * If we have nothing Active happening, we can proceed. Reset, then grab the selection id from
	 * the combo box. Select the matching option, update the display and then release.
	 */
	public void actionPerformed (ActionEvent eventArgs) {
		// A nonzero activeCount means the panel is changing itself, so combo events fired by that
		// change are ignored.
		if (owner.activeCount == 0) {
    		owner.reset();
    		int id = owner.overflowCombo.getSelectedIndex();
    		owner.settings.setOverflow(id, false);
    		owner.updateDisplay(id);
    		
    		// release presumably balances reset; keep the two calls paired.
    		owner.release();
    	}
	}
	/**
	 * Grab the owning StyleSheetPanel for targeting ComboBox actions.
	 * @param theOwner
	 */
	public ListSelectionAction (StyleSheetPanel theOwner) {
		owner = theOwner;
	}
}
