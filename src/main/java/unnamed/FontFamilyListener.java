/*
 * Applies the font family picked in the editor's font choice to the styled text: the name is
 * converted with toCssFamily and passed to a StyledEditorKit family action.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Action;
import javax.swing.text.StyledEditorKit;

class FontFamilyListener implements ItemListener {
	private final RichTextEditor owner;
	Action action; //used only in itemStateChanged

	public FontFamilyListener(RichTextEditor textEditor) {
		this.owner = textEditor;
	}

	public void itemStateChanged(ItemEvent ie) {
		// Ignored while the editor's busy count is nonzero, so such selections change no text.
		if (this.owner._busyCount == 0) {
			String family = this.owner._fontChoice.getSelectedItem();
			family = this.owner.toCssFamily(family);
			action = new StyledEditorKit.FontFamilyAction("face change", family);
			action.actionPerformed(null);
			action = null;
		}
	}
}
