package com.b.a.b;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes nodes as XML text to a Writer.
 */
class XmlWriter {

	private Writer writer;

	XmlWriter(Writer writer) {
		this.writer = writer;
	}

	Writer getWriter() {
		return writer;
	}

	/**
	 * Writes character data; the line end \r is written as a reference so a parser reads it back.
	 */
	void writeText(char[] data, int offset, int length) throws IOException {
		// offset and length select the range; end is exclusive.
		for (int i = offset, end = offset + length; i < end; i++) {
			char c = data[i];
			switch (c) {
			case '&':
				writer.write("&amp;");
				break;
			case '<':
				writer.write("&lt;");
				break;
			// '>' is escaped too, so the text can never contain "]]>".
			case '>':
				writer.write("&gt;");
				break;
			// A parser would turn a literal \r into \n as part of line-end normalisation; the
			// reference keeps the \r.
			case '\r':
				writer.write("&#13;");
				break;
			default:
				writer.write(c);
			}
		}
	}

	/**
	 * Writes a double-quoted attribute value; tabs and line ends are written as references, so that
	 * attribute normalisation keeps them.
	 */
	void writeAttributeValue(String value) throws IOException {
		writer.write('"');
		for (int i = 0, n = value.length(); i < n; i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				writer.write("&amp;");
				break;
			case '<':
				writer.write("&lt;");
				break;
			case '>':
				writer.write("&gt;");
				break;
			// The value is always quoted with ", so that is the only quote that needs escaping.
			case '"':
				writer.write("&quot;");
				break;
			case '\r':
				writer.write("&#13;");
				break;
			// On parsing, a literal tab or line end in an attribute value becomes a space; the
			// references keep them.
			case '\n':
				writer.write("&#10;");
				break;
			case '\t':
				writer.write("&#9;");
				break;
			default:
				writer.write(c);
			}
		}
		writer.write('"');
	}

	/**
	 * Writes a node with its prologue.
	 */
	void write(AbstractNode node) throws IOException {
		// The prologue always comes first, so the XML declaration opens the output.
		node.writePrologue(this);
		node.writeNode(this);
	}
}
