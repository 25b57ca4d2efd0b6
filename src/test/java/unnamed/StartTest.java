package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Starts the program as its users do (main, no arguments, no native library) and works its windows.
 */
public class StartTest {

	@Test(timeout = 180000)
	public void startShowsTheWindowsAndASecondDocumentOpensAndCloses() throws Exception {
		final Vector messages = new Vector();
		final boolean[] started = { false };
		// main shows "NoBeautyShopper" in a modal dialog; a user would close it.
		Thread closer = new Thread() {
			public void run() {
				while (!started[0]) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] instanceof JDialog && windows[i].isShowing()) {
							JOptionPane pane = findPane(((JDialog) windows[i]).getContentPane());
							if (pane != null) {
								messages.addElement(String.valueOf(pane.getMessage()));
								windows[i].dispose();
							}
						}
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		closer.setDaemon(true);
		closer.start();
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			PhotoWebber.main(new String[0]);
		} finally {
			started[0] = true;
			System.setErr(err);
		}
		assertEquals("", printed.toString());
		assertEquals(1, messages.size());
		assertTrue(messages.elementAt(0).toString().indexOf("BeautyShopper") >= 0);

		final PhotoWebber app = findDocWin().parentDoc.photoWebber;
		assertTrue(app.activeDoc.docView.isShowing());
		assertTrue(app.layerWindow.window.isShowing());
		assertTrue(app.propertiesWindow.window.isShowing());
		assertTrue(app.warningWindow.window.isShowing());

		final int before = app.openDocuments.size();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.newDocument(0);
			}
		});
		assertEquals(before + 1, app.openDocuments.size());
		final Doc second = app.activeDoc;
		assertTrue(second.docView.isShowing());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.closeDocument(second);
			}
		});
		assertEquals(before, app.openDocuments.size());
		assertFalse(second.docView.isShowing());
		assertFalse(app.openDocuments.contains(second));
	}

	private static DocWin findDocWin() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof DocWin && windows[i].isShowing())
				return (DocWin) windows[i];
		throw new AssertionError("no document window is showing");
	}

	private static JOptionPane findPane(java.awt.Container c) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponent(i) instanceof JOptionPane)
				return (JOptionPane) c.getComponent(i);
			if (c.getComponent(i) instanceof java.awt.Container) {
				JOptionPane p = findPane((java.awt.Container) c.getComponent(i));
				if (p != null)
					return p;
			}
		}
		return null;
	}
}
