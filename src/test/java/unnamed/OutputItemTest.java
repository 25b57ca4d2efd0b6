/*
 * Checks text the output classes write. One test has a new color area's group write its body to a
 * temp file and looks for a positioned DIV. The other writes rollover calls with LinkItem's static
 * writers and checks that each called function is defined in the JavaScriptResource scripts. Both
 * read the files back with read.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Output jobs of the output side: a color area's handle writes its DIV through the Exporter the
 * way a page does, and a button's rollover calls name the functions of the page scripts.
 */
public class OutputItemTest {

	/**
	 * The DIV id expected is the group name through toJavaIdentifier followed by frameSetTag().
	 */
	@Test(timeout = 180000)
	public void aColorAreaWritesItsPositionedDiv() throws Exception {
		final PhotoWebber app = RunningApp.start();
		final File out = File.createTempFile("outputitem", ".html");
		out.deleteOnExit();
		final Object[] found = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					Doc doc = app.activeDoc;
					doc.addColorArea();
					OutputGroup group = (OutputGroup) doc.currentProfile.layerList.selections.elementAt(0);
					found[0] = ProfileFrame.toJavaIdentifier(group.name) + ProfileFrame.frameSetTag();
					FileWriter fw = new FileWriter(out);
					group.writeBody(fw, "\n");
					fw.close();
					doc.currentProfile.U_W_DeleteSelectedLayers();
				} catch (Exception e) {
					// The exception is kept and rethrown on the test thread, so the test fails
					// with the write error itself.
					found[1] = e;
				}
			}
		});
		if (found[1] != null)
			throw (Exception) found[1];
		String html = read(out);
		assertTrue(html, html.indexOf("<DIV id=\"" + found[0] + "\"") >= 0);
		assertTrue(html, html.indexOf("background-color:#") >= 0);
		assertTrue(html, html.indexOf("z-index:") >= 0);
		// The DIV must close after its z-index style.
		assertTrue(html, html.indexOf("</DIV>") > html.indexOf("z-index:"));
	}

	/**
	 * No timeout and no running app: only static writers and the script resource are used.
	 */
	@Test
	public void rolloverCallsNameThePageScripts() throws Exception {
		File out = File.createTempFile("rollover", ".js");
		out.deleteOnExit();
		FilePath path = new FilePath("images/button over.gif", 3);
		FileWriter fw = new FileWriter(out);
		LinkItem.writeLinkTo(fw, path, "Button");
		LinkItem.writeLinkEntry(fw, 1, 2, path, "Button", null);
		LinkItem.writeLinkTarget(fw, path);
		fw.close();
		String calls = read(out);
		assertTrue(calls, calls.indexOf("PW_ImgSwap('Button', 'images/button over.gif');") >= 0);
		assertTrue(calls, calls.indexOf("PW_RootAndFrameImgSwap(1, 2, 'Button', ") >= 0);
		assertTrue(calls, calls.indexOf("PW_Preload('images/button over.gif');") >= 0);
		// getContents gives key and value rows; all the values are joined, so each function may
		// sit in any script.
		Object[][] scripts = new JavaScriptResource().getContents();
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < scripts.length; i++)
			all.append(scripts[i][1]);
		assertTrue(all.toString().indexOf("function PW_ImgSwap(") >= 0);
		assertTrue(all.toString().indexOf("function PW_RootAndFrameImgSwap(") >= 0);
		assertTrue(all.toString().indexOf("function PW_Preload(") >= 0);
	}

	/**
	 * Reads the whole file into a string, 4096 chars at a time, until read returns -1.
	 */
	private static String read(File f) throws Exception {
		FileReader r = new FileReader(f);
		StringBuffer b = new StringBuffer();
		char[] buf = new char[4096];
		int n;
		while ((n = r.read(buf)) > 0)
			b.append(buf, 0, n);
		r.close();
		return b.toString();
	}
}
