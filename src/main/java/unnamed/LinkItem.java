package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The button behaviour of a graphic: the rollover layer shown in its place while the mouse is over
 * it, and the popup layers shown or hidden at the same time. RolloverPanel edits it; the popups are
 * the rows of its table, one PopupComboBox each, the last row always empty for a new popup.
 */
public class LinkItem extends DataItem implements TaggedWritable {

	/** The graphic this link belongs to. */
	GraphicItem source;

	/** The rollover shown in this frame for the rollover layer, or null. */
	GraphicItem child;

	/** The rollover layer, or null for "None". */
	Anchor anchor;

	/** Index of the rollover layer in the document's layer choices; 0 is "None". */
	int layerIndex;

	/** Whether the rollover images are preloaded by the page. */
	boolean preload;

	/** Size of the rollover's preview before it was bound to this link. */
	Dimension savedSize;

	/** The popup rows (PopupComboBox). */
	Vector popups;

	/** Table of the popup rows: layer choice, show and preload check boxes. */
	TableModel tableModel;

	private int id;
	private int anchorId;

	public LinkItem(GraphicItem gi) {
		super();
		// Data item kind 3.
		type = 3;
		source = gi;
		child = null;
		anchor = null;
		layerIndex = 0;
		preload = false;
		savedSize = null;
		// -1 means no id yet. getID assigns one on first use.
		id = -1;
		anchorId = -1;
		popups = new Vector();
		tableModel = new PopupTableModel();
		addEmptyRow();
	}

	/**
	 * Reads what Write stores. The layer ids are resolved in ResolveAllID.
	 */
	public LinkItem(ConfigNode node, GraphicItem gi) throws DataFormatError {
		super();
		type = 3;
		source = gi;
		child = null;
		anchor = null;
		layerIndex = 0;
		savedSize = null;
		popups = new Vector();
		tableModel = new PopupTableModel();
		try {
			id = node.getInt("lnkid", true);
			// ResolveAllID turns anchorId into the layer later, and treats -1 as no rollover
			// layer.
			anchorId = node.getInt("rolimlid", false);
			preload = node.getBoolean("preload", true);
			// Write stores only rows that have a layer, so no empty row is read here. ResolveAllID
			// appends it.
			ConfigNode[] rows = node.getChildren("BPC", false);
			if (rows != null)
				for (int i = 0; i < rows.length; i++) {
					PopupComboBox pcb = new PopupComboBox(this, rows[i], getDoc().fileTypes,
							getDoc().photoWebber.resources);
					pcb.setShowListener(new PopComboListener(this, pcb));
					popups.addElement(pcb);
				}
		} catch (DataFormatError e) {
			throw e;
		}
		// An item with an id is registered so that other items can resolve it.
		if (id != -1)
			getDoc().putById(id, this);
	}

	public static String getTagName() {
		return "LINK";
	}

	private Frame2 getFrame() {
		return source.owner.owner;
	}

	private Doc getDoc() {
		return source.owner.owner.document;
	}

	/**
	 * Takes over the rollover layer and the popups of another link. ownerBounds are the bounds of
	 * the new owner's group; the rollover of the other link is bound again in attach.
	 */
	public void copyFrom(LinkItem other, Rectangle ownerBounds) {
		// Cached groups are dropped here. The rollover stays unbound until attach.
		clear();
		anchor = other.anchor;
		layerIndex = other.layerIndex;
		preload = other.preload;
		// The old rows are released before the copied ones are added.
		removeRows();
		for (int i = 0, n = other.popups.size(); i < n; i++) {
			PopupComboBox o = (PopupComboBox) other.popups.elementAt(i);
			// Rows without a layer are skipped, including the other link's trailing empty row.
			if (o.popup == null)
				continue;
			PopupComboBox pcb = addEmptyRow();
			pcb.popup = o.popup;
			pcb.showCheckBox.setEnabled(true);
			pcb.preloadCheckBox.setEnabled(true);
			pcb.showCheckBox.setSelected(o.showCheckBox.isSelected());
			pcb.preloadCheckBox.setSelected(o.preloadCheckBox.isSelected());
			// The row's combo index is the layer's index in the layer choices.
			pcb.setSelectedIndex(getDoc().indexOfLayer(o.popup));
		}
		// This keeps the rule that the last row is always empty.
		addEmptyRow();
		((AbstractTableModel) tableModel).fireTableDataChanged();
	}

