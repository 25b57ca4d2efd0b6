/*
 * Highlighter for a RichTextEditor that ignores which highlight is asked for. While the editor has
 * focus, removing any single highlight clears them all. Without focus, removal keeps them all.
 */
package unnamed;

import javax.swing.text.DefaultHighlighter;

public class TextHighlighter extends DefaultHighlighter {
    public void removeAllHighlights() {
        owner._editor.hasFocus();
        super.removeAllHighlights();
    }

    public void removeHighlight(Object obj) {
        if (owner._editor.hasFocus()) {
            super.removeAllHighlights();
        }
    }

    protected TextHighlighter(RichTextEditor rte) {
        owner = rte;
    }

    private final RichTextEditor owner;
}
