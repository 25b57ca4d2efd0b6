/*
 * Three tests drive the running program's root folder through its own windows and menus. Each test
 * takes the shared program from RunningApp.start, does its Swing work inside invokeAndWait, and
 * copies what it sees into arrays so the asserts run after the event thread returns. Background
 * threads stand in for the user: RunningApp.closeDialogs disposes message dialogs and records
 * their text, and a local picker thread approves the folder chooser.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The root folder: pictures can be added before one is set, the directory locator sets it, and two
 * new folders in it selected together keep their names.
 */
public class RootFolderTest {

	@Test(timeout = 180000)
	public void aPictureOpenedBeforeAnyRootFolderBecomesALayer() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File picture = RunningApp.copyButton(File.createTempFile("rootfolder", ".gif"));
		final Object[] found = new Object[1];
		// Messages already recorded by earlier tests; the count must be unchanged at the end, so
		// opening the picture may close no message dialog.
		int before = RunningApp.messages.size();
		final boolean[] done = { false };
		Thread closer = RunningApp.closeDialogs(done);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.openFile(new FilePath(picture));
				// The layer is looked up by the file's name without its extension, for example
				// rootfolder123.gif becomes rootfolder123.
				found[0] = app.activeDoc.findLayerByName(ProfileFrame.stripExtension(picture.getName()));
			}
		});
		// The closer keeps polling until done[0] is set; joining it means every message it closed
		// is in RunningApp.messages before the count is compared.
		done[0] = true;
		closer.join();
		assertNotNull(found[0]);
		assertEquals(before, RunningApp.messages.size());
	}

	@Test(timeout = 180000)
	public void theDirectoryLocatorSetsTheRootFolder() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File root = RunningApp.newFolder();
		// The user picks the folder in the chooser.
		Thread picker = new Thread() {
			public void run() {
				for (int tries = 0; tries < 300; tries++) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] instanceof JDialog && windows[i].isShowing()) {
							final JFileChooser chooser = (JFileChooser) RunningApp.find(((JDialog) windows[i]).getContentPane(), JFileChooser.class);
							if (chooser != null) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										chooser.setSelectedFile(root);
										chooser.approveSelection();
									}
								});
								return;
							}
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// As a daemon it cannot keep the JVM alive if no chooser ever shows.
		picker.setDaemon(true);
		picker.start();
		final Object[] found = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ProfileFrame frame = app.activeDoc.currentProfile;
				frame.locateRootDirectory();
				// A null rootPath is stored as null so the equality assert reports it instead of a
				// NullPointerException inside the event thread.
				found[0] = frame.rootPath == null ? null : frame.rootPath.toFile();
				found[1] = frame.rootNode.name;
			}
		});
		assertEquals(root, found[0]);
		// Only the end of the node's name must match, so the name may carry more than the bare
		// folder name.
		assertTrue((String) found[1], ((String) found[1]).endsWith(root.getName()));
	}

	@Test(timeout = 180000)
	public void twoNewFoldersSelectedTogetherKeepTheirNames() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final String[] found = { "", "" };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ProfileFrame frame = app.activeDoc.currentProfile;
				// Snapshot of the root's children so removeAll below leaves just the folders the
				// two clicks created.
				Vector before = new Vector(Collections.list(frame.rootNode.children()));
				for (int i = 0; i < 2; i++) {
					frame.treePanel.tree.clearSelection();
					app.layerWindow.newFolderItem.doClick();
				}
				Vector folders = new Vector(Collections.list(frame.rootNode.children()));
				folders.removeAll(before);
				TreePath[] paths = new TreePath[folders.size()];
				for (int i = 0; i < paths.length; i++) {
					paths[i] = new TreePath(((DirectoryNode) folders.elementAt(i)).getPath());
					found[0] += ((DirectoryNode) folders.elementAt(i)).name + ";";
				}
				frame.treePanel.tree.setSelectionPaths(paths);
				frame.treePanel.tree.clearSelection();
				for (int i = 0; i < paths.length; i++) {
					found[1] += ((DirectoryNode) folders.elementAt(i)).name + ";";
					// Each new folder is deleted so later tests in the same JVM find the root as
					// it was.
					frame.treePanel.U_W_DeleteFolder((DirectoryNode) folders.elementAt(i), frame.rootNode, "NewFolder");
				}
			}
		});
		// Exactly two names must have been recorded, and they must be the same before selecting
		// both folders and after clearing that selection.
		assertEquals(2, found[0].split(";").length);
		assertEquals(found[0], found[1]);
	}
}
