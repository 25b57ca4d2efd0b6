/*
 * Reacts to an action by resetting the text edit panel and, when the panel holds data, starting
 * link editing on that data's text view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ApplyListener3 implements ActionListener {
	private final TextEditPanel owner;

	public void actionPerformed(ActionEvent e) {
		// Does nothing while the panel reports a nonzero update depth.
		if (TextEditPanel.getUpdateDepth(this.owner) == 0) {
			this.owner.reset();
			if (this.owner.data != null) {
				LinkTextPane player = this.owner.data.mediaType.textView;
				player.editLink();
			}
			this.owner.endUpdate();
		}
	}

	public ApplyListener3(TextEditPanel panel) {
		this.owner = panel;
	}
}
