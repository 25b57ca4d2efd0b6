package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A session file the way the program joins it: a document with layers, a frame split and profile
 * settings is saved as the File menu saves it, closed, and opened again as main opens its file
 * arguments; the same document comes back. A file that is XML but no session gives the program's
 * message and leaves the open document as it was.
 */
public class SessionTest {

	@Test(timeout = 180000)
	public void aSavedSessionOpensAsTheSameDocument() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File file = File.createTempFile("sessiontest", ".pws");
		file.deleteOnExit();
		// Imported images go to the root folder: the user has set one.
		final File root = RunningApp.newFolder();
		final File gif = new File(root, "picture.gif");
		gif.deleteOnExit();
		// A blank 40 by 30 GIF; the layer keeps that size, as the expected bounds width=40,
		// height=30 show.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "gif", gif);
		final Object[] found = new Object[2];
		final boolean[] done = { false };
		Thread closer = RunningApp.closeDialogs(done);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A new document keeps these changes off the shared one and is closed before the
				// reopen.
				app.newDocument(0);
				Doc doc = app.activeDoc;
				doc.addColorArea();
				// The newest layer sits at index 0, so each elementAt(0) here is the layer just
				// added.
				Anchor area = (Anchor) doc.items.elementAt(0);
				area.setName("Session Banner");
				area.U_W_AdjustPosition(new Point(37, 41));
				area.setVisibleState(false);
				doc.addTextLayer();
				((TextMediaType) ((Anchor) doc.items.elementAt(0)).currentMedia).textView.setText("Hello");
				ProfileFrame profile = doc.currentProfile;
				Rectangle r = profile.bounds.computeBounds();
				// The boundary goes at half the height, e.g. y=0 and height 600 split at 300, so
				// an image moved to y=500 falls in the lower frame.
				profile.U_W_InsertHorizontalFramesetBoundary(r.y + r.height / 2, "InsertHorizontalFrameBoundary", null);
				((Frame2) profile.children.elementAt(1)).name = "lower";
				profile.options.U_W_SetAlignment(false, false);
				profile.metaTags.titleField.setText("Session Title");
				profile.dataHelper.htmlSuffix = "htm";
				profile.setRootPath(new FilePath(root));
				// An image layer, imported as main imports a file argument, is left selected in
				// the lower frame when the document is closed.
				app.openFiles(new String[] { gif.getPath() });
				((Anchor) doc.items.elementAt(0)).U_W_AdjustPosition(new Point(100, 500));
				// Described before saving; the reopened document must give the same text.
				found[0] = describe(doc);
				doc.setFilePath(new FilePath(file));
				app.saveCurrentDocument();
				app.closeDocument(doc);
				app.openFiles(new String[] { file.getPath() });
				// A null file means the reopen gave no file-backed document; the text then differs
				// from the saved one.
				found[1] = app.activeDoc.file == null ? "not opened" : describe(app.activeDoc);
			}
		});
		done[0] = true;
		closer.join();
		String saved = (String) found[0];
		// The image line comes after the lower frame's heading, so it is listed among that frame's
		// cells, at the moved position.
		assertTrue(saved, saved.indexOf("picturejava.awt.Rectangle[x=100,y=500,width=40,height=30]") > saved.indexOf("lower:"));
		assertTrue(saved, saved.indexOf("Session Banner (37, 41) hidden") >= 0);
		assertEquals(saved, found[1]);
	}

	/** What the user sees of a document: layers, text, frames with their layers, settings. */
	static String describe(Doc doc) {
		// The document's layer choices, its layers with position and visibility and any text, then
		// frames and settings.
		StringBuffer b = new StringBuffer(doc.fileTypes.size() + " layer choices\n");
		for (int i = 0; i < doc.items.size(); i++) {
			Anchor a = (Anchor) doc.items.elementAt(i);
			b.append(a.name + " (" + a.position.x + ", " + a.position.y + ")"
					+ (a.currentMedia.GetDisplayComponent().isVisible() ? "" : " hidden") + "\n");
			if (a.currentMedia instanceof TextMediaType)
				b.append(((TextMediaType) a.currentMedia).textView.getText() + "\n");
		}
		ProfileFrame p = doc.currentProfile;
		// A root path is required; a document without one throws here.
		b.append(p.selectedOption() + " " + p.metaTags.titleField.getText() + " " + p.dataHelper.htmlSuffix + " " + p.rootPath.getDisplayPath() + "\n");
		for (int i = 0; i < p.children.size(); i++) {
			Frame2 f = (Frame2) p.children.elementAt(i);
			b.append(f.name + ": " + f.bounds.computeBounds());
			for (int j = 0; j < f.cells.size(); j++)
				b.append(" " + ((OutputGroup) f.cells.elementAt(j)).page.name + ((OutputGroup) f.cells.elementAt(j)).bounds);
			b.append("\n");
		}
		return b.toString();
	}

	@Test(timeout = 180000)
	public void aForeignXmlFileGivesTheMessageAndKeepsTheDocument() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File file = File.createTempFile("sessiontest", ".pws");
		file.deleteOnExit();
		FileWriter w = new FileWriter(file);
		// Well-formed XML with no VERSION_INFO element.
		w.write("<?xml version=\"1.0\"?>\n<RECIPE><STEP/></RECIPE>\n");
		w.close();
		final Object[] found = new Object[3];
		final boolean[] done = { false };
		Thread closer = RunningApp.closeDialogs(done);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				found[0] = app.activeDoc;
				int open = app.openDocuments.size();
				app.openFiles(new String[] { file.getPath() });
				found[1] = app.activeDoc;
				// The change in the number of open documents; it must be zero.
				found[2] = new Integer(app.openDocuments.size() - open);
			}
		});
		done[0] = true;
		closer.join();
		// The message of the last dialog the closer closed; read only after the closer has been
		// joined.
		String message = (String) RunningApp.messages.lastElement();
		assertTrue(message, message.indexOf("Missing element VERSION_INFO") >= 0);
		assertSame(found[0], found[1]);
		assertEquals(0, ((Integer) found[2]).intValue());
	}
}
