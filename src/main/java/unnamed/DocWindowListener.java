package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Same behavior as SyncDocWindowListener, except windowActivated here is not synchronized.
 */
class DocWindowListener implements WindowListener {
    private final DocWin doc;

    public void windowActivated(WindowEvent e) {
        doc.parentDoc.app.selectDocument(doc.parentDoc);
        doc.displayPanel.requestFocus();
    }

    public void windowClosing(WindowEvent e) {
        // A modified document only produces a log note; the close proceeds.
        if (doc.parentDoc.isModified())
            DebugLog.logNote("dont close!");
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
        // The flag is set first so the visibility update sees this window as minimized.
        doc.minimized = true;
        doc.parentDoc.app.updateToolWindowVisibility();
    }

    public void windowDeiconified(WindowEvent e) {
        doc.parentDoc.app.showToolWindows();
        doc.minimized = false;
    }

    DocWindowListener(DocWin doc) {
        this.doc = doc;
    }
}
