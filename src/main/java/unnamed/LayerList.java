/*
 * Builds the scrollable layer list for a Frame2: a JList over a DefaultListModel of OutputGroup
 * rows, with a custom UI, renderer, mouse, selection and key handlers, and a thin ColorBarPanel
 * overlay stacked over the list. insertItem orders top-level rows by their index in the document
 * and places children under their parent; rebuild re-places a row. Drag helpers reach the private
 * overlay and move logic through the static accessors: showOverlay opens a batch on the profile
 * layer list, setOverlayLocation tracks the drop point, moveItem moves the row or whole selection,
 * and hideOverlay closes the batch. dispose detaches the listeners and nulls the references, so
 * the object cannot be used after it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Stack;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;

public class LayerList {

    /**
     * Height in pixels of the drop-position bar; its width is always taken from the list.
     */
    public static final int OVERLAY_HEIGHT = 5;
    public Frame2 owner;
    public JScrollPane scrollPane;
    public JList list;
    public DefaultListModel model;
    public JPanel panel;
    /**
     * True only between showOverlay and hideOverlay; the renderer stops copying selection onto
     * panels while it is set.
     */
    public boolean autoScrolling;
    private ColorBarPanel overlay;
    private LayerCellRenderer cellRenderer;
    private ListClickDispatcher mouseListener;
    private ListPressHandler clickListener;
    /**
     * Package-visible so drag helpers can install them through the static setters; motionListener
     * starts null.
     */
    ListDragListener motionListener;
    DragStartListener dragHandler;
    private SelectionHandler selectionListener;
    private KeyHandler keyListener;

    public LayerList(Frame2 owner) {
        this.owner = owner;
        this.motionListener = null;
        this.autoScrolling = false;

        this.model = new DefaultListModel();
        this.list = new JList(model);
        this.list.setUI(new CustomListUI(this, list));
        this.list.setOpaque(true);
        this.list.setBackground(Color.lightGray);
        this.cellRenderer = new LayerCellRenderer(this);
        this.list.setCellRenderer(cellRenderer);
        this.mouseListener = new ListClickDispatcher(this);
        this.list.addMouseListener(mouseListener);
        this.clickListener = new ListPressHandler(this);
        this.list.addMouseListener(clickListener);
        this.selectionListener = new SelectionHandler(this);
        this.list.addListSelectionListener(selectionListener);
        this.keyListener = new KeyHandler(this);
        this.list.addKeyListener(keyListener);
        this.overlay = new ColorBarPanel(this);
        // Both children share one panel; adding the overlay at index 0 makes it the first child,
        // which Swing paints on top of the list.
        this.panel = new JPanel(new LastChildLayout());
        this.panel.add(this.list);

        this.panel.add(this.overlay, 0);
        this.overlay.setVisible(false);
        this.scrollPane = new JScrollPane(this.panel);
        // On the Mac platform the scroll pane gets a gap layout, and syncWithScrollPane moves the
        // existing viewport and scroll bars into it.
        if (owner.document.photoWebber.platform == PhotoWebber.PLATFORM_MAC) {
            ScrollPaneLayout spLayout = new ScrollPaneGapLayout(6);
            scrollPane.setLayout(spLayout);
            spLayout.syncWithScrollPane(scrollPane);
        }
        // One arrow click scrolls 35 pixels.
        this.scrollPane.getVerticalScrollBar().setUnitIncrement(35);
    }

    public void dispose() {
        this.list.removeMouseListener(mouseListener);
        this.mouseListener = null;
        this.list.removeMouseListener(clickListener);
        this.clickListener = null;
        // The motion listener exists only if a drag helper installed one, so it is removed and
        // reset only then.
        if (this.motionListener != null) {
            this.list.removeMouseMotionListener(motionListener);
            this.motionListener.reset();
            this.motionListener = null;
        }
        if (this.keyListener != null) {
            this.list.removeKeyListener(keyListener);
            this.keyListener = null;
        }
        this.list.removeListSelectionListener(selectionListener);
        this.selectionListener = null;

        this.overlay = null;
        // Rows are emptied from the model before the references are dropped.
        this.model.removeAllElements();
        this.model = null;
        this.list = null;
        this.scrollPane = null;
        this.owner = null;
    }

    public void insertItem(OutputGroup item) {
        Anchor olp = item.page;
        // The new row's position in the document drives where top-level rows go.
        int depth1 = this.owner.document.indexInItems(olp);
        boolean appended = false;
        // Size is read once, before the loop, so rows added during the scan are not visited.
        int index = this.model.getSize();
        int ols = 0;
        while (ols < index) {
            OutputGroup item2 = (OutputGroup) this.model.elementAt(ols);
            // A top-level row is compared only with other top-level rows; example: top-level rows
            // at document indices 2, 5, 8 and a new row at 6 lead to insertion at position 2,
            // before the row at 8.
            if (item.current.getParentGroup() == null) {
                int depth2 = this.owner.document.indexInItems(item2.page);
                if (depth1 < depth2) {
                    if (item2.current.getParentGroup() == null) {
                        this.model.add(ols, item);
                        appended = true;
                        break;
                    }
                }
            } else if (item2 == item.current.getParentGroup()) {
                // a child goes right below its parent, and is shown only when the parent is expanded
                if (item2.current.getPanel().isExpanded()) {
                    this.model.add(ols + 1, item);
                }
                // A child of a collapsed parent is marked handled without being added, so it stays
                // out of the list.
                appended = true;
            }
            ols++;
        }

        if (!appended) {
            // Reached when no later top-level row exists, or when a child's parent is not in the
            // list; the row goes at the end.
            this.model.addElement(item);
        }
    }

    public void removeItem(OutputGroup item) {
        // Removes the first match only; an absent row leaves the model unchanged.
        this.model.removeElement(item);
    }

    /**
     * Moves an item already shown in the list to the place insertItem picks for it now, for
     * example after its output type changed. Items not in the list stay out of it.
     */
    public void rebuild(OutputGroup item) {
        if (this.model.indexOf(item) == -1) {
            return;
        }
        removeItem(item);
        insertItem(item);
    }

    private void showOverlay() {
        // Starts off-screen at y = -30 until the first setOverlayLocation call moves it.
        this.overlay.setLocation(0, -30);
        this.overlay.setVisible(true);
        Dimension dim = this.list.getSize();
        dim.height = OVERLAY_HEIGHT;
        this.overlay.setSize(dim);
        this.list.setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));

        // Opens a batch on the profile layer list that hideOverlay closes, so the two calls must
        // pair.
        this.owner.profile.layerList.beginBatch();
        this.autoScrolling = true;
    }

    private void hideOverlay() {
        this.overlay.setVisible(false);
        this.list.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.owner.profile.layerList.endBatch();
        this.autoScrolling = false;
    }

    private void setOverlayLocation(int y, boolean lookAhead) {
        // Width is re-read on every move so the bar follows list resizes.
        Dimension dim = this.list.getSize();
        dim.height = OVERLAY_HEIGHT;
        this.overlay.setSize(dim);
        this.overlay.setLocation(0, y);
    }

    private void moveItem(OutputGroup item, OutputGroup targetItem, boolean after) {
        Stack group;

        // The profile's current selection stack decides whether one row or the whole selection
        // moves.
        group = this.owner.profile.layerList.selections;
        if (group.indexOf(item) != -1) {
            if (item == targetItem) {
                return;
            }
            // the item is part of the current drag selection: move the whole selection
            this.moveStackItem(group, targetItem, after);
            return;
        }
        // A row outside the selection replaces it: everything is deselected, the row alone is
        // selected, and it moves as a one-element stack that is emptied afterwards.
        this.owner.profile.layerList.deselectAll(true, false);
        this.owner.profile.layerList.select(item, true, false, 2);
        group = new Stack();
        group.push(item);
        this.moveStackItem(group, targetItem, after);
        group.removeAllElements();
    }

    private void moveStackItem(Stack group, OutputGroup targetItem, boolean after) {
        // Dropping onto a member of the moving group moves nothing and only resyncs the selection.
        if (group.indexOf(targetItem) != -1) {
            this.owner.profile.layerList.syncSelection(true, false);
            return;
        }

        // Rows are sorted by document index so each move happens in a fixed order.
        Vector objList = this.sortStack(group);
        int i, len;
        len = objList.size();
        // A move after the target walks the sorted rows from lowest index up; a move before it
        // walks from highest down.
        if (after) {
            i = 0;
        } else {
            i = len - 1;
        }
        while (i >= 0 && i < len) {
            OutputGroup item2 = (OutputGroup) objList.elementAt(i);
            this.owner.document.moveLayer(item2.page, targetItem.page, after);
            if (after) {
                i++;
            } else {
                i--;
            }
        }
        // The profile view and document are refreshed once, after all rows have moved.
        this.owner.profile.refreshView();
        this.owner.document.docView.rootContainerPane.repaint();
    }

    /**
     * Insertion sort by document index, ascending; a row goes before the first sorted row with a
     * strictly larger index, so equal indices keep stack order. Example: indices [5, 2, 9] give
     * [5], then [2, 5], then [2, 5, 9].
     */
    public Vector sortStack(Stack group) {
        Vector sorted = new Vector();
        int cmpRet;
        int dir, len;
        boolean done;

        len = group.size();
        for (int j = 0; j < len; j++) {
            done = false;
            OutputGroup objItem = (OutputGroup) group.elementAt(j);
            dir = this.owner.document.indexInItems(objItem.page);
            int jlen = sorted.size();
            for (int k = 0; k < jlen; k++) {
                OutputGroup objItem2 = (OutputGroup) sorted.elementAt(k);
                cmpRet = this.owner.document.indexInItems(objItem2.page);
                if (cmpRet > dir) {
                    sorted.insertElementAt(objItem, k);
                    done = true;
                    break;
                }
            }

            if (!done) {
                sorted.addElement(objItem);
            }
        }

        return sorted;
    }

    public void showMenu(OutputGroup item, Point p, int index) {
        // p is an offset from the row's top-left corner, translated into list coordinates for the
        // popup.
        Point loc = this.list.indexToLocation(index);
        loc.translate(p.x, p.y);
        item.getPopupMenu().show(this.list, loc.x, loc.y);
    }

    /**
     * These static helpers give drag and mouse classes access to fields and private methods of a
     * given list.
     */
    static ListDragListener getMotionListener(LayerList layerList) {
        return layerList.motionListener;
    }

    static void setMotionListener(LayerList layerList, ListDragListener motionListener) {
        layerList.motionListener = motionListener;
    }

    static DragStartListener getDragHandler(LayerList layerList) {
        return layerList.dragHandler;
    }

    static void setDragHandler(LayerList layerList, DragStartListener dragHandler) {
        layerList.dragHandler = dragHandler;
    }

    static void hideOverlayOf(LayerList layerList) {
        layerList.hideOverlay();
    }

    static void moveItemOf(LayerList layerList, OutputGroup item, OutputGroup targetItem, boolean after) {
        layerList.moveItem(item, targetItem, after);
    }

    static void showOverlayOf(LayerList layerList) {
        layerList.showOverlay();
    }

    static void setOverlayLocationOf(LayerList layerList, int py, boolean lookAhead) {
        layerList.setOverlayLocation(py, lookAhead);
    }
}
