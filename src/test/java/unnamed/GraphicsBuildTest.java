package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The images a build writes through the image engine: Build > All on a page with a colour area, a
 * GIF, the layers of a Photoshop file and text writes every image the page refers to, readable, of
 * the size the page gives, with the document's pixels; Erase Last Build removes them, and Build >
 * Graphics writes them again.
 */
public class GraphicsBuildTest {

	@Test(timeout = 180000)
	public void theBuildsWriteEveryImageThePageRefersTo() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File root = RunningApp.newFolder();
		// A GIF of the user's, transparent at the spot checked: the colour area shows through.
		final File picture = RunningApp.copyButton(File.createTempFile("gbt", ".gif"));
		final File psd = new File(GraphicsBuildTest.class.getResource("layers.psd").toURI());
		final Object[] found = new Object[3];
		final boolean[] done = { false };
		// The closer thread shuts any dialog the build opens, so the build never blocks; it runs
		// until done is set.
		Thread closer = RunningApp.closeDialogs(done);
		// Messages are counted before the build so any message shown during Build or Erase fails
		// the check at the end.
		int before = RunningApp.messages.size();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.activeDoc.currentProfile.setRootPath(new FilePath(root));
				app.activeDoc.addColorArea();
				found[0] = app.activeDoc.findLayerByName("Color Area 1").currentMedia.GetJGO();
				app.openFile(new FilePath(picture));
				app.openFile(new FilePath(psd));
				found[1] = app.activeDoc.findLayerByName("Stripes").currentMedia.GetJGO();
				app.activeDoc.addTextLayer();
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.buildAllItem);
			}
		});
		String page = BuildTest.read(new File(root, "index.html"));
		// Group 1 is the image file; groups 2 and 3 are set only when the tag carries a width and
		// height, so only those images have their size checked.
		Matcher images = Pattern.compile("(?:SRC|BACKGROUND)=\"([^\"]*)\"(?: ALIGN=\"top\" width=(\\d+)px height=(\\d+)px)?").matcher(page);
		int count = 0;
		for (; images.find(); count++) {
			BufferedImage image = ImageIO.read(new File(root, images.group(1)));
			assertNotNull(images.group(1), image);
			if (images.group(2) != null) {
				assertEquals(images.group(1), Integer.parseInt(images.group(2)), image.getWidth());
				assertEquals(images.group(1), Integer.parseInt(images.group(3)), image.getHeight());
			}
		}
		// The background tile, the GIF, Stripes and Glass; Back, of one colour, is a colour area.
		assertEquals(page, 4, count);
		String name = ProfileFrame.stripExtension(picture.getName()) + ".gif";
		// The GIF is transparent at 5,5, so the written pixel must be the colour area's first
		// pixel.
		assertEquals(((javaGraphic) found[0]).GetDataPix()[0], ImageIO.read(new File(root, name)).getRGB(5, 5));
		javaGraphic stripes = (javaGraphic) found[1];
		// Pixel 5,5 of Stripes is at index row * width + column in its row-major data.
		assertEquals(stripes.GetDataPix()[5 * stripes.width + 5], ImageIO.read(new File(root, "Stripes.gif")).getRGB(5, 5));
		// Glass, half transparent red, on the page's white background tile.
		int glass = ImageIO.read(new File(root, "Glass.gif")).getRGB(5, 5);
		// Half-transparent red over white gives about 255,127,127: 0 * 0.5 + 255 * 0.5 = 127.5 for
		// green and blue, within 2.
		assertEquals(255, glass >> 16 & 255, 2);
		assertEquals(127, glass >> 8 & 255, 2);
		assertEquals(127, glass & 255, 2);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.eraseLastBuildItem);
				// The folder is listed between Erase and Build > Graphics, so it shows what Erase
				// left before anything is written again.
				found[2] = root.list();
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.buildGraphicsItem);
			}
		});
		// The closer is stopped and joined before messages are counted, so no dialog is still
		// being closed.
		done[0] = true;
		closer.join();
		assertEquals("no message", before, RunningApp.messages.size());
		assertEquals(0, ((String[]) found[2]).length);
		assertFalse(new File(root, "index.html").exists());
		assertEquals(stripes.GetDataPix()[5 * stripes.width + 5], ImageIO.read(new File(root, "Stripes.gif")).getRGB(5, 5));
		assertTrue(new File(root, name).exists() && new File(root, "Glass.gif").exists());
	}
}
