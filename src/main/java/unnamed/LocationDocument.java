/*
 * Restricts a text field to integers, and after each edit copies both the x and y fields into
 * owner.data as the current location. The owner's update depth guards the write. Pushes happen
 * only at depth zero, and beginUpdate/endUpdate surround them, so changes made while an update is
 * in progress are not pushed back.
 */
package unnamed;

import java.awt.Point;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class LocationDocument extends NumericDocument {
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        try {
            super.insertString(offset, str, attr);
        } catch (BadLocationException badlocationexception) {
            throw badlocationexception;
        }
        // Only edits made when the update depth is zero are copied into the data.
        if (LocationSizePanel.getUpdateDepth(owner) == 0) {
            owner.beginUpdate();
            try {
                // If the other field is empty or not an integer, a NumberFormatException skips the
                // update. endUpdate still runs because the exception is caught.
                int xval = Integer.valueOf(owner.xField.getText()).intValue();
                int yval = Integer.valueOf(owner.yField.getText()).intValue();
                Point curLoc = new Point(xval, yval);
                owner.data.U_W_SetCurLocation(curLoc);
            } catch (NumberFormatException exception) {
            }
            owner.endUpdate();
        }
    }

    public void remove(int offs, int len) throws BadLocationException {
        try {
            super.remove(offs, len);
        } catch (BadLocationException badlocationexception) {
            throw badlocationexception;
        }
        if (LocationSizePanel.getUpdateDepth(owner) == 0) {
            owner.beginUpdate();
            try {
                // After a removal, an empty field counts as 0. For example, clearing x while y
                // holds "5" sets the location to (0, 5).
                String xFieldText = owner.xField.getText();
                int xval = 0;
                if (xFieldText.length() > 0) {
                    xval = Integer.valueOf(xFieldText).intValue();
                }
                String yFieldText = owner.yField.getText();
                int yval = 0;
                if (yFieldText.length() > 0) {
                    yval = Integer.valueOf(yFieldText).intValue();
                }
                Point curLoc = new Point(xval, yval);
                owner.data.U_W_SetCurLocation(curLoc);
            } catch (NumberFormatException exception) {
            }
            owner.endUpdate();
        }
    }

    public LocationDocument(LocationSizePanel lsp) {
        owner = lsp;
    }

    private final LocationSizePanel owner;
}
