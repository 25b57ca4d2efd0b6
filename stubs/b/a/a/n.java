/*
 * Stand-in for the obfuscated DOM-style interfaces of the XML library that the application bundled
 * (package b.a.a, not in the repository): a small working replacement with only the members the
 * com.b.a.b tree implements.
 */
package b.a.a;

/** NodeList. */
public interface n {
	m b(int index);
	int p();
}
