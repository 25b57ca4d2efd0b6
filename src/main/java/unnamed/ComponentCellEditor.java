/*
 * Serves as both table and tree cell editor for cells whose values are themselves Swing
 * components. The value passed to getTableCellEditorComponent or getTreeCellEditorComponent is
 * cast to JComponent, kept, and returned both as the editor and as the edited value. Listeners are
 * stored in an EventListenerList under the CellEditorListener class, which is loaded once through
 * loadClass and cached in a static field. stopCellEditing and cancelCellEditing notify those
 * listeners, newest first, with one shared ChangeEvent. shouldSelectCell forwards mouse presses
 * into the component.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellEditor;

public class ComponentCellEditor implements TableCellEditor, TreeCellEditor, Serializable {

    /**
     * Holds alternating class and listener entries, as EventListenerList stores them.
     */
    protected EventListenerList listeners;
    /**
     * Created on the first notification and reused after that; being transient, it is null again
     * after deserialization and is then recreated by the null checks.
     */
    protected transient ChangeEvent changeEvent = null;
    protected JComponent editorComponent = null;
    protected JComponent container = null;
    /**
     * Null until the first add, remove or fire, which fills it through loadClass; all instances
     * share it.
     */
    static Class cellEditorListenerClass;

    public ComponentCellEditor() {
        this.listeners = new EventListenerList();
    }

    public Component getEditorComponent() {
        return this.editorComponent;
    }

    @Override
    public Object getCellEditorValue() {
        // The edited value is the component itself, so a model that receives it stores the
        // component object.
        return this.editorComponent;
    }

    @Override
    public boolean isCellEditable(EventObject evt) {
        return true;
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        if (editorComponent != null) {
            if (anEvent instanceof MouseEvent && (((MouseEvent)anEvent).getID() == MouseEvent.MOUSE_PRESSED)) {
                // forward the press as a release and a click to the component under the cell's corner
                Component target = SwingUtilities.getDeepestComponentAt(editorComponent, 3, 3);
                // Only presses are forwarded; other events, and any call made before an editor
                // component is set, do nothing.
                MouseEvent orgEvent = (MouseEvent)anEvent;
                // The release is stamped 100000 ms after the press and the click 1 ms after that,
                // so the two synthetic events keep release-then-click order; the click count is
                // forced to 1.
                target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, orgEvent.getWhen() + 100000, orgEvent.getModifiers(), 3, 3, orgEvent.getClickCount(), orgEvent.isPopupTrigger()));
                target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED, orgEvent.getWhen() + 100001, orgEvent.getModifiers(), 3, 3, 1, orgEvent.isPopupTrigger()));
            }
        }
        // Always false, so the host never changes its selection because of this event.
        return false;
    }

    @Override
    public boolean stopCellEditing() {
        this.fireEditingStopped();
        // Always reports success, without checking the component's state.
        return true;
    }

    @Override
    public void cancelCellEditing() {
        this.fireEditingCanceled();
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        // The conditional fills the cached class on first use and reuses it afterwards; remove and
        // both fire methods use the same expression.
        this.listeners.add(cellEditorListenerClass != null ? cellEditorListenerClass : (cellEditorListenerClass = loadClass("javax.swing.event.CellEditorListener")), l);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        this.listeners.remove(cellEditorListenerClass != null ? cellEditorListenerClass : (cellEditorListenerClass = loadClass("javax.swing.event.CellEditorListener")), l);
    }

    protected void fireEditingStopped() {
        Object[] arrayOfObject = this.listeners.getListenerList();
        // getListenerList returns [class0, listener0, class1, listener1, ...], so the loop starts
        // at the last class slot and steps back two at a time; with two listeners, length 4 gives
        // i = 2, then 0, so the newer listener hears first.
        int i = arrayOfObject.length - 2;
        while (i >= 0) {
            if (arrayOfObject[i] == (cellEditorListenerClass != null ? cellEditorListenerClass : (cellEditorListenerClass = loadClass("javax.swing.event.CellEditorListener")))) {
                // One event is built on demand and shared by every listener and every later
                // notification.
                if (this.changeEvent == null) {
                    this.changeEvent = new ChangeEvent(this);
                }
                ((CellEditorListener)arrayOfObject[(i + 1)]).editingStopped(this.changeEvent);
            }
            i -= 2;
        }
    }

    protected void fireEditingCanceled() {
        Object[] arrayOfObject = this.listeners.getListenerList();
        int i = arrayOfObject.length - 2;
        while (i >= 0) {
            // Same reverse walk as fireEditingStopped, calling editingCanceled instead.
            if (arrayOfObject[i] == (cellEditorListenerClass != null ? cellEditorListenerClass : (cellEditorListenerClass = loadClass("javax.swing.event.CellEditorListener")))) {
                if (this.changeEvent == null) {
                    this.changeEvent = new ChangeEvent(this);
                }
                ((CellEditorListener)arrayOfObject[(i + 1)]).editingCanceled(this.changeEvent);
            }
            i -= 2;
        }
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
        // A value that is not a JComponent throws ClassCastException here; the tree is remembered
        // in container, which this class does not read.
        this.editorComponent = (JComponent)value;
        this.container = tree;
        return this.editorComponent;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Same contract as the tree version: the cell value must be a JComponent.
        this.editorComponent = (JComponent)value;
        this.container = table;
        return this.editorComponent;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception in an Error so the lazy lookups need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
