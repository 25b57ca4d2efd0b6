/*
 * Holds character data and writes it escaped through XmlWriter.writeText; copies keep the
 * characters and the owning document.
 */
package com.b.a.b;

import java.io.IOException;

/**
 * A text node.
 */
class TextNode extends CharacterData implements b.a.a.q {

	/**
	 * Starts with an empty array, so writeNode and b have data to read before any text is set.
	 */
	public TextNode() {
		super();
		data = new char[0];
	}

	public TextNode(String text) {
		super(text);
	}

	public TextNode(char[] chars, int offset, int length) {
		super(chars, offset, length);
	}

	public b.a.a.m b(boolean deep) {
		AbstractNode copy = new TextNode(data, 0, data.length);
		copy.setLocaleSource((LocaleSource) L());
		return copy;
	}

	public String I() {
		return "#text";
	}

	public short J() {
		return 3;
	}

	public void writeNode(XmlWriter outputWriter) throws IOException {
		outputWriter.writeText(data, 0, data.length);
	}
}
