/*
 * Relays a click on the panel's dither checkbox to the panel, passing whether the box is now
 * selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DitherListener implements ActionListener{

	private final GifSettingsPanel panel;

	public void actionPerformed(ActionEvent e){

			panel.U_W_DitherAction(panel.ditherBox.isSelected());
	}

	public DitherListener(GifSettingsPanel panel){

		super();
		this.panel = panel;

	}

}
