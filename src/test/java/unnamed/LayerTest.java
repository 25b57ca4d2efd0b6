package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A layer's life the way the program joins it: a new color area layer gets an entry in the
 * document's "None" + layers choice list (kept by NoneTile, a layer listener of the document),
 * renaming the layer renames the entry, and deleting the layer from the profile drops it.
 */
public class LayerTest {

	@Test(timeout = 180000)
	public void theLayerChoiceListFollowsAddRenameAndDelete() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final Object[] found = new Object[8];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Doc doc = app.activeDoc;
				// Entries are counted before the layer is added, so only the change is checked.
				int before = doc.fileTypes.size();
				doc.addColorArea();
				OutputGroup group = (OutputGroup) doc.currentProfile.layerList.selections.elementAt(0);
				Anchor layer = group.page;
				int index = doc.indexOfLayer(layer);
				FlaggedValue entry = (FlaggedValue) doc.fileTypes.elementAt(index);
				found[0] = new Integer(doc.fileTypes.size() - before);
				found[1] = new Integer(index);
				found[2] = entry.toString().equals(layer.name) ? Boolean.TRUE : Boolean.FALSE;
				// A color area is not a graphic, so it cannot be chosen.
				found[3] = new Boolean(entry.isActive());
				// setName returns the name the layer actually took, which may differ from the one
				// asked for; the entry must match that.
				String realName = layer.setName("Layer Test Banner");
				found[4] = realName.equals(entry.toString()) ? Boolean.TRUE : Boolean.FALSE;
				doc.currentProfile.U_W_DeleteSelectedLayers();
				// After deletion the layer has no index: -1.
				found[5] = new Integer(doc.indexOfLayer(layer));
				found[6] = new Integer(doc.fileTypes.size() - before);
			}
		});
		assertEquals(1, ((Integer) found[0]).intValue());
		assertTrue("the entry follows the None entry", ((Integer) found[1]).intValue() > 0);
		assertTrue("the entry shows the layer name", ((Boolean) found[2]).booleanValue());
		assertFalse(((Boolean) found[3]).booleanValue());
		assertTrue("the entry shows the new name", ((Boolean) found[4]).booleanValue());
		assertEquals(-1, ((Integer) found[5]).intValue());
		// The list is back to its size from before the layer was added.
		assertEquals(0, ((Integer) found[6]).intValue());
	}
}
