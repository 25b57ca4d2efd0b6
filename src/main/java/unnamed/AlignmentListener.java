/*
 * Passes an alignment action to U_W_SetAlignment, with the alignment check box's current state and
 * false as the second argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AlignmentListener implements ActionListener {
    private final AlignPanel panel;

    public void actionPerformed(ActionEvent e) {
        panel.U_W_SetAlignment(panel.alignCheck.isSelected(), false);
    }

    public AlignmentListener(AlignPanel panel) {
        this.panel = panel;
    }
}
