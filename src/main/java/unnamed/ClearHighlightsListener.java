package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Class that clears the highlights of the associated {@code RichTextEditor} instance when the mouse is pressed.
public class ClearHighlightsListener extends MouseAdapter {
    
    // A reference to the {@code RichTextEditor} that owns this {@code ClearHighlightsListener} instance.
    private final RichTextEditor owner;

    // Handles the "mouse pressed" event by removing all the highlights from the highlighter of the {@code RichTextEditor} referenced by this {@code ClearHighlightsListener} instance.
    public void mousePressed(MouseEvent MouseEvent) {
        // Every press discards all highlights, not only those under the pointer.
        owner._highlighter.removeAllHighlights();
    }
    
    // Creates a new {@code ClearHighlightsListener} instance with the {@code RichTextEditor} supplied as a parameter.
    public ClearHighlightsListener(RichTextEditor toCreateFor) {
        // Initialize a reference to the editor whose highlights are cleared
        owner=toCreateFor;
    }

}
