/*
 * Copies the rollover panel's preload check box state into its data, then marks the document
 * modified so the change counts as unsaved.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CheckBoxListener implements ActionListener {
    private final RolloverPanel owner;

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        this.owner.data.preload = this.owner.preloadCheck.isSelected();
        this.owner.data.source.owner.owner.document.markModified();
    }

    public CheckBoxListener(RolloverPanel owner) {
        this.owner = owner;
    }
}