	public void destroy() {
		// Rows are released while popups still exists, since it is nulled below.
		removeRows();
		if (id != -1)
			getDoc().removeById(id, this);
		child = null;
		anchor = null;
		source = null;
		tableModel = null;
		popups = null;
		savedSize = null;
		super.destroy();
	}

	private void removeRows() {
		for (int i = 0, n = popups.size(); i < n; i++)
			((PopupComboBox) popups.elementAt(i)).release();
		popups.removeAllElements();
	}

	/**
	 * Appends a row with no popup layer chosen yet.
	 */
	private PopupComboBox addEmptyRow() {
		ResourceLookup r = getDoc().photoWebber.resources;
		PopupComboBox pcb = new PopupComboBox(this, getDoc().fileTypes);
		pcb.showCheckBox = new JCheckBox(r.lookup("Show"));
		pcb.showCheckBox.setSelected(true);
		// Show starts checked, but both boxes stay disabled until a layer is chosen.
		pcb.showCheckBox.setEnabled(false);
		pcb.showCheckListener = new ItemSelectListener(this, pcb);
		pcb.showCheckBox.addActionListener(pcb.showCheckListener);
		pcb.preloadCheckBox = new JCheckBox(r.lookup("Preload_Pop"));
		pcb.preloadCheckBox.setEnabled(false);
		// Index 0 is "None".
		pcb.setSelectedIndex(0);
		pcb.setShowListener(new PopComboListener(this, pcb));
		popups.addElement(pcb);
		return pcb;
	}

	/**
	 * The RolloverBot of this link in the layer's handle of this frame: the one bound over this
	 * link's group, a rollover or a popup as asked. Null when there is none.
	 */
	private RolloverBot findBot(Anchor a, boolean roll) {
		if (a == null)
			return null;
		OutputGroup handle = a.findHandle(getFrame());
		if (handle == null)
			return null;
		for (int i = 0, n = handle.children.size(); i < n; i++) {
			OutputType ot = (OutputType) handle.children.elementAt(i);
			// typeId 4 is checked before the cast to RolloverBot. Only a bot over this link's
			// group and of the requested kind matches, so other links' bots in the same handle are
			// left alone.
			if (ot.typeId == 4 && ot.getParentGroup() == source.owner && ((RolloverBot) ot).rollover == roll)
				return (RolloverBot) ot;
		}
		return null;
	}

	/**
	 * Binds a layer to this link: its handle in this frame gets a RolloverBot over this link's
	 * group, which becomes the handle's current output.
	 */
	private RolloverBot bind(Anchor a, boolean roll) {
		RolloverBot bot = findBot(a, roll);
		// An existing bot is returned, so binding twice adds nothing. A null layer binds nothing.
		if (bot != null || a == null)
			return bot;
		OutputGroup handle = a.findHandle(getFrame());
		if (handle == null)
			return null;
		// Without a graphic (type 1) in the handle, nothing is bound and null is returned.
		GraphicItem gi = (GraphicItem) handle.getChildByType(1);
		if (gi == null)
			return null;
		bot = new RolloverBot(gi, source.owner, source.owner.page, roll);
		// Only the rollover's preview size is kept.
		if (roll)
			savedSize = bot.savedSize;
		handle.children.push(bot);
		makeCurrent(handle, bot);
		return bot;
	}

	/**
	 * Makes an output current in the handle of another layer. Its file node is then selected in
	 * the tree; in a batch, the tree does not select that layer in place of the button's. The layer
	 * lists, rebuilt on the way, then show the selection again.
	 */
	private void makeCurrent(OutputGroup handle, OutputType ot) {
		SelectionManager layers = getFrame().profile.layerList;
		layers.beginBatch();
		handle.setCurrent(ot);
		layers.endBatch();
		layers.syncSelection(true, false);
	}

	/**
	 * Takes a RolloverBot of this link out of its handle; the handle's graphic becomes current
	 * again.
	 */
	private void unbind(GraphicItem bot) {
		if (bot == null)
			return;
		OutputGroup handle = bot.owner;
		// The graphic is made current first, so that the bot can then be taken out.
		if (handle.current == bot) {
			OutputType gi = handle.getChildByType(1);
			if (gi != null)
				makeCurrent(handle, gi);
		}
		// A bot that is still current, because the handle has no graphic, stays in the handle.
		if (handle.current != bot) {
			handle.children.removeElement(bot);
			bot.dispose();
		}
	}

	/**
	 * A popup row of this link is released: the popup layer's RolloverBot over this link's group
	 * is taken out of its handle.
	 */
	void unbindPopup(Anchor a) {
		unbind(findBot(a, false));
	}

