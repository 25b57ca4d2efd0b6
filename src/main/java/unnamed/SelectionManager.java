/*
 * Keeps the stack of selected OutputGroup items for a ProfileFrame and keeps the document lists,
 * the file tree and the menu bar state in step with it. Changes go through select and deselect,
 * which do nothing while suspendCount is above zero; depth counts nested batches, and
 * deselectOthers acts only at depth zero. After a change, updateAfterChange releases the DataPanel
 * representations built for the old selection and builds one per layer type that every selected
 * item has. It shows them as properties tabs and rebuilds the menu entries; with no selected item
 * it falls back to the file tree's selection. beginUpdate and endUpdate close and reopen the
 * display components, and type switches are recorded as reflective undo entries.
 */
package unnamed;

import java.awt.MenuItem;
import java.awt.event.ActionListener;
import java.util.Stack;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * Keeps track of the selected items and runs the commands
 * that apply to the whole selection.
 */
public class SelectionManager implements ActivePanel, ElementListener {
	/**
	 * Levels handed to setSelected; select and deselect pass the caller's value through,
	 * deselectAll uses LEVEL_SINGLE, and deselectOthers and deselectDetached use LEVEL_MULTI.
	 */
	public static final int LEVEL_NONE   = 0;
	public static final int LEVEL_SINGLE = 1;
	public static final int LEVEL_MULTI  = 2;

	/**
	 * Selected OutputGroup items in selection order: select pushes on top, deselect removes from
	 * anywhere, so index 0 is the earliest still selected, the item getPrimaryName and
	 * updateMenuItems use as reference.
	 */
	public Stack selections;

	public ProfileFrame owner;
	public Doc document;

	/**
	 * DataPanel representations shown as properties tabs for the current selection; null when none
	 * are built, which releaseAllData and showSelectedLayers test.
	 */
	public Stack pendingLayers;
	/**
	 * While above zero, select and deselect return at once; raised only through suspend, and
	 * resume clamps it at zero.
	 */
	public int suspendCount;
	/**
	 * Open batch count; nothing clamps it, so every beginBatch needs a matching endBatch.
	 */
	public int depth;
	/**
	 * Number of beginUpdate calls not yet matched by endUpdate.
	 */
	public int pendingUpdates;

	public TwoListManager undoManager;

	public ViewController activeEditor;

	/**
	 * Set while a frame edit holds the selection locked (see setLocked).
	 */
	public boolean locked;

	/**
	 * Registers with the document as an element listener, so onAdded can clear the active editor.
	 */
	public SelectionManager(ProfileFrame owner, Doc document) {
		this.document = document;
		this.owner = owner;

		selections = new Stack();

		activeEditor = null;

		suspendCount = depth = pendingUpdates = 0;
		undoManager = new TwoListManager();
		
		document.addListener(this);
	}

	/**
	 * Nulls the stack, so any later method that reads selections throws a NullPointerException.
	 */
	public void dispose() {
		undoManager.dispose();
		selections.removeAllElements();
		selections = null;
		document = null;
		activeEditor = null;
	}

	/**
	 * The batch around the clear and the new marks keeps deselectOthers from acting meanwhile;
	 * updateAfterChange runs after the batch closes to rebuild tabs and menus for the new
	 * selection.
	 */
	public void reset(SortedVector items) {

		beginBatch();
		deselectAll(true, true);
		setItemsSelected(items);
		endBatch();

		updateAfterChange();
	}

	/**
	 * Reapplies the stored selection to the lists, the items, or both. suspend also opens its own
	 * batch, so depth rises by two here, and select and deselect ignore any callbacks the list and
	 * item changes fire while the stack is walked.
	 */
	public void syncSelection(boolean items, boolean views) {
		int size = selections.size();
		if (size == 0)
			return;

		beginBatch();
		suspend();

		if (items)
			owner.clearSelections();

		if (views)
			owner.treePanel.tree.clearSelection();

		for (int b = 0; b < size; b++) {
			OutputGroup xx = (OutputGroup) selections.elementAt(b);

			// marks the item as selected in its document's list
			if (items && xx.page != owner.filler) {
				Frame2 doc = xx.owner;
				if (doc.view != null) {
					int index = doc.view.model.indexOf(xx);
					doc.view.list.addSelectionInterval(index, index);
				}
			}

			// applies the change on the item itself
			if (views)
				xx.setSelected(true, 0);
		}

		resume();
		endBatch();
	}

