package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * Listener for talking between the color button and the color chooser
 */
public class ColorButtonListener implements ActionListener
{
	private final ColorPanel picker;

    public void actionPerformed(ActionEvent e)
    {
        //get the button's background color
        Color buttonColor;
        String colorDescription;

        //make sure the panel isn't busy
        if(picker.busyCount == 0)
        {
            picker.incrementBusy();
        }
        else
        {
            return;
        }

        // The resources, the native chooser and the document view are all reached through the
        // dialog that hosts the panel.
        ResourceLookup lang = picker.host.app.resources;

        colorDescription = null;
        //disable the button
        ((JButton)e.getSource()).setEnabled(false);

        if(picker.host.app.nativeLibraryLoaded)
        {
            buttonColor = picker.host.app.activeDoc.BS_ChooseColor
            (picker.colorButton.getBackground(),picker.host.app.sessionState);
        }
        else
        {
            //get a description for the current item
            colorDescription = lang.lookup("BorderColor");

            //show the dialog and get the response
            buttonColor = JColorChooser.showDialog(picker.host.app.activeDoc.docView,colorDescription,picker.colorButton.getBackground());
        }//end use of Java color chooser
        // Re-enables the button that was disabled above.
        new EnableAfterDelay(e);
        //set the new button color if we have one
        if(buttonColor != null)
        {
            picker.colorButton.setBackground(buttonColor);
            picker.data.U_W_ChangeColor(buttonColor);
        }

        picker.decrementBusy();
    }

	public ColorButtonListener(ColorPanel picker) {
		super();
		this.picker = picker;
	}
}
