/*
 * Stand-in for the obfuscated DOM-style interfaces of the XML library that the application bundled
 * (package b.a.a, not in the repository): a small working replacement with only the members the
 * com.b.a.b tree implements.
 */
package b.a.a;

/** Document. */
public interface e extends m {
}
