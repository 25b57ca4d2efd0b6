/*
 * When the URL panel loses focus while its suspension count is zero, it captures the field text
 * and records it in history, with updates suspended around both steps.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class FocusLostHandler extends FocusAdapter {

    private final LinkUrlPanel editor;

    public FocusLostHandler(LinkUrlPanel editor) {
        this.editor = editor;
    }

    public void focusLost(FocusEvent e) {
        DebugLog.logNote("Hey, a focuslost event!");
        if (LinkUrlPanel.suspendCountOf(editor) == 0) {
            editor.suspendUpdates();
            editor.captureText();
            editor.addToHistory();
            editor.resumeUpdates();
        }
    }
}
