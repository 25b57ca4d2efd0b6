/*
 * Builds and maintains the AWT menu bar for one document window, using the session's doc for
 * resource-looked-up labels and for the state of the current layer selection. createMenuBar
 * assembles File, Edit, Insert, Layers, Build and View in that order, and each group gets its own
 * listener object built with this instance. After that, the public update methods keep the bar in
 * step with the document. They rewrite the undo, redo, export and save items, refill the browser
 * entries in the Preview submenu and the Set Type submenu, add and remove build-target submenus,
 * and keep one checkbox entry per open document after the fixed View items. createMenuBar must run
 * before any update method, and dispose must be the last call, because it detaches listeners and
 * clears doc and session.
 */
package unnamed;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

public class WorkspaceMenus {
/**
 * Source of doc at construction; cleared by dispose.
 */
WindowMenuManager session;
/**
 * Document this window's menus belong to; labels are looked up through its photoWebber resources,
 * and addDocumentItem compares against it to check this window's own entry in View.
 */
Doc doc;

/**
 * Set by createMenuBar; the menus below are children of this bar.
 */
protected MenuBar menuBar;
protected MenuItem newStyleSheetItem;
protected MenuItem newTableItem;
protected MenuItem openItem;
protected MenuItem closeItem;
protected MenuItem importItem;
protected MenuItem exportItem;
protected MenuItem saveItem;
protected MenuItem saveAsItem;
protected MenuItem revertItem;
protected MenuItem printItem;
protected MenuItem spareItem;
protected MenuItem quitItem;
protected MenuItem undoItem;
protected MenuItem redoItem;
protected MenuItem cutItem;
protected MenuItem copyItem;
protected MenuItem pasteItem;
protected MenuItem clearItem;
protected MenuItem defaultBrowserItem;
protected MenuItem addBrowserItem;
protected Menu buildMenu;
protected MenuItem buildAllItem;
protected MenuItem buildHtmlItem;
protected MenuItem buildGraphicsItem;
protected MenuItem eraseLastBuildItem;
protected MenuItem spareMenu;
protected MenuItem outputItem;
protected MenuItem warningsItem;
protected MenuItem preferencesItem;
protected MenuItem setRootDirectoryItem;
protected MenuItem automaticButtonItem;
protected MenuItem textItem;
protected MenuItem colorAreaItem;
protected MenuItem placeholderItem;
protected MenuItem thumbnailItem;
protected MenuItem horizontalFrameItem;
protected MenuItem verticalFrameItem;
protected MenuItem ieItem;
protected MenuItem netscapeItem;
protected MenuItem photoWebberLargeItem;
protected MenuItem photoWebberSmallItem;
protected MenuItem photoWebberVerboseItem;
protected MenuItem joinItem;
protected MenuItem useAsPlaceholderItem;
protected MenuItem extractColorAreaItem;
/**
 * Filled through addSetTypeItem and emptied through clearSetTypeItems, so it is enabled exactly
 * while those calls have left items in it.
 */
public Menu setTypeMenu;
protected MenuItem deleteLayerItem;
protected MenuItem reuseLayerMediaItem;
protected MenuItem duplicateMediaItem;
protected Menu viewMenu;
protected MenuItem tileWindowsItem;
protected CheckboxMenuItem propertiesWindowItem;
protected CheckboxMenuItem layersWindowItem;
protected CheckboxMenuItem warningsWindowItem;
protected MenuItem helpItem;
protected MenuItem tutorialsItem;
protected MenuItem aboutItem;
protected Menu previewMenu;
protected MenuItem memoryItem;
protected MenuItem freeMemoryItem;

/**
 * One listener object per menu group, each created by its create method with this instance and
 * released by the matching remove method during dispose.
 */
protected EditMenuListener fileMenuHandler;
protected ProductMenuListener insertMenuHandler;
protected MenuActionListener2 editMenuHandler;
protected ToolMenuListener layersMenuHandler;
protected WindowMenuItemHandler windowItemHandler;
protected ButtonActionListener buildMenuHandler;
protected HelpMenuListener viewMenuHandler;

/**
 * Nesting counter changed only by suppressUpdates and resumeUpdates; each suppress call needs a
 * matching resume to bring it back to zero.
 */
public int suppressDepth;

/**
 * Set once in createViewMenu after the fixed items are added: 9 when the about entries are left
 * out on Mac, 11 otherwise.
 */
public int fixedViewItemCount;    // view menu has fixed items followed by doc items
/**
 * Number of items createBuildMenu adds (three build items, separator, erase, separator, root); a
 * build menu of this size holds no target submenus.
 */
public static final int BUILD_MENU_BASE_COUNT = 7;
/**
 * Default browser, separator and Add Browser; clearPreviewEntries keeps these and removes
 * everything after them.
 */
public static final int PREVIEW_FIXED_COUNT = 3;
/**
 * Used only as an offset in updateLayerItems, where 2 + 4 gives insert position 6.
 */
public static final int LAYER_FIXED_COUNT = 2;



/**
 * Takes doc from the session now, so session.doc must be set before construction; no menus exist
 * until createMenuBar runs.
 */
public WorkspaceMenus(WindowMenuManager session)
{
	this.session = session;
	doc = session.doc;
	// Updates start unsuppressed.
	suppressDepth = 0;
}
//--------------------------------------------------
public void dispose()
{
	removeFileListeners();
	removeEditListeners();
	removeInsertListeners();
	removeLayersListeners();
	removeBuildListeners();
	removeViewListeners();

	doc = null;
	session = null;
}
//--------------------------------------------------
public void suppressUpdates()
{
	suppressDepth++;
}
//--------------------------------------------------
public void resumeUpdates()
{
	suppressDepth--;
}
//--------------------------------------------------
public MenuBar createMenuBar(WorkspaceMenus previous)
{
	// Order matters: createLayersMenu calls updateLayerItems, which writes exportItem, so the file
	// menu has to exist first. previous lets a rebuilt bar carry over the export, undo and redo
	// label and enabled state.
	menuBar = new MenuBar();

	Menu fileMenu = createFileMenu(previous);
	Menu editMenu = createEditMenu(previous);
	Menu insertMenu = createInsertMenu(previous);
	Menu layersMenu = createLayersMenu(previous);
	// Stores its result in the buildMenu field instead of returning it.
	createBuildMenu(previous);
	viewMenu = createViewMenu(previous);

	menuBar.add(fileMenu);
	menuBar.add(editMenu);
	menuBar.add(insertMenu);
	menuBar.add(layersMenu);
	menuBar.add(buildMenu);
	menuBar.add(viewMenu);

	return menuBar;
}
//--------------------------------------------------
protected Menu createFileMenu(WorkspaceMenus previous)
{
	Menu fileMenu;
	Menu newMenu;
	MenuItem importSeparator;
	MenuItem saveSeparator;
	MenuItem previewSeparator;
	MenuItem browserSeparator;
	MenuItem printSeparator;
	MenuItem quitSeparator;

	//--- file menu
	fileMenuHandler = new EditMenuListener(this);
	fileMenu = new Menu();
	// Every label goes through resources.lookup with a key, so the displayed text comes from the
	// resource table, not from these strings.
	fileMenu.setLabel(doc.photoWebber.resources.lookup("File"));

		newMenu = new Menu();
		newMenu.setLabel(doc.photoWebber.resources.lookup("New"));
			newStyleSheetItem = new MenuItem();
			newStyleSheetItem.setLabel(doc.photoWebber.resources.lookup("NewStyleSheet"));
			newStyleSheetItem.setShortcut(new MenuShortcut(KeyEvent.VK_N));
			newStyleSheetItem.addActionListener(fileMenuHandler);

			newTableItem = new MenuItem();
			newTableItem.setLabel(doc.photoWebber.resources.lookup("NewTable"));
			// The second constructor argument adds Shift, so New Table is Shift plus the New Style
			// Sheet key.
			newTableItem.setShortcut(new MenuShortcut(KeyEvent.VK_N, true));
			newTableItem.addActionListener(fileMenuHandler);

		newMenu.add(newStyleSheetItem);
		newMenu.add(newTableItem);

		openItem = new MenuItem();
		openItem.setLabel(doc.photoWebber.resources.lookup("Open"));
		openItem.setShortcut(new MenuShortcut(KeyEvent.VK_O));
		openItem.addActionListener(fileMenuHandler);

		closeItem = new MenuItem();
		closeItem.setLabel(doc.photoWebber.resources.lookup("Close"));
		closeItem.setShortcut(new MenuShortcut(KeyEvent.VK_W));
		closeItem.addActionListener(fileMenuHandler);

		importSeparator = new MenuItem();
		// AWT draws an item labelled with a single hyphen as a separator line.
		importSeparator.setLabel("-");

		importItem = new MenuItem();
		importItem.setLabel(doc.photoWebber.resources.lookup("Import"));
		importItem.setShortcut(new MenuShortcut(KeyEvent.VK_J));
		importItem.addActionListener(fileMenuHandler);

		exportItem = new MenuItem();
		// A first-time bar starts with a plain, disabled Export. A rebuilt bar copies the previous
		// one, though createLayersMenu then recomputes both from the current selection.
		if (previous == null) {
			exportItem.setLabel(doc.photoWebber.resources.lookup("Export"));
			exportItem.setEnabled(false);
		} else {
			exportItem.setLabel(previous.exportItem.getLabel());
			exportItem.setEnabled(previous.exportItem.isEnabled());
		}

		saveSeparator = new MenuItem();
		saveSeparator.setLabel("-");

		saveItem = new MenuItem();
		saveItem.setLabel(doc.photoWebber.resources.lookup("Save"));
		saveItem.setShortcut(new MenuShortcut(KeyEvent.VK_S));
		// Stays disabled until setSaveEnabled is called.
		saveItem.setEnabled(false);
		saveItem.addActionListener(fileMenuHandler);

		saveAsItem = new MenuItem();
		saveAsItem.setLabel(doc.photoWebber.resources.lookup("SaveAs"));
		saveAsItem.addActionListener(fileMenuHandler);

		revertItem = new MenuItem();
		revertItem.setLabel(doc.photoWebber.resources.lookup("Revert"));
		// Enabled later by setSaveEnabled, and only when the document has a file.
		revertItem.setEnabled(false);
		revertItem.addActionListener(fileMenuHandler);

		previewSeparator = new MenuItem();
		previewSeparator.setLabel("-");

		previewMenu = new Menu();
		previewMenu.setLabel(doc.photoWebber.resources.lookup("Preview"));
			defaultBrowserItem = new MenuItem();
			defaultBrowserItem.setLabel(doc.photoWebber.resources.lookup("DefaultBrowser"));
			defaultBrowserItem.setShortcut(new MenuShortcut(KeyEvent.VK_K));
			defaultBrowserItem.addActionListener(fileMenuHandler);

			browserSeparator = new MenuItem();
			browserSeparator.setLabel("-");

			addBrowserItem = new MenuItem();
			addBrowserItem.setLabel(doc.photoWebber.resources.lookup("AddBrowser"));
			addBrowserItem.addActionListener(fileMenuHandler);

		// These three fixed entries occupy indices 0 to 2, matching PREVIEW_FIXED_COUNT.
		previewMenu.add(defaultBrowserItem);
		previewMenu.add(browserSeparator);
		previewMenu.add(addBrowserItem);

		printSeparator = new MenuItem();
		printSeparator.setLabel("-");

		// previewMenu is assigned by now, so this appends the registered browsers after the fixed
		// entries.
		addPreviewEntries();

		printItem = new MenuItem();
		printItem.setLabel(doc.photoWebber.resources.lookup("Print"));
		printItem.setShortcut(new MenuShortcut(KeyEvent.VK_P));
		printItem.addActionListener(fileMenuHandler);

		quitSeparator = new MenuItem();
		quitSeparator.setLabel("-");

		quitItem = new MenuItem();
		quitItem.setLabel(doc.photoWebber.resources.lookup("Quit"));
		quitItem.setShortcut(new MenuShortcut(KeyEvent.VK_Q));
		quitItem.addActionListener(fileMenuHandler);

	fileMenu.add(newMenu);
	fileMenu.add(openItem);
	fileMenu.add(closeItem);
	fileMenu.add(importSeparator);
	fileMenu.add(importItem);
	fileMenu.add(saveSeparator);
	fileMenu.add(saveItem);
	fileMenu.add(saveAsItem);
	fileMenu.add(revertItem);
	fileMenu.add(previewSeparator);
	fileMenu.add(previewMenu);
	fileMenu.add(printSeparator);
	fileMenu.add(printItem);
	fileMenu.add(quitSeparator);
	fileMenu.add(quitItem);
	return fileMenu;
}
//--------------------------------------------------
public void clearPreviewEntries()
{
	ActionMenuItem entry;

	// With five items the loop visits 4 and then 3, stopping before index 2, so the three fixed
	// entries survive.
	for (int i = previewMenu.getItemCount()-1; i > (PREVIEW_FIXED_COUNT-1); i--)
	{
		// Every item past the fixed ones was added by addPreviewEntries as an ActionMenuItem, so
		// the cast holds; its listener is released before the item leaves the menu.
		entry = (ActionMenuItem)previewMenu.getItem(i);
		entry.releaseListener();
		previewMenu.remove(i);
	}
}
//--------------------------------------------------
public void addPreviewEntries()
{
	Vector names;
	Enumeration elements;
	MenuItem entry;
	String name;
	int shortcut;

	// Can be reached before createFileMenu has built the submenu, in which case there is nothing
	// to fill.
	if (previewMenu == null) return;
	// Clearing first makes repeated calls replace the entries rather than duplicate them.
	clearPreviewEntries();

	names = doc.photoWebber.registration.getBrowserNames();
	if (names == null) return;
	// A null or empty name list leaves only the fixed entries.
	if (names.size() <= 0) return;

	elements = names.elements();
	// VK_1 through VK_9 are consecutive key codes, so incrementing walks the digits. The first
	// browser gets 1, the ninth gets 9, and the tenth and later get no shortcut.
	shortcut = KeyEvent.VK_1;
	while (elements.hasMoreElements()) {
		name = (String)elements.nextElement();
		entry = new ActionMenuItem(this, name);
		if (shortcut <= KeyEvent.VK_9) {
			entry.setShortcut(new MenuShortcut(shortcut));
			shortcut++;
		}
		previewMenu.add(entry);
	}
}
//--------------------------------------------------
protected Menu createEditMenu(WorkspaceMenus previous)
{
	Menu editMenu;
	Menu settingsMenu;
	MenuItem undoSeparator;
	MenuItem settingsSeparator;

	editMenu = new Menu();
	editMenu.setLabel(doc.photoWebber.resources.lookup("Edit"));

	editMenuHandler = new MenuActionListener2(this);

	undoItem = new MenuItem();
	// Same carry-over rule as Export: a fresh bar shows disabled generic Undo, and a rebuilt one
	// copies the previous label and state.
	if (previous == null) {
		undoItem.setLabel(doc.photoWebber.resources.lookup("UndoSolo"));
		undoItem.setEnabled(false);
	} else {
		undoItem.setLabel(previous.undoItem.getLabel());
		undoItem.setEnabled(previous.undoItem.isEnabled());
	}
	// The shortcut is set in both branches, so carried-over state never loses it.
	undoItem.setShortcut(new MenuShortcut(KeyEvent.VK_Z));
	undoItem.addActionListener(editMenuHandler);

	redoItem = new MenuItem();
	if (previous == null) {
		redoItem.setLabel(doc.photoWebber.resources.lookup("RedoSolo"));
		redoItem.setEnabled(false);
	} else {
		redoItem.setLabel(previous.redoItem.getLabel());
		redoItem.setEnabled(previous.redoItem.isEnabled());
	}
	redoItem.setShortcut(new MenuShortcut(KeyEvent.VK_Y));
	redoItem.addActionListener(editMenuHandler);

	undoSeparator = new MenuItem();
	undoSeparator.setLabel("-");

	cutItem = new MenuItem();
	cutItem.setLabel(doc.photoWebber.resources.lookup("Cut"));
	cutItem.setShortcut(new MenuShortcut(KeyEvent.VK_X));
	// Cut, Copy, Paste and Clear all start disabled.
	cutItem.setEnabled(false);
	cutItem.addActionListener(editMenuHandler);

	copyItem = new MenuItem();
	copyItem.setLabel(doc.photoWebber.resources.lookup("Copy"));
	copyItem.setShortcut(new MenuShortcut(KeyEvent.VK_C));
	copyItem.setEnabled(false);
	copyItem.addActionListener(editMenuHandler);

	pasteItem = new MenuItem();
	pasteItem.setLabel(doc.photoWebber.resources.lookup("Paste"));
	pasteItem.setShortcut(new MenuShortcut(KeyEvent.VK_V));
	pasteItem.setEnabled(false);
	pasteItem.addActionListener(editMenuHandler);

	clearItem = new MenuItem();
	clearItem.setLabel(doc.photoWebber.resources.lookup("Clear"));
	clearItem.setEnabled(false);
	clearItem.addActionListener(editMenuHandler);

	settingsSeparator = new MenuItem();
	settingsSeparator.setLabel("-");

	settingsMenu = new Menu();
	settingsMenu.setLabel(doc.photoWebber.resources.lookup("Settings"));
		// The three settings items share the edit handler and are always enabled.
		outputItem = new MenuItem();
		outputItem.setLabel(doc.photoWebber.resources.lookup("Output"));
		outputItem.addActionListener(editMenuHandler);

		warningsItem = new MenuItem();
		warningsItem.setLabel(doc.photoWebber.resources.lookup("Warnings"));
		warningsItem.addActionListener(editMenuHandler);

		preferencesItem = new MenuItem();
		preferencesItem.setLabel(doc.photoWebber.resources.lookup("Preferences"));
		preferencesItem.addActionListener(editMenuHandler);

	settingsMenu.add(outputItem);
	settingsMenu.add(warningsItem);
	settingsMenu.add(preferencesItem);

	editMenu.add(undoItem);
	editMenu.add(redoItem);
	editMenu.add(undoSeparator);
	editMenu.add(cutItem);
	editMenu.add(copyItem);
	editMenu.add(pasteItem);
	editMenu.add(clearItem);
	editMenu.add(settingsSeparator);
	editMenu.add(settingsMenu);
	return editMenu;
}
//--------------------------------------------------
protected Menu createInsertMenu(WorkspaceMenus previous)
{
	Menu insertMenu;
	Menu productMenu;
	MenuItem frameSeparator;
	MenuItem productSeparator;

	//--- insert menu
	insertMenu = new Menu();
	insertMenu.setLabel(doc.photoWebber.resources.lookup("Insert"));

	// Every wired item in this menu and its product submenu reports to this one handler.
	insertMenuHandler = new ProductMenuListener(this);

	textItem = new MenuItem();
	textItem.setLabel(doc.photoWebber.resources.lookup("Text_e"));
	textItem.addActionListener(insertMenuHandler);

	colorAreaItem = new MenuItem();
	colorAreaItem.setLabel(doc.photoWebber.resources.lookup("ColorArea"));
	colorAreaItem.addActionListener(insertMenuHandler);

	placeholderItem = new MenuItem();
	placeholderItem.setLabel(doc.photoWebber.resources.lookup("Placeholder"));
	placeholderItem.addActionListener(insertMenuHandler);

	// created but neither wired nor added to the menu
	thumbnailItem = new MenuItem();
	thumbnailItem.setLabel(doc.photoWebber.resources.lookup("Thumbnail"));

	frameSeparator = new MenuItem();
	frameSeparator.setLabel("-");

	horizontalFrameItem = new MenuItem();
	horizontalFrameItem.setLabel(doc.photoWebber.resources.lookup("HorizontalFrameDiv"));
	horizontalFrameItem.addActionListener(insertMenuHandler);

	verticalFrameItem = new MenuItem();
	verticalFrameItem.setLabel(doc.photoWebber.resources.lookup("VerticalFrameDiv"));
	verticalFrameItem.addActionListener(insertMenuHandler);

	productSeparator = new MenuItem();
	productSeparator.setLabel("-");

	// Product button submenu; all five of its items use the same insert handler.
	productMenu = new Menu();
	productMenu.setLabel(doc.photoWebber.resources.lookup("ProductButtons"));
		ieItem = new MenuItem();
		ieItem.setLabel(doc.photoWebber.resources.lookup("IE"));
		ieItem.addActionListener(insertMenuHandler);

		netscapeItem = new MenuItem();
		netscapeItem.setLabel(doc.photoWebber.resources.lookup("Netscape"));
		netscapeItem.addActionListener(insertMenuHandler);

		photoWebberLargeItem = new MenuItem();
		photoWebberLargeItem.setLabel(doc.photoWebber.resources.lookup("PhotoWebberLarge"));
		photoWebberLargeItem.addActionListener(insertMenuHandler);

		photoWebberSmallItem = new MenuItem();
		photoWebberSmallItem.setLabel(doc.photoWebber.resources.lookup("PhotoWebberSmall"));
		photoWebberSmallItem.addActionListener(insertMenuHandler);

		photoWebberVerboseItem = new MenuItem();
		photoWebberVerboseItem.setLabel(doc.photoWebber.resources.lookup("PhotoWebberVerbose"));
		photoWebberVerboseItem.addActionListener(insertMenuHandler);

	productMenu.add(ieItem);
	productMenu.add(netscapeItem);
	productMenu.add(photoWebberLargeItem);
	productMenu.add(photoWebberSmallItem);
	productMenu.add(photoWebberVerboseItem);

	insertMenu.add(textItem);
	insertMenu.add(colorAreaItem);
	insertMenu.add(placeholderItem);
	insertMenu.add(frameSeparator);
	insertMenu.add(horizontalFrameItem);
	insertMenu.add(verticalFrameItem);
	insertMenu.add(productSeparator);
	insertMenu.add(productMenu);
	return insertMenu;
}
//--------------------------------------------------
public Menu createLayersMenu(WorkspaceMenus previous)
{
	Menu layersMenu;
	Menu duplicateMenu;
	MenuItem separatorItem;
	MenuItem layerSeparator;
	MenuItem buttonSeparator;

	// Builds the Layers menu and then enables its items from the current selection count.
	layersMenu = new Menu();
	layersMenu.setLabel(doc.photoWebber.resources.lookup("Layers"));

	layersMenuHandler = new ToolMenuListener(this);

		joinItem = new MenuItem();
		joinItem.setLabel(doc.photoWebber.resources.lookup("Join"));
		separatorItem = new MenuItem();
		separatorItem.setLabel("-");

		useAsPlaceholderItem = new MenuItem();
		useAsPlaceholderItem.setLabel(doc.photoWebber.resources.lookup("UseAsPlaceholder"));
		useAsPlaceholderItem.addActionListener(layersMenuHandler);

		extractColorAreaItem = new MenuItem();
		extractColorAreaItem.setLabel(doc.photoWebber.resources.lookup("ExtractColorArea"));
		extractColorAreaItem.addActionListener(layersMenuHandler);

		// Starts disabled and empty; addSetTypeItem enables it when the first entry arrives.
		setTypeMenu = new Menu();
		setTypeMenu.setLabel(doc.photoWebber.resources.lookup("SetType"));
		setTypeMenu.setEnabled(false);

		layerSeparator = new MenuItem();
		layerSeparator.setLabel("-");

		duplicateMenu = new Menu();
		duplicateMenu.setLabel(doc.photoWebber.resources.lookup("Duplicate"));
			reuseLayerMediaItem = new MenuItem();
			reuseLayerMediaItem.setLabel(doc.photoWebber.resources.lookup("ReuseLayerMedia"));

			duplicateMediaItem = new MenuItem();
			duplicateMediaItem.setLabel(doc.photoWebber.resources.lookup("DuplicateMedia"));

		duplicateMenu.add(reuseLayerMediaItem);
		duplicateMenu.add(duplicateMediaItem);

		deleteLayerItem = new MenuItem();
		deleteLayerItem.setLabel(doc.photoWebber.resources.lookup("DeleteLayer"));
		deleteLayerItem.addActionListener(layersMenuHandler);

		buttonSeparator = new MenuItem();
		buttonSeparator.setLabel("-");

		automaticButtonItem = new MenuItem();
		automaticButtonItem.setLabel(doc.photoWebber.resources.lookup("AutomaticButtonCreation"));
		automaticButtonItem.addActionListener(layersMenuHandler);

	layersMenu.add(useAsPlaceholderItem);
	layersMenu.add(extractColorAreaItem);
	layersMenu.add(setTypeMenu);
	layersMenu.add(layerSeparator);
	layersMenu.add(deleteLayerItem);
	layersMenu.add(buttonSeparator);
	layersMenu.add(automaticButtonItem);

	//--- set initial item states
	boolean enabled = false;
	boolean multiple = false;

	if (doc.currentProfile != null) {
		int items = doc.currentProfile.layerList.selections.size();
		enabled = (items > 0);
		multiple = (items > 1);
	}
	// Also relabels exportItem from the selection, so createFileMenu must already have run.
	updateLayerItems(enabled, multiple);

	return layersMenu;
}
//--------------------------------------------------
protected void createBuildMenu(WorkspaceMenus previous)
{
	MenuItem eraseSeparator;
	MenuItem rootSeparator;

	//--- build menu
	buildMenuHandler = new ButtonActionListener(this);
	buildMenu = new Menu();
	buildMenu.setLabel(doc.photoWebber.resources.lookup("Build"));
		buildAllItem = new MenuItem();
		buildAllItem.setLabel(doc.photoWebber.resources.lookup("All"));
		buildAllItem.setShortcut(new MenuShortcut(KeyEvent.VK_B));
		buildAllItem.addActionListener(buildMenuHandler);

		buildHtmlItem = new MenuItem();
		buildHtmlItem.setLabel(doc.photoWebber.resources.lookup("HTML"));
		buildHtmlItem.addActionListener(buildMenuHandler);

		buildGraphicsItem = new MenuItem();
		buildGraphicsItem.setLabel(doc.photoWebber.resources.lookup("Graphics"));
		buildGraphicsItem.addActionListener(buildMenuHandler);

		eraseSeparator = new MenuItem();
		eraseSeparator.setLabel("-");

		eraseLastBuildItem = new MenuItem();
		eraseLastBuildItem.setLabel(doc.photoWebber.resources.lookup("EraseLastBuild"));
		// Stays disabled until setEraseLastBuildEnabled turns it on.
		eraseLastBuildItem.setEnabled(false);
		eraseLastBuildItem.setShortcut(new MenuShortcut(KeyEvent.VK_E));
		eraseLastBuildItem.addActionListener(buildMenuHandler);

		rootSeparator = new MenuItem();
		rootSeparator.setLabel("-");

		setRootDirectoryItem = new MenuItem();
		setRootDirectoryItem.setLabel(doc.photoWebber.resources.lookup("SetRootDirectory"));
		setRootDirectoryItem.addActionListener(buildMenuHandler);

	// Resulting indices are 0 to 2 for the build items, 3 separator, 4 erase, 5 separator, 6 root;
	// addBuildTarget relies on 3 and 4.
	buildMenu.add(buildAllItem);
	buildMenu.add(buildHtmlItem);
	buildMenu.add(buildGraphicsItem);
	buildMenu.add(eraseSeparator);
	buildMenu.add(eraseLastBuildItem);
	buildMenu.add(rootSeparator);
	buildMenu.add(setRootDirectoryItem);
}
//--------------------------------------------------
protected Menu createViewMenu(WorkspaceMenus previous)
{
	MenuItem tileSeparator;
	MenuItem helpSeparator;
	MenuItem tutorialsSeparator;
	// Stays null on Mac, where it acts as the flag tested before adding the about entries.
	MenuItem aboutSeparator = null;

	viewMenu = new Menu();
	viewMenu.setLabel(doc.photoWebber.resources.lookup("View"));

	windowItemHandler = new WindowMenuItemHandler(this);
	viewMenuHandler = new HelpMenuListener(this);

		tileWindowsItem = new MenuItem();
		tileWindowsItem.setLabel(doc.photoWebber.resources.lookup("TileWindows"));
		tileWindowsItem.addActionListener(viewMenuHandler);

		tileSeparator = new MenuItem();
		tileSeparator.setLabel("-");

		propertiesWindowItem = new CheckboxMenuItem();
		propertiesWindowItem.setLabel(doc.photoWebber.resources.lookup("PropertiesWindow"));
		// Each checkbox mirrors whether its window is showing; with no window object yet it starts
		// checked.
		if (doc.photoWebber.propertiesWindow != null) {
			propertiesWindowItem.setState(doc.photoWebber.propertiesWindow.window.isShowing());
		} else {
			propertiesWindowItem.setState(true);
		}
		// Checkbox items report through the item listener, not the action handler used by the
		// plain items.
		propertiesWindowItem.addItemListener(windowItemHandler);

		layersWindowItem = new CheckboxMenuItem();
		layersWindowItem.setLabel(doc.photoWebber.resources.lookup("LayersWindow"));
		if (doc.photoWebber.layerWindow != null) {
			layersWindowItem.setState(doc.photoWebber.layerWindow.window.isShowing());
		} else {
			layersWindowItem.setState(true);
		}
		layersWindowItem.addItemListener(windowItemHandler);

		warningsWindowItem = new CheckboxMenuItem();
		warningsWindowItem.setLabel(doc.photoWebber.resources.lookup("WarningsWindow"));
		if (doc.photoWebber.warningWindow != null) {
			warningsWindowItem.setState(doc.photoWebber.warningWindow.window.isShowing());
		} else {
			warningsWindowItem.setState(true);
		}
		warningsWindowItem.addItemListener(windowItemHandler);

		helpSeparator = new MenuItem();
		helpSeparator.setLabel("-");

		helpItem = new MenuItem();
		helpItem.setLabel(doc.photoWebber.resources.lookup("Help"));
		helpItem.addActionListener(viewMenuHandler);

		tutorialsItem = new MenuItem();
		tutorialsItem.setLabel(doc.photoWebber.resources.lookup("Tutorials"));
		tutorialsItem.addActionListener(viewMenuHandler);

		memoryItem = new MenuItem();
		memoryItem.setLabel("Memory");
		memoryItem.addActionListener(viewMenuHandler);

		freeMemoryItem = new MenuItem();
		freeMemoryItem.setLabel("Free Up Memory");
		freeMemoryItem.addActionListener(viewMenuHandler);

		tutorialsSeparator = new MenuItem();
		tutorialsSeparator.setLabel("-");

		// About and its separator are created only off Mac.
		if (doc.photoWebber.platform != PhotoWebber.PLATFORM_MAC) {
			aboutItem = new MenuItem();
			aboutItem.setLabel(doc.photoWebber.resources.lookup("AboutPhotoWebber"));
			aboutItem.addActionListener(viewMenuHandler);

			aboutSeparator = new MenuItem();
			aboutSeparator.setLabel("-");
		}

	viewMenu.add(tileWindowsItem);
	viewMenu.add(tileSeparator);
	viewMenu.add(propertiesWindowItem);
	viewMenu.add(layersWindowItem);
	viewMenu.add(warningsWindowItem);
	viewMenu.add(helpSeparator);
	viewMenu.add(helpItem);
	viewMenu.add(tutorialsItem);
	viewMenu.add(tutorialsSeparator);

	// Non-null only when the about entries were created above.
	if (aboutSeparator != null) {
		viewMenu.add(aboutItem);
		viewMenu.add(aboutSeparator);
	}

	// Taken before any document entry is added, so every index from here on belongs to a
	// DocMenuItem.
	fixedViewItemCount = viewMenu.getItemCount();
	addOpenDocumentItems();

	return viewMenu;
}
//--------------------------------------------------
protected void removeFileListeners()
{
	newStyleSheetItem.removeActionListener(fileMenuHandler);
	newTableItem.removeActionListener(fileMenuHandler);
	closeItem.removeActionListener(fileMenuHandler);
	importItem.removeActionListener(fileMenuHandler);
	defaultBrowserItem.removeActionListener(fileMenuHandler);
	quitItem.removeActionListener(fileMenuHandler);
	fileMenuHandler = null;
}
//--------------------------------------------------
protected void removeEditListeners()
{
	undoItem.removeActionListener(editMenuHandler);
	redoItem.removeActionListener(editMenuHandler);
	outputItem.removeActionListener(editMenuHandler);
	warningsItem.removeActionListener(editMenuHandler);
	preferencesItem.removeActionListener(editMenuHandler);
	cutItem.removeActionListener(editMenuHandler);
	copyItem.removeActionListener(editMenuHandler);
	pasteItem.removeActionListener(editMenuHandler);
	clearItem.removeActionListener(editMenuHandler);
	editMenuHandler = null;
}
//--------------------------------------------------
protected void removeInsertListeners()
{
	textItem.removeActionListener(insertMenuHandler);
	verticalFrameItem.removeActionListener(insertMenuHandler);
	horizontalFrameItem.removeActionListener(insertMenuHandler);
	placeholderItem.removeActionListener(insertMenuHandler);
	colorAreaItem.removeActionListener(insertMenuHandler);
	ieItem.removeActionListener(insertMenuHandler);
	netscapeItem.removeActionListener(insertMenuHandler);
	photoWebberLargeItem.removeActionListener(insertMenuHandler);
	photoWebberSmallItem.removeActionListener(insertMenuHandler);
	photoWebberVerboseItem.removeActionListener(insertMenuHandler);
	insertMenuHandler = null;
}
//--------------------------------------------------
protected void removeLayersListeners()
{
	extractColorAreaItem.removeActionListener(layersMenuHandler);
	automaticButtonItem.removeActionListener(layersMenuHandler);
	useAsPlaceholderItem.removeActionListener(layersMenuHandler);
	deleteLayerItem.removeActionListener(layersMenuHandler);
	layersMenuHandler = null;
}
//--------------------------------------------------
protected void removeBuildListeners()
{
	buildAllItem.removeActionListener(buildMenuHandler);
	buildHtmlItem.removeActionListener(buildMenuHandler);
	buildGraphicsItem.removeActionListener(buildMenuHandler);
	eraseLastBuildItem.removeActionListener(buildMenuHandler);
	setRootDirectoryItem.removeActionListener(buildMenuHandler);
	buildMenuHandler = null;
	// Walking from the end keeps the remaining indices valid while removing.
	for (int i = buildMenu.getItemCount()-1; i >= 0; i--) {
		buildMenu.remove(i);
	}
	buildMenu = null;
}
//--------------------------------------------------
protected void removeViewListeners()
{
	// Checkbox items hold the window handler as an item listener, so they are released with
	// removeItemListener.
	tileWindowsItem.removeActionListener(viewMenuHandler);
	propertiesWindowItem.removeItemListener(windowItemHandler);
	layersWindowItem.removeItemListener(windowItemHandler);
	warningsWindowItem.removeItemListener(windowItemHandler);
	windowItemHandler = null;
	helpItem.removeActionListener(viewMenuHandler);
	tutorialsItem.removeActionListener(viewMenuHandler);
	memoryItem.removeActionListener(viewMenuHandler);
	freeMemoryItem.removeActionListener(viewMenuHandler);
	viewMenuHandler = null;
	DocMenuItem item = null;
	// Only entries after the fixed items are document entries; each is removed from the menu first
	// and then detached.
	for (int i = viewMenu.getItemCount()-1; i >= fixedViewItemCount; i--) {
		item = (DocMenuItem)viewMenu.getItem(i);
		viewMenu.remove(i);
		item.detach();
		item = null;
	}
}
//--------------------------------------------------
public void addOpenDocumentItems()
{
	Doc document;
	int i, count;

	count = doc.photoWebber.openDocuments.size();
	for (i = 0; i < count; i++) {
		document = (Doc)doc.photoWebber.openDocuments.elementAt(i);
		addDocumentItem(document);
	}
}
//--------------------------------------------------
public void addDocumentItem(Doc doc)
{
	CheckboxMenuItem item;

	item = new DocMenuItem(this, doc);
	if (doc == this.doc) item.setState(true);
	viewMenu.add(item);
}
//--------------------------------------------------
public void removeDocumentItem(Doc doc)
{
	DocMenuItem item;
	int i, count;

	count = viewMenu.getItemCount();
	// The scan starts past the fixed items, so only DocMenuItem entries are cast.
	for (i = fixedViewItemCount; i < count; i++) {
		item = (DocMenuItem)viewMenu.getItem(i);
		if (item.itemListener.doc == doc) {
			viewMenu.remove(i);
			item.detach();
			item = null;
			return;
		}
	}
}
//--------------------------------------------------
public void renameDocumentItem(Doc doc)
{
	DocMenuItem item;
	int i, count;

	count = viewMenu.getItemCount();
	for (i = fixedViewItemCount; i < count; i++) {
		item = (DocMenuItem)viewMenu.getItem(i);
		if (item.itemListener.doc == doc) {
			item.setLabel(doc.fileName);
			return;
		}
	}
}
//--------------------------------------------------
public void updateLayerItems(boolean enabled, boolean multiple)
{
	joinItem.setEnabled(multiple);
	useAsPlaceholderItem.setEnabled(enabled);
	extractColorAreaItem.setEnabled(enabled);
	reuseLayerMediaItem.setEnabled(enabled);
	duplicateMediaItem.setEnabled(enabled);
	deleteLayerItem.setEnabled(enabled);
	// Resets to the singular label first so a drop from several selected layers to one restores
	// it.
	deleteLayerItem.setLabel(doc.photoWebber.resources.lookup("DeleteLayer"));
	// Several layers: plural export and delete labels, with Export enabled.
	if (multiple) {
		exportItem.setLabel(doc.photoWebber.resources.lookup("ExportLayers"));
		exportItem.setEnabled(true);
		deleteLayerItem.setLabel(doc.photoWebber.resources.lookup("DeleteLayers"));
		return;
	}
	if (enabled) {
		// Exactly one layer: the label is built from two resource fragments around the primary
		// layer name. This needs doc.currentProfile to be non-null, which createLayersMenu ensures
		// by passing enabled only when a profile exists.
		exportItem.setLabel(doc.photoWebber.resources.lookup("Export1") + doc.currentProfile.layerList.getPrimaryName() + doc.photoWebber.resources.lookup("Export2"));
		exportItem.setEnabled(true);
		// Repositioning happens only on Windows, and only when exportItem currently sits in a
		// menu.
		if (doc.photoWebber.platform != PhotoWebber.PLATFORM_WINDOWS) return;
		Menu fileMenu = (Menu)exportItem.getParent();
		if (fileMenu == null) return;
		fileMenu.remove(exportItem);
		// Reinserts at index 6, which is LAYER_FIXED_COUNT plus 4.
		fileMenu.insert(exportItem, LAYER_FIXED_COUNT + 4);
		return;
	}
	// No selection: back to the plain, disabled Export.
	exportItem.setLabel(doc.photoWebber.resources.lookup("Export"));
	exportItem.setEnabled(false);
}
//--------------------------------------------------
public void setSaveEnabled(boolean enabled)
{
	saveItem.setEnabled(enabled);
	// Revert follows Save but also needs doc.file, so a document without a file never enables
	// Revert.
	revertItem.setEnabled(doc.file != null && enabled);
}
//--------------------------------------------------
public void setEraseLastBuildEnabled(boolean enabled)
{
	eraseLastBuildItem.setEnabled(enabled);
}
//--------------------------------------------------
public void clearSetTypeItems()
{
	// Empties the submenu and disables it, so it shows as unavailable until addSetTypeItem
	// supplies an entry.
	setTypeMenu.removeAll();
	setTypeMenu.setEnabled(false);
}
//--------------------------------------------------
public void addSetTypeItem(MenuItem item)
{
	// Enables the submenu on every add, so the first item makes it usable.
	setTypeMenu.setEnabled(true);
	setTypeMenu.add(item);
}
//--------------------------------------------------
public void updateUndoItem(ReflectiveCall action)
{
	// A null action shows the generic disabled Undo; otherwise the item takes the action's name
	// and is enabled.
	Menu parent;
	if (action == null) {
		undoItem.setLabel(doc.photoWebber.resources.lookup("UndoSolo"));
		undoItem.setEnabled(false);
	} else {
		undoItem.setLabel(action.name);
		undoItem.setEnabled(true);
	}
	// Off Windows the item keeps its position.
	if (doc.photoWebber.platform != PhotoWebber.PLATFORM_WINDOWS) return;
	parent = (Menu)undoItem.getParent();
	// undoItem is placed in the edit menu by createEditMenu, so its parent is that menu here;
	// removing and reinserting pins it at index 0.
	parent.remove(undoItem);
	parent.insert(undoItem, 0);
}
//--------------------------------------------------
public void updateRedoItem(ReflectiveCall action)
{
	// Same scheme as updateUndoItem, but Redo is pinned at index 1 on Windows.
	Menu parent;
	if (action == null) {
		redoItem.setLabel(doc.photoWebber.resources.lookup("RedoSolo"));
		redoItem.setEnabled(false);
	} else {
		redoItem.setLabel(action.name);
		redoItem.setEnabled(true);
	}
	if (doc.photoWebber.platform != PhotoWebber.PLATFORM_WINDOWS) return;
	parent = (Menu)redoItem.getParent();
	parent.remove(redoItem);
	parent.insert(redoItem, 1);
}
//--------------------------------------------------
public void addBuildTarget(Frame2 main)
{
	// With no targets the menu has 7 items; a separator goes in at 3, pushing erase and the rest
	// down.
	if (buildMenu.getItemCount() == BUILD_MENU_BASE_COUNT) buildMenu.insert("-", 3);
	// Going in at 4 puts the newest target first. After one target the menu has 9 items: three
	// build items, separator, target, separator, erase, separator, root.
	buildMenu.insert(main.createMenu(), 4);
}
//--------------------------------------------------
public void removeBuildTarget(Frame2 main)
{
	MenuItem item;
	for (int i = buildMenu.getItemCount()-1; i >= 0; i--) {
		item = buildMenu.getItem(i);
		// Matching is by label text, so two targets with the same name cannot be told apart, and
		// only one is removed per call.
		if (item.getLabel().equals(main.name)) {
			buildMenu.remove(i);
			break;
		}
	}
	// A count of 8 means no target submenu remains beside the separator added by addBuildTarget.
	// Removing index 3 brings the menu back to its 7 base items, for example 9 to 8 to 7 when the
	// only target goes.
	if (buildMenu.getItemCount() != BUILD_MENU_BASE_COUNT+1) return;
	buildMenu.remove(3);
}
//--------------------------------------------------
}
