package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A frame's layout at work the way the program joins it: the frame layout panel switches the
 * document from style sheet alignment to table alignment, which the frame's output reads; undo
 * switches it back, and the fix offered with the table alignment warning does the same. The
 * panel's FRAME attributes follow its controls.
 */
public class FrameTest {

	@Test(timeout = 180000)
	public void theLayoutPanelSwitchesAlignmentUndoably() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final Object[] found = new Object[8];
		// Table alignment builds the filler layer, whose file lives in the root folder: the user
		// has set one. Any message shown meanwhile is closed.
		final File root = RunningApp.newFolder();
		final boolean[] done = { false };
		Thread closer = RunningApp.closeDialogs(done);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ProfileFrame frame = app.activeDoc.currentProfile;
				frame.setRootPath(new FilePath(root));
				// The root folder's node is labelled with the folder.
				found[6] = frame.rootNode.name;
				// A new document aligns with style sheets (the default preference).
				found[0] = new Integer(frame.selectedOption());
				// Switches the page to table alignment, which selectedOption reports as MODE_ONE.
				frame.options.U_W_SetAlignment(false, false);
				found[1] = new Integer(frame.selectedOption());
				// This is the flag the frame's output reads.
				found[2] = new Boolean(frame.usesAbsoluteLayout());
				frame.undo();
				found[3] = new Integer(frame.selectedOption());
				frame.options.U_W_SetAlignment(false, false);
				// The fix call offered with the table alignment warning, invoked as its button
				// would.
				frame.options.createFixCall().invoke();
				found[4] = new Integer(frame.selectedOption());
				// The fix also selects the linear button on the panel.
				found[5] = new Boolean(frame.options.linearButton.isSelected());
			}
		});
		done[0] = true;
		closer.join();
		assertEquals(Frame2.MODE_PLAIN, ((Integer) found[0]).intValue());
		assertEquals(Frame2.MODE_ONE, ((Integer) found[1]).intValue());
		assertTrue(((Boolean) found[2]).booleanValue());
		assertEquals(Frame2.MODE_PLAIN, ((Integer) found[3]).intValue());
		assertEquals(Frame2.MODE_PLAIN, ((Integer) found[4]).intValue());
		assertTrue(((Boolean) found[5]).booleanValue());
		// endsWith, since the node label may carry text before the path.
		assertTrue((String) found[6], ((String) found[6]).endsWith(new FilePath(root).getDisplayPath()));
	}

	@Test(timeout = 180000)
	public void aCopiedFrameWritesWhereItsSourceWrites() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final Object[] found = new Object[4];
		final File external = File.createTempFile("frametest", ".htm");
		external.deleteOnExit();
		final boolean[] done = { false };
		Thread closer = RunningApp.closeDialogs(done);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Splitting a frame copies it into a new sibling. The upper frame of a first split
				// writes to an external file; splitting it again copies that output.
				ProfileFrame frame = app.activeDoc.currentProfile;
				Rectangle r = frame.bounds.computeBounds();
				frame.U_W_InsertHorizontalFramesetBoundary(r.y + r.height / 2, "InsertHorizontalFrameBoundary", null);
				Frame2 upper = (Frame2) frame.children.elementAt(0);
				upper.contentBinding.U_W_SetOutput(FrameMedia.OUTPUT_EXTERNAL);
				upper.contentBinding.applyOutputFile(new FilePath(external));
				r = upper.bounds.computeBounds();
				upper.U_W_InsertHorizontalFramesetBoundary(r.y + r.height / 2, "InsertHorizontalFrameBoundary", null);
				// Index 1 is the copy made by the second split, next to the upper frame.
				Frame2 copy = (Frame2) frame.children.elementAt(1);
				found[0] = new Integer(copy.contentBinding.outputFlag);
				found[1] = copy.contentBinding.fileNode.name;
				// The copy's own panel is the one its content binding uses.
				found[2] = new Boolean(copy.panel == copy.contentBinding.panel);
				// Undo merges both splits again, so the other tests find one frame.
				frame.undo();
				frame.undo();
				// Once every split is undone, children is null rather than empty.
				found[3] = frame.children;
			}
		});
		done[0] = true;
		closer.join();
		assertEquals(FrameMedia.OUTPUT_EXTERNAL, ((Integer) found[0]).intValue());
		assertEquals(new FilePath(external).getTrimmedPath(), found[1]);
		assertTrue(((Boolean) found[2]).booleanValue());
		assertEquals(null, found[3]);
	}

	@Test(timeout = 180000)
	public void theLayoutPanelWritesTheFrameAttributesOfItsControls() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final Object[] found = new Object[1];
		final File out = File.createTempFile("frametest", ".htm");
		out.deleteOnExit();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				AlignPanel options = app.activeDoc.currentProfile.options;
				// Both border boxes cleared must give FRAMEBORDER=0 and never FRAMEBORDER=1.
				options.firstBorderBox.setSelected(false);
				options.secondBorderBox.setSelected(false);
				options.outputCombo.setSelectedIndex(AlignPanel.SCROLL_NO);
				try {
					FileWriter w = new FileWriter(out);
					options.writeAttributes(w);
					w.close();
				} catch (Exception e) {
					found[0] = e;
				}
			}
		});
		assertEquals(null, found[0]);
		// A single read of up to 200 characters is expected to hold the whole attribute text.
		char[] buf = new char[200];
		FileReader r = new FileReader(out);
		int n = r.read(buf);
		r.close();
		String written = new String(buf, 0, n);
		assertTrue(written, written.indexOf("FRAMEBORDER=0") >= 0);
		assertTrue(written, written.indexOf("SCROLLING=\"no\"") >= 0);
		assertTrue(written, written.indexOf("NORESIZE") >= 0);
		assertFalse(written, written.indexOf("FRAMEBORDER=1") >= 0);
	}
}
