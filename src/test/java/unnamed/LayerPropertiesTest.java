package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Layer properties the way the properties window and the menus set them: a text layer moved in the
 * Location tab is built where it was put.
 */
public class LayerPropertiesTest {

	@Test(timeout = 180000)
	public void aTextLayerMovedInTheLocationTabIsBuiltThere() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File root = RunningApp.newFolder();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				WorkspaceMenus menus = app.activeDoc.docView.MBM.mainMenu;
				app.activeDoc.currentProfile.setRootPath(new FilePath(root));
				BuildTest.click(menus.textItem);
				LocationSizePanel location = (LocationSizePanel) app.layerWindow.getTab(14);
				location.xField.setText("200");
				location.yField.setText("50");
				BuildTest.click(menus.buildHtmlItem);
			}
		});
		String index = BuildTest.read(new File(root, "index.html"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.eraseLastBuildItem);
				app.activeDoc.currentProfile.U_W_DeleteSelectedLayers();
			}
		});
		assertTrue(index, index.indexOf("left:200px; top:50px;") >= 0);
	}
}