	/**
	 * A call while suspended is ignored, and a duplicate is logged and ignored, so each item sits
	 * on the stack at most once. The tree is cleared only for the first item of a new selection
	 * when clearTree is set.
	 */
	public void select(OutputGroup xx, boolean updateList, boolean clearTree, int level) {
		if (suspendCount > 0)
			return;

		if (selections.search(xx) != -1) {
			DebugLog.logWarning("duplicate selection occurring");
			return;
		}

		if (selections.size() == 0 && clearTree) {
			owner.treePanel.tree.clearSelection();
		}

		xx.setSelected(true, level);
		selections.push(xx);

		// there may be no list to update
		if (updateList && xx.owner.view != null) {
			int index = xx.owner.view.model.indexOf(xx);
			if (index != -1)
				xx.owner.view.list.addSelectionInterval(index, index);
		}

		int size = selections.size();

		// The two menu flags mean "any selected" and "more than one selected", so they can only
		// change at sizes up to 2; going from 2 to 3 items leaves (true, true) as it was.
		if (size <= 2)
			document.docView.MBM.setSelectionState(size > 0, size > 1);
	}

	/**
	 * Same gating as select; an item not on the stack is logged and ignored. Example: shrinking
	 * from 3 to 2 items sets the flags to (true, true), from 2 to 1 to (true, false), from 1 to 0
	 * to (false, false).
	 */
	public void deselect(OutputGroup x1, boolean updateList, boolean clearTree, int level) {
		if (suspendCount > 0)
			return;

		int idx = selections.search(x1);
		if (idx == -1) {
			DebugLog.logWarning("deselection failing");
			return;
		}

		// Inside a batch, so the file tree does not mirror its own deselection back onto this stack
		// while the item is still on it.
		beginBatch();
		x1.setSelected(false, level);
		endBatch();
		OutputGroup xx = (OutputGroup) selections.lastElement();
		// Removes the first match, which is the item itself since select never pushes a duplicate.
		selections.removeElement(x1);

		if (updateList && x1.owner.view != null) {
			int index = x1.owner.view.model.indexOf(x1);
			if (index != -1)
				x1.owner.view.list.removeSelectionInterval(index, index);
		}

		int size;
		if ((size = selections.size()) <= 2)
			document.docView.MBM.setSelectionState(size > 0, size > 1);
	}

	/**
	 * Needs at least one selected item; on an empty stack elementAt(0) throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getPrimaryName() {
		return ((OutputGroup) selections.elementAt(0)).name;
	}

	/**
	 * Collects the frame sets of the selected items; level 1 adds the
	 * children, level 2 also the frames of frame based settings.
	 */
	public SortedVector collectFrameSets(int level) {
		int size = selections.size();
		SortedVector list = new SortedVector();

		for (int i = 0; i < size; i++) {
			OutputGroup xx = (OutputGroup) selections.elementAt(i);
			Anchor frameSet = xx.page;
			if (frameSet != null)
				list.addSorted(frameSet, false);

			// children, except disabled toggles
			if (level >= 1) {
				int count = xx.current.getChildCount();
				for (int j = 0; j < count; j++) {
					OutputGroup child = xx.current.getChildByType(j);
					// Children whose typeId is 4 are cast to RolloverBot and added only when
					// rollover is set; every other child's page is added.
					if (child.current.typeId != 4 || ((RolloverBot) child.current).rollover)
						list.addSorted(child.page, false);
				}
			}

			// Only items whose current typeId is 1 or 3 are cast to GraphicItem here, and their
			// children are added only when link is non-null.
			if (level >= 2 && (xx.current.typeId == 1 || xx.current.typeId == 3)) {
				GraphicItem settings = (GraphicItem) xx.current;
				if (settings.link != null) {
					int count = settings.getChildCount();
					for (int j = 0; j < count; j++)
						list.addSorted(settings.getChildByType(j).page, false);
				}
			}
		}
		return list;
	}

	/**
	 * Every element must be an Anchor; each is marked selected with a null second argument.
	 */
	public void setItemsSelected(SortedVector items) {
		int size = items.size();
		for (int i = 0; i < size; i++)
			((Anchor) items.elementAt(i)).setSelected(true, null);
	}

