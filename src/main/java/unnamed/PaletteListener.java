/*
 * Forwards palette actions to the panel, raising the panel's palette suppress counter around the
 * call so that actions arriving while it is raised are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PaletteListener implements ActionListener{

	private final GifSettingsPanel panel;

	public void actionPerformed(ActionEvent e){

			if (panel.paletteSuppressCount == 0){

				panel.beginPaletteSuppress();

				panel.U_W_PaletteAction();

				panel.endPaletteSuppress();
			}

	}

	public PaletteListener(GifSettingsPanel panel){

		super();
		this.panel = panel;

	}

}
