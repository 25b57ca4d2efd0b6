/*
 * Lets the user pick a background colour when the button fires: the native chooser is used if the
 * native library loaded, otherwise Swing's JColorChooser seeded with the current background.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

public class ColorChooserListener implements ActionListener {
    private final BackgroundPanel owner;

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        Color color = null;
        ((JButton) event.getSource()).setEnabled(false);
        if (((DataPanel) this.owner).host.app.nativeLibraryLoaded) {
            color = this.owner.data.parent.document.BS_ChooseColor(this.owner.data.background, ((DataPanel) this.owner).host.app.sessionState);
        } else {
            ResourceLookup resLookup = ((DataPanel) this.owner).host.app.resources;
            color = JColorChooser.showDialog(this.owner.data.parent.document.docView, resLookup.lookup("ChooseBackgroundColor"), this.owner.data.background);
        }
        // The source button was disabled before the dialog opened; the event goes to
        // EnableAfterDelay once the dialog returns, chosen colour or not.
        new EnableAfterDelay(event);
        // A null colour (JColorChooser returns null on cancel) leaves both the data and the button
        // swatch unchanged.
        if (color != null) {
            this.owner.data.U_W_ChangeBackgroundColor(color, false);
            this.owner.colorButton.setBackground(color);
        }
    }

    public ColorChooserListener(BackgroundPanel owner) {
        this.owner = owner;
    }
}
