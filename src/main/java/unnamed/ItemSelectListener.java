/*
 * Ties one PopupComboBox to a LinkItem so that each action event calls selectItem with that box.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ItemSelectListener implements ActionListener {
    private final LinkItem owner;
    /**
     * Package-visible and mutable; the action passes whichever box is held at the time it fires.
     */
    PopupComboBox item;

    public ItemSelectListener(LinkItem owner, PopupComboBox item) {
        this.owner = owner;
        this.item = item;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        this.owner.selectItem(this.item);
    }
}
