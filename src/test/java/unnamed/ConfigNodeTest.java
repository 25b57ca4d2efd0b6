/*
 * Checks that a ConfigNode tree reads back unchanged after being turned into bytes and parsed
 * again. The tree holds an int, a boolean, a string, a double, two children sharing one tag, and a
 * child written by a TaggedWritable. Absent optional values must give -1, false or null, and an
 * absent required value must throw DataFormatError.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;

import org.junit.Test;

/**
 * Saving and loading through ConfigNode: a tree written out as XML text reads back the same.
 */
public class ConfigNodeTest {

	/**
	 * Holds XML markup characters, quotes, a tab and both line-ending styles, so it only reads
	 * back equal if each of them survives.
	 */
	private static final String ODD = "a & b < c > \"d\"\ttab\nline\r\nend";

	/** Writes itself the way the program's objects do: values, then a base tag. */
	private static class Item implements TaggedWritable {
		/**
		 * The tag is set after the values, so the node ends up tagged ITEM even though getTag
		 * gives SPECIALITEM.
		 */
		public void Write(ConfigNode node) {
			node.putInt("id", 7);
			node.addChild("TEXT").setText(ODD);
			node.setTag("ITEM");
		}
		public void ResolveAllID() {
		}
		public int getID() {
			return 7;
		}
		public String getTag() {
			return "SPECIALITEM";
		}
	}

	private static ConfigNode saveAndLoad(com.b.a.b.s doc) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		doc.b(new OutputStreamWriter(bytes, "UTF-8"));
		com.b.a.b.s loaded = com.b.a.b.s.a(new ByteArrayInputStream(bytes.toByteArray()), false);
		return new ConfigNode((com.b.a.b.r) loaded.s(), loaded);
	}

	@Test
	public void treeReadsBackAfterWritingAndParsing() throws Exception {
		com.b.a.b.s doc = new com.b.a.b.s();
		b.a.a.i root = doc.k("ROOT");
		doc.d(root);
		ConfigNode node = new ConfigNode((com.b.a.b.r) root, doc);
		node.putInt("count", -42);
		node.putBoolean("flag", true);
		node.putString("name", ODD);
		node.writeDouble("ratio", 0.1);
		ConfigNode group = node.addChild("GROUP");
		group.addChild("ENTRY").putInt("n", 1);
		group.addChild("ENTRY").putInt("n", 2);
		// The child node is returned, so current lands beside Item's own values.
		node.addChild(new Item()).putBoolean("current", true);

		ConfigNode in = saveAndLoad(doc);
		assertEquals(-42, in.getInt("count", true));
		assertTrue(in.getBoolean("flag", true));
		assertEquals(ODD, in.getString("name", true));
		// The zero tolerance means the text form must keep the exact double of 0.1.
		assertEquals(0.1, in.getDouble("ratio", true), 0.0);
		// The two ENTRY children come back in the order they were added, n 1 then n 2.
		ConfigNode[] entries = in.getChild("GROUP", true).getChildren("ENTRY", true);
		assertEquals(2, entries.length);
		assertEquals(1, entries[0].getInt("n", true));
		assertEquals(2, entries[1].getInt("n", true));
		ConfigNode item = in.getChild("ITEM", true);
		assertEquals(7, item.getInt("id", true));
		assertTrue(item.getBoolean("current", true));
		assertEquals(ODD, item.getChild("TEXT", true).getText(true));
		assertNull(in.getChild("SPECIALITEM", false));

		// absent optional values
		assertEquals(-1, in.getInt("missing", false));
		assertFalse(in.getBoolean("missing", false));
		assertNull(in.getString("missing", false));
		assertNull(in.getChildren("MISSING", false));
	}

	@Test(expected = DataFormatError.class)
	public void missingRequiredValueIsAFormatError() throws Exception {
		com.b.a.b.s doc = new com.b.a.b.s();
		b.a.a.i root = doc.k("ROOT");
		doc.d(root);
		new ConfigNode((com.b.a.b.r) root, doc).putInt("present", 1);
		// Required true on an absent key throws the expected DataFormatError.
		saveAndLoad(doc).getInt("absent", true);
	}
}