	/**
	 * Compares each item's page by identity, not equals.
	 */
	public boolean isSelected(Anchor o) {
		for (int b = selections.size() - 1; b >= 0; b--) {
			OutputGroup xx = (OutputGroup) selections.elementAt(b);
			if (xx.page == o)
				return true;
		}

		return false;
	}

	public void beginBatch() {
		depth++;
	}

	public void endBatch() {
		depth--;
	}

	/**
	 * Deselects every item that does not belong to the given document.
	 */
	public void deselectOthers(Frame2 doc) {
		// Returns whenever any batch is open, including those opened by reset, syncSelection and
		// suspend; its own batch then blocks reentry through callbacks raised by deselect.
		if (depth > 0)
			return;

		beginBatch();

		// Walks from the top down, since deselect removes entries and the lower indices stay
		// valid.
		for (int n = selections.size() - 1; n >= 0; n--) {
			OutputGroup xx = (OutputGroup) selections.elementAt(n);
			if (xx.owner != doc)
				deselect(xx, true, true, LEVEL_MULTI);
		}

		owner.treePanel.tree.repaint();

		endBatch();
	}

	public void deselectAll(boolean updateList, boolean clearTree) {
		// Forces an open update closed: pendingUpdates goes to 0, endUpdate drops it to -1, clamps
		// it to 0 and reopens all display components.
		if (pendingUpdates > 0) {
			pendingUpdates = 0;
			endUpdate();
		}

		if (activeEditor != null)
			activeEditor.setActive(false);
		activeEditor = null;

		int size = selections.size();
		// Always deselects the top item, rereading the size after each call as deselect shrinks
		// the stack.
		while (size > 0) {
			deselect((OutputGroup) selections.elementAt(size - 1), updateList, clearTree, LEVEL_SINGLE);
			size = selections.size();
		}
	}

	/**
	 * Deselects the items whose settings are no longer contained anywhere.
	 */
	public void deselectDetached() {
		// Top-down for the same reason as deselectOthers; detached items update their list but
		// leave the tree untouched.
		for (int i = selections.size() - 1; i >= 0; i--) {
			OutputGroup xx = (OutputGroup) selections.elementAt(i);
			if (xx.current.owner == null)
				deselect(xx, true, false, LEVEL_MULTI);
		}
	}

	/**
	 * suspend also opens a batch and resume closes it; suspendCount is clamped at zero but depth
	 * is not, so the two calls must be paired.
	 */
	public void suspend() {
		beginBatch();
		suspendCount++;
	}

	public void resume() {
		endBatch();
		suspendCount--;
		if (suspendCount < 0)
			suspendCount = 0;
	}

	/**
	 * Locks the selection while a frame edit (inserting or removing a frame boundary) replaces the
	 * frames' cells, and unlocks it when the edit ends. Locking drops the selection first, so it
	 * never holds a cell the edit discards; while locked, select and deselect do nothing and the
	 * lists' selection listeners are ignored. With refresh set, the lists and the tree are updated
	 * when locking, and the properties window and menus are brought up to date when unlocking.
	 * Locking twice needs only one unlock.
	 */
	public void setLocked(boolean lock, boolean refresh) {
		if (lock == locked)
			return;
		locked = lock;

		// deselectAll runs before suspend because select and deselect return at once while
		// suspended; in the other order the items would stay on the stack.
		if (lock) {
			deselectAll(refresh, refresh);
			suspend();
		} else {
			resume();
			if (refresh)
				updateAfterChange();
		}
	}

	/**
	 * Deactivates the previous editor but does not activate the new one; passing the current
	 * editor deactivates it and keeps it.
	 */
	public void setActiveEditor(ViewController j) {
		if (activeEditor != null)
			activeEditor.setActive(false);

		activeEditor = j;
	}

	/**
	 * Every child of displayPanel must be a ViewController; those whose state Anchor is not
	 * selected are closed, and those with a null state stay open.
	 */
	public void beginUpdate() {
		pendingUpdates++;
		if (activeEditor != null) {
			activeEditor.setActive(false);
			activeEditor = null;
		}

		int n = document.docView.displayPanel.getComponentCount();

		for (int i = 0; i < n; i++) {
			ViewController component = (ViewController) document.docView.displayPanel.getComponent(i);
			Anchor frameSet;

			if ((frameSet = component.getState()) != null && !frameSet.selected) {
				component.close();
			}
		}
	}

