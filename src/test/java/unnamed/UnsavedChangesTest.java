package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.MenuItem;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Unsaved changes: the Insert menu's layers and a layer renamed in the properties window turn Save
 * on.
 */
public class UnsavedChangesTest {

	@Test(timeout = 180000)
	public void insertedLayersAndARenameMarkTheDocumentChanged() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final StringBuffer found = new StringBuffer();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.newDocument(0);
				Doc doc = app.activeDoc;
				WorkspaceMenus menus = doc.docView.MBM.mainMenu;
				MenuItem[] inserts = { menus.colorAreaItem, menus.textItem, menus.placeholderItem };
				for (int i = 0; i < inserts.length; i++) {
					doc.markUnmodified();
					BuildTest.click(inserts[i]);
					found.append(menus.saveItem.isEnabled() + " ");
				}
				// The new layer is selected; its name is typed in the properties window.
				doc.markUnmodified();
				app.layerWindow.nameField.setText("Renamed");
				app.layerWindow.nameField.postActionEvent();
				found.append(menus.saveItem.isEnabled() + " " + (doc.findLayerByName("Renamed") != null));
				app.closeDocument(doc);
			}
		});
		assertEquals("true true true true true", found.toString());
	}
}
