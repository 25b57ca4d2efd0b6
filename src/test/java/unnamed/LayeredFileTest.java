package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A layered Photoshop file through the program's image engine: its layers are chosen in the layer
 * dialog and come in as layers, and a saved session brings them back from the file.
 * layers.psd is 40x30: Back (blue), Stripes (a yellow-green gradient, 20x10 at 5,4) and Glass (red,
 * half transparent, 16x8 at 10,12).
 */
public class LayeredFileTest {

	@Test(timeout = 180000)
	public void chosenLayersComeInAndASessionBringsThemBack() throws Exception {
		final PhotoWebber app = RunningApp.start();
		Doc doc = importGlassAndStripes(app, new File(LayeredFileTest.class.getResource("layers.psd").toURI()));
		String layers = describe(doc);
		// Glass comes first as the top layer; 80ff0000 is alpha 0x80 (128, half) on red, and
		// ffffff00 is Stripes' yellow top-left pixel.
		assertEquals("Glass 10,12 16x8 80ff0000; Stripes 5,4 20x10 ffffff00; ", layers);
		assertEquals(layers, reopen(app, doc));
	}

	/** The file loses its Stripes layer: the session reports it missing and brings Glass back. */
	@Test(timeout = 180000)
	public void aLayerGoneFromTheFileIsReportedMissing() throws Exception {
		final PhotoWebber app = RunningApp.start();
		File psd = new File(RunningApp.newFolder(), "layers.psd");
		// A private copy, so it can be replaced without touching the test resource.
		Files.copy(LayeredFileTest.class.getResourceAsStream("layers.psd"), psd.toPath());
		Doc doc = importGlassAndStripes(app, psd);
		// The file is swapped after the import and before the session is reopened, so only the
		// reopen sees it without Stripes.
		Files.copy(LayeredFileTest.class.getResourceAsStream("layers-without-stripes.psd"), psd.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		boolean[] done = { false };
		Thread closer = RunningApp.closeDialogs(done);
		int before = RunningApp.messages.size();
		String reopened = reopen(app, doc);
		done[0] = true;
		closer.join();
		assertEquals("Glass 10,12 16x8 80ff0000; ", reopened);
		// Exactly one message: the missing-media report.
		assertEquals(before + 1, RunningApp.messages.size());
		assertEquals(app.resources.lookup("MissingMedia") + "\nStripes\n", RunningApp.messages.lastElement());
	}

	/** File > Import Graphics... on the file, with its layers Glass and Stripes chosen. */
	static Doc importGlassAndStripes(final PhotoWebber app, final File psd) throws Exception {
		final File root = RunningApp.newFolder();
		final Doc[] doc = new Doc[1];
		final boolean[] imported = { false };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.newDocument(0);
				doc[0] = app.activeDoc;
				doc[0].currentProfile.setRootPath(new FilePath(root));
				// invokeLater lets this task return while the import's modal chooser is open;
				// imported is set only once the click returns.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						BuildTest.click(doc[0].docView.MBM.mainMenu.importItem);
						imported[0] = true;
					}
				});
			}
		});
		// File > Import Graphics...: the file, and "select layers".
		final JFileChooser chooser = (JFileChooser) RunningApp.waitFor(JFileChooser.class);
		final ImportPanel options = (ImportPanel) chooser.getAccessory();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(psd);
				options.selectButton.doClick();
				chooser.approveSelection();
			}
		});
		assertNotNull("the file's preview", options.previewLabel.getIcon());
		// The layer dialog lists the top layer first; Glass and Stripes are chosen.
		final LayerSelectDialog dialog = (LayerSelectDialog) RunningApp.waitFor(LayerSelectDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				assertEquals("[Glass, Stripes, Back]", dialog.listModel.toString());
				// Indices 1 and 0 are Stripes and Glass.
				dialog.list.setSelectedIndices(new int[] { 1, 0 });
			}
		});
		assertNotNull("the layer's preview", dialog.previewLabel.getIcon());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.okButton.doClick();
			}
		});
		// Waits at most 100 tries of 100 ms (10 s) for the import click to return, and goes on
		// even if it has not.
		for (int tries = 0; tries < 100 && !imported[0]; tries++)
			Thread.sleep(100);
		return doc[0];
	}

	/** The document saved as a session, closed, and opened again: its layers. */
	static String reopen(final PhotoWebber app, final Doc doc) throws Exception {
		final File session = File.createTempFile("layeredfile", ".pws");
		session.deleteOnExit();
		final String[] reopened = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				doc.setFilePath(new FilePath(session));
				app.saveCurrentDocument();
				app.closeDocument(doc);
				app.openFiles(new String[] { session.getPath() });
				reopened[0] = describe(app.activeDoc);
			}
		});
		return reopened[0];
	}

	/** Each layer from the top: name, place, size and the colour of its top left pixel. */
	static String describe(Doc doc) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < doc.items.size(); i++) {
			Anchor layer = (Anchor) doc.items.elementAt(i);
			// Every layer is cast to a graphic; a layer of another kind would fail here.
			javaGraphic graphic = ((GraphicMediaType) layer.currentMedia).theJGOMedia;
			b.append(layer.name + " " + layer.position.x + "," + layer.position.y + " " + graphic.width + "x" + graphic.height + " "
					+ Integer.toHexString(graphic.GetDataPix()[0]) + "; ");
		}
		return b.toString();
	}
}
