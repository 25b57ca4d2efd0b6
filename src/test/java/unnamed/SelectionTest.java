package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Selects and deselects a layer the way the program does: a new color area is selected through the
 * profile's SelectionManager, which marks it in the frame's layer list; deselecting clears both;
 * selecting and clearing the row in the layer list selects and deselects the layer; replacing the
 * selection with the layer selects it again.
 */
public class SelectionTest {

	@Test(timeout = 180000)
	public void aNewLayerIsSelectedInTheManagerAndInTheLayerList() throws Exception {
		final PhotoWebber app = RunningApp.start();
		// Slots: 0 the manager, 1 the only selected item, or null if the count is not one.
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
		// The manager holds the layer's Anchor, while the list rows hold its OutputGroup.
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
				// The list's selection listener is what selects the layer in the manager.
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
				// The same layer is given as the whole new selection; it must appear in the
				// manager and as a selected row again.
				SortedVector layers = new SortedVector();
				layers.addSorted(layer, false);
				m.reset(layers);
			}
		});
		assertEquals(1, manager.selections.size());
		assertSame(group, manager.selections.elementAt(0));
		assertTrue(view.list.isSelectedIndex(row));
	}
}
