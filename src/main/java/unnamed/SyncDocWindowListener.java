/*
 * Handles document window events the same way as DocWindowListener, except that windowActivated is
 * synchronized on this listener, so two activations through the same listener never overlap.
 * Closing a window with unsaved changes only writes a log note.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class SyncDocWindowListener implements WindowListener {
    private final DocWin doc;

    public synchronized void windowActivated(WindowEvent e) {
        doc.parentDoc.photoWebber.selectDocument(doc.parentDoc);
        doc.displayPanel.requestFocus();
    }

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

    SyncDocWindowListener(DocWin doc) {
        this.doc = doc;
    }
}
