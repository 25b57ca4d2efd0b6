/*
 * Lets arrow keys nudge the selected layers one pixel per press and the Delete key remove them.
 * Each press moves the collected frame sets right away with translateItems and adds the step to
 * dragOffset. When an arrow key is released, the total offset goes to moveSelected with its sign
 * flipped, then relayoutItems and a selection reset follow, and the offset is cleared. Repeated
 * presses of a held key therefore add up until the release.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class LayerKeyListener implements KeyListener {
    private final DocWin doc;

    /**
     * Sum of the nudges since the last commit; it starts at (0,0).
     */
    Point dragOffset;

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        // With nothing selected, arrow keys do nothing.
        if (doc.parentDoc.currentProfile.layerList.selections.size() > 0) {
            boolean moved = false;
            int dx = 0, dy = 0;

            int keyCode = e.getKeyCode();
            switch (keyCode) {
                case KeyEvent.VK_LEFT:
                    dx = -1;
                    moved = true;
                    break;
                case KeyEvent.VK_UP:
                    dy = -1;
                    moved = true;
                    break;
                case KeyEvent.VK_RIGHT:
                    dx = 1;
                    moved = true;
                    break;
                case KeyEvent.VK_DOWN:
                    dy = 1;
                    moved = true;
                    break;
            }

            if (moved) {
                // Example: three left presses make dragOffset (-3,0), and the release later passes
                // (3,0) to moveSelected.
                dragOffset.translate(dx, dy);

                SortedVector nudged = doc.parentDoc.currentProfile.layerList.collectFrameSets(2);
                doc.parentDoc.translateItems(nudged, dx, dy);
            }
        }
    }

    public void keyReleased(KeyEvent e) {
        int keyCode = e.getKeyCode();

        switch (keyCode) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                SelectionManager manager = doc.parentDoc.currentProfile.layerList;
                if (manager.selections.size() > 0) {
                    SortedVector moved = doc.parentDoc.currentProfile.layerList.collectFrameSets(2);
                    boolean commit;
                    int moveCount = moved.size();

                    // No commit when nothing was collected or the summed offset is zero.
                    if (moveCount <= 0)
                        commit = false;
                    else
                        commit = !dragOffset.equals(new Point(0, 0));

                    if (commit) {
                        doc.parentDoc.moveSelected(moved, -dragOffset.x, -dragOffset.y);
                        doc.parentDoc.relayoutItems(moved, true);
                        doc.parentDoc.currentProfile.layerList.reset(moved);

                        // Cleared only after a commit, so the next nudges count from zero; when
                        // nothing is committed, the offset is kept.
                        dragOffset = new Point(0, 0);
                    }
                }
                break;
            case KeyEvent.VK_DELETE:
                // Delete removes the selected layers without checking the selection count here.
                doc.parentDoc.currentProfile.U_W_DeleteSelectedLayers();
                break;
        }
    }

    public LayerKeyListener(DocWin doc) {
        this.doc = doc;
        this.dragOffset = new Point(0, 0);
    }
}
