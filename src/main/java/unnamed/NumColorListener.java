/*
 * Reads the colour count typed into the panel's field, clamps it to 4..256 and writes any clamped
 * value back into the field. The value is then handed to the panel, and the accepted text is
 * stored in colorsText.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NumColorListener implements ActionListener{

	private final GifSettingsPanel panel;

	public void actionPerformed(ActionEvent e){

			// Events that arrive while suppression is active are skipped, so the setText calls
			// below can't re-enter this handler; the finally block ends suppression even when the
			// text isn't a number and valueOf throws.
			if (panel.colorSuppressCount == 0){

				panel.beginColorSuppress();
				try {

				/// get value from text, clamped to 4..256

				int num = Integer.valueOf(panel.colorsField.getText()).intValue();

				// For example, 300 becomes 256 and 2 becomes 4, and the field is corrected to
				// match.
				if (num > 256) { num = 256; panel.colorsField.setText(String.valueOf(num)); }
				if (num < 4) { num = 4; panel.colorsField.setText(String.valueOf(num)); }

					panel.U_W_NumColorAction(num);

				panel.colorsText = panel.colorsField.getText();

				} finally {
				panel.endColorSuppress();
				}
			}

	}

	public NumColorListener(GifSettingsPanel panel){

		super();
		this.panel = panel;

	}

}
