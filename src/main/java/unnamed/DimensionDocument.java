/*
 * Numeric text document that, after each edit, pushes the width and height field values to the
 * owner's data as the current size and refreshes the panel. The owner's update depth guards this:
 * edits made while it is nonzero skip the push, and beginUpdate and endUpdate bracket each push.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class DimensionDocument extends NumericDocument
{
    private final LocationSizePanel owner;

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
        // Text such as an empty field makes Integer.valueOf throw NumberFormatException, which is
        // caught, so nothing is set.
        if (LocationSizePanel.getUpdateDepth(owner) == 0)
        {
            owner.beginUpdate();
            try
            {
                int width  = Integer.valueOf(owner.widthField.getText()).intValue();
                int height = Integer.valueOf(owner.heightField.getText()).intValue();

                // A zero or negative value leaves the size unchanged; only a pair of positive
                // values is applied.
                if (width <= 0 || height <= 0)
                {
                }
                else
                {
                    Dimension newSize = new Dimension(width, height);
                    owner.data.U_W_SetCurSize(newSize);
                    owner.refresh(false, true);
                }
            }
            catch (NumberFormatException e) {
            }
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
        if (LocationSizePanel.getUpdateDepth(owner) == 0)
        {
            owner.beginUpdate();
            try
            {
                // Unlike insertString, an emptied field counts as 0, which the positivity test
                // then rejects; width "64" with height "" changes nothing.
                int width;
                String widthStr  = owner.widthField.getText();
                if (widthStr.length() > 0)
                {
                    width = Integer.valueOf(widthStr).intValue();
                }
                else
                {
                    width = 0;
                }
                String heightStr = owner.heightField.getText();
                int height;
                if (heightStr.length() > 0)
                {
                    height = Integer.valueOf(heightStr).intValue();
                }
                else
                {
                    height = 0;
                }

                if (height <= 0 || width <= 0)
                {
                }
                else
                {
                    Dimension newSize = new Dimension(width, height);
                    owner.data.U_W_SetCurSize(newSize);
                    owner.refresh(false, true);
                }
            }
            catch (NumberFormatException e) {
            }
            owner.endUpdate();
        }
    }

    public DimensionDocument(LocationSizePanel parent)
    {
        owner = parent;
    }
}