	/** The bound rollover, looked up again when it is not known yet. */
	private GraphicItem rollover() {
		// This stays null while the anchor is null or no bot is bound.
		if (child == null)
			child = findBot(anchor, true);
		return child;
	}

	/** The popup groups of this frame, looked up again when they are not known yet. */
	private Vector parts() {
		Vector v = new Vector();
		for (int i = 0, len = popups.size(); i < len; i++) {
			PopupComboBox pcb = (PopupComboBox) popups.elementAt(i);
			// This fills the row's cache as a side effect. Rows with no bound bot are left out.
			if (pcb.popupItem == null) {
				RolloverBot bot = findBot(pcb.popup, false);
				if (bot != null)
					pcb.popupItem = bot.owner;
			}
			if (pcb.popupItem != null)
				v.addElement(pcb.popupItem);
		}
		return v;
	}

	/**
	 * Shows the rollover state in the editor: 1 shows the rollover layer in place of the graphic,
	 * any other value shows the graphic again.
	 */
	public void setState(int n) {
		if (anchor == null)
			return;
		anchor.setVisibleState(n == 1);
		source.owner.page.setVisibleState(n != 1);
	}

	/** Forgets the bound rollover and popups, so they are looked up again. */
	public void reset() {
		child = null;
		for (int i = 0, n = popups.size(); i < n; i++)
			((PopupComboBox) popups.elementAt(i)).popupItem = null;
	}

	/** The graphic became the current output of its group: its rollover and popups are bound. */
	public void attach() {
		child = bind(anchor, true);
		for (int i = 0, n = popups.size(); i < n; i++) {
			PopupComboBox pcb = (PopupComboBox) popups.elementAt(i);
			RolloverBot bot = bind(pcb.popup, false);
			pcb.popupItem = bot != null ? bot.owner : null;
		}
	}

	/** The graphic stopped being the current output of its group: its bindings are taken out. */
	public void detach() {
		unbind(rollover());
		// Popup bots are looked up afresh rather than through the cache, which reset then clears.
		child = null;
		for (int i = 0, n = popups.size(); i < n; i++)
			unbind(findBot(((PopupComboBox) popups.elementAt(i)).popup, false));
		reset();
	}

	/** Drops the cached rollover and popup groups. */
	public void clear() {
		reset();
	}

	/** The graphic's row was expanded: the rows of its rollover and popups are shown below it. */
	public void show() {
		LayerList view = getFrame().view;
		if (view == null)
			return;
		Vector v = targets();
		for (int i = 0, n = v.size(); i < n; i++) {
			OutputGroup g = (OutputGroup) v.elementAt(i);
			// Groups already in the list are not inserted again, so repeated calls add no
			// duplicates.
			if (view.model.indexOf(g) == -1)
				view.insertItem(g);
		}
	}

	/** The graphic's row was collapsed: the rows of its rollover and popups are taken out. */
	public void hide() {
		LayerList view = getFrame().view;
		if (view == null)
			return;
		Vector v = targets();
		for (int i = 0, n = v.size(); i < n; i++)
			view.removeItem((OutputGroup) v.elementAt(i));
	}

	/** Hiding the graphic hides the rows of its rollover and popups with it. */
	public void setHighlight(boolean b) {
		Vector v = targets();
		for (int i = 0, n = v.size(); i < n; i++) {
			OutputType ot = ((OutputGroup) v.elementAt(i)).current;
			if (ot instanceof RolloverBot)
				((RolloverBot) ot).refreshState(b);
		}
	}

	/** True when the link swaps or shows anything. */
	public boolean hasLinks() {
		return pendingCount(false) > 0;
	}

	/** True when the graphic needs mouse handlers. */
	public boolean hasTarget() {
		return hasLinks();
	}

	/**
	 * The area the rollover image covers besides the graphic, or null without a rollover.
	 */
	public Rectangle getBounds() {
		if (rollover() == null)
			return null;
		return child.owner.bounds;
	}

	/**
	 * Number of layers the link uses. With popupsOnly false the rollover layer counts too.
	 */
	public int pendingCount(boolean popupsOnly) {
		// This counts chosen layers, whether bound or not. A rollover plus two popup rows and the
		// empty row give 3, or 2 with popupsOnly.
		int n = 0;
		if (!popupsOnly && anchor != null)
			n++;
		for (int i = 0, len = popups.size(); i < len; i++)
			if (((PopupComboBox) popups.elementAt(i)).popup != null)
				n++;
		return n;
	}

