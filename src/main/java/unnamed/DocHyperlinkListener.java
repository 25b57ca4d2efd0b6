/*
 * Loads a clicked link into the help window; only ACTIVATED events count, so moving the pointer
 * over links does nothing.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class DocHyperlinkListener implements HyperlinkListener {
    private final HelpWindow owner;

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED ) {
            owner.showPage(e.getURL());
        }
    }

    DocHyperlinkListener(HelpWindow owner) {
        this.owner = owner;
    }
}
