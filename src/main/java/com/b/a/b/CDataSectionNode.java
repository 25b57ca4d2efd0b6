package com.b.a.b;

import java.io.IOException;
import java.io.Writer;

/**
 * The Class CDataSectionNode.
 */
class CDataSectionNode extends TextNode implements b.a.a.b_2 {

	/**
	 * Instantiates a new c data section node.
	 */
	public CDataSectionNode() {
		super();
	}

	/**
	 * Instantiates a new c data section node.
	 *
	 * @param text the text
	 */
	public CDataSectionNode(String text) {
		super(text);
	}

	/**
	 * Instantiates a new c data section node.
	 *
	 * @param chars the chars
	 * @param offset the offset
	 * @param length the length
	 */
	public CDataSectionNode(char[] chars, int offset, int length) {
		super(chars, offset, length);
	}
	

	public b.a.a.m b(boolean deep) {
		// The copy gets its own array, and the locale source carries over.
		AbstractNode copy = new CDataSectionNode(data, 0, data.length);
		copy.setLocaleSource((LocaleSource) L());
		return copy;
	}	

	public String I() {
		return "#cdata-section";
	}


	public short J() {
		return 4;
	}


	public void writeNode(XmlWriter outputWriter) throws IOException {
		
		Writer w;

		w = outputWriter.getWriter();
		w.write("<![CDATA[");
		
		for (int i = 0, n = data.length; i < n; i++) {
			
			// The check looks ahead two characters, so "]]>" is detected only when all three fit
			// inside the data.
			if (data[i] == ']' && 
				i + 2 < data.length &&
				data[i + 1] == ']' &&
				data[i + 2] == '>') {
				// Split the section so "]]>" never appears inside it.
				w.write("]]]]><![CDATA[>");
				// This skips the "]>" already written by the split. For example, "a]]>b" becomes
				// "<![CDATA[a]]]]><![CDATA[>b]]>".
				i += 2;
			} else {
				w.write(data[i]);
			}
		}
		w.write("]]>");
	}
}
