/*
 * Starts or stops eyedropper picking in the active document view as the panel's eyedrop check box
 * is toggled, then refreshes the panel on both paths.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EyedropperListener2 implements ActionListener
{
  private final LayoutPanel owner;

  public void actionPerformed(ActionEvent event)
  {
    // Events are ignored while eyedropping is nonzero.
    if(owner.eyedropping != 0) return;

    owner.prepareEyedrop();

    boolean isSelected = owner.eyedropCheck.isSelected();

    if(isSelected)
    {
      owner.startEyedrop();
      owner.setSwatchColor(owner.swatch.getBackground());
      owner.host.app.activeDoc.docView.DoEyedropper(owner);
    }
    else
    {
      // The view stops picking before the panel finishes its eyedrop state.
      owner.host.app.activeDoc.docView.StopEyedropper();
      owner.finishEyedrop();
    }

    owner.refreshState();
  }

  public EyedropperListener2(LayoutPanel owner)
  {
    this.owner = owner;
  }
}