	/** The groups of this frame the link points to: the rollover's, then the popups'. */
	private Vector targets() {
		Vector v = new Vector();
		// The rollover comes first, so getGroupAt(0) is the rollover's group when one is bound,
		// while getItemAt indexes the popups alone.
		if (rollover() != null)
			v.addElement(child.owner);
		v.addAll(parts());
		return v;
	}

	public int count() {
		return targets().size();
	}

	public OutputGroup getGroupAt(int n) {
		return (OutputGroup) targets().elementAt(n);
	}

	public int size() {
		return parts().size();
	}

	public OutputGroup getItemAt(int n) {
		return (OutputGroup) parts().elementAt(n);
	}

	/**
	 * Index of a layer among the layers the link shows (rollover first), or -1.
	 */
	public int indexOf(Anchor a) {
		// Only chosen layers are counted, and rows with none are skipped. With a rollover and rows
		// A, none and B, indexOf(B) is 2.
		int n = 0;
		if (anchor != null) {
			if (anchor == a)
				return 0;
			n++;
		}
		for (int i = 0, len = popups.size(); i < len; i++) {
			PopupComboBox pcb = (PopupComboBox) popups.elementAt(i);
			if (pcb.popup == null)
				continue;
			if (pcb.popup == a)
				return n;
			n++;
		}
		return -1;
	}

	/** Puts the rollover layer in the graphic's place in the composite. */
	public void prepare(MediaOutputPrep mop) {
		if (anchor != null)
			mop.Swap(source.owner.page, anchor);
	}

	/** Puts the graphic back in the composite. */
	public void cleanup(MediaOutputPrep mop) {
		// The arguments are reversed from prepare, so the swap is undone.
		if (anchor != null)
			mop.Swap(anchor, source.owner.page);
	}

	public void begin(MediaOutputPrep mop) {
		prepare(mop);
	}

	public void end(MediaOutputPrep mop) {
		cleanup(mop);
	}

	/** Writes the rollover's image files. */
	public void prepare(MediaOutputPrep mop, PendingChange pc) {
		if (rollover() != null)
			child.outputTo(mop, pc);
	}

	/** Writes the rollover's image files cut along the frame's cells. */
	public void prepareTree(MediaOutputPrep mop, CellGrid cg, PendingChange pc) {
		if (rollover() != null)
			child.outputCells(mop, cg, pc);
	}

	/**
	 * Tells the frame which scripts its page needs and has the preloads written into the page's
	 * onLoad.
	 */
	public void visit(Visitor v) {
		Frame2 f = getFrame();
		if (rollover() != null)
			f.hasButtonScripts = true;
		if (size() > 0)
			f.hasVisibilityScripts = true;
		if (hasPreloads()) {
			f.hasPreload = true;
			v.addOnLoad(source);
		}
	}

	private boolean hasPreloads() {
		if (preload && rollover() != null)
			return true;
		// Called for its side effect of filling each row's popupItem, which is read below.
		parts();
		for (int i = 0, n = popups.size(); i < n; i++) {
			PopupComboBox pcb = (PopupComboBox) popups.elementAt(i);
			if (pcb.popupItem != null && pcb.preloadCheckBox.isSelected()
					&& (pcb.popupItem.current instanceof GraphicItem))
				return true;
		}
		return false;
	}

	/**
	 * Writes the mouse handlers of the graphic's link for a page of its own frame.
	 */
	public void writeBody(FileWriter fw) throws IOException {
		writeTarget(fw, null);
	}

	/**
	 * Writes the mouse handlers of the graphic's link for one table cell.
	 */
	public void writeTarget(FileWriter fw, SplitCell sc) throws IOException {
		try {
			// The output is onMouseOver="..." onMouseOut="...". The two handlers differ only in
			// the visible flag.
			fw.write("onMouseOver=\"");
			writeHandlers(fw, true, sc);
			fw.write("\" onMouseOut=\"");
			writeHandlers(fw, false, sc);
			fw.write("\"");
		} catch (IOException e) {
			throw e;
		}
	}

	private void writeHandlers(FileWriter fw, boolean over, SplitCell sc) throws IOException {
		Frame2 f = getFrame();
		int mark = getID();
		int temp = source.owner.page.getID();
		if (rollover() != null)
			writeVisibility(fw, child, over, sc, f, mark, temp);
		Vector v = parts();
		for (int i = 0, n = v.size(); i < n; i++) {
			OutputGroup g = (OutputGroup) v.elementAt(i);
			// Popups whose Show box is off get no handler.
			if (!isShown(g))
				continue;
			if (g.current instanceof GraphicItem)
				writeVisibility(fw, (GraphicItem) g.current, over, sc, f, mark, temp);
			else
				fw.write("PW_SetVisible('" + ProfileFrame.toJavaIdentifier(g.name)
						+ ProfileFrame.frameSetTag() + "', " + over + ");");
		}
	}

