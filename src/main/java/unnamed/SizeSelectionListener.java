/*
 * Applies a size picked in the panel's combo to the panel's data, then removes the custom entry
 * and refreshes the panel, all between beginUpdate and endUpdate.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SizeSelectionListener implements ActionListener {
	private final LocationSizePanel owner;

	public void actionPerformed(ActionEvent e) {
		if (LocationSizePanel.getUpdateDepth(this.owner) == 0) {
			this.owner.beginUpdate();
			int id = this.owner.sizeCombo.getSelectedIndex();
			// With more than three items, indexes shift down by one: index 2 selects size 1, and
			// index 0 gives -1, which sets nothing.
			if (this.owner.sizeCombo.getItemCount() > 3) {
				id--;
			}
			if (id >= 0) {
				this.owner.data.U_W_SetSizeByIndex(id);
			}
			this.owner.removeCustomItem();
			this.owner.refresh(true, false);
			this.owner.endUpdate();
		}
	}

	public SizeSelectionListener(LocationSizePanel panel) {
		this.owner = panel;
	}
}
