/*
 * Applies bold, italic, underline or colour to the text, choosing a StyledEditorKit action by the
 * action command of the control that fired. Colour opens a chooser that starts at black. After
 * each event handled while not busy, TextMediaType.underlineLinks runs on the styled document,
 * even when no action was made.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.StyledEditorKit;

class StyleActionListener implements ActionListener {
	private final RichTextEditor owner;

	/**
	 * Action command strings the controls must send; any other command makes no style change but
	 * still reruns link underlining.
	 */
	public final static String BOLD = "bold";
	public final static String ITALIC = "italic";
	public final static String UNDERLINE = "underline";
	public final static String COLOR = "color";

	StyleActionListener(RichTextEditor textEditor) {
		this.owner = textEditor;
	}

	public void actionPerformed(ActionEvent ae) {
		StyledEditorKit.StyledTextAction a = null;
		final String cmd = ae.getActionCommand();
		// Nothing runs while the editor's busy count is nonzero.
		if (this.owner._busyCount == 0) {
			if (cmd.equals(BOLD)) {
				a = new StyledEditorKit.BoldAction();
			} else if (cmd.equals(ITALIC)) {
				a = new StyledEditorKit.ItalicAction();
			} else if (cmd.equals(UNDERLINE)) {
				a = new StyledEditorKit.UnderlineAction();
			} else if (cmd.equals(COLOR)) {
				final Color col0 = new Color(0, 0, 0);
				Color col;
				RichTextEditor editor = this.owner;
				// The native chooser when the native library has loaded, else the Swing one, as the other colour buttons do.
				col = editor._doc.photoWebber.nativeLibraryLoaded ? editor._doc.BS_ChooseColor(col0, editor._doc.photoWebber.sessionState) : javax.swing.JColorChooser.showDialog(editor, editor._doc.photoWebber.resources.lookup("Color"), col0);
				// A null colour leaves the text unchanged; JColorChooser returns null when its
				// dialog is cancelled.
				if (col != null) {
					a = new StyledEditorKit.ForegroundAction("color change", col);
				}
			}
			if (a != null) {
				a.actionPerformed(ae);
			}
			TextMediaType.underlineLinks(this.owner._styledDoc);
			a = null;
		}
	}
}
