/*
 * Sends the link check box's selected state to the editor's U_W_LinkAction on each action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LinkActionListener implements ActionListener
{
  private final MediaEditor owner;

  public void actionPerformed(ActionEvent event)
  {
    owner.U_W_LinkAction(owner.linkCheckBox.isSelected());
  }

  public LinkActionListener(MediaEditor owner)
  {
    this.owner = owner;
  }
}
