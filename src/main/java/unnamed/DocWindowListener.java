/*
 * Ties a document window's events to the application: activation selects its document and focuses
 * the display panel, minimizing flags the window and updates tool window visibility, and restoring
 * shows the tool windows again.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class DocWindowListener implements WindowListener {
    private final DocWin doc;

    public void windowActivated(WindowEvent e) {
        doc.parentDoc.photoWebber.selectDocument(doc.parentDoc);
        doc.displayPanel.requestFocus();
    }

    /**
     * Only writes a log note when the document has unsaved changes; it does nothing to the window.
     */
    public void windowClosing(WindowEvent e) {
        if (doc.parentDoc.dirty)
            DebugLog.logNote("dont close!");
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
        // The flag is set before updateToolWindowVisibility runs, so that call already sees this
        // window as minimized.
        doc.minimized = true;
        doc.parentDoc.photoWebber.updateToolWindowVisibility();
    }

    public void windowDeiconified(WindowEvent e) {
        doc.parentDoc.photoWebber.showToolWindows();
        doc.minimized = false;
    }

    DocWindowListener(DocWin doc) {
        this.doc = doc;
    }
}
