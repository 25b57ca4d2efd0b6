/*
 * Turns selections in a rollover JComboBox into U_W_SetRollover calls on the owning RolloverPanel,
 * refusing inactive entries; while the panel's busyCount is nonzero, events only record the index.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class RolloverComboListener implements ActionListener {
    private final RolloverPanel owner;
    public JComboBox combo;
    public int lastIndex;

    public RolloverComboListener(RolloverPanel owner, JComboBox combo) {
        this.owner = owner;
        this.combo = combo;
        this.lastIndex = 0;
    }

    public void releaseCombo() {
        this.combo = null;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent action) {
        if (this.owner.busyCount == 0) {
            this.owner.incrementBusy();
            // Inactive entries cannot be chosen; revert to the previous selection.
            if (((FlaggedValue) this.combo.getSelectedItem()).isActive()) {
                int newIndex = this.combo.getSelectedIndex();
                if (newIndex != this.lastIndex) {
                    // Example: with lastIndex 0 and active entry 2 chosen, lastIndex becomes 2 and
                    // U_W_SetRollover(2, false) runs; choosing 2 again does nothing.
                    this.lastIndex = newIndex;
                    this.owner.U_W_SetRollover(this.lastIndex, false);
                }
            } else {
                // The revert fires another event while busyCount is raised, which just sets
                // lastIndex to the same value.
                this.combo.setSelectedIndex(this.lastIndex);
            }
            this.owner.decrementBusy();
            return;
        }
        this.lastIndex = this.combo.getSelectedIndex();
    }
}
