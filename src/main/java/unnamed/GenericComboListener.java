/*
 * Forwards a combo box's action events to U_W_SetGeneric with a fixed value chosen at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class GenericComboListener implements ActionListener
{
  private final LayoutPanel owner;

  boolean updating;
  JComboBox combo;
  int value;

  public GenericComboListener(LayoutPanel owner, JComboBox combo,
                              int value)
  {
    this.owner = owner;
    this.combo = combo;
    this.value = value;
    updating = true;
  }

  public void actionPerformed(ActionEvent event)
  {
    // updating is false during the call, so action events raised by it are dropped; an exception
    // from the call would leave it false.
    if(updating && (owner.busy == 0))
    {
      updating = false;
      owner.U_W_SetGeneric(combo,value);
      updating = true;
    }
  }
}
