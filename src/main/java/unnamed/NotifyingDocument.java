/*
 * Plain text document that calls owner.applyAltText after each successful insert or removal. A
 * failed edit rethrows before any call is made.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NotifyingDocument extends PlainDocument {
    public void insertString(int off, String s, AttributeSet attr) throws BadLocationException {
        try {
            super.insertString(off, s, attr);
        } catch (BadLocationException badlocationexception) {
            throw badlocationexception;
        }
        // The call is suppressed while the owner's nestingDepth is nonzero, so edits made under a
        // raised depth do not trigger it.
        if (owner.nestingDepth == 0)
            owner.applyAltText();
    }

    public void remove(int off, int len) throws BadLocationException {
        try {
            super.remove(off, len);
        } catch (BadLocationException badlocationexception) {
            throw badlocationexception;
        }
        if (owner.nestingDepth == 0)
            owner.applyAltText();
    }

    public NotifyingDocument(ImageEditor ie) {
        owner = ie;
    }

    private final ImageEditor owner;
}
