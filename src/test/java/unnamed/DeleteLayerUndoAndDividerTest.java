package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.MenuItem;
import java.awt.Window;
import java.io.File;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Edit > Undo after Layers > Delete Layer, and the frameset dividers of the Insert menu: undo puts
 * the deleted layers back at their depths, drawn and shown selected in the frame's list; an undone
 * divider is redone.
 */
public class DeleteLayerUndoAndDividerTest {

	@Test(timeout = 180000)
	public void undoOfDeleteLayerRestoresTheLayersAtTheirDepths() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File picture = RunningApp.copyButton(File.createTempFile("deletelayertest", ".gif"));
		final Object[] found = new Object[5];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Doc doc = app.activeDoc;
				WorkspaceMenus menus = doc.docView.MBM.mainMenu;
				BuildTest.click(menus.colorAreaItem);
				app.openFile(new FilePath(picture));
				BuildTest.click(menus.colorAreaItem);
				String before = "";
				for (int i = 0; i < doc.items.size(); i++)
					before += ((Anchor) doc.items.elementAt(i)).name + " ";
				// The lower two layers' rows chosen in the page's list, then deleted and undone.
				LayerList view = doc.currentProfile.view;
				view.list.setSelectionInterval(1, 2);
				BuildTest.click(menus.deleteLayerItem);
				BuildTest.click(menus.undoItem);
				found[0] = before;
				String after = "", drawn = "";
				for (int i = 0; i < doc.items.size(); i++) {
					after += ((Anchor) doc.items.elementAt(i)).name + " ";
					drawn += doc.componentIndexOf((Anchor) doc.items.elementAt(i)) + " ";
				}
				found[1] = after;
				found[2] = drawn;
				int[] rows = view.list.getSelectedIndices();
				found[3] = rows.length == 1 ? view.model.elementAt(rows[0]) : rows;
				found[4] = doc.currentProfile.layerList.selections.peek();
				// The other tests find none of these layers.
				view.list.setSelectionInterval(0, 2);
				BuildTest.click(menus.deleteLayerItem);
			}
		});
		assertEquals(found[0], found[1]);
		assertEquals("0 1 2 ", found[2]);
		assertSame(found[4], found[3]);
	}

	@Test(timeout = 180000)
	public void undoneDividerIsRedone() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final WorkspaceMenus menus = app.activeDoc.docView.MBM.mainMenu;
		insertDivider(menus.horizontalFrameItem);
		final Object[] found = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ProfileFrame frame = app.activeDoc.currentProfile;
				BuildTest.click(menus.undoItem);
				found[0] = frame.children;
				BuildTest.click(menus.redoItem);
				found[1] = new Integer(frame.children.size());
				// The other tests find one frame.
				BuildTest.click(menus.undoItem);
			}
		});
		assertEquals(null, found[0]);
		assertEquals(2, ((Integer) found[1]).intValue());
	}

	/** Chooses a divider item of the Insert menu and waits until its progress dialog closes. */
	static void insertDivider(final MenuItem item) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				BuildTest.click(item);
			}
		});
		Thread.sleep(500);
		for (boolean showing = true; showing; Thread.sleep(100)) {
			showing = false;
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				showing |= windows[i] instanceof ProgDialog && windows[i].isShowing();
		}
	}
}
