/*
 * Starts a new BoardEyedropperResetThread for the panel each time a watched component loses focus;
 * gaining focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusRefreshListener3 implements FocusListener
{
  private final LayoutPanel owner;

  public void focusGained(FocusEvent event)
  {
  }

  public void focusLost(FocusEvent event)
  {
    // The field is overwritten, so only the newest thread stays referenced.
    owner.resetThread = new BoardEyedropperResetThread(owner);
    owner.resetThread.start();
  }

  public FocusRefreshListener3(LayoutPanel owner)
  {
    this.owner = owner;
  }
}
