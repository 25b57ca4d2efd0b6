/*
 * Passes each action's command string to the owning panel's U_W_SetDirName as the new directory
 * name.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DirNameListener implements ActionListener {
    private final MediaOutputPanel owner;

    public void actionPerformed(ActionEvent e) {
        owner.U_W_SetDirName(e.getActionCommand());
    }

    public DirNameListener(MediaOutputPanel owner) {
        this.owner = owner;
    }
}
