/*
 * Plain document that, after each insert or removal, copies the text of the owner's sourceArea
 * into its settings as the raw source. The copy runs only while the owner's activeCount is zero
 * and is bracketed by reset and release, so edits made during other updates are not copied back.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NameDocument extends PlainDocument
{
    private final StyleSheetPanel owner;

    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
    {
        try
        {
            super.insertString(offset, str, attr);
        }
        catch (BadLocationException e)
        {
            throw e;
        }
        if (owner.activeCount == 0)
        {
            owner.reset();
            owner.settings.setRawSource(owner.sourceArea.getText());
            owner.release();
        }
    }

    public void remove(int offset, int length) throws BadLocationException
    {
        try
        {
            super.remove(offset, length);
        }
        catch (BadLocationException e)
        {
            throw e;
        }
        if (owner.activeCount == 0)
        {
            owner.reset();
            owner.settings.setRawSource(owner.sourceArea.getText());
            owner.release();
        }
    }

    public NameDocument(StyleSheetPanel parent)
    {
        owner = parent;
    }
}
