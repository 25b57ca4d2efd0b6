/*
 * Accepts an insertion only when the inserted string on its own parses as an int. Other insertions
 * are dropped silently, and removals are not restricted.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumericDocument extends PlainDocument {
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (isNumeric(str)) {
            try {
                super.insertString(offset, str, attr);
            } catch (BadLocationException badlocationexception) {
                throw badlocationexception;
            }
        }
    }

    /**
     * "12" and "-3" pass. "1a", "" and values outside the int range such as "99999999999" fail.
     */
    protected boolean isNumeric(String str) {
        try {
            Integer.valueOf(str).intValue();
        } catch (Exception exception) {
            return false;
        }
        return true;
    }

    public NumericDocument() {
    }
}
