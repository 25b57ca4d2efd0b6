/*
 * Applies a quality typed into the panel's text field, unless an update is already running: it
 * parses and clamps the value, sets the quality and moves the slider, with reset and endUpdate
 * bracketing the work.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class QualityActionListener implements ActionListener {

    private final JpegQualityPanel panel;

    public QualityActionListener(JpegQualityPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any nonzero depth skips the event, so changes made while another update runs are
        // ignored.
        if (panel.updateDepth == 0) {
            panel.reset();
            try {

            // Non-numeric text throws NumberFormatException here, and the finally block still
            // ends the update; values are clamped to 0..100 and written back.
            int value = Integer.valueOf(panel.textField.getText());
            // Example: "150" becomes 100, "-5" becomes 0, and the field is rewritten to show the
            // clamped value.
            if (value > 100) {
                value = 100;
                panel.textField.setText(String.valueOf(value));
            }

            if (value < 0) {
                value = 0;
                panel.textField.setText(String.valueOf(value));
            }

            panel.U_W_SetQuality(value);
            panel.setSliderValue(value);

            } finally {
            panel.endUpdate();
            }
        }
    }
}
