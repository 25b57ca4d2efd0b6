/*
 * One test starts the program through RunningApp.start with standard error captured, checks that
 * nothing was printed, no message dialog appeared and the tool windows show, then opens and closes
 * a second document and checks the open-document list grows and shrinks by one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Starts the program as its users do (main, no arguments, with its image engine) and works its windows.
 */
public class StartTest {

	@Test(timeout = 180000)
	public void startShowsTheWindowsAndASecondDocumentOpensAndCloses() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard error goes to a buffer only while starting, and the finally block restores it
		// even when start throws.
		System.setErr(new PrintStream(printed, true));
		final PhotoWebber app;
		try {
			app = RunningApp.start();
		} finally {
			System.setErr(err);
		}
		assertEquals("", printed.toString());
		assertEquals("[]", RunningApp.messages.toString());

		assertTrue(app.activeDoc.docView.isShowing());
		assertTrue(app.propertiesWindow.window.isShowing());
		assertTrue(app.layerWindow.window.isShowing());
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
		// Closing must drop the document from the list and hide its window, not just make another
		// document active.
		assertEquals(before, app.openDocuments.size());
		assertFalse(second.docView.isShowing());
		assertFalse(app.openDocuments.contains(second));
	}
}
