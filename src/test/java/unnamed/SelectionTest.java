package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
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
		final PhotoWebber app = startedApp();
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
		final Document3 group = (Document3) found[1];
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

	/** Starts the program as StartTest does, unless a test before has already started it. */
	private static PhotoWebber startedApp() throws Exception {
		DocWin win = findDocWin();
		if (win != null)
			return win.parentDoc.photoWebber;
		final boolean[] started = { false };
		// main shows "NoBeautyShopper" in a modal dialog; a user would close it.
		Thread closer = new Thread() {
			public void run() {
				while (!started[0]) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
						if (windows[i] instanceof JDialog && windows[i].isShowing()
								&& findPane(((JDialog) windows[i]).getContentPane()) != null)
							windows[i].dispose();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		closer.setDaemon(true);
		closer.start();
		try {
			PhotoWebber.main(new String[0]);
		} finally {
			started[0] = true;
		}
		win = findDocWin();
		if (win == null)
			throw new AssertionError("no document window is showing");
		return win.parentDoc.photoWebber;
	}

	private static JOptionPane findPane(Container c) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponent(i) instanceof JOptionPane)
				return (JOptionPane) c.getComponent(i);
			if (c.getComponent(i) instanceof Container) {
				JOptionPane p = findPane((Container) c.getComponent(i));
				if (p != null)
					return p;
			}
		}
		return null;
	}

	private static DocWin findDocWin() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof DocWin && windows[i].isShowing())
				return (DocWin) windows[i];
		return null;
	}
}
