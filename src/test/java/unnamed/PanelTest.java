package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A property tab at work the way the program joins it: a new color area is selected, so the
 * properties window shows its color in the shared Color tab; an eyedropper pick in that tab
 * recolors the area and its swatch, and undo puts the old color back in both; the eyedropper
 * button turns the eyedropper on, off and on again.
 */
public class PanelTest {

	@Test(timeout = 180000)
	public void anEyedropperPickInTheColorTabRecolorsTheAreaAndUndoPutsItBack() throws Exception {
		final PhotoWebber app = RunningApp.start();
		// Slots: 0 the area's state, 1 the Color tab, 2 the color before the pick, 3 the tab's
		// data, 4 the swatch after the pick.
		final Object[] found = new Object[5];
		// 0x336699 is web safe, so the pick raises no warning.
		final Color picked = new Color(0x33, 0x66, 0x99);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Doc doc = app.activeDoc;
				doc.addColorArea();
				OutputGroup group = (OutputGroup) doc.currentProfile.layerList.selections.elementAt(0);
				ColorRect rect = ((ColorRectItem) group.page.currentMedia).colorState;
				// The tab at index 5 is cast to ColorPanel; a different tab order fails this cast.
				ColorPanel panel = (ColorPanel) app.propertiesWindow.getTab(5);
				found[0] = rect;
				found[1] = panel;
				// Kept for undo, which must bring back exactly this color.
				found[2] = rect.color;
				found[3] = panel.data;
				panel.setStrokeColor(picked);
				found[4] = panel.colorButton.getBackground();
			}
		});
		final ColorRect rect = (ColorRect) found[0];
		final ColorPanel panel = (ColorPanel) found[1];
		Color before = (Color) found[2];
		assertSame("the Color tab shows the selected area", rect, found[3]);
		// Without this the pick and undo checks would pass even if nothing changed.
		assertTrue("the new area does not have the picked color yet", !picked.equals(before));
		assertEquals(picked, rect.color);
		assertEquals(picked, found[4]);

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.activeDoc.currentProfile.undo();
			}
		});
		assertEquals(before, rect.color);
		assertEquals(before, panel.colorButton.getBackground());
	}

	@Test(timeout = 180000)
	public void theEyedropperButtonTurnsItOnOffAndOnAgain() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final Object[] found = new Object[4];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Doc doc = app.activeDoc;
				doc.addColorArea();
				ColorPanel panel = (ColorPanel) app.propertiesWindow.getTab(5);
				found[0] = panel;
				// Three clicks switch on, off and on; slots 1 to 3 hold the eyedropper client
				// after each.
				for (int i = 1; i < 4; i++) {
					panel.eyedropButton.doClick(0);
					found[i] = doc.docView.curEyedropperClient;
				}
				// A fourth click switches it off and the area is deleted, so later tests see
				// neither.
				panel.eyedropButton.doClick(0);
				doc.currentProfile.U_W_DeleteSelectedLayers();
			}
		});
		assertSame(found[0], found[1]);
		assertSame(null, found[2]);
		assertSame(found[0], found[3]);
	}
}
