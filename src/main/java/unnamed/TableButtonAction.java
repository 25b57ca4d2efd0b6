/*
 * Routes a browsers-table button press by its event source; the selected row, read first, picks
 * the browser to edit or remove.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the add, edit and remove buttons of the browsers table.
 *
 */
public class TableButtonAction implements ActionListener {
	private final GeneralPrefsPanel owner;
	public void actionPerformed (ActionEvent theEvent) {
		int selected = owner.browsersTable.getSelectedRow();
		if (theEvent.getSource() == owner.addBrowserButton) {
			owner.generalOptions.addBrowserFromFile();
			owner.browsersModel.fireTableDataChanged();
		} else if (theEvent.getSource() == owner.editBrowserButton) {
			// With no row selected, getSelectedRow gives -1, so edit does nothing.
			if (selected < 0)
				return;
			owner.generalOptions.replaceBrowserPath(selected);
		} else if (theEvent.getSource() == owner.removeBrowserButton) {
			// With no selection the removal is skipped, but the table still refreshes and -1 is
			// logged.
			if (selected >= 0)
				owner.generalOptions.removeBrowser(selected);
			owner.browsersModel.fireTableDataChanged();
			DebugLog.logNote(new Integer(selected).toString());
		}
	}
	public TableButtonAction (GeneralPrefsPanel theOwner) {
		owner = theOwner;
	}
}
