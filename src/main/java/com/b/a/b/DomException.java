package com.b.a.b;

/**
 * The DOM error raised by the nodes of this package.
 */
class DomException extends b.a.a.r {

	/**
	 * Instantiates a new dom exception.
	 *
	 * @param code the DOM error code
	 */
	DomException(short code) {
		// The message is chosen by the code; codes without their own text get a generic one.
		super(code, describe(code));
	}

	private static String describe(short code) {
		switch (code) {
		case 1:
			return "Index or size is out of range";
		case 3:
			return "Node cannot be inserted here";
		case 4:
			return "Node belongs to another document";
		case 7:
			return "Node is read-only";
		case 8:
			return "Node is not a child of this node";
		default:
			// For example code 5 gives "DOM error 5".
			return "DOM error " + code;
		}
	}
}
