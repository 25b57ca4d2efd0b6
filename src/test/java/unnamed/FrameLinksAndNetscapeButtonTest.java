package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A build into a root folder set as Build > Set Root Directory... sets it: the frameset page links
 * its frame pages relatively, and the [Support Netscape] button of the colour area warning turns the
 * flag on, so the build writes the colour area's LAYER tag.
 */
public class FrameLinksAndNetscapeButtonTest {

	@Test(timeout = 180000)
	public void theFramesetPageLinksItsFramePagesRelatively() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File root = RunningApp.newFolder();
		final boolean[] done = { false };
		Thread closer = RunningApp.closeDialogs(done);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The directory locator gives the chosen folder the platform's path type.
				app.activeDoc.currentProfile.setRootPath(new FilePath(root.getPath(), app.platform));
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.horizontalFrameItem);
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.buildAllItem);
			}
		});
		String index = BuildTest.read(new File(root, "index.html"));
		// Checked now, before Erase Last Build removes it.
		boolean found = new File(root, "Frame2/Frame2.html").isFile();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.eraseLastBuildItem);
				// Undo merges the split again so the other tests find one frame.
				app.activeDoc.currentProfile.undo();
			}
		});
		done[0] = true;
		closer.join();
		assertTrue(index, index.indexOf("<FRAME NAME=\"Frame 2\" SRC=\"Frame2/Frame2.html\"") >= 0);
		assertTrue(found);
	}

	@Test(timeout = 180000)
	public void theSupportNetscapeButtonTurnsTheFlagOn() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File root = RunningApp.newFolder();
		final Object[] found = new Object[2];
		final boolean[] done = { false };
		Thread closer = RunningApp.closeDialogs(done);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ProfileFrame frame = app.activeDoc.currentProfile;
				frame.setRootPath(new FilePath(root));
				// The Support Netscape box of the output settings, unticked.
				frame.dataHelper.setSupportNetscape(false);
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.colorAreaItem);
				// The colour area's warning is the last entry of the list.
				MessagePanel warning = (MessagePanel) frame.viewHolder.listModel.lastElement();
				JButton button = (JButton) warning.buttonPanel.getComponent(0);
				// A press time of 0 ms, so the click does not pause the event thread.
				button.doClick(0);
				found[0] = new Boolean(frame.dataHelper.supportNetscape);
				// Read before the build, while the warning is still shown.
				found[1] = new Boolean(button.isEnabled());
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.buildAllItem);
			}
		});
		String index = BuildTest.read(new File(root, "index.html"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.eraseLastBuildItem);
				// Deletes the colour area, still selected since it was inserted.
				app.activeDoc.currentProfile.U_W_DeleteSelectedLayers();
			}
		});
		done[0] = true;
		closer.join();
		assertTrue(((Boolean) found[0]).booleanValue());
		// A warning that no longer applies is greyed out with its buttons.
		assertFalse(((Boolean) found[1]).booleanValue());
		assertTrue(index, index.indexOf("<LAYER ") >= 0);
		// Erase Last Build must leave the root folder empty.
		assertEquals(0, root.list().length);
	}
}
