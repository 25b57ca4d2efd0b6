/*
 * Caret for a RichTextEditor that blinks every 500 ms and tells the editor when a mouse release or
 * a double click may have changed the selection. On focus loss it stores the editor's selection
 * start and end in the owner without calling the inherited focus handler.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.text.DefaultCaret;

public class TextCaret extends DefaultCaret {

    public void focusLost(FocusEvent fevent) {
        owner.selectionStart = owner._editor.getSelectionStart();
        owner.selectionEnd = owner._editor.getSelectionEnd();
    }

    public void mouseReleased(MouseEvent mevent) {
        super.mouseReleased(mevent);
        owner.selectionChanged();
    }

    public void mouseClicked(MouseEvent mevent) {
        super.mouseClicked(mevent);
        if (mevent.getClickCount() == 2) {
            DebugLog.logNote("Double click");
            owner.selectionChanged();
        }
    }

    public TextCaret(RichTextEditor rte) {
        owner = rte;
        setBlinkRate(500);
    }

    private final RichTextEditor owner;
}