	/**
	 * pendingUpdates never drops below zero; the components are
	 * released once it is back at zero.
	 */
	public void endUpdate() {
		// Example: begin, begin, end leaves 1 and returns; the second end reaches 0 and opens
		// every component, including ones that were never closed.
		pendingUpdates--;
		if (pendingUpdates < 0)
			pendingUpdates = 0;

		if (pendingUpdates != 0)
			return;

		int n = document.docView.displayPanel.getComponentCount();

		for (int i = 0; i < n; i++) {
			((ViewController) document.docView.displayPanel.getComponent(i)).open();
		}
	}

	public boolean containsPoint(int x, int y) {
		int size = selections.size();

		for (int a = 0; a < size; a++) {
			OutputGroup x1 = (OutputGroup) selections.elementAt(a);

			x1.page.currentMedia.GetDisplayComponent().getBounds();
			// Bounds are in the parent's coordinates, so x and y must be too; a hit counts only
			// when the item's page is visible.
			if (x1.page.currentMedia.GetDisplayComponent().getBounds().contains(x, y)) {
				if (x1.page.visible)
					return true;
			}
		}

		return false;
	}

	/**
	 * Reuses pendingLayers if already built; with no selected item the active frame shows its own
	 * layers instead.
	 */
	public void showSelectedLayers() {
		if (selections.size() > 0) {
			if (pendingLayers == null)
				buildCoStacks(selections);

			showMultipleChoiceMessage();
		} else {
			owner.activeFrame.showLayers(true);
		}
	}

	/**
	 * Unlike reset(SortedVector), only releases the built representations and keeps the selection.
	 */
	public void reset() {
		releaseAllData();
	}

	/**
	 * Called by the properties window when another panel takes it over; the representations
	 * built for the selection release their data.
	 */
	public void deactivate() {
		releaseAllData();
	}

	/**
	 * Linear scan returning the first DataItem of the type, or null.
	 */
	public DataItem findCo(int type, Stack layers) {
		int n = layers.size();

		for (int x1 = 0; x1 < n; x1++) {
			DataItem aux = (DataItem) layers.elementAt(x1);
			if (aux.type == type)
				return aux;
		}

		return null;
	}

	/**
	 * With other items present, only types that DataPanel accepts for several items get a tab. The
	 * tab's panel receives this layer through FirstData, then the same-typed layer of each other
	 * item through CoRepresent. owner must be a Frame2 or the cast throws ClassCastException.
	 */
	public void addCoStack(DataItem co, Stack aux) {
		int n = aux.size();
		if (n > 0 && !DataPanel.acceptsType(co.type))
			return;

		DataPanel representation = ((Frame2) owner).document.photoWebber.propertiesWindow.getTab(co.type);
		representation.FirstData(co);

		for (int b = 0; b < n; b++) {
			representation.CoRepresent(findCo(co.type, (Stack) aux.elementAt(b)));
		}

		pendingLayers.push(representation);
	}

	/**
	 * Example: items A, B and C; C's sub items are popped and each C layer is kept only if a layer
	 * of the same type is found in both A and B.
	 */
	public void buildCoStacks(Stack xx) {
		pendingLayers = new Stack();
		((Frame2) owner).document.photoWebber.propertiesWindow.setPanel(this);

		Stack stk = new Stack();

		int n = xx.size();
		for (int x1 = 0; x1 < n; x1++) {
			// getSubItems results must be Stack instances, since they are cast to Stack when
			// popped here and in addCoStack.
			stk.push(((OutputGroup) xx.elementAt(x1)).current.getSubItems());
		}

		// the layers of the last item are looked up in all the others
		Vector v = (Stack) stk.pop();
		// Counts the other items; with one selected item it is 0, so every layer gets a tab and
		// addCoStack skips its acceptsType check.
		n = stk.size();

		int size = v.size();
		for (int a = 0; a < size; a++) {
			DataItem layer = (DataItem) v.elementAt(a);
			boolean missing = false;

			for (int x1 = 0; x1 < n; x1++) {
				Stack aux = (Stack) stk.elementAt(x1);
				if (findCo(layer.type, aux) == null)
					missing = true;
			}

			if (!missing)
				addCoStack(layer, stk);
		}
	}

