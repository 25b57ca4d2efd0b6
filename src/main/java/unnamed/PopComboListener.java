/*
 * Turns selection changes in a PopupComboBox into U_W_SetPop calls on the owning LinkItem,
 * refusing inactive entries. The busy counter, raised by beginUpdate and lowered by endUpdate,
 * marks programmatic changes: while above zero, an event only records the new index in lastIndex.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PopComboListener implements ActionListener {
    private final LinkItem owner;
    public PopupComboBox combo;
    public int lastIndex;
    public int busy;

    public PopComboListener(LinkItem owner, PopupComboBox combo) {
        this.owner = owner;
        this.combo = combo;
        this.lastIndex = 0;
        this.busy = 0;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        // The counter is raised during handling so the revert below, which fires another event,
        // merely syncs lastIndex instead of recursing.
        if (this.busy == 0) {
            beginUpdate();
            // Inactive entries cannot be chosen; revert to the previous selection.
            if (((FlaggedValue) this.combo.getSelectedItem()).isActive()) {
                int newIndex = this.combo.getSelectedIndex();
                // Reselecting the current index sends nothing.
                if (this.lastIndex != newIndex) {
                    this.owner.U_W_SetPop(newIndex, this);
                    this.lastIndex = newIndex;
                }
            } else {
                this.combo.setSelectedIndex(this.lastIndex);
            }
            endUpdate();
            return;
        }
        this.lastIndex = this.combo.getSelectedIndex();
    }

    public void beginUpdate() {
        this.busy++;
    }

    public void endUpdate() {
        this.busy--;
    }
}
