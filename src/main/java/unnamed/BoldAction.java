/*
 * Editor action that, when the owning editor's _busyCount is zero, applies the StyledEditorKit
 * bold toggle to the text component behind the event, then marks the bold button selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TextAction;

class BoldAction extends TextAction {
    private final RichTextEditor owner;
    Action boldAction;
    
    public BoldAction(RichTextEditor parent)
    {
        super("testing");
        owner = parent;
    }

    public void actionPerformed(ActionEvent e) {
        if (owner._busyCount == 0) {
            boldAction = new StyledEditorKit.BoldAction();
            boldAction.actionPerformed(e);
            boldAction = null;
            owner.boldButton.setSelected(true);
        }
   }
}
