/*
 * Drives a resize drag on a ResizeHandlePanel. A press attaches a new drag listener to the corner
 * label. The release commits the panel's current size to its item, lays out the document again,
 * refreshes the properties tabs and detaches the listener.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles the stuff of dragging in a ResizeHandlePanel.
 */
public class ResizeMouseAdapter extends MouseAdapter {
	private final ResizeHandlePanel owner;
	public void mousePressed(MouseEvent event) {
		owner.labelDragListener = new ResizeDragListener(owner, event.getX(), event.getY());
		ResizeHandlePanel.getCornerLabel(owner).addMouseMotionListener(owner.labelDragListener);
	}
	public void mouseReleased(MouseEvent event) {
		// A release that follows no press leaves the listener null, so it does nothing.
		if (owner.labelDragListener != null) {
			owner.item.U_W_SetNewSize(owner.getSize(), false);
			SortedVector menuCartons = new SortedVector();
			menuCartons.addSorted(owner.item.document, true);
			owner.item.document.doc.relayoutItems(menuCartons, true);
			owner.item.document.doc.photoWebber.propertiesWindow.refreshTabs();
			ResizeHandlePanel.getCornerLabel(owner).removeMouseMotionListener(owner.labelDragListener);
			owner.labelDragListener.finishDrag();
			owner.labelDragListener = null;
			owner.refreshDocument();
		}
	}
	public ResizeMouseAdapter(ResizeHandlePanel panel) {
		owner = panel;
	}
}
