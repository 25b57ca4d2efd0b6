package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Numeric document that tells its owner which field changed, by index, after every accepted insert
 * and every removal.
 */
public class IndexedNumericDocument extends NumericDocument {

    /**
     * Inserts a String into the numeric document if it is a numeric string,
     * and notifies the owner with this document's index.
     */
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (isNumeric(str)) {
            try {
                super.insertString(offset, str, attr);
            } catch (BadLocationException badlocationexception) {
                throw badlocationexception;
            }
            // Only inserts that parsed are reported; rejected ones leave the text and owner
            // unchanged.
            owner.fieldChanged(index);
        }
    }

    /**
     * Removes a substring from the numeric document,
     * and notifies the owner with this document's index.
     */
    public void remove(int offs, int len) throws BadLocationException {
        try {
            super.remove(offs, len);
        } catch (BadLocationException badlocationexception) {
            throw badlocationexception;
        }
        // Removal has no numeric check, so the field can become empty and the owner is still told.
        owner.fieldChanged(index);
    }

    public IndexedNumericDocument(LayoutPanel co, int i) {
        owner = co;
        index = i;
    }

    private final LayoutPanel owner;
    public int index;
}
