/*
 * Passes every undoable edit from the editor's document on to the host's recordTextChange.
 */
package unnamed;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.undo.UndoableEdit;

public class UndoListener implements UndoableEditListener{

	private final HtmlDataPanel editor; /// just a back reference so this can call our subroutines

	public void undoableEditHappened(UndoableEditEvent e){

		UndoableEdit edit = e.getEdit();

		// The cast expects the DefaultDocumentEvent that Swing's AbstractDocument fires; any other
		// kind of edit throws ClassCastException.
		editor.host2.recordTextChange(((AbstractDocument.DefaultDocumentEvent) edit));

	}

	public UndoListener(HtmlDataPanel editor){
		super();
		this.editor = editor;
	}


}
