/*
 * Checks that preferences survive a round trip through bytes. A registration node with one browser
 * entry, plus tool and view settings, is added under an APPLICATIONDATA root. That root's document
 * is written to memory and read back. Settings objects rebuilt from the reread tree must hold the
 * values that were put in.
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
 * The preferences file: what savePreferences writes (tool, view and registration settings under
 * APPLICATIONDATA) is read back by the same steps as loadPreferences.
 */
public class AppTest {

	/**
	 * Writes doc through a UTF-8 writer into a memory buffer, then builds a second document from
	 * those bytes. The returned node therefore shows only what survived the byte form.
	 */
	private static ConfigNode saveAndLoad(com.b.a.b.s doc) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		doc.b(new OutputStreamWriter(bytes, "UTF-8"));
		com.b.a.b.s loaded = com.b.a.b.s.a(new ByteArrayInputStream(bytes.toByteArray()), false);
		return new ConfigNode((com.b.a.b.r) loaded.s(), loaded);
	}

	/**
	 * The new element is handed to doc.d and wrapped with the same doc, so nodes added through the
	 * wrapper belong to that document.
	 */
	private static ConfigNode newRoot(com.b.a.b.s doc) {
		b.a.a.i root = doc.k("APPLICATIONDATA");
		doc.d(root);
		return new ConfigNode((com.b.a.b.r) root, doc);
	}

	@Test
	public void preferencesReadBackAfterSaving() throws Exception {
		// registration settings as found in a preferences file, with one browser
		com.b.a.b.s source = new com.b.a.b.s();
		// Every value is stored on this node before the Preferences object is built from it.
		ConfigNode stored = newRoot(source).addChild(Preferences.getPreferencesTag());
		stored.putString("country", "FR");
		stored.putString("language", "fr");
		stored.putBoolean("open_style_sheets", false);
		// wdc comes back as windowDisplayMode 3. num_browsers 1 matches the single BROWSERPREF
		// child added below.
		stored.putInt("wdc", 3);
		stored.putInt("num_browsers", 1);
		ConfigNode browser = stored.addChild("BROWSERPREF");
		browser.putString("name", "Lynx");
		browser.putString("path", "/usr/bin/lynx");
		Preferences registration = new Preferences(stored, null);

		// Tool and view settings are set directly on objects built with a null argument, not
		// loaded from a node.
		OutputSettings toolPrefs = new OutputSettings(null);
		toolPrefs.htmlSuffix = "htm";
		toolPrefs.conflictSetting = 3;
		toolPrefs.autoErase = false;
		WarningSettings viewPrefs = new WarningSettings(null);
		viewPrefs.webSafe = false;
		viewPrefs.browserSupport = 3;

		// savePreferences
		com.b.a.b.s doc = new com.b.a.b.s();
		ConfigNode rootNode = newRoot(doc);
		// The same three sections are added under the root.
		rootNode.addChild(registration);
		rootNode.addChild(toolPrefs);
		rootNode.addChild(viewPrefs);

		// loadPreferences
		ConfigNode in = saveAndLoad(doc);
		// Passing true makes each section required.
		OutputSettings tools = new OutputSettings(in.getChild(OutputSettings.getTagName(), true), null);
		WarningSettings view = new WarningSettings(in.getChild(WarningSettings.getSettingsTag(), true), null);
		Preferences prefs = new Preferences(in.getChild(Preferences.getPreferencesTag(), true), null);

		assertEquals("htm", tools.htmlSuffix);
		assertEquals(3, tools.conflictSetting);
		assertFalse(tools.autoErase);
		// supportNetscape is never set in this test, yet it is expected back as true.
		assertTrue(tools.supportNetscape);

		assertFalse(view.isEnabled(WarningSettings.WEB_SAFE_ID, 1));
		assertTrue(view.isEnabled(WarningSettings.BROWSER_SUPPORT_ID, 1));
		assertTrue(view.isEnabled(WarningSettings.CROSS_PLATFORM_ID, 1));

		assertEquals("FR", prefs.country);
		assertEquals("fr", prefs.language);
		assertFalse(prefs.openStyleSheets);
		assertEquals(3, prefs.windowDisplayMode);
		// No rdump value was stored, so it reads back null.
		assertNull(prefs.rdump);
		assertEquals(1, prefs.getBrowserNames().size());
		assertEquals("Lynx", prefs.getBrowserNames().elementAt(0));
		assertEquals("/usr/bin/lynx", prefs.findPathByName("Lynx").getDisplayPath());
		// A name without a browser entry gives null.
		assertNull(prefs.findPathByName("Mosaic"));
	}
}
