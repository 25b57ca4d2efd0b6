/*
 * Each action shows the BackgroundTileCannotBeChangedInDemo message through the owning
 * background's document, so any item carrying this listener only warns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DemoWarningListener implements ActionListener {
    private final Background owner;

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        this.owner.parent.document.photoWebber.showMessage("BackgroundTileCannotBeChangedInDemo");
    }

    public DemoWarningListener(Background owner) {
        this.owner = owner;
    }
}