	private void writeVisibility(FileWriter fw, GraphicItem gi, boolean visible, SplitCell sc, Frame2 f,
			int mark, int temp) throws IOException {
		if (sc == null)
			gi.writeVisibility(fw, f, visible, 1, mark, temp);
		else
			gi.writeFrameVisibility(fw, f, visible, mark, temp);
	}

	/** True for a popup group whose row has "Show" set. */
	private boolean isShown(OutputGroup g) {
		for (int i = 0, n = popups.size(); i < n; i++) {
			PopupComboBox pcb = (PopupComboBox) popups.elementAt(i);
			if (pcb.popupItem == g)
				return pcb.showCheckBox.isSelected();
		}
		return false;
	}

	/**
	 * Writes the preload calls of the rollover and popup images, for the page's onLoad.
	 */
	public void writeLabel(FileWriter fw) throws IOException {
		try {
			if (preload && rollover() != null)
				child.writeCurrent(fw);
			// Called for its side effect of filling each row's popupItem, which is read below.
			parts();
			for (int i = 0, n = popups.size(); i < n; i++) {
				PopupComboBox pcb = (PopupComboBox) popups.elementAt(i);
				if (pcb.popupItem != null && pcb.preloadCheckBox.isSelected()
						&& (pcb.popupItem.current instanceof GraphicItem))
					((GraphicItem) pcb.popupItem.current).writeCurrent(fw);
			}
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Swaps an image of this frame: PW_ImgSwap('name', 'path');
	 */
	public static void writeLinkTo(FileWriter fw, FilePath path, String imgName) throws IOException {
		fw.write("PW_ImgSwap('" + imgName + "', '" + path.toUrlString() + "');");
	}

	/**
	 * Swaps an image of another frame: PW_RootAndFrameImgSwap(up, frame, 'name', 'path');
	 * suffix, when not null, is appended to the image name.
	 */
	public static void writeLinkEntry(FileWriter fw, int up, int frame, FilePath path, String imgName,
			String suffix) throws IOException {
		// With up 1, frame 2 and suffix null, this writes PW_RootAndFrameImgSwap(1, 2, 'img',
		// 'path');
		fw.write("PW_RootAndFrameImgSwap(" + up + ", " + frame + ", '" + imgName
				+ (suffix != null ? suffix : "") + "', '" + path.toUrlString() + "');");
	}

	/**
	 * Preloads an image: PW_Preload('path');
	 */
	public static void writeLinkTarget(FileWriter fw, FilePath path) throws IOException {
		fw.write("PW_Preload('" + path.toUrlString() + "');");
	}

	/**
	 * Sets the rollover layer by its index in the layer choices (0 is "None") and the preload
	 * flag. The old values are recorded for undo.
	 */
	public void U_W_SetRollover(int index, boolean pre) {
		// The old values are recorded before anything changes.
		Object[] args = { new Integer(layerIndex), new Boolean(preload) };
		Class[] params = { Integer.TYPE, Boolean.TYPE };
		recordUndo("U_W_SetRollover", params, args, "ButtonRollover");
		// The old rollover is unbound before the anchor changes, while it can still be found.
		unbind(rollover());
		layerIndex = index;
		anchor = (Anchor) ((FlaggedValue) getDoc().fileTypes.elementAt(index)).extra;
		// preload is forced off when "None" is chosen.
		preload = anchor != null && pre;
		child = bind(anchor, true);
		getDoc().markModified();
		if (panel != null)
			panel.ReRepresent();
	}

	/**
	 * Sets the popup layer of a row by its index in the layer choices (0 is "None"). Choosing a
	 * layer in the last row adds a new empty row; choosing "None" removes the row.
	 */
	public void U_W_SetPop(int index, PopComboListener l) {
		PopupComboBox pcb = l.combo;
		Anchor old = pcb.popup;
		// The same listener goes into the step along with the old layer's index, so undo acts on
		// the same row.
		Object[] args = { new Integer(getDoc().indexOfLayer(old)), l };
		Class[] params = { Integer.TYPE, PopComboListener.class };
		recordUndo("U_W_SetPop", params, args, "ButtonPop");
		// A popup that was hidden because Show was set is made visible again before it leaves the
		// row.
		if (old != null && pcb.showCheckBox.isSelected())
			old.setVisibleState(true);
		unbind(findBot(old, false));
		pcb.popup = (Anchor) ((FlaggedValue) getDoc().fileTypes.elementAt(index)).extra;
		RolloverBot bot = bind(pcb.popup, false);
		pcb.popupItem = bot != null ? bot.owner : null;
		pcb.showCheckBox.setEnabled(pcb.popup != null);
		pcb.preloadCheckBox.setEnabled(pcb.popup != null);
		// The combo change is made between the listener's begin and end, and lastIndex is then
		// updated to match.
		l.beginUpdate();
		pcb.setSelectedIndex(index);
		l.endUpdate();
		l.lastIndex = index;
		if (pcb.popup != null) {
			if (pcb.showCheckBox.isSelected())
				pcb.popup.setVisibleState(false);
			// Choosing a layer in the last row adds a new empty row.
			if (popups.lastElement() == pcb)
				addEmptyRow();
		} else if (popups.lastElement() != pcb) {
			popups.removeElement(pcb);
		}
		((AbstractTableModel) tableModel).fireTableDataChanged();
		getDoc().markModified();
		if (panel != null)
			panel.ReRepresent();
	}

	/**
	 * The "Show" box of a row changed: a popup shown on mouse over starts hidden.
	 */
	public void selectItem(PopupComboBox pcb) {
		if (pcb.popup != null)
			pcb.popup.setVisibleState(!pcb.showCheckBox.isSelected());
		// This change is not recorded for undo.
		getDoc().markModified();
	}

	private void recordUndo(String method, Class[] params, Object[] args, String key) {
		ProfileFrame profile = getFrame().profile;
		String name = getDoc().photoWebber.resources.lookup(profile.getUndoRedoName() + key);
		ReflectiveCall rc = new ReflectiveCall(this, method, params, args, name);
		// The step goes into this link's own queue and into the profile's undo list.
		commandQueue.addToPrimary(rc);
		rc.setOwner(commandQueue);
		profile.addUndoEntry(rc);
	}

	public String getTag() {
		return getTagName();
	}

	public int getID() {
		if (id == -1) {
			id = getDoc().nextIdValue();
			getDoc().putById(id, this);
		}
		return id;
	}

	public void Write(ConfigNode node) {
		node.putInt("lnkid", getID());
		if (anchor != null)
			node.putInt("rolimlid", anchor.getID());
		node.putBoolean("preload", preload);
		for (int i = 0, n = popups.size(); i < n; i++) {
			PopupComboBox pcb = (PopupComboBox) popups.elementAt(i);
			// Empty rows, including the trailing one, are not written.
			if (pcb.popup != null)
				node.addChild(pcb);
		}
	}

	public void ResolveAllID() {
		// This runs after loading, once every id has been registered.
		Doc doc = getDoc();
		try {
			if (anchorId != -1) {
				anchor = (Anchor) doc.getById(anchorId);
				layerIndex = doc.indexOfLayer(anchor);
			}
			for (int i = 0, n = popups.size(); i < n; i++) {
				PopupComboBox pcb = (PopupComboBox) popups.elementAt(i);
				pcb.load(doc);
				// Loaded rows all have a layer, so their boxes are enabled.
				pcb.showCheckBox.setEnabled(true);
				pcb.preloadCheckBox.setEnabled(true);
			}
		} catch (SettingsError e) {
			throw e;
		}
		// This restores the trailing empty row that Write leaves out.
		addEmptyRow();
	}

	/**
	 * Rows are the popups; the cells are the row's combo box and its two check boxes.
	 */
	class PopupTableModel extends AbstractTableModel {
		public int getRowCount() {
			// Returns 0 after destroy has cleared popups.
			return popups == null ? 0 : popups.size();
		}

		public int getColumnCount() {
			return 3;
		}

		public String getColumnName(int column) {
			return "";
		}

		public Class getColumnClass(int column) {
			return JComponent.class;
		}

		public boolean isCellEditable(int row, int column) {
			return true;
		}

		public Object getValueAt(int row, int column) {
			PopupComboBox pcb = (PopupComboBox) popups.elementAt(row);
			switch (column) {
			case 0:
				return pcb;
			case 1:
				return pcb.showCheckBox;
			default:
				// Column 2, and any higher column, is the preload box.
				return pcb.preloadCheckBox;
			}
		}
	}
}
