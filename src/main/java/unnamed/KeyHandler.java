/*
 * Logs every key event and, when Delete is released, asks the profile reached through the owning
 * layer list to delete its selected layers.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyHandler implements KeyListener {
  private final LayerList owner;

  public void keyPressed(KeyEvent e) {

    DebugLog.logNote("keyPressed");

  }

  public void keyTyped(KeyEvent e) {

    DebugLog.logNote("keyTyped");

  }

  public void keyReleased(KeyEvent e) {

    DebugLog.logNote("keyReleased");

    int keyCode = e.getKeyCode();

    switch (keyCode) {
    // Other keys are only logged.
    case KeyEvent.VK_DELETE: {

      owner.owner.profile.U_W_DeleteSelectedLayers();

    }

    }

  }

  public KeyHandler(LayerList owner) {
    this.owner = owner;
  }

}
