package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The background button of a frame's layout panel: shows the frame's background panel.
 */
public class FrameBackgroundListener implements ActionListener {
    private final AlignPanel panel;

    /**
     * Every click asks panel.frame to update its background panel. The event itself is not read.
     */
    public void actionPerformed(ActionEvent e) {
        panel.frame.updateBackgroundPanel();
    }

    public FrameBackgroundListener(AlignPanel panel) {
        this.panel = panel;
    }
}
