/*
 * Switches the document window to the marquee tool when its toggle is turned on, clearing the
 * arrow toggle first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MarqueeToolListener implements ActionListener {
    private final DocWin doc;

    public void actionPerformed(ActionEvent e) {
        if (doc.MarqueeButton.isSelected()) {
            doc.ArrowButton.setSelected(false);
            doc.DoMarquee();
            return;
        }
        // A click that turns the marquee toggle off is undone, so this button cannot switch the
        // tool off.
        doc.MarqueeButton.setSelected(true);
    }

    public MarqueeToolListener(DocWin doc) {
        this.doc = doc;
    }
}
