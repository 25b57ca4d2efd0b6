/*
 * Marks the align panel's frame document as modified on each action, without changing any
 * alignment setting.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RefreshListener implements ActionListener {
    private final AlignPanel panel;

    public void actionPerformed(ActionEvent e) {
        panel.frame.document.markModified();
    }

    public RefreshListener(AlignPanel panel) {
        this.panel = panel;
    }
}
