/*
 * Switches the document window to the arrow tool when its toggle is turned on, clearing the
 * marquee toggle first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ArrowToolListener implements ActionListener {
    private final DocWin doc;

    public void actionPerformed(ActionEvent e) {
        if (doc.ArrowButton.isSelected()) {
            doc.MarqueeButton.setSelected(false);
            doc.DoArrow();
            return;
        }
        // A click that turns the arrow toggle off is undone here, so this button cannot switch the
        // tool off.
        doc.ArrowButton.setSelected(true);

    }

    public ArrowToolListener(DocWin doc) {
        this.doc = doc;
    }
}
