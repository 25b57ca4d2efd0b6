package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns the eyedropper on and off in the document view to match the toggle button.
 */
public class EyedropperToggleListener implements ActionListener
{
	private final ColorPanel picker;

	public void actionPerformed(ActionEvent e)
    {
        //ignore the event while suppressed
        if(picker.suppressCount != 0)
            return;

        //increment suppression while handling this button
        picker.incrementSuppress();

        // Suppression stays raised only while this click is handled, whether the toggle
        // is turned on or off.
        if(picker.eyedropButton.isSelected())
        {
            picker.attachFocusListener();
            ((MediaItem)picker.data.owner).document.doc.docView.DoEyedropper(picker);
            //unsuppress as we're done with this button
            picker.decrementSuppress();
        }
        else
        {
            //stop the eyedropper
            ((MediaItem)picker.data.owner).document.doc.docView.StopEyedropper();
            //unsuppress as we're done with this button
            picker.decrementSuppress();
        }
        picker.refresh();
    }//end click method

	public EyedropperToggleListener(ColorPanel picker) {
		super();
		this.picker = picker;
	}


}
