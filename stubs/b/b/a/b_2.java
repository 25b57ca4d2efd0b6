/*
 * Stand-in for the parse exception of the obfuscated SAX-style parser API of the XML library that the
 * application bundled (package b.b.a, not in the repository): a small working replacement.
 */
package b.b.a;

/** Thrown when an XML input can't be parsed; line and column are -1 when unknown. */
public class b_2 extends Exception {
	private int line;
	private int column;

	public b_2(String message) {
		this(message, -1, -1);
	}

	public b_2(String message, int line, int column) {
		super(message);
		this.line = line;
		this.column = column;
	}

	public int getLineNumber() {
		return line;
	}

	public int getColumnNumber() {
		return column;
	}
}
