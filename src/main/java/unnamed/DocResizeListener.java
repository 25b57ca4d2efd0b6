/*
 * Each time the watched component is resized, reports the parent document's dirtyBounds to the
 * window as a changed containing rectangle.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class DocResizeListener extends ComponentAdapter {
    private final DocWin doc;

    public void componentResized(ComponentEvent e) {
        doc.IMLContainingRectChanged(doc.parentDoc.dirtyBounds, true);
    }

    DocResizeListener(DocWin doc) {
        this.doc = doc;
    }
}
