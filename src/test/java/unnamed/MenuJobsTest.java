/*
 * Runs jobs through the menus, dialogs and panels of the running application, doing each step on
 * the Swing event thread and asserting afterwards on values copied out. editNewText, open and
 * click hop onto or wait for the event thread from a test thread, so they must not be called on
 * the event thread itself; LayerPropertiesTest also uses editNewText. toggle flips a
 * CheckboxMenuItem and calls its item listeners by hand, because setState alone sends no
 * ItemEvent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.CheckboxMenuItem;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Test;

/**
 * Jobs the way the menus and panels run them: the View menu's tool window check boxes, the
 * Preferences dialog, Insert > product button, a text layer edited in the rich-text editor and
 * undone, and a rollover button chosen in the properties window and built.
 */
public class MenuJobsTest {

	/**
	 * Each of the three windows must read: showing at start, hidden after one toggle, showing
	 * after a second, then after a window-closing event both hidden and with its menu item
	 * unchecked.
	 */
	@Test(timeout = 180000)
	public void theWindowCheckBoxesFollowTheToolWindows() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final String[] found = new String[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				WorkspaceMenus menus = app.activeDoc.docView.MBM.mainMenu;
				CheckboxMenuItem[] items = { menus.propertiesWindowItem, menus.layersWindowItem, menus.warningsWindowItem };
				Window[] windows = { app.propertiesWindow.window, app.layerWindow.window, app.warningWindow.window };
				for (int i = 0; i < 3; i++) {
					found[i] = "" + windows[i].isShowing();
					toggle(items[i]);
					found[i] += " " + windows[i].isShowing();
					toggle(items[i]);
					found[i] += " " + windows[i].isShowing();
					// A WINDOW_CLOSING event acts as the title-bar close; the item's state is read
					// after it.
					windows[i].dispatchEvent(new WindowEvent(windows[i], WindowEvent.WINDOW_CLOSING));
					found[i] += " " + windows[i].isShowing() + " " + items[i].getState();
					// Turning the item back on reshows the window, so it ends showing as it began.
					toggle(items[i]);
				}
			}
		});
		for (int i = 0; i < 3; i++)
			assertEquals("true false true false false", found[i]);
	}

	@Test(timeout = 180000)
	public void thePreferencesDialogKeepsAndRestoresSettings() throws Exception {
		final PhotoWebber app = RunningApp.start();
		Runnable show = new Runnable() {
			public void run() {
				app.showRegistrationDialog();
			}
		};
		// The dialog is modal, so it is shown with invokeLater inside open, and the test thread
		// polls until it appears.
		SettingsDialog dialog = open(show);
		// Clicking the tables choice and OK must turn openStyleSheets off.
		click(((GeneralPrefsPanel) dialog.data).tablesButton);
		click(dialog.okButton);
		assertFalse(app.registration.openStyleSheets);
		dialog = open(show);
		// Reopened, the dialog must still show the choice; Restore then OK must turn
		// openStyleSheets back on.
		assertTrue(((GeneralPrefsPanel) dialog.data).tablesButton.isSelected());
		click(dialog.restoreButton);
		click(dialog.okButton);
		assertTrue(app.registration.openStyleSheets);
	}

	/**
	 * Insert > product button must take its picture from the folder named by ProductButtonsDir
	 * under the working folder, name the layer after the picture plus 0, and link it to
	 * IEHyperlink.
	 */
	@Test(timeout = 180000)
	public void aProductButtonComesFromTheWorkingFolder() throws Exception {
		final PhotoWebber app = RunningApp.start();
		File folder = RunningApp.newFolder();
		File buttons = new File(folder, app.resources.lookup("ProductButtonsDir"));
		buttons.mkdir();
		File gif = RunningApp.copyButton(new File(buttons, app.resources.lookup("IEProductButton")));
		String userDir = System.getProperty("user.dir");
		// user.dir is pointed at the temp folder for the click. The finally block restores it and
		// deletes the picture and folder even if the click throws.
		System.setProperty("user.dir", folder.getPath());
		final Object[] found = new Object[2];
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					BuildTest.click(app.activeDoc.docView.MBM.mainMenu.ieItem);
					OutputGroup group = (OutputGroup) app.activeDoc.currentProfile.layerList.selections.elementAt(0);
					found[0] = group.page.name;
					found[1] = ((GraphicItem) group.current).action.href;
					app.activeDoc.currentProfile.U_W_DeleteSelectedLayers();
				}
			});
		} finally {
			System.setProperty("user.dir", userDir);
			gif.delete();
			buttons.delete();
		}
		// A picture named btn.gif would give a layer named btn0.
		assertEquals(ProfileFrame.stripExtension(gif.getName()) + "0", found[0]);
		assertEquals(app.resources.lookup("IEHyperlink"), found[1]);
	}

	/**
	 * Types Welcome, commits, then Undo must empty the text and Redo must bring Welcome back.
	 */
	@Test(timeout = 180000)
	public void anEditedTextLayerUndoesAndRedoesFromTheEditMenu() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final LinkTextPane[] pane = { editNewText(app) };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					Document d = pane[0].linkEditor._editor.getDocument();
					d.insertString(d.getLength(), "Welcome", null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				SwingUtilities.getRootPane(pane[0].linkEditor).getDefaultButton().doClick(0);
			}
		});
		final String[] found = new String[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				WorkspaceMenus menus = app.activeDoc.docView.MBM.mainMenu;
				found[0] = text(pane[0].getDocument());
				BuildTest.click(menus.undoItem);
				found[1] = text(pane[0].getDocument());
				BuildTest.click(menus.redoItem);
				found[2] = text(pane[0].getDocument());
				app.activeDoc.currentProfile.U_W_DeleteSelectedLayers();
			}
		});
		assertEquals("Welcome", found[0]);
		assertEquals("", found[1]);
		assertEquals("Welcome", found[2]);
	}

	@Test(timeout = 180000)
	public void aRolloverSwapsTheImageTheButtonNames() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File root = RunningApp.newFolder();
		// Picture names longer than a file name may be: the image keeps the layer's name.
		final File[] pictures = { RunningApp.copyButton(File.createTempFile("rollovertest", ".gif")),
				RunningApp.copyButton(File.createTempFile("rollovertest", ".gif")) };
		final boolean[] done = { false };
		// The closer thread dismisses dialogs until done[0] is set; it is joined after the work so
		// it never outlives the test.
		Thread closer = RunningApp.closeDialogs(done);
		final Object[] found = new Object[4];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Doc doc = app.activeDoc;
				ProfileFrame frame = doc.currentProfile;
				frame.setRootPath(new FilePath(root));
				app.openFile(new FilePath(pictures[0]));
				app.openFile(new FilePath(pictures[1]));
				Anchor first = doc.findLayerByName(ProfileFrame.stripExtension(pictures[0].getName()));
				Anchor second = doc.findLayerByName(ProfileFrame.stripExtension(pictures[1].getName()));
				found[0] = first;
				found[1] = second;
				// A click on the first layer's row in the layers window, then the second layer
				// chosen as its rollover on the Button tab.
				OutputGroup group = (OutputGroup) first.handles.elementAt(0);
				LayerList view = ((Frame2) group.owner).view;
				view.list.setSelectedIndex(view.model.indexOf(group));
				((RolloverPanel) app.propertiesWindow.getTab(3)).layerCombo.setSelectedIndex(doc.indexOfLayer(second));
				// Read right after the rollover is chosen: the Undo item must be labelled with the
				// UndoButtonRollover text.
				found[2] = doc.docView.MBM.mainMenu.undoItem.getLabel();
				// The button's name on the page is its layer name passed through toJavaIdentifier;
				// the swap calls and the img name must all use it.
				found[3] = ProfileFrame.toJavaIdentifier(first.name);
				BuildTest.click(doc.docView.MBM.mainMenu.buildHtmlItem);
			}
		});
		String index = BuildTest.read(new File(root, "index.html"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ProfileFrame frame = app.activeDoc.currentProfile;
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.eraseLastBuildItem);
				// Deleting the button's layer deletes its rollover's layer too.
				OutputGroup group = (OutputGroup) ((Anchor) found[0]).handles.elementAt(0);
				LayerList view = ((Frame2) group.owner).view;
				view.list.setSelectedIndex(view.model.indexOf(group));
				frame.U_W_DeleteSelectedLayers();
				// Set to the rollover layer's handles after the delete; the check expects null.
				found[1] = ((Anchor) found[1]).handles;
			}
		});
		done[0] = true;
		closer.join();
		String name = (String) found[3];
		assertEquals(app.resources.lookup("UndoButtonRollover"), found[2]);
		assertTrue(index, index.indexOf("onMouseOver=\"PW_ImgSwap('" + name + "', ") >= 0);
		assertTrue(index, index.indexOf("onMouseOut=\"PW_ImgSwap('" + name + "', ") >= 0);
		assertTrue(index, index.indexOf(" name=\"" + name + "\"") >= 0);
		assertEquals(null, found[1]);
	}

	/** Insert > Text..., then the text editor opened on it as a double click opens it. */
	static LinkTextPane editNewText(final PhotoWebber app) throws Exception {
		// Adds a text layer and opens its text editor, then returns once the editor is showing.
		final LinkTextPane[] pane = new LinkTextPane[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.textItem);
				OutputGroup group = (OutputGroup) app.activeDoc.currentProfile.layerList.selections.elementAt(0);
				pane[0] = ((TextMediaType) group.page.currentMedia).textView;
				// editLink is queued with invokeLater so this invokeAndWait returns first and the
				// test thread can wait below.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						pane[0].editLink();
					}
				});
			}
		});
		// Polls every 100 ms with no limit of its own; only the calling test's timeout ends a wait
		// for an editor that never shows.
		while (pane[0].linkEditor == null || !pane[0].linkEditor.isShowing())
			Thread.sleep(100);
		return pane[0];
	}

	/**
	 * Flips the item's state, then calls each listener with SELECTED or DESELECTED to match the
	 * new state.
	 */
	static void toggle(CheckboxMenuItem item) {
		item.setState(!item.getState());
		ItemListener[] listeners = item.getItemListeners();
		for (int i = 0; i < listeners.length; i++)
			listeners[i].itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item.getLabel(),
					item.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	/** Shows a modal settings dialog on the event thread and returns it once it shows. */
	static SettingsDialog open(Runnable show) throws Exception {
		// Polls every 100 ms with no limit and returns the first showing SettingsDialog found
		// among all windows.
		SwingUtilities.invokeLater(show);
		for (;;) {
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof SettingsDialog && windows[i].isShowing())
					return (SettingsDialog) windows[i];
		}
	}

	/**
	 * Clicks with zero press time on the event thread and waits until the click's listeners have
	 * run.
	 */
	static void click(final AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick(0);
			}
		});
	}

	/**
	 * Returns the whole text of the document; getText declares BadLocationException, which is
	 * rethrown unchecked.
	 */
	static String text(Document d) {
		try {
			return d.getText(0, d.getLength());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
