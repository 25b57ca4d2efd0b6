package com.b.a.b;

import java.io.IOException;
import java.io.Writer;

/**
 * The Class CommentNode.
 */
class CommentNode extends CharacterData implements b.a.a.d {

	/**
	 * Instantiates a new comment node.
	 */
	public CommentNode() {
		super();
	}

	/**
	 * Instantiates a new comment node.
	 *
	 * @param text the text
	 */
	public CommentNode(String text) {
		super(text);
	}

	/**
	 * Instantiates a new comment node.
	 *
	 * @param chars the chars
	 * @param offset the offset
	 * @param length the length
	 */
	CommentNode(char[] chars, int offset, int length) {
		super(chars, offset, length);
	}

	

	public b.a.a.m b(boolean deep) {
		// The copy gets its own array holding the same characters, so edits to either node don't
		// affect the other.
		AbstractNode copy = new CommentNode(data, 0, data.length);
		copy.setLocaleSource((LocaleSource) L());
		return copy;
	}	

	public String I() {
		return "#comment";
	}


	public short J() {
		return 8;
	}

	


	public void writeNode(XmlWriter outputWriter) throws IOException {
	
		Writer w;

		w = outputWriter.getWriter();
		w.write("<!--");
		
		if (data != null) {
			// lastChar marks that the previous output character was a dash. For example, "a--b" is
			// written as "<!--a- -b-->".
			char lastChar = 0;
			
			for (int i = 0, n = data.length; i < n; i++) {
				if (data[i] == '-') {
					// Separate consecutive dashes so the text never holds "--".
					if (lastChar != 0) {
						w.write(' ');
					}
					w.write('-');
					lastChar = 1;
				} else {
					lastChar = 0;
					w.write(data[i]);
				}
			}
			
			// A trailing dash would otherwise run into the closing "-->".
			if (data.length > 0 && data[data.length - 1] == '-') {
				w.write(' ');
			}
		}
		w.write("-->");
	}

}
