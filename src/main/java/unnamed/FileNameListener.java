/*
 * Passes each action's command string to the owning panel's U_W_SetFileName as the new file name.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FileNameListener implements ActionListener {
    private final MediaOutputPanel owner;

    public void actionPerformed(ActionEvent e) {
        owner.U_W_SetFileName(e.getActionCommand());
    }

    public FileNameListener(MediaOutputPanel owner) {
        this.owner = owner;
    }
}
