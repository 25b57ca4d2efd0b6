/*
 * Answers every action by having the host application show the BackgroundTileCannotBeChangedInDemo
 * message, changing no state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DemoBlockAction implements ActionListener {
    private final BackgroundPanel owner;

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        ((DataPanel) this.owner).host.app.showMessage("BackgroundTileCannotBeChangedInDemo");
    }

    public DemoBlockAction(BackgroundPanel owner) {
        this.owner = owner;
    }
}
