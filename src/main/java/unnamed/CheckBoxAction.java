/*
 * Reloads the owning background panel's data from file each time the link check box fires, passing
 * the box's current selected state along.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CheckBoxAction implements ActionListener {
    private final BackgroundPanel owner;

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        this.owner.data.reloadFromFile(this.owner.previewPanel.linkCheckBox.isSelected());
    }

    public CheckBoxAction(BackgroundPanel owner) {
        this.owner = owner;
    }
}
