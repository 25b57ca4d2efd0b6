/*
 * Copies slider moves into the quality setting and the text field, ignoring changes that arrive
 * while the panel's updateDepth is nonzero.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QualitySliderListener implements ChangeListener {

    private final JpegQualityPanel panel;
    public QualitySliderListener(JpegQualityPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (panel.updateDepth == 0) {
            panel.reset();

            int value = panel.slider.getValue();

            panel.U_W_SetQuality(value);
            panel.setQualityText(value);

            panel.endUpdate();
        }
    }
}
