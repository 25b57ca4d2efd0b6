/*
 * When the output type combo changes, stores the chosen index in the panel's data and then
 * switches the panel to that mode.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OutputListener implements ActionListener {
    private final MediaOutputPanel owner;

    public void actionPerformed(ActionEvent e) {
        int newIndex = owner.typeCombo.getSelectedIndex();
        owner.data.U_W_SetOutput(newIndex);
        owner.switchMode(newIndex);
    }

    public OutputListener(MediaOutputPanel owner) {
        this.owner = owner;
    }
}
