/*
 * Shows link details in the editor's message area as the mouse moves. The pointer maps to a
 * document offset, and the character element there is checked for an anchor attribute. Its href
 * and optional target are shown as an a-tag-like string; off a link the message becomes a single
 * space.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

public class LinkHoverListener implements MouseMotionListener {
	private final RichTextEditor owner;

	public void mouseMoved(MouseEvent me) {
		Object src = null;
		Point pos = me.getPoint();
		int offset = 0;
		try {
			// If viewToModel throws IllegalArgumentException, offset 0 is used, so the first
			// character is checked instead.
			offset = this.owner._editor.viewToModel(pos);
		} catch (IllegalArgumentException ill) {
			offset = 0;
		}
		Integer offInt = new Integer(offset);
		DefaultStyledDocument doc =
				(DefaultStyledDocument) (this.owner._editor.getDocument());
		javax.swing.text.Element ele = doc.getCharacterElement(offInt.intValue());
		AttributeSet as = ele.getAttributes();
		// The anchor's attributes sit as a nested set under the HTML.Tag.A key; null means the
		// character is not in a link.
		SimpleAttributeSet sas =
				(SimpleAttributeSet) (as.getAttribute(HTML.Tag.A));
		if (sas != null) {
			String hrf = "<a href=";
			String ref = (String) sas.getAttribute(HTML.Attribute.HREF);
			hrf = new StringBuffer(String.valueOf(hrf)).append(ref).toString();
			String tgt = (String) sas.getAttribute(HTML.Attribute.TARGET);
			// Example: href x.html with target _blank gives <a href=x.html target=_blank>; an
			// empty or missing target is left out.
			if (tgt != null && tgt.length() > 0) {
				hrf = new StringBuffer(String.valueOf(hrf)).append(" target=").append(tgt).toString();
			}
			hrf = new StringBuffer(String.valueOf(hrf)).append(">").toString();
			this.owner._controls.setMessage(hrf);
		} else {
			this.owner._controls.setMessage(" ");
		}
	}

	public LinkHoverListener(RichTextEditor textEditor) {
		this.owner = textEditor;
	}

	/**
	 * Dragging leaves the message unchanged.
	 */
	public void mouseDragged(MouseEvent me) {
	}

}