	/**
	 * One selected item shows its own layers heading; several get the resource title with a null
	 * second argument. Tabs are then added in pendingLayers order.
	 */
	public void showMultipleChoiceMessage() {
		int n = pendingLayers.size();

		((Frame2) owner).document.photoWebber.resources.lookup("MULTIPLE_C");

		String title = ((Frame2) owner).document.photoWebber.resources.lookup("MultipleLayersChosen");
		PropertiesDialog panel = ((Frame2) owner).document.photoWebber.propertiesWindow;

		if (selections.size() != 1)
			panel.setNameEntry(title, null);
		else
			((OutputGroup) selections.elementAt(0)).showLayers();

		// multiple choice
		for (int a = 0; a < n; a++) {
			DataPanel x1 = (DataPanel) pendingLayers.elementAt(a);
			panel.addTab(x1, x1.GetName());
		}
	}

	/**
	 * Three cases: selected items get shared tabs and menus; an empty tree selection shows the
	 * active frame's layers and clears the menu items; otherwise one tree node is told of its
	 * selection, or several are merged by selectMultiple.
	 */
	public void updateAfterChange() {
		releaseAllData();

		int size;

		if ((size = selections.size()) > 0) {
			buildCoStacks(selections);
			showMultipleChoiceMessage();

			updateMenuItems();
			return;
		}

		size = owner.treePanel.tree.getSelectionCount();

		if (size == 0) {
			owner.activeFrame.releaseLayerData();
			owner.activeFrame.showLayers(true);
			((Frame2) owner).document.docView.MBM.clearMenuItems();

			return;
		}

		size = owner.treePanel.tree.getSelectionCount();

		if (size == 1) {
			// The single selected tree path must end in an AbstractNode.
			AbstractNode a = (AbstractNode) owner.treePanel.tree.getSelectionPath().getLastPathComponent();
			a.InformSelection(true);
		} else {
			selectMultiple();
		}

		((Frame2) owner).document.docView.MBM.clearMenuItems();
	}

	/**
	 * Needs at least one selected item, as updateAfterChange ensures. One item adds each child's
	 * own menu items; several add, through addMenuItems, only children whose typeId every other
	 * item also has.
	 */
	public void updateMenuItems() {
		((Frame2) owner).document.docView.MBM.clearMenuItems();

		if (selections.size() == 1) {
			OutputGroup xx = (OutputGroup) selections.elementAt(0);
			int size = xx.children.size();

			for (int x1 = 0; x1 < size; x1++) {
				MenuItem[] c = ((OutputType) xx.children.elementAt(x1)).getMenuItems();
				if (c != null)
					((Frame2) owner).document.docView.MBM.addMenuItems(c);
			}
			return;
		}

		OutputGroup xx = (OutputGroup) selections.elementAt(0);
		boolean sameType = true;
		int size = xx.children.size();

		// only settings every selected item has get menu entries
		for (int x1 = 0; x1 < size; x1++) {
			OutputType cg = (OutputType) xx.children.elementAt(x1);
			boolean shared = true;
			int count = selections.size();

			for (int a2 = 1; a2 < count; a2++) {
				OutputGroup other = (OutputGroup) selections.elementAt(a2);
				if (other.current.typeId != xx.current.typeId)
					sameType = false;
				if (other.getChildByType(cg.typeId) == null) {
					shared = false;
					break;
				}
			}

			if (shared)
				addMenuItems(cg);
		}

		PropertiesDialog panel = ((Frame2) owner).document.photoWebber.propertiesWindow;
		if (sameType)
			panel.setLogoText(xx.current.name);
		else
			panel.setLogoText(((Frame2) owner).document.photoWebber.resources.lookup("MULTIPLE_C"));
	}

