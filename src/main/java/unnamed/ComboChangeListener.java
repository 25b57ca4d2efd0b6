/*
 * Applies a change in the panel's choice box, then sets applying to true only when the new
 * selection differs from the panel's current value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ComboChangeListener implements ActionListener
{
  private final LayoutPanel owner;

  public void actionPerformed(ActionEvent event)
  {
    if(owner.busy != 0) return;

    owner.beginUpdate();

    owner.U_W_SetGeneric(owner.choiceBox,1);
    // The selected item must be a non-null String; a match with currentValue means there is
    // nothing to apply.
    boolean isSelected =
        ((String) owner.choiceBox.getSelectedItem()).equals(owner.currentValue);

    if(isSelected)
      owner.setApplying(false);
    else
      owner.setApplying(true);

    owner.endUpdate();
  }

  public ComboChangeListener(LayoutPanel owner)
  {
    this.owner = owner;
  }
}
