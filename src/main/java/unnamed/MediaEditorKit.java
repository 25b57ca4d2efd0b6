package unnamed;

import java.io.IOException;
import java.io.Writer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 *	<p>Customized <code>HTMLEditorKit</code> to override
 *	<code>write()</code> method to use the custom
 *	<code>FlatHtmlWriter</code>.</p>
 *
 *	@see FlatHtmlWriter
 */
public class MediaEditorKit extends HTMLEditorKit {
    /**
     *	No default constructor for this class.
     *
     *	@param mediaType the owner media type of this editor kit
     */
    public MediaEditorKit(TextMediaType mediaType) {
        super();

        this.mediaType = mediaType;
    }

    /**
     *	<p>Overrides superclass to select appropriate writer to
     *	use.  If the specified <code>doc</code> is an instance
     *	of <code>HTMLDocument</code> or <code>StyledDocument</code>,
     *	a <code>FlatHtmlWriter</code> is used.</p>
     */
    public void write(Writer out, Document doc, int pos, int len)
            throws IOException, BadLocationException {
        int flag = Frame2.flags;
        // HTML documents are written with FlatHtmlWriter; any other document goes to the
        // HTMLEditorKit writer.
        boolean useFlatWriter = doc instanceof HTMLDocument;
        if (flag == 0) {
            if (useFlatWriter) {
                FlatHtmlWriter w = new FlatHtmlWriter(out,
                        (HTMLDocument) doc, pos, len);
                w.write();
                return;
            }
            // A StyledDocument that is not an HTMLDocument would fail the cast below.
            useFlatWriter = false;
        }
        if (useFlatWriter) {
            FlatHtmlWriter w = new FlatHtmlWriter(out,
                    (HTMLDocument) doc, pos, len);
            w.write();
            return;
        }

        super.write(out, doc, pos, len);
    }

    /**
     * Owner media type instance.
     */
    private final TextMediaType mediaType;
}
