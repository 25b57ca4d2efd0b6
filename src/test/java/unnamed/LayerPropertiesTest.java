/*
 * Drives the running application through its menus, properties window tabs and Layers list, then
 * checks either the built index.html or values copied out of the widgets. Every test starts the
 * app with RunningApp.start and does its widget work inside SwingUtilities.invokeAndWait, writing
 * results into final arrays, since the anonymous Runnables can only hand values out through such
 * holders. Tests that build a page read the file between two event-thread blocks and then click
 * Erase Last Build and delete their layers, so the assertions run only after cleanup.
 * openTwoPictures and select serve the two picture-setting tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Test;

/**
 * Layer properties the way the properties window and the menus set them: a text layer moved in the
 * Location tab is built where it was put, and one edited in the Text Editor is built at its new size;
 * a layer moved in the Location tab, or resized by its corner, stays the one selected in the Layers
 * list; Layers > Set Type lists the layer's types; choosing a rollover layer on the Button tab leaves
 * the button selected in its row, with its Button tab showing; two layers given an empty name are
 * still built; two pictures selected together whose JPEG quality or GIF colour count differ show a
 * blank field, and each selected alone again shows its own.
 */
public class LayerPropertiesTest {

	/**
	 * Adds a text layer, types 200 and 50 into the Location tab, and builds. The page must then
	 * hold left:200px; top:50px; for it. The timeout of 180000 ms gives each test three minutes.
	 */
	@Test(timeout = 180000)
	public void aTextLayerMovedInTheLocationTabIsBuiltThere() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File root = RunningApp.newFolder();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				WorkspaceMenus menus = app.activeDoc.docView.MBM.mainMenu;
				app.activeDoc.currentProfile.setRootPath(new FilePath(root));
				BuildTest.click(menus.textItem);
				// The cast takes tab 14 to be the LocationSizePanel; if the tabs were reordered
				// this would throw ClassCastException rather than test the wrong fields.
				LocationSizePanel location = (LocationSizePanel) app.propertiesWindow.getTab(14);
				location.xField.setText("200");
				location.yField.setText("50");
				BuildTest.click(menus.buildHtmlItem);
			}
		});
		// Read on the test thread, after invokeAndWait has returned, so the build click has
		// finished by then.
		String index = BuildTest.read(new File(root, "index.html"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Cleanup comes before the assertion, so a failing check still leaves no build
				// output and no layer behind for the next test.
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.eraseLastBuildItem);
				app.activeDoc.currentProfile.U_W_DeleteSelectedLayers();
			}
		});
		assertTrue(index, index.indexOf("left:200px; top:50px;") >= 0);
	}

	/**
	 * Types text into a new text layer's editor, commits it and builds. The page must carry the
	 * pane's resized width.
	 */
	@Test(timeout = 180000)
	public void aTextLayerEditedInTheTextEditorIsBuiltAtItsNewSize() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File root = RunningApp.newFolder();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.activeDoc.currentProfile.setRootPath(new FilePath(root));
			}
		});
		// editNewText blocks until the editor is showing, so it is called here on the test thread
		// and not inside a Runnable.
		final LinkTextPane[] pane = { MenuJobsTest.editNewText(app) };
		final String[] width = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					Document d = pane[0].linkEditor._editor.getDocument();
					d.insertString(d.getLength(), "Welcome to the page", null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				// Clicks the editor window's default button with zero press time, which commits
				// the typed text.
				SwingUtilities.getRootPane(pane[0].linkEditor).getDefaultButton().doClick(0);
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Taken in a later event-thread block, after the commit, so the pane has its new
				// size. A pane 143 pixels wide gives "width:143px;".
				width[0] = "width:" + pane[0].getWidth() + "px;";
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.buildHtmlItem);
			}
		});
		String index = BuildTest.read(new File(root, "index.html"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.eraseLastBuildItem);
				app.activeDoc.currentProfile.U_W_DeleteSelectedLayers();
			}
		});
		// Requiring more than 10 pixels keeps the second check from passing on a pane that never
		// took on the text's size.
		assertTrue(width[0], pane[0].getWidth() > 10);
		assertTrue(index, index.indexOf(width[0]) >= 0);
	}

	/**
	 * Adds two color areas, moves the second through the Location tab, and checks that its row is
	 * still selected in the Layers list. A click on the other row must then leave exactly one
	 * layer selected.
	 */
	@Test(timeout = 180000)
	public void aLayerMovedInTheLocationTabStaysSelectedInTheLayersList() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final int[] found = new int[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				WorkspaceMenus menus = app.activeDoc.docView.MBM.mainMenu;
				SelectionManager selection = app.activeDoc.currentProfile.layerList;
				BuildTest.click(menus.colorAreaItem);
				// Each colorAreaItem click leaves the new layer as element 0 of the selections, so
				// the first is kept as other and the second as moved.
				OutputGroup other = (OutputGroup) selection.selections.elementAt(0);
				BuildTest.click(menus.colorAreaItem);
				OutputGroup moved = (OutputGroup) selection.selections.elementAt(0);
				LayerList view = ((Frame2) moved.owner).view;
				((LocationSizePanel) app.propertiesWindow.getTab(14)).xField.setText("120");
				// The moved layer's row and the list's selected row are compared at the end; they
				// must be equal.
				found[0] = view.model.indexOf(moved);
				found[1] = view.list.getSelectedIndex();
				// The next click on another row selects that layer alone.
				view.list.setSelectedIndex(view.model.indexOf(other));
				found[2] = selection.selections.size();
				// Deletes other, which the row click left selected, then selects moved's layer so
				// the second delete removes it too.
				app.activeDoc.currentProfile.U_W_DeleteSelectedLayers();
				moved.page.selectThis();
				app.activeDoc.currentProfile.U_W_DeleteSelectedLayers();
			}
		});
		assertEquals(found[0], found[1]);
		assertEquals(1, found[2]);
	}

	/**
	 * Drags a new color area's corner handle and checks the new size. The layer must stay the lone
	 * selection with its row selected, and the Location tab must still show and report the width.
	 */
	@Test(timeout = 180000)
	public void aCornerResizeKeepsTheLayerSelected() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final Object[] found = new Object[4];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SelectionManager selection = app.activeDoc.currentProfile.layerList;
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.colorAreaItem);
				OutputGroup group = (OutputGroup) selection.selections.elementAt(0);
				// The corner handle dragged 60 right and 40 down.
				JLabel corner = ResizeHandlePanel.getCornerLabel((ResizeHandlePanel) group.page.currentMedia.GetDisplayComponent());
				// Press at 5,5 and release at 65,45 is the 60 right, 40 down drag; the check below
				// expects 210x120 after it.
				corner.dispatchEvent(new MouseEvent(corner, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
				corner.dispatchEvent(new MouseEvent(corner, MouseEvent.MOUSE_DRAGGED, 0, 0, 65, 45, 1, false));
				corner.dispatchEvent(new MouseEvent(corner, MouseEvent.MOUSE_RELEASED, 0, 0, 65, 45, 1, false));
				LayerList view = ((Frame2) group.owner).view;
				found[0] = group.page.currentMedia.getBounds().getSize();
				// The selections are copied into a Vector so List equality compares them item by
				// item with a one-item list. The selected row is appended so one string checks
				// both.
				found[1] = new Vector(selection.selections).equals(Collections.singletonList(group)) + " " + view.list.getSelectedIndex();
				found[2] = view.model.indexOf(group);
				found[3] = ((LocationSizePanel) app.propertiesWindow.getTab(14)).widthField.getText() + " "
						+ (app.propertiesWindow.tabbedPane.indexOfComponent(app.propertiesWindow.getTab(14)) >= 0);
				app.activeDoc.currentProfile.U_W_DeleteSelectedLayers();
			}
		});
		// found[1] must read "true " plus the group's own row, so the group is the only selection
		// and its row is the selected one.
		assertEquals(new Dimension(210, 120), found[0]);
		assertEquals("true " + found[2], found[1]);
		assertEquals("210 true", found[3]);
	}

	/**
	 * The Set Type menu must list the new text layer's type names, in the same order as its
	 * children.
	 */
	@Test(timeout = 180000)
	public void setTypeListsTheLayersTypes() throws Exception {
		final PhotoWebber app = RunningApp.start();
		// Both start as "" so the loops below can append to them.
		final String[] found = { "", "" };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.textItem);
				OutputGroup group = (OutputGroup) app.activeDoc.currentProfile.layerList.selections.elementAt(0);
				java.awt.Menu setType = app.activeDoc.docView.MBM.mainMenu.setTypeMenu;
				for (int i = 0; i < setType.getItemCount(); i++)
					found[0] += setType.getItem(i).getLabel() + ";";
				for (int i = 0; i < group.children.size(); i++)
					found[1] += ((OutputType) group.children.elementAt(i)).name + ";";
				app.activeDoc.currentProfile.U_W_DeleteSelectedLayers();
			}
		});
		// Both strings end every name with ";", so a missing, extra or reordered entry makes them
		// differ.
		assertEquals(found[1], found[0]);
	}

	/**
	 * Chooses a second picture as the first's rollover on the Button tab. Afterwards the button's
	 * group must still be the only selection, the Button tab must still show with its preload box
	 * enabled, and the button's row must stay selected.
	 */
	@Test(timeout = 180000)
	public void choosingARolloverLayerKeepsTheButtonSelected() throws Exception {
		final PhotoWebber app = RunningApp.start();
		// Two temp copies of the button picture; each becomes a layer named after its file name
		// without the extension.
		final File[] pictures = { RunningApp.copyButton(File.createTempFile("buttontest", ".gif")),
				RunningApp.copyButton(File.createTempFile("buttontest", ".gif")) };
		final Object[] found = new Object[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Doc doc = app.activeDoc;
				app.openFile(new FilePath(pictures[0]));
				app.openFile(new FilePath(pictures[1]));
				Anchor button = doc.findLayerByName(ProfileFrame.stripExtension(pictures[0].getName()));
				Anchor rollover = doc.findLayerByName(ProfileFrame.stripExtension(pictures[1].getName()));
				OutputGroup group = (OutputGroup) button.handles.elementAt(0);
				LayerList view = ((Frame2) group.owner).view;
				// Selecting the group's row stands for a click on it in the Layers list.
				view.list.setSelectedIndex(view.model.indexOf(group));
				RolloverPanel tab = (RolloverPanel) app.propertiesWindow.getTab(3);
				// The combo's indices are taken to match doc.indexOfLayer, so this picks the
				// rollover layer.
				tab.layerCombo.setSelectedIndex(doc.indexOfLayer(rollover));
				found[0] = group;
				found[1] = new Vector(doc.currentProfile.layerList.selections);
				// All three conditions are combined into one flag, which must be true.
				found[2] = new Boolean(app.propertiesWindow.tabbedPane.indexOfComponent(tab) >= 0 && tab.preloadCheck.isEnabled()
						&& view.list.getSelectedIndex() == view.model.indexOf(group));
				// Deselected first: the Button tab lets go of the link before the layers go.
				doc.currentProfile.layerList.deselectAll(true, true);
				// Deselecting first lets the Button tab release the link; updateAfterChange then
				// runs before both layers are deleted by reference.
				doc.currentProfile.layerList.updateAfterChange();
				doc.currentProfile.U_W_DeleteLayers(new Vector(Arrays.asList(new Anchor[] { button, rollover })));
			}
		});
		assertEquals(Collections.singletonList(found[0]), found[1]);
		assertTrue(((Boolean) found[2]).booleanValue());
	}

	/**
	 * Two color areas get their names cleared in the properties window. The build must still write
	 * a DIV for each: pwlayer0div for the first, and one for the name the second actually ended
	 * with.
	 */
	@Test(timeout = 180000)
	public void twoLayersNamedEmptyAreBuilt() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File root = RunningApp.newFolder();
		final Anchor[] layers = new Anchor[2];
		final String[] second = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				WorkspaceMenus menus = app.activeDoc.docView.MBM.mainMenu;
				app.activeDoc.currentProfile.setRootPath(new FilePath(root));
				for (int i = 0; i < 2; i++) {
					BuildTest.click(menus.colorAreaItem);
					layers[i] = ((OutputGroup) app.activeDoc.currentProfile.layerList.selections.elementAt(0)).page;
					// The name cleared in the properties window and entered.
					app.propertiesWindow.nameField.setText("");
					// postActionEvent fires the field's action listeners as pressing Enter would.
					app.propertiesWindow.nameField.postActionEvent();
				}
				// Built from the second layer's name after clearing, passed through
				// toJavaIdentifier and followed by "div".
				second[0] = "<DIV id=\"" + ProfileFrame.toJavaIdentifier(layers[1].name) + "div\"";
				BuildTest.click(menus.buildHtmlItem);
			}
		});
		String index = BuildTest.read(new File(root, "index.html"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				BuildTest.click(app.activeDoc.docView.MBM.mainMenu.eraseLastBuildItem);
				app.activeDoc.currentProfile.U_W_DeleteLayers(new Vector(Arrays.asList(layers)));
			}
		});
		assertTrue(index, index.indexOf("<DIV id=\"pwlayer0div\"") >= 0);
		assertTrue(index, index.indexOf(second[0]) >= 0);
	}

	/**
	 * Gives the two pictures JPEG qualities 50 and 60. With both selected the quality field must
	 * be blank; with the first selected alone it must show 50.
	 */
	@Test(timeout = 180000)
	public void twoJpegLayersOfDifferentQualityShowABlankQualityThenEachItsOwn() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final String[] found = new String[2];
		final Anchor[] layers = openTwoPictures(app);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Tool tab 2 is cast to the JPEG panel; the one panel instance is read after every
				// selection change.
				JpegQualityPanel jpeg = (JpegQualityPanel) app.propertiesWindow.getToolTab(2);
				for (int i = 0; i < 2; i++) {
					// Each picture is selected alone and its type combo set to index 1 before its
					// quality is entered.
					select(app, new Anchor[] { layers[i] });
					((MediaEditor) app.propertiesWindow.getTab(0)).typeCombo.setSelectedIndex(1);
					// i = 0 gives 50 and i = 1 gives 60, so the two values differ.
					jpeg.textField.setText(String.valueOf(50 + 10 * i));
					jpeg.textField.postActionEvent();
				}
				// Both selected together: the field must be empty because 50 and 60 disagree.
				select(app, layers);
				found[0] = jpeg.textField.getText();
				select(app, new Anchor[] { layers[0] });
				found[1] = jpeg.textField.getText();
				app.activeDoc.currentProfile.U_W_DeleteLayers(new Vector(Arrays.asList(layers)));
			}
		});
		assertEquals("", found[0]);
		assertEquals("50", found[1]);
	}

	/**
	 * Sets only the second picture's GIF colour count to 32. With both selected the field must be
	 * blank, and with the second selected alone it must show 32.
	 */
	@Test(timeout = 180000)
	public void twoGifLayersOfDifferentColourCountsShowABlankCountThenEachItsOwn() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final String[] found = new String[2];
		final Anchor[] layers = openTwoPictures(app);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				GifSettingsPanel gif = (GifSettingsPanel) app.propertiesWindow.getToolTab(1);
				select(app, new Anchor[] { layers[1] });
				gif.colorsField.setText("32");
				gif.colorsField.postActionEvent();
				select(app, layers);
				found[0] = gif.colorsField.getText();
				select(app, new Anchor[] { layers[1] });
				found[1] = gif.colorsField.getText();
				app.activeDoc.currentProfile.U_W_DeleteLayers(new Vector(Arrays.asList(layers)));
			}
		});
		// trim() lets a field holding only spaces count as blank.
		assertEquals("", found[0].trim());
		assertEquals("32", found[1]);
	}

	/**
	 * Opens two temp copies of the button picture and finds each layer by its file name without
	 * the extension. It runs its own invokeAndWait, so it is called from the test thread, never
	 * from inside a Runnable.
	 */
	private static Anchor[] openTwoPictures(final PhotoWebber app) throws Exception {
		final File[] pictures = { RunningApp.copyButton(File.createTempFile("optionstest", ".gif")),
				RunningApp.copyButton(File.createTempFile("optionstest", ".gif")) };
		final Anchor[] layers = new Anchor[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < 2; i++) {
					app.openFile(new FilePath(pictures[i]));
					layers[i] = app.activeDoc.findLayerByName(ProfileFrame.stripExtension(pictures[i].getName()));
				}
			}
		});
		return layers;
	}

	/**
	 * Replaces the whole layer selection through layerList.reset with the given layers, added to a
	 * SortedVector one by one, with no list click. It is called only from inside the event-thread
	 * blocks.
	 */
	private static void select(PhotoWebber app, Anchor[] layers) {
		SortedVector selection = new SortedVector();
		for (int i = 0; i < layers.length; i++)
			selection.addSorted(layers[i], false);
		app.activeDoc.currentProfile.layerList.reset(selection);
	}
}
