/*
 * Lets the user pick a layout panel color from a button, using a native chooser when the native
 * library is loaded and a Swing dialog otherwise, then applies any chosen color through
 * U_W_MultiChangeColor between beginUpdate and endUpdate.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

public class ColorChooserListener2 implements ActionListener
{
  private final LayoutPanel owner;

  public void actionPerformed(ActionEvent event)
  {
    // Clicks that arrive while the panel's busy counter is nonzero are ignored.
    if(owner.busy != 0) return;

    owner.beginUpdate();

    ResourceLookup resources = owner.host.app.resources;
    JButton source = ((JButton)event.getSource());
    // The button stays disabled while the chooser is open; re-enabling is handed to
    // EnableAfterDelay below.
    source.setEnabled(false);

    // use the native color chooser when the native library is loaded,
    // otherwise the Swing one
    Color color = null;

    if(owner.host.app.nativeLibraryLoaded)
      color = owner.host.app.
          activeDoc.BS_ChooseColor(owner.swatch.getBackground(),
                                  owner.host.app.sessionState);
    else
    {
      // color chooser
      color = JColorChooser.showDialog(
        owner.host.app.activeDoc.docView,
        resources.lookup("BorderColor"),
        owner.swatch.getBackground());
    }

    new EnableAfterDelay(event);

    // A null result, as from a cancelled Swing dialog, leaves the colors unchanged.
    if(color != null)
      owner.U_W_MultiChangeColor(color);

    owner.endUpdate();
  }

  public ColorChooserListener2(LayoutPanel owner)
  {
    this.owner = owner;
  }
}
