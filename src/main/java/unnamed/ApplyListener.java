package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the align panel's chosen output index and alignment flag, then marks the owning frame's
 * document as modified.
 */
public class ApplyListener implements ActionListener {
    private final AlignPanel panel;

    public void actionPerformed(ActionEvent e) {
        // Acts only while AlignPanel.getState reports 0 for this panel; in any other state the
        // click is ignored.
        if (AlignPanel.getState(panel) == 0) {
            panel.applySelection(panel.outputCombo.getSelectedIndex(), panel.alignCheck.isSelected());
            panel.frame.document.markModified();
        }
    }

    public ApplyListener(AlignPanel panel) {
        this.panel = panel;
    }
}
