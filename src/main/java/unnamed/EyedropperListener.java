/*
 * Starts or stops the document view's eyedropper to match the eyedrop toggle button's selected
 * state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EyedropperListener implements ActionListener {
    private final BackgroundPanel owner;

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent action) {
        // Runs only while the busy count is zero and raises it around the work, so events fired
        // back into this listener by these calls are ignored.
        if (BackgroundPanel.getBusyCount(this.owner) == 0) {
            this.owner.incrementBusy();
            if (this.owner.eyedropButton.isSelected()) {
                this.owner.attachFocusListener();
                this.owner.data.parent.document.docView.DoEyedropper(this.owner);
            } else {
                this.owner.data.parent.document.docView.StopEyedropper();
                this.owner.reset();
            }
            this.owner.decrementBusy();
        }
    }

    public EyedropperListener(BackgroundPanel owner) {
        this.owner = owner;
    }
}
