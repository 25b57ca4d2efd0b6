package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Selects and deselects a layer the way the program does: a new color area is selected through the
 * profile's SelectionManager, which marks it in the frame's layer list; deselecting clears both;
 * selecting and clearing the row in the layer list selects and deselects the layer; replacing the
 * selection with the layer selects it again. A drag of one of two selected layers across the other
 * keeps the updates that the press and the pointer opened until the pointer leaves.
 */
public class SelectionTest {

	@Test(timeout = 180000)
	public void aNewLayerIsSelectedInTheManagerAndInTheLayerList() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final Object[] found = new Object[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Doc doc = app.activeDoc;
				SelectionManager manager = doc.currentProfile.layerList;
				doc.addColorArea();
				found[0] = manager;
				found[1] = manager.selections.size() == 1 ? manager.selections.elementAt(0) : null;
			}
		});
		SelectionManager manager = (SelectionManager) found[0];
		final OutputGroup group = (OutputGroup) found[1];
		assertTrue("the new layer is the only selected item", group != null);
		final Anchor layer = group.page;
		assertTrue(manager.isSelected(layer));
		assertTrue(layer.selected);
		LayerList view = group.owner.view;
		int row = view.model.indexOf(group);
		assertTrue(row >= 0);
		assertTrue(view.list.isSelectedIndex(row));

		final SelectionManager m = manager;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				m.deselectAll(true, true);
			}
		});
		assertEquals(0, manager.selections.size());
		assertFalse(manager.isSelected(layer));
		assertFalse(view.list.isSelectedIndex(row));

		// a click on the row selects the layer through the list's selection listener
		final LayerList list = view;
		final int r = row;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				list.list.setSelectedIndex(r);
			}
		});
		assertEquals(1, manager.selections.size());
		assertSame(group, manager.selections.elementAt(0));
		assertTrue(manager.isSelected(layer));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				list.list.clearSelection();
			}
		});
		assertEquals(0, manager.selections.size());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SortedVector layers = new SortedVector();
				layers.addSorted(layer, false);
				m.reset(layers);
			}
		});
		assertEquals(1, manager.selections.size());
		assertSame(group, manager.selections.elementAt(0));
		assertTrue(view.list.isSelectedIndex(row));
	}
	@Test(timeout = 180000)
	public void aDragAcrossAnotherSelectedLayerKeepsItsUpdatesOpenUntilThePointerLeaves() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final int[] pending = new int[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				WorkspaceMenus menus = app.activeDoc.docView.MBM.mainMenu;
				SelectionManager manager = app.activeDoc.currentProfile.layerList;
				BuildTest.click(menus.colorAreaItem);
				Anchor first = ((OutputGroup) manager.selections.elementAt(0)).page;
				BuildTest.click(menus.colorAreaItem);
				Anchor second = ((OutputGroup) manager.selections.elementAt(0)).page;
				SortedVector both = new SortedVector();
				both.addSorted(first, false);
				both.addSorted(second, false);
				manager.reset(both);
				// The pointer enters the first, presses, crosses the second, and lets go.
				Component dragged = first.currentMedia.GetDisplayComponent();
				Component crossed = second.currentMedia.GetDisplayComponent();
				send(dragged, MouseEvent.MOUSE_ENTERED);
				send(dragged, MouseEvent.MOUSE_PRESSED);
				send(crossed, MouseEvent.MOUSE_ENTERED);
				send(crossed, MouseEvent.MOUSE_EXITED);
				pending[0] = manager.pendingUpdates;
				send(dragged, MouseEvent.MOUSE_RELEASED);
				send(dragged, MouseEvent.MOUSE_EXITED);
				pending[1] = manager.pendingUpdates;
				app.activeDoc.currentProfile.U_W_DeleteSelectedLayers();
			}
		});
		assertEquals(2, pending[0]);
		assertEquals(0, pending[1]);
	}

	private static void send(Component c, int id) {
		c.dispatchEvent(new MouseEvent(c, id, 0, 0, 5, 5, id == MouseEvent.MOUSE_PRESSED ? 1 : 0, false));
	}
}
