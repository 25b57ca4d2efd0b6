/*
 * Passes each action event's command string, such as a text field's text, to the editor as the new
 * name.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NameActionListener implements ActionListener
{
  private final MediaEditor owner;

  public void actionPerformed(ActionEvent event)
  {
    owner.U_W_SetNewName(event.getActionCommand());
  }

  public NameActionListener(MediaEditor owner)
  {
    this.owner = owner;
  }
}
