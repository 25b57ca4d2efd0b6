/*
 * Ignores focus gains; each focus loss stores a new DocEyedropperResetThread on the owning panel
 * and starts it.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusRefreshListener implements FocusListener {
    private final BackgroundPanel owner;

    @Override // java.awt.event.FocusListener
    public void focusGained(FocusEvent event) {
    }

    @Override // java.awt.event.FocusListener
    public void focusLost(FocusEvent event) {
        // A fresh thread is built every time because a Java Thread can be started only once.
        BackgroundPanel.setEyedropThread(this.owner, new DocEyedropperResetThread(this.owner));
        BackgroundPanel.getEyedropThread(this.owner).start();
    }

    public FocusRefreshListener(BackgroundPanel owner) {
        this.owner = owner;
    }
}
