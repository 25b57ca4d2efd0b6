package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The build the way a user runs it from the Build menu: with a root folder set, a page split into
 * two frames writes the frameset page and one page per frame, with the colour area and a picture
 * layer in the frame they lie in; Erase Last Build removes what the build wrote. A file of the
 * user's own in the root folder is not overwritten unasked.
 */
public class BuildTest {

	@Test(timeout = 180000)
	public void buildAllWritesTheFramesetAndItsFramePages() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File root = RunningApp.newFolder();
		// A GIF picture of the user's, opened as a graphic layer.
		final File picture = RunningApp.copyButton(File.createTempFile("buildtest", ".gif"));
		// Slots: 0 the colour area layer, 1 the index page, 2 both frame pages, 3 the expected DIV
		// opening, 4 the picture layer.
		final Object[] found = new Object[5];
		final boolean[] done = { false };
		// Dialogs are dismissed until done is set; the thread is joined before messages are
		// counted.
		Thread closer = RunningApp.closeDialogs(done);
		int before = RunningApp.messages.size();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ProfileFrame frame = app.activeDoc.currentProfile;
				frame.setRootPath(new FilePath(root));
				app.activeDoc.addColorArea();
				Anchor layer = ((OutputGroup) frame.layerList.selections.elementAt(0)).page;
				found[0] = layer;
				// The expected DIV id is the layer name with its spaces removed, followed by
				// "div".
				found[3] = "<DIV id=\"" + layer.name.replaceAll(" ", "") + "div\"";
				app.openFile(new FilePath(picture));
				found[4] = app.activeDoc.findLayerByName(ProfileFrame.stripExtension(picture.getName()));
				Rectangle r = frame.bounds.computeBounds();
				// Splits at half the page height; the asserts expect both layers in the upper
				// frame, Frame1.
				frame.U_W_InsertHorizontalFramesetBoundary(r.y + r.height / 2, "InsertHorizontalFrameBoundary", null);
				click(app.activeDoc.docView.MBM.mainMenu.buildAllItem);
			}
		});
		// Files are read between the two event-thread blocks: after the build, before Erase Last
		// Build removes them.
		found[1] = read(new File(root, "index.html"));
		found[2] = new String[] { read(new File(root, "Frame1/Frame1.html")), read(new File(root, "Frame2/Frame2.html")) };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				click(app.activeDoc.docView.MBM.mainMenu.eraseLastBuildItem);
				// The other tests find one frame and none of these layers again.
				ProfileFrame frame = app.activeDoc.currentProfile;
				frame.undo();
				frame.layerList.deselectAll(false, false);
				SortedVector selections = new SortedVector();
				// Both layers are selected together so a single delete removes them.
				selections.addSorted(found[0], false);
				selections.addSorted(found[4], false);
				frame.layerList.setItemsSelected(selections);
				frame.U_W_DeleteSelectedLayers();
			}
		});
		done[0] = true;
		closer.join();
		assertEquals("no message", before, RunningApp.messages.size());
		String index = (String) found[1];
		assertTrue(index, index.indexOf("<FRAMESET ROWS=") >= 0);
		assertTrue(index, index.indexOf("<FRAME NAME=\"Frame 1\" SRC=\"Frame1/Frame1.html\"") >= 0);
		assertTrue(index, index.indexOf("<FRAME NAME=\"Frame 2\" SRC=\"Frame2/Frame2.html\"") >= 0);
		String div = (String) found[3];
		String[] pages = (String[]) found[2];
		assertTrue(pages[0], pages[0].indexOf(div) >= 0);
		assertTrue(pages[0], pages[0].indexOf("<IMG SRC=\"") >= 0);
		assertFalse(pages[1], pages[1].indexOf("<DIV") >= 0);
		// Erase Last Build must leave the root folder empty.
		assertEquals(0, root.list().length);
	}

	@Test(timeout = 180000)
	public void aFileOfTheUsersOwnIsNotOverwrittenUnasked() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File root = RunningApp.newFolder();
		File index = new File(root, "index.html");
		index.deleteOnExit();
		FileWriter w = new FileWriter(index);
		w.write("mine");
		w.close();
		final boolean[] done = { false };
		Thread closer = RunningApp.closeDialogs(done);
		int before = RunningApp.messages.size();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.activeDoc.currentProfile.setRootPath(new FilePath(root));
				// The conflict dialog asks what to do; closing it cancels the build.
				click(app.activeDoc.docView.MBM.mainMenu.buildHtmlItem);
			}
		});
		done[0] = true;
		closer.join();
		// Exactly one message appears, and it is the conflict one.
		assertEquals(before + 1, RunningApp.messages.size());
		assertEquals(app.resources.lookup("SomeFilesConflict"), RunningApp.messages.lastElement());
		assertEquals("mine", read(index));
	}

	static void click(MenuItem item) {
		// AWT MenuItem has no doClick, so the listeners are called directly on the caller's
		// thread.
		ActionListener[] listeners = item.getActionListeners();
		for (int i = 0; i < listeners.length; i++)
			listeners[i].actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
	}

	static String read(File file) throws Exception {
		StringBuffer text = new StringBuffer();
		FileReader r = new FileReader(file);
		char[] buffer = new char[4096];
		// read returns -1 at end of file, which ends the loop.
		for (int n; (n = r.read(buffer)) > 0;)
			text.append(buffer, 0, n);
		r.close();
		return text.toString();
	}
}
