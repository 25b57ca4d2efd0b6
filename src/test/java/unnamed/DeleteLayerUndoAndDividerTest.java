package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.MenuItem;
import java.awt.Window;
import java.io.File;
import java.util.Vector;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Edit > Undo after Layers > Delete Layer, and the frameset dividers of the Insert menu: undo puts
 * the deleted layers back at their depths, drawn and shown selected in the frame's list; an undone
 * divider is redone; a divider splits a page that holds a placeholder while the page's own tab
 * shows, closes its progress dialog and shows the new frames' tabs at once.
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
				// Three layers result: a colour area, the picture, another colour area.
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
					// componentIndexOf gives each layer's drawing position; after undo it must run
					// 0, 1, 2 in item order.
					drawn += doc.componentIndexOf((Anchor) doc.items.elementAt(i)) + " ";
				}
				found[1] = after;
				found[2] = drawn;
				int[] rows = view.list.getSelectedIndices();
				// A single selected row stores its model element to compare with the frame's
				// selection; several rows store the array, which fails assertSame.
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
				// After undo, children is null rather than an empty list.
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

	@Test(timeout = 180000)
	public void aDividerSplitsAPageWithAPlaceholderShownOnItsOwnTab() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final WorkspaceMenus menus = app.activeDoc.docView.MBM.mainMenu;
		final Vector thrown = new Vector();
		// Exceptions thrown on any thread during the split are collected; the default handler is
		// reset before asserting.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				thrown.addElement(e);
			}
		});
		final JTabbedPane tabs = app.layerWindow.tabbedPane;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A placeholder without source HTML, and the page's own tab chosen in the Layers window.
				BuildTest.click(menus.placeholderItem);
				tabs.setSelectedComponent(app.activeDoc.currentProfile.panel);
			}
		});
		assertTrue("the dialog closes", insertDivider(menus.horizontalFrameItem));
		final Object[] found = new Object[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SortedVector frames = app.activeDoc.currentProfile.children;
				found[0] = new Integer(tabs.getTabCount());
				found[1] = new Integer(tabs.indexOfComponent(((Frame2) frames.elementAt(0)).panel));
				found[2] = new Integer(tabs.indexOfComponent(((Frame2) frames.elementAt(1)).panel));
				// The other tests find one frame and no placeholder.
				BuildTest.click(menus.undoItem);
				app.activeDoc.currentProfile.view.list.setSelectionInterval(0, 0);
				BuildTest.click(menus.deleteLayerItem);
			}
		});
		Thread.setDefaultUncaughtExceptionHandler(null);
		// An empty Vector prints as [].
		assertEquals("[]", thrown.toString());
		// Three tabs: the page's own, then the two new frames at 1 and 2.
		assertEquals(3, ((Integer) found[0]).intValue());
		assertEquals(1, ((Integer) found[1]).intValue());
		assertEquals(2, ((Integer) found[2]).intValue());
	}

	/** Chooses a divider item of the Insert menu; true once its progress dialog has closed. */
	static boolean insertDivider(final MenuItem item) throws Exception {
		// invokeLater so this thread keeps polling while the click runs on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				BuildTest.click(item);
			}
		});
		// Up to 100 polls 100 ms apart, about ten seconds, for every ProgDialog to stop showing.
		for (int tries = 0; tries < 100; tries++) {
			Thread.sleep(100);
			boolean showing = false;
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				showing |= windows[i] instanceof ProgDialog && windows[i].isShowing();
			if (!showing)
				return true;
		}
		return false;
	}
}