	/**
	 * Copies only the labels; the copies send their actions to a MenuActionListener that holds
	 * this manager and the type id, not to the original items' listeners. Example: three actions
	 * give three new items sharing one listener.
	 */
	private void addMenuItems(OutputType cg) {
		ActionListener b = new MenuActionListener(this, cg.typeId);

		// one MenuItem per action, all sharing the listener
		MenuItem[] a = cg.getMenuItems();
		if (a == null)
			return;
		MenuItem[] x = new MenuItem[a.length];

		for (int i = 0; i < x.length; i++) {
			x[i] = new MenuItem();
			x[i].setLabel(a[i].getLabel());
			x[i].addActionListener(b);
		}

		((Frame2) owner).document.docView.MBM.addMenuItems(x);
	}

	/**
	 * Saves each item's current typeId before any change, so the entry carries the pre-switch
	 * types. The entry names the U_W_SwitchAllTypes overload taking int[] and OutputGroup[], goes
	 * to the primary list of undoManager, and is added to the secondary list of each item's
	 * menuState.
	 */
	public void switchTypesUndoable(OutputGroup[] s) {

		// save current types
		int[] oldTypes = new int[s.length];

		for (int a = 0; a < oldTypes.length; a++) {
			oldTypes[a] = (s[a].current).typeId;
		}

		// put parameters on stack
		Object[] parameters = { oldTypes, s };
		Class[] parameterClasses = { oldTypes.getClass(), s.getClass() };

		String prefix = owner.getUndoRedoName();

		String translation;
		translation = ((Frame2) owner).document.photoWebber.resources
				.lookup(prefix + "MultipleLayerTypeChanges");

		ReflectiveCall uc = new ReflectiveCall(this, "U_W_SwitchAllTypes", parameterClasses, parameters, translation);

		uc.setOwner(undoManager);

		undoManager.addToPrimary(uc);

		for (int a = 0; a < s.length; a++) {
			OutputGroup n = s[a];

			uc.addListener(n.menuState);
			n.menuState.addToSecondary(uc);
		}

		owner.addUndoEntry(uc);

	}

	/**
	 * Switches every selected item to one type; the undo entry is recorded before applyTypes, so
	 * it keeps the old types.
	 */
	public void U_W_SwitchAllTypes(int type) {
		int size = selections.size();
		int[] newTypes = new int[size];
		OutputGroup[] s = new OutputGroup[size];

		for (int a = 0; a < size; a++) {
			newTypes[a] = type;
			s[a] = (OutputGroup) selections.elementAt(a);
		}

		switchTypesUndoable(s);

		applyTypes(newTypes, s);
	}

	public void U_W_SwitchAllTypes(int[] types, OutputGroup[] s) {
		switchTypesUndoable(s);
		applyTypes(types, s);
	}

	/**
	 * types and s must be of equal length. Items whose current has a parent group are skipped, and
	 * an item without a child of the requested type keeps its current one.
	 */
	public void applyTypes(int[] types, OutputGroup[] s) {
		for (int i = types.length - 1; i >= 0; i--) {
			OutputGroup aux = s[i];
			if (aux.current.getParentGroup() != null)
				continue;

			OutputType cg = aux.getChildByType(types[i]);
			if (cg != null)
				aux.setCurrent(cg);
		}

	}

	/**
	 * Replaces pendingLayers with a stack that holds just this one panel, then registers this
	 * manager as the window's panel and shows the single tab.
	 */
	public void beginSelection(AbstractNode selected, DataItem md, ActionListener menuListener, String namePrompt) {
		DataPanel aux;

		PropertiesDialog rep = ((Frame2) owner).document.photoWebber.propertiesWindow;
		aux = rep.getTab(md.type);
		aux.FirstData(md);

		pendingLayers = new Stack();
		pendingLayers.push(aux);
		rep.setPanel(this);
		rep.setHeading(namePrompt, selected.name, menuListener);
		rep.addTab(aux, aux.GetName());
	}

