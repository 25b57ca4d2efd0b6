package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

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
		final File psd = new File(LayeredFileTest.class.getResource("layers.psd").toURI());
		final File root = RunningApp.newFolder();
		final Doc[] doc = new Doc[1];
		final boolean[] imported = { false };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.newDocument(0);
				doc[0] = app.activeDoc;
				doc[0].currentProfile.setRootPath(new FilePath(root));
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
				dialog.list.setSelectedIndices(new int[] { 1, 0 });
			}
		});
		assertNotNull("the layer's preview", dialog.previewLabel.getIcon());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.okButton.doClick();
			}
		});
		for (int tries = 0; tries < 100 && !imported[0]; tries++)
			Thread.sleep(100);
		String layers = describe(doc[0]);
		assertEquals("Glass 10,12 16x8 80ff0000; Stripes 5,4 20x10 ffffff00; ", layers);

		final File session = File.createTempFile("layeredfile", ".pws");
		session.deleteOnExit();
		final String[] reopened = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				doc[0].setFilePath(new FilePath(session));
				app.saveCurrentDocument();
				app.closeDocument(doc[0]);
				app.openFiles(new String[] { session.getPath() });
				reopened[0] = describe(app.activeDoc);
			}
		});
		assertEquals(layers, reopened[0]);
	}

	/** Each layer from the top: name, place, size and the colour of its top left pixel. */
	static String describe(Doc doc) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < doc.items.size(); i++) {
			Anchor layer = (Anchor) doc.items.elementAt(i);
			javaGraphic graphic = ((GraphicMediaType) layer.currentMedia).theJGOMedia;
			b.append(layer.name + " " + layer.position.x + "," + layer.position.y + " " + graphic.width + "x" + graphic.height + " "
					+ Integer.toHexString(graphic.GetDataPix()[0]) + "; ");
		}
		return b.toString();
	}
}
