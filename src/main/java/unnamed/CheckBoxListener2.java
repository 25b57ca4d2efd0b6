/*
 * Handles an option check box on the align panel: while the panel's state is 0, it stores the
 * box's selection as the panel option and then reapplies alignment from the width and height check
 * boxes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class CheckBoxListener2 implements ActionListener {
    private final AlignPanel panel;
    JCheckBox checkBox;

    public void actionPerformed(ActionEvent e) {
        if (AlignPanel.getState(panel) == 0) {
            panel.setOption(checkBox.isSelected());
            panel.updateAlignment(panel.widthCheck.isSelected(), panel.heightCheck.isSelected());
        }
    }

    public CheckBoxListener2(AlignPanel panel, JCheckBox checkBox) {
        this.panel = panel;
        this.checkBox = checkBox;
    }
}
