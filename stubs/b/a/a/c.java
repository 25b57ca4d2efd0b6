/*
 * Stand-in for the obfuscated DOM-style interfaces of the XML library that the application bundled
 * (package b.a.a, not in the repository): a small working replacement with only the members the
 * com.b.a.b tree implements.
 */
package b.a.a;

/** CharacterData. */
public interface c extends m {
	void f(String arg) throws r;
	void a(int offset, int count) throws r;
	String o() throws r;
	int p();
	void a(int offset, String arg) throws r;
	void a(int offset, int count, String arg) throws r;
	void g(String data) throws r;
	String b(int offset, int count) throws r;
}
