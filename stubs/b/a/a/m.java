/*
 * Stand-in for the obfuscated DOM-style interfaces of the XML library that the application bundled
 * (package b.a.a, not in the repository): a small working replacement with only the members the
 * com.b.a.b tree implements.
 */
package b.a.a;

/** Node. */
public interface m {
	m d(m newChild) throws r;
	m b(boolean deep);
	l D();
	n E();
	m F();
	m G();
	m H();
	String I();
	short J();
	String K();
	e L();
	m M();
	m N();
	boolean O();
	m a(m newChild, m refChild) throws r;
	m e(m oldChild) throws r;
	m b(m newChild, m oldChild) throws r;
	void t(String value) throws r;
}
