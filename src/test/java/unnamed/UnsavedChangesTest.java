package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.FileDialog;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Unsaved changes: the Insert menu's layers and a layer renamed in the properties window turn Save
 * on, and Close > Save with the Save As dialog cancelled, or Close with its question closed by the
 * close box, keeps the document open.
 */
public class UnsavedChangesTest {

	@Test(timeout = 180000)
	public void insertedLayersAndARenameMarkTheDocumentChanged() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final StringBuffer found = new StringBuffer();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.newDocument(0);
				Doc doc = app.activeDoc;
				WorkspaceMenus menus = doc.docView.MBM.mainMenu;
				// The three Insert menu items, each checked starting from an unmodified document.
				MenuItem[] inserts = { menus.colorAreaItem, menus.textItem, menus.placeholderItem };
				for (int i = 0; i < inserts.length; i++) {
					// Reset before each insert, so each item on its own must turn Save on.
					doc.markUnmodified();
					BuildTest.click(inserts[i]);
					found.append(menus.saveItem.isEnabled() + " ");
				}
				// The new layer is selected; its name is typed in the properties window.
				doc.markUnmodified();
				app.propertiesWindow.nameField.setText("Renamed");
				// Fires the field's action as Enter would.
				app.propertiesWindow.nameField.postActionEvent();
				found.append(menus.saveItem.isEnabled() + " " + (doc.findLayerByName("Renamed") != null));
				app.closeDocument(doc);
			}
		});
		// Three inserts, then the rename's Save state, then the layer found under its new name.
		assertEquals("true true true true true", found.toString());
	}

	@Test(timeout = 180000)
	public void closeThenSaveCancelledInSaveAsKeepsTheDocument() throws Exception {
		final PhotoWebber app = RunningApp.start();
		// The user answers Save, then cancels the Save As dialog.
		closeChangedDocument(app, new Runnable() {
			public void run() {
				try {
					JOptionPane question = (JOptionPane) RunningApp.waitFor(JOptionPane.class);
					// The first option is Save; disposing the Save As dialog that follows cancels
					// it.
					question.setValue(question.getOptions()[0]);
					((Window) RunningApp.waitFor(FileDialog.class)).dispose();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Test(timeout = 180000)
	public void closeThenTheQuestionClosedByItsCloseBoxKeepsTheDocument() throws Exception {
		final PhotoWebber app = RunningApp.start();
		closeChangedDocument(app, new Runnable() {
			public void run() {
				try {
					Window question = SwingUtilities.getWindowAncestor(RunningApp.waitFor(JOptionPane.class));
					// Sent the event the close box sends.
					question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING));
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/** Chooses File > Close on a changed document, answers as the user does, and checks it stays. */
	private static void closeChangedDocument(final PhotoWebber app, Runnable answer) throws Exception {
		final Doc[] doc = new Doc[1];
		final boolean[] done = { false };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.newDocument(0);
				doc[0] = app.activeDoc;
				BuildTest.click(doc[0].docView.MBM.mainMenu.colorAreaItem);
				// Close shows a modal question that blocks the event thread, so it is posted for
				// later; invokeAndWait returns and the test thread can answer.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						BuildTest.click(doc[0].docView.MBM.mainMenu.closeItem);
						// Set only when the Close handling has returned, after every answer.
						done[0] = true;
					}
				});
			}
		});
		// Runs on the test thread; waitFor polls for the dialog.
		answer.run();
		// No limit of its own; the test timeout ends a Close that never returns.
		while (!done[0])
			Thread.sleep(100);
		assertTrue(app.openDocuments.contains(doc[0]));
		assertTrue(doc[0].docView.isShowing());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The document is closed here so later tests see the same open documents as
				// before.
				app.closeDocument(doc[0]);
			}
		});
	}
}