	/**
	 * Merges the selected tree nodes into the tab for type 7: the first node through FirstData,
	 * the rest through CoRepresent. If tryReleaseData succeeds for any node, it returns before any
	 * heading or tab is set.
	 */
	public void selectMultiple() {
		AbstractNode node;
		boolean equalTypes;
		String label, title;
		PropertiesDialog rep = ((Frame2) owner).document.photoWebber.propertiesWindow;
		DataPanel aux = rep.getTab(7);

		TreePath[] s = owner.treePanel.tree.getSelectionPaths();
		node = (AbstractNode) s[0].getLastPathComponent();

		aux.FirstData(node.fileData);
		if (tryReleaseData(node, aux))
			return;

		equalTypes = true;
		int prevType = node.nodeType;

		for (int x1 = 1; x1 < s.length; x1++) {
			node = (AbstractNode) s[x1].getLastPathComponent();

			aux.CoRepresent(node.fileData);

			// Each node is compared with the first node's type, so equalTypes ends true only when
			// all nodes share it.
			if (node.nodeType != prevType)
				equalTypes = false;

			if (tryReleaseData(node, aux))
				return;
		}

		label = ((Frame2) owner).document.photoWebber.resources.lookup("MultipleFiles");
		title = ((Frame2) owner).document.photoWebber.resources.lookup("MULTIPLE_C");

		// nodes of one type are titled with the representation's name
		if (equalTypes) {
			title = aux.GetName();
		}

		pendingLayers = new Stack();
		pendingLayers.push(aux);
		rep.setPanel(this);
		rep.setHeading(title, label, null);
		rep.addTab(aux, title);
	}

	/**
	 * nodeType 1 is cast to FileNode and any other value to DirectoryNode. True means the panel's
	 * data was released and the found media or binding refreshed.
	 */
	public boolean tryReleaseData(AbstractNode node, DataPanel aux) {
		MediaObject f;

		if (node.nodeType == 1) {
			if ((f = ((FileNode) node).GetFirstMD()) != null) {
				aux.ReleaseData();
				f.refresh();

				return true;
			}
		} else {
			Frame2 a;

			if ((a = ((DirectoryNode) node).project3) != null) {
				aux.ReleaseData();
				a.contentBinding.refresh();

				return true;
			}
		}
		return false;
	}

	/**
	 * Pops and releases each panel, then nulls the stack so the next showSelectedLayers or
	 * updateAfterChange builds it anew.
	 */
	public void releaseAllData() {
		if (pendingLayers == null)
			return;

		int n = pendingLayers.size();

		for (int a = 0; a < n; a++) {
			((DataPanel) pendingLayers.pop()).ReleaseData();
		}

		pendingLayers = null;
	}

	/**
	 * Handles at most one panel: the first of that type is removed, released and its tab removed;
	 * removing inside the loop is fine because it returns at once.
	 */
	public void releaseMatching(int type) {
		if (pendingLayers == null)
			return;

		int n = pendingLayers.size();

		for (int x = 0; x < n; x++) {
			DataPanel x1 = (DataPanel) pendingLayers.elementAt(x);

			if (x1.type != type)
				continue;

			pendingLayers.removeElement(x1);

			x1.ReleaseData();
			((Frame2) owner).document.photoWebber.propertiesWindow.removeTab(x1);
			return;
		}

	}

	/*
	 * With more than one selected item only types that support several
	 * items are allowed, and every selected item needs a layer of that type.
	 */
	public void selectLayer(int type) {
		// Needs a built pendingLayers and at least one selected item; the first item's layer goes
		// through FirstData and the others' through CoRepresent.
		DataPanel aux;
		DataItem i1;

		int size = selections.size();

		if (!DataPanel.acceptsType(type) && (size > 1))
			return;

		for (int i = 0; i < size; i++) {
			if (((OutputGroup) selections.elementAt(i)).current.getDataItem(type) == null)
				return;
		}

		aux = ((Frame2) owner).document.photoWebber.propertiesWindow.getTab(type);
		i1 = ((OutputGroup) selections.elementAt(0)).current.getDataItem(type);

		aux.FirstData(i1);

		for (int a = 1; a < size; a++) {
			i1 = ((OutputGroup) selections.elementAt(a)).current.getDataItem(type);
			aux.CoRepresent(i1);
		}

		pendingLayers.addElement(aux);
		((Frame2) owner).document.photoWebber.propertiesWindow.addTab(aux, aux.GetName());
	}

	/**
	 * Changes and updates reported by the document are ignored here.
	 */
	public void onChanged(Anchor o, int what) {

	}

	public void onAdded(Anchor o) {
		// the active editor belongs to this frame set
		if (o.currentMedia.GetDisplayComponent() == activeEditor) {
			activeEditor = null;
			pendingUpdates = 0;
			endUpdate();
		}
	}

	public void onUpdated(Anchor o, int what, Object params) {

	}
}
