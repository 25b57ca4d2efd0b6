package unnamed;

/**
 * One font run of a PShopTextLayer: the font and style that the layer's style runs refer to by
 * run id. Built by the native library, which sets the fields by name.
 */
public class FontRun
{
	/**
	 * The native library sets these fields by name, so renaming them breaks the runs it builds.
	 */
	int m_runId;
	String m_fontName;
	String m_styleName;

	public FontRun(int runId, String fontName, String styleName)
	{
		m_runId = runId;
		m_fontName = fontName;
		m_styleName = styleName;
	}

	public int getRunId()
	{
		return m_runId;
	}

	public String getFontName()
	{
		return m_fontName;
	}

	public String getStyleName()
	{
		return m_styleName;
	}
}
