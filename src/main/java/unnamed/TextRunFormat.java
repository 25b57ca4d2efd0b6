/*
 * Holds the formatting of one run of layer text and turns it into HTML font tags or Swing style
 * attributes. Font and style names come from the layer's FontRun with the matching run id, which
 * is looked up again on every call. Point size is converted by static helpers on PShopTextLayer.
 */
package unnamed;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

// Helper class to store text run formatting information

public class TextRunFormat {

	private final PShopTextLayer layer;
	private int offset, runId, pointSize, colorIndex, weight, slant, extra;


	TextRunFormat(PShopTextLayer layer, int offset, int runId, int pointSize, int colorIndex, int weight, int slant, int extra) {
		this.layer = layer;
		this.offset = offset;
		this.runId = runId;
		this.pointSize = pointSize;
		this.colorIndex = colorIndex;
		this.weight = weight;
		this.slant = slant;
		this.extra = extra;
	}

	public String toHtmlOpenTag() {

		StringBuffer buf = new StringBuffer();
		
		String style = findRun().getStyleName();

		float defaultPointSize = 9;

		buf.append("<font ");
		
		int html3font = PShopTextLayer.HTML3SizeFromPSPointSize(pointSize);
		buf.append("size=\"" + html3font + "\"");
		
		buf.append("face=\"" + layer.FindHTMLFont(findRun().getFontName()) + "\"");
		
		buf.append(">");

		// Apply styles

		final boolean bold = style.indexOf("Bold") >= 0;
		// Matching here is case-sensitive, unlike applyStyle, which also accepts lowercase names
		// and Oblique.
		final boolean italic = style.indexOf("Italic") >= 0;

		// Tags open bold then italic, and toHtmlCloseTag closes them in reverse order so the pair
		// nests.
		if (bold)
			buf.append("<b>");

		if (italic) {
			buf.append("<i>");
		}

		return new String(buf);
	}
	

	public String toHtmlCloseTag() {
		StringBuffer buf = new StringBuffer();
		
		String style = findRun().getStyleName();

		final boolean bold = style.indexOf("Bold") >= 0;
		final boolean italic = style.indexOf("Italic") >= 0;
		
		if (italic) {
			buf.append("</i>");
		}
		
		if (bold) {
			buf.append("</b>");
		}

		buf.append("</font>");

		layer.m_name.toString();

		return new String(buf);
	}
	
	public void applyStyle( Style theStyle )
	{
		FontRun runRef = findRun();
		
		// get from Psd
		String fontFamily =  runRef.getFontName();
		
		// map to a Java font
		StyleConstants.setFontFamily(theStyle, layer.FindJavaFont(fontFamily));
		
		String runStyleName = runRef.getStyleName();
		// The point size is converted for Java separately from the HTML3 size used in the tags.
		int size	= PShopTextLayer.PSPointSizeToJavaPointSize(pointSize);
		StyleConstants.setFontSize(theStyle, size);
		
		// Bold and italic are only ever set true here, never cleared, so a reused Style keeps
		// earlier flags.
		if( runStyleName.indexOf("Bold") >= 0  || runStyleName.indexOf("bold")>= 0 )
			StyleConstants.setBold(theStyle, true);
		if( runStyleName.indexOf("Italic") >= 0 || runStyleName.indexOf("italic") >= 0 ||
			runStyleName.indexOf("Oblique")>= 0 || runStyleName.indexOf("oblique") >= 0)
			StyleConstants.setItalic(theStyle, true);
	}
	
	/** Returns reference for underlying FontRun to our runId
	 * 
	 */
	public FontRun findRun() {
		// Scans the layer's runs in order and returns the first with a matching id, or null when
		// none matches.
		for (int i = 0; i < layer.m_fontRuns.size(); i++) {
			FontRun r = (FontRun) layer.m_fontRuns.elementAt(i);
			if (r.getRunId() == runId)
				return r;
		}
		return null;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * Static accessor for the private point size.
	 */
	static int getPointSize(TextRunFormat trfref) {
		return trfref.pointSize;
	}


}
