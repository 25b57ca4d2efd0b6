/*
 * Each action shows the host application's BackgroundTileCannotBeChangedInDemo message, reached by
 * casting the panel to DataPanel; nothing else is touched.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DemoWarningAction implements ActionListener {
    private final BackgroundPanel owner;

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        ((DataPanel) this.owner).host.app.showMessage("BackgroundTileCannotBeChangedInDemo");
    }

    public DemoWarningAction(BackgroundPanel owner) {
        this.owner = owner;
    }
}
