/*
 * Handles a layer selection dialog's buttons: the OK button marks the dialog confirmed and drops
 * the unselected layers, and every source then hides the window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class DialogCloseListener2 implements ActionListener {

    private final LayerSelectDialog dialog;
    protected JDialog window;

    public DialogCloseListener2(LayerSelectDialog dialog, JDialog window) {
        this.dialog = dialog;
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == dialog.okButton) {
            dialog.confirmed = true;
            dialog.removeUnselectedLayers();
        }
        // Any other source, such as a cancel button, only hides the window and leaves confirmed as
        // it was.
        this.window.setVisible(false);
    }
}
