package com.b.a.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The document: creates its elements, holds one document element, writes itself as XML and is
 * built by parsing.
 */
public class s extends LocaleSource {

	/**
	 * Instantiates an empty document.
	 */
	public s() {
		super();
	}

	/**
	 * Creates an element of this document; it is placed nowhere yet.
	 */
	public b.a.a.i k(String tag) {
		// Only the owner is set; the element has no parent until it is added.
		r element = new r(tag);
		element.setLocaleSource(this);
		return element;
	}

	/**
	 * Returns the document element, or null when there is none yet.
	 */
	public b.a.a.i s() {
		b.a.a.m child;
		// Comments may come before the element, so the first ElementNode child is searched for.
		for (int i = 0; (child = b(i)) != null; i++) {
			if (child instanceof ElementNode) {
				return (b.a.a.i) child;
			}
		}
		return null;
	}

	/**
	 * A document holds one element, and besides it only comments.
	 */
	void checkChild(AbstractNode node) throws b.a.a.r {
		// The general rules first: no documents or attributes as children, and no cycles.
		super.checkChild(node);
		if (node instanceof ElementNode) {
			// A second element is refused; moving the existing one within the document is allowed
			// because it is s() itself.
			if (s() != null && s() != node) {
				throw new DomException((short) 3);
			}
		} else if (!(node instanceof CommentNode)) {
			throw new DomException((short) 3);
		}
	}

	/**
	 * Writes the XML declaration and the document to writer, and flushes it. The declared encoding
	 * is the writer's when it is an OutputStreamWriter.
	 */
	public void b(Writer writer) throws IOException {
		XmlWriter out = new XmlWriter(writer);
		out.write(this);
		// Flushed so the text reaches the stream; the writer is not closed.
		writer.flush();
	}

	public void writePrologue(XmlWriter writer) throws IOException {
		Writer w = writer.getWriter();
		w.write("<?xml version=\"1.0\"");
		// Only an OutputStreamWriter reports its encoding; for any other writer no encoding is
		// declared, and a reader falls back to the XML default.
		if (w instanceof OutputStreamWriter) {
			String encoding = ((OutputStreamWriter) w).getEncoding();
			if (encoding != null) {
				w.write(" encoding=\"");
				try {
					// getEncoding() returns a historical name such as "UTF8"; Charset.name() gives
					// the canonical "UTF-8".
					encoding = Charset.forName(encoding).name();
				} catch (IllegalArgumentException e) {
					// The writer's own name for the encoding is written as it is.
				}
				w.write(encoding);
				w.write('"');
			}
		}
		w.write("?>\n");
	}

	public void writeNode(XmlWriter writer) throws IOException {
		writeChildren(writer);
		// The document always ends with a line break after its last child.
		writer.getWriter().write('\n');
	}

	public b.a.a.m b(boolean deep) {
		s copy = new s();
		// The copy gets the effective locale, so a null locale is fixed to the current default.
		copy.setLocale(getLocale());
		if (deep) {
			copy.copyChildren(this);
		}
		return copy;
	}

	public String I() {
		return "#document";
	}

	public short J() {
		return 9;
	}

	/**
	 * Parses a document from the stream.
	 */
	public static s a(InputStream in, boolean validate) throws IOException, SAXException {
		return a(new InputSource(in), validate);
	}

