/*
 * Plain document that, after each insert or removal, stores the text of the owner's languageField
 * in its general options as the language. The store runs only when the owner's busy count is zero
 * and is bracketed by reset and endUpdate, so text set during other updates leaves the option
 * alone.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class SecondTextDocument extends PlainDocument
{
    private final GeneralPrefsPanel owner;

    public void insertString(int offset, String str, AttributeSet attrs) throws BadLocationException
    {
        try
        {
            super.insertString(offset, str, attrs);
        }
        catch (BadLocationException e)
        {
            throw e;
        }
        if (GeneralPrefsPanel.getBusyCount(owner) == 0)
        {
            owner.reset();
            owner.generalOptions.language = owner.languageField.getText();
            owner.endUpdate();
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
        if (GeneralPrefsPanel.getBusyCount(owner) == 0)
        {
            owner.reset();
            owner.generalOptions.language = owner.languageField.getText();
            owner.endUpdate();
        }
    }

    public SecondTextDocument(GeneralPrefsPanel parent)
    {
        owner = parent;
    }
}
