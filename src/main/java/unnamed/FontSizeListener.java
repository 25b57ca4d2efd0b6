/*
 * Converts the HTML size picked in the editor's size choice to a Java point size and applies it to
 * the styled text through a StyledEditorKit size action.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Action;
import javax.swing.text.StyledEditorKit;

class FontSizeListener implements ItemListener {
	private final RichTextEditor owner;
	Action action; //used only in itemStateChanged

	public FontSizeListener(RichTextEditor textEditor) {
		this.owner = textEditor;
	}

	public void itemStateChanged(ItemEvent ie) {
		if (this.owner._busyCount == 0) {
			String html = this.owner._sizeChoice.getSelectedItem();
			// The choice items must be integer strings, or parseInt throws NumberFormatException.
			int size = Integer.parseInt(html);
			size = PShopTextLayer.JavaPointSizeFromHTMLSize(size);
			action = new StyledEditorKit.FontSizeAction("size change", size);
			action.actionPerformed(null);
			action = null;
		}
	}
}