	/**
	 * Parses a document from the input. External DTDs and entities are never fetched.
	 *
	 * @param validate whether the parser validates against the document's DTD
	 */
	public static s a(InputSource input, boolean validate) throws IOException, SAXException {
		s document = new s();
		TreeBuilder builder = new TreeBuilder(document);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Not namespace aware: qName carries the prefix and xmlns declarations arrive as
			// ordinary attributes, which getAttributeNodeNS relies on.
			factory.setNamespaceAware(false);
			factory.setValidating(validate);
			// Lets the parser apply its limits, for example on entity expansion.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			try {
				// This Apache Xerces feature stops a non-validating parse from loading the
				// external DTD; parsers that don't know it throw, and that is ignored.
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception e) {
				// Other parsers go through the entity resolver below.
			}
			SAXParser parser = factory.newSAXParser();
			try {
				// Comments, CDATA bounds and DTD bounds reach the builder only through this
				// property.
				parser.setProperty("http://xml.org/sax/properties/lexical-handler", builder);
			} catch (SAXException e) {
				// Without it comments and CDATA sections arrive as plain text, or not at all.
			}
			parser.parse(input, builder);
		} catch (SAXParseException e) {
			throw new SAXParseException(
				Messages.format(Locale.getDefault(), "parse.error", new Object[] {
					e.getMessage(), String.valueOf(e.getLineNumber()), String.valueOf(e.getColumnNumber()) }),
				null, null, e.getLineNumber(),
				e.getColumnNumber());
		} catch (SAXException e) {
			// Rethrown with the message only; the original exception is not attached.
			throw new SAXException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new SAXException(Messages.format(Locale.getDefault(), "parser.unavailable", new Object[] { e.getMessage() }));
		}
		// A parse that raised no error must still have produced an element.
		if (document.s() == null) {
			throw new SAXException(document.localize("no.root"));
		}
		return document;
	}

	/**
	 * Builds the tree of a document from the parser's events.
	 */
	private static class TreeBuilder extends DefaultHandler implements LexicalHandler {

		private s document;

		/** The node that receives the next child. */
		private ChildList current;

		/** The text node that adjacent character events add to, or null. */
		private TextNode text;

		private boolean inCData;

		/** Whether the events come from the DTD, whose comments aren't part of the tree. */
		private boolean inDTD;

		TreeBuilder(s document) {
			this.document = document;
			this.current = document;
		}

		public InputSource resolveEntity(String publicId, String systemId) {
			// Every external DTD and entity resolves to empty input, so nothing is fetched.
			return new InputSource(new StringReader(""));
		}

		public void startElement(String uri, String localName, String qName, Attributes attrs) {
			// k creates an r, so the cast always holds.
			r element = (r) document.k(qName);
			for (int i = 0, n = attrs.getLength(); i < n; i++) {
				// Attributes keep their qualified names, including xmlns declarations.
				element.setAttribute(attrs.getQName(i), attrs.getValue(i));
			}
			// Appended before it becomes current; a second top-level element makes the document's
			// checkChild throw.
			current.d(element);
			current = element;
			// A new element ends the run of text, so the next characters start a new node.
			text = null;
		}

		public void endElement(String uri, String localName, String qName) {
			// Back to the parent; after the top-level element that is the document.
			current = current.getChildList();
			text = null;
		}

		public void characters(char[] ch, int start, int length) {
			// Whitespace between top-level nodes is dropped because the document refuses text.
			if (current == document) {
				return;
			}
			if (text == null) {
				text = inCData ? new CDataSectionNode(ch, start, length) : new TextNode(ch, start, length);
				text.setLocaleSource(document);
				current.d(text);
			} else {
				// A parser may split one run of text over several calls; later calls go to the
				// node already made.
				text.f(new String(ch, start, length));
			}
		}

		/**
		 * Whitespace that the DTD marks as ignorable is kept as text.
		 */
		public void ignorableWhitespace(char[] ch, int start, int length) {
			characters(ch, start, length);
		}

		public void comment(char[] ch, int start, int length) {
			// Comments inside the DTD are not part of the tree.
			if (inDTD) {
				return;
			}
			CommentNode comment = new CommentNode(ch, start, length);
			comment.setLocaleSource(document);
			current.d(comment);
			text = null;
		}

		public void startCDATA() {
			inCData = true;
			// Resetting text at both ends of a CDATA section keeps CDATA and plain text in
			// separate nodes.
			text = null;
		}

		public void endCDATA() {
			inCData = false;
			text = null;
		}

		public void startDTD(String name, String publicId, String systemId) {
			inDTD = true;
		}

		public void endDTD() {
			inDTD = false;
		}

		/**
		 * Entity bounds are not recorded; the replacement text arrives through characters.
		 */
		public void startEntity(String name) {
		}

		public void endEntity(String name) {
		}

		public void error(SAXParseException e) throws SAXException {
			// Recoverable errors, such as validity errors, abort the parse; DefaultHandler would
			// ignore them.
			throw e;
		}
	}
}
