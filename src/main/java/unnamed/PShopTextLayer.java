package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * Java side of a text layer of a layered (Photoshop) file, returned by the native
 * TextMediaType.BS_RetrieveTextMedia. The native library fills the m_ fields by name: the layer
 * name, its text, its bounds, the font runs (FontRun) and the style runs (TextRunFormat, one per
 * stretch of text starting at its offset, referring to a font run by id).
 */
public class PShopTextLayer
{
	/** Point sizes that the HTML font sizes 1 to 7 stand for. */
	private static final int[] HTML_POINT_SIZES = { 8, 10, 12, 14, 18, 24, 36 };

	String m_name;
	String m_text;
	Rectangle m_rect;
	Color m_textColor;
	Vector m_fontRuns;
	Vector m_styleRuns;

	public PShopTextLayer()
	{
		m_name = "";
		m_text = "";
		m_rect = new Rectangle();
		m_textColor = null;
		m_fontRuns = new Vector();
		m_styleRuns = new Vector();
	}

	/** The color every run of the layer is shown in; null keeps the document's default. */
	public void SetTextColor(Color c)
	{
		m_textColor = c;
	}

	public Rectangle GetRect()
	{
		return m_rect;
	}

	/**
	 * Builds a Swing document holding the layer's text, each style run styled from its offset to
	 * the next run's offset (the last one to the end of the text).
	 */
	public DefaultStyledDocument GetSwingStyledDocument()
	{
		DefaultStyledDocument dsd = new DefaultStyledDocument();
		// Layered files end lines with carriage returns.
		String text = (m_text == null) ? "" : m_text.replace('\r', '\n');
		try
		{
			// The text was converted one character for one ('\r' to '\n'), so its length and every
			// run offset still match m_text.
			dsd.insertString(0, text, null);
		}
		catch (BadLocationException e)
		{
			DebugLog.logException(e, "PShopTextLayer.GetSwingStyledDocument");
			return dsd;
		}
		int count = m_styleRuns.size();
		for (int i = 0; i < count; i++)
		{
			TextRunFormat run = (TextRunFormat) m_styleRuns.elementAt(i);
			// Offsets past the end are clamped. In a 10-character text, a run at offset 15 gets
			// the range 10 to 10 and is skipped below.
			int start = Math.min(run.getOffset(), text.length());
			int end = text.length();
			if (i + 1 < count)
				end = Math.min(((TextRunFormat) m_styleRuns.elementAt(i + 1)).getOffset(), end);
			if (end <= start)
				continue;
			// Each run gets a fresh unnamed style, so attributes set for one run never carry into
			// the next.
			Style style = dsd.addStyle(null, null);
			if (run.findRun() != null)
				run.applyStyle(style);
			if (m_textColor != null)
				StyleConstants.setForeground(style, m_textColor);
			// With true, the range's existing attributes are replaced rather than merged.
			dsd.setCharacterAttributes(start, end - start, style, true);
		}
		return dsd;
	}

	/** The HTML face list for a PostScript font name. */
	public String FindHTMLFont(String psFontName)
	{
		String family = FindJavaFont(psFontName);
		if (family.equals("monospaced"))
			return "Courier New, Courier, monospace";
		if (family.equals("sansserif"))
			return "Arial, Helvetica, sans-serif";
		return "Times New Roman, Times, serif";
	}

	/** The Java logical font family (serif, sansserif or monospaced) for a PostScript font name. */
	public String FindJavaFont(String psFontName)
	{
		String name = (psFontName == null) ? "" : psFontName.toLowerCase();
		// A name holding both "mono" and "sans" gives monospaced, because this test comes first. A
		// null name or a name that matches nothing gives serif.
		if (name.indexOf("courier") >= 0 || name.indexOf("mono") >= 0)
			return "monospaced";
		if (name.indexOf("sans") >= 0 || name.indexOf("helvetica") >= 0 || name.indexOf("arial") >= 0
			|| name.indexOf("verdana") >= 0 || name.indexOf("geneva") >= 0 || name.indexOf("tahoma") >= 0
			|| name.indexOf("gothic") >= 0 || name.indexOf("futura") >= 0)
			return "sansserif";
		return "serif";
	}

	/**
	 * The point size passes through unchanged, so 13 gives 4 and 30 gives 7.
	 */
	public static int HTML3SizeFromPSPointSize(int psPointSize)
	{
		return HTML3SizeFromJavaPointSize(PSPointSizeToJavaPointSize(psPointSize));
	}

	/** Both sizes are in points of 1/72 inch, and Java lays out text at 72 units per inch. */
	public static int PSPointSizeToJavaPointSize(int psPointSize)
	{
		return psPointSize;
	}

	/** HTML sizes below 1 count as 1, above 7 as 7. */
	public static int JavaPointSizeFromHTMLSize(int htmlSize)
	{
		// Out-of-range sizes are clamped: 0 gives 8 points and 9 gives 36.
		int index = Math.max(1, Math.min(7, htmlSize)) - 1;
		return HTML_POINT_SIZES[index];
	}

	/** The HTML size (1 to 7) whose point size is nearest. */
	public static int HTML3SizeFromJavaPointSize(int pointSize)
	{
		for (int i = 0; i < HTML_POINT_SIZES.length - 1; i++)
		{
			// The midpoint is compared doubled to stay in integers, and a tie goes to the larger
			// size. 13 points lies halfway between 12 and 14 and gives 4 (14 points). 29 gives 6,
			// and 30 or more gives 7.
			if (2 * pointSize < HTML_POINT_SIZES[i] + HTML_POINT_SIZES[i + 1])
				return i + 1;
		}
		return HTML_POINT_SIZES.length;
	}
}
