/*
 * Turns left-button presses and drags on the list behind CustomListUI into selection changes.
 * mousePressed sets valueIsAdjusting to true and mouseReleased clears it, so SelectionHandler,
 * which ignores adjusting events, applies the selection once on release.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

public class ListMouseHandler implements MouseInputListener {
  private final CustomListUI list;

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
  }

  /**
   * A plain drag moves a single selection to the row under the pointer and scrolls it into view;
   * Shift or Ctrl drags change nothing.
   */
  public void mouseDragged(MouseEvent e) {

    if (!SwingUtilities.isLeftMouseButton(e)) {

      return;

    }

    if (!list.list.isEnabled()) {

      return;

    }

    if (e.isShiftDown() || e.isControlDown()) {
    } else {

      int row = list.convertYToRow(e.getY());

      if (row != -1) {

        Rectangle cellBounds = list.getCellBounds(list.list, row, row);

        if (cellBounds != null) {

          list.list.scrollRectToVisible(cellBounds);
          list.list.setSelectionInterval(row, row);

        }

      }

      return;

    }

  }

  public void mousePressed(MouseEvent e) {

    if (!SwingUtilities.isLeftMouseButton(e)) {

      return;

    }

    if (!list.list.isEnabled()) {

      return;

    }

    if (!list.list.hasFocus()) {

      list.list.requestFocus();

    }

    int row = list.convertYToRow(e.getY());

    if (row == -1) {

      return;

    }

    // Set only after a valid row is found, so a press below the last row leaves adjusting off.
    list.list.setValueIsAdjusting(true);

    int anchorIndex = list.list.getAnchorSelectionIndex();

    // Ctrl or Meta toggles just the clicked row; Shift extends from the anchor, so anchor 2 and a
    // click on row 5 selects rows 2 to 5.
    if (e.isControlDown() || e.isMetaDown()) {
      if (list.list.isSelectedIndex(row)) {
        list.list.removeSelectionInterval(row, row);
        return;
      }

      list.list.addSelectionInterval(row, row);
      return;
    }

    if (e.isShiftDown() && anchorIndex != -1) {
      list.list.setSelectionInterval(anchorIndex, row);
      return;
    }

    // A plain press on an already selected row keeps a multi-row selection intact.
    if (!list.list.isSelectedIndex(row)) {
      list.list.setSelectionInterval(row, row);
    }

  }

  public void mouseReleased(MouseEvent e) {

    if (!SwingUtilities.isLeftMouseButton(e)) {

      return;

    }

    list.list.setValueIsAdjusting(false);

  }

  public ListMouseHandler(CustomListUI list) {
    this.list = list;
  }

}
