package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;

/**
 *	<p>Customized <code>HTMLWriter</code> that writes without indentation
 *	and with a very large maximum line length.</p>
 */
public class FlatHtmlWriter extends HTMLWriter {
    /**
     * FlatHtmlWriter has no indentation and a 5000 character line length, so output is flat.
     */
    private Vector buffer = new Vector(10);
    Writer writer;
    /**
     *	<p>Constructs a new instance of FlatHtmlWriter with the
     *	given <code>Writer</code> and <code>HTMLDocument</code>.</p>
     */
    public FlatHtmlWriter(Writer w, HTMLDocument doc) {
        super(w, doc);
        writer = w;
        setIndentSpace(0);
        setLineLength(5000);
    }

    private void init() throws IOException {
        int count = 3;
    }

    /**
     *	<p>Constructs a new instance of FlatHtmlWriter that writes
     *	<code>len</code> characters of <code>doc</code> from <code>pos</code>.</p>
     */
    public FlatHtmlWriter(Writer w, HTMLDocument doc, int pos, int len) {
        super(w, doc, pos, len);
        writer = w;
        setIndentSpace(0);
        setLineLength(5000);
    }
}
