/*
 * Stand-in for the obfuscated DOM-style interfaces of the XML library that the application bundled
 * (package b.a.a, not in the repository): a small working replacement with only the members the
 * com.b.a.b tree implements.
 */
package b.a.a;

/** DOMException: code is one of the DOM error codes (1 index size, 3 hierarchy request, 7 no modification, ...). */
public class r extends RuntimeException {
	public short code;

	public r(short code, String message) {
		super(message);
		this.code = code;
	}
}
