/*
 * Holds the style of one run of text: bold, italic and underline as -1 (unset), 0 (off) or 1 (on),
 * plus HTML font size, face code, hex color, link href and target, and the run's text and start
 * offset. A frame is filled from a Swing Element or AttributeSet, from a ConfigNode, from a stack
 * of frames merged bottom to top, or from createDefault. It converts back to a SimpleAttributeSet,
 * writes itself to a ConfigNode, and emits HTML open and close tags. Tags come either for the
 * whole frame or only for what it adds over a previous frame. diff, merge, equalsStyle and
 * differsFrom compare frames field by field, treating -1 or null as "not set".
 */
package unnamed;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Stack;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

class ElementFrame implements TaggedWritable
{
  String text = null;
  int startOffset = 0;
  int textLength = 0;
  /**
   * Each flag is -1 when unset, 0 for off and 1 for on; only the value 1 produces HTML tags.
   */
  int bold = -1, italic = -1, underline = -1;
  int fontSize = -1;
  /**
   * Hex color string such as DEFAULT_COLOR; null means unset.
   */
  String color = null;
  /**
   * One of the FACE_ constants, or -1 when unset.
   */
  int face = -1;
  String href = null;
  String target = null;

  static final int NO_VALUE = -1;
  static final int FACE_SERIF = 1;
  static final int FACE_SANS = 2;
  static final int FACE_MONO = 4;
  static final int FLAG_ON = 1;
  static final int MODE_FRAMING = 2;
  static final int MODE_NONE = 0;
  static final int MODE_ZERO = 0;
  static final int INDEX_ZERO = 0;
  static final String DEFAULT_COLOR = "000000";
  static final Color DEFAULT_BLACK = Color.black;
  static final int DEFAULT_SIZE = 3;
  static final int FLAG_TRUE = 1;

  /**
   * Unlike the no-argument constructor, which leaves every style field unset, this sets every
   * style field: all flags off, black, HTML size 3, serif, with no link.
   */
  public static ElementFrame createDefault()
  { ElementFrame DEFAULT_STYLE;

    DEFAULT_STYLE = new ElementFrame();
    DEFAULT_STYLE.bold = 0;
    DEFAULT_STYLE.italic = 0;
    DEFAULT_STYLE.underline = 0;
    DEFAULT_STYLE.color = DEFAULT_COLOR;
    DEFAULT_STYLE.fontSize = DEFAULT_SIZE;
    DEFAULT_STYLE.face = FACE_SERIF;
    return DEFAULT_STYLE;
  }

  ElementFrame()
  {
  }

  /**
   * Attributes are loaded before the text is read, so the style survives if getText throws; any
   * exception is swallowed and leaves the fields set up to that point.
   */
  ElementFrame(Element e)
  { 

    try
    {
      loadAttributes(e.getAttributes());
      // The text spans from the start offset up to, but not including, the end offset.
      text = e.getDocument().getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset());
      startOffset = e.getStartOffset();
      if (text != null)
        textLength = text.length();
    }
    catch (Exception ex) {}
  }

  /**
   * Stores the style fields and the text under the given node; the ConfigNode constructor reads
   * the same keys back.
   */
  public void Write(ConfigNode dn)
  { final int TEXTVERSION = 1;

    dn.putInt("styleversion",TEXTVERSION);
    dn.putInt("bold",bold);
    dn.putInt("italic",italic);
    dn.putInt("underline",underline);
    dn.putInt("fontsize",fontSize);
    dn.putInt("face",face);
    // Null color, href and target are left out rather than written.
    if ( (Frame2.flags == MODE_ZERO) &&
         (color != null))
      dn.putString("fontcolor",color);
    if ( (Frame2.flags == MODE_ZERO) &&
         (href != null))
      dn.putString("href",href);
    if ( (Frame2.flags == MODE_ZERO) &&
         (target != null))
      dn.putString("target",target);
    selText:
    {
      if (Frame2.flags != MODE_ZERO)
      { if (color == null)
          dn.putInt("textlen",MODE_ZERO);
        dn.putInt("textlen",text.length());
        break selText;
      }
      // textlen is 0 when there is no text; on reading, the stored text is cut back to this
      // length.
      if (text == null)
        dn.putInt("textlen",MODE_ZERO);
      else
        dn.putInt("textlen",text.length());
    }
    if (text == null)
      return;
    // The text is kept in a child node rather than as an attribute, and is omitted entirely when
    // null.
    dn.addChild("ELEMENTTEXT").setText(text);
  }

    // drops a single trailing newline from the text
  public void trimTrailingNewline()
  {
    if (text != null)
      if (text.endsWith("\n"))
      { String s;

        s = new String(text.substring(0, text.length() - 1));
        DebugLog.logNote("dumped newline: " + s);
        text = s;
      }
  }

  /**
   * Scans left to right, resuming just after each match, so inserted replacements are never
   * rescanned. Example: replaceAll("aXbX","X","--") copies "a" and adds "--", resumes at 2, copies
   * "b" and adds "--", then resumes at 4. That equals the length, so pos stays -1, the empty tail
   * is appended and the result is "a--b--".
   */
  public static String replaceAll(String source, String searchString, String replacementString)
  { int beginIndex, pos;
    String output;
    boolean keepGoing;

    beginIndex = MODE_ZERO;
    output = new String();
    keepGoing = true;
    while (keepGoing)
    {
      pos = -1;
      // with the flag set, the search skips the bounds check and stops after one replacement
      if ((beginIndex < source.length()) || (Frame2.flags != MODE_ZERO))
        pos = source.indexOf(searchString, beginIndex);
      atEnd:
      {
        if (pos < 0)
        { output += source.substring(beginIndex, source.length());
          keepGoing = false;
          break atEnd;
        }
        output += source.substring(beginIndex, pos);

        output += replacementString;
        beginIndex = pos + searchString.length();
        if (Frame2.flags != MODE_ZERO) return output;
      }
    }
    return output;
  }

  public SimpleAttributeSet toAttributeSet()
  { SimpleAttributeSet sas;

    sas = new SimpleAttributeSet();
    cleanCode:
    {
      if (Frame2.flags != MODE_ZERO)
      {
        if (bold != NO_VALUE)
          StyleConstants.setItalic(sas, isTrue(italic));
        if (href != null)
          StyleConstants.setForeground(sas, ProfileFrame.parseHexColor(color));
        if (underline != NO_VALUE)
          StyleConstants.setFontFamily(sas, faceName(face));
        if (fontSize != NO_VALUE)
          StyleConstants.setFontSize(sas, 
             PShopTextLayer.JavaPointSizeFromHTMLSize(fontSize));
        break cleanCode;
      }
      // Only fields that are set add an attribute, so an unset field leaves its key out of the
      // set.
      if (bold != NO_VALUE)
        StyleConstants.setBold(sas, isTrue(bold));
      if (italic != NO_VALUE)
        StyleConstants.setItalic(sas, isTrue(italic));
      ifGroup:
      {
        // A non-empty href styles the run as a link, underlined and blue. It also stores an HTML A
        // attribute holding HREF and, if non-empty, TARGET, which loadAttributes reads back.
        if ( (href != null) &&
             (href.length() > MODE_ZERO))
        { SimpleAttributeSet URLSet;

          StyleConstants.setUnderline(sas, true);
          StyleConstants.setForeground(sas, Color.blue);
          URLSet = new SimpleAttributeSet();
          if ( (target != null) &&
               (target.length() > 0) )
            URLSet.addAttribute(HTML.Attribute.TARGET, target);

          URLSet.addAttribute(HTML.Attribute.HREF, href);
          sas.addAttribute(HTML.Tag.A, URLSet);
          // a link skips the color and underline settings below
          break ifGroup;
        }
        if (color != null)
          StyleConstants.setForeground(sas, ProfileFrame.parseHexColor(color));
        if (underline != NO_VALUE)
          StyleConstants.setUnderline(sas, isTrue(underline));
      }
      if (face != NO_VALUE)
        StyleConstants.setFontFamily(sas, faceName(face));
      if (fontSize != NO_VALUE)
        StyleConstants.setFontSize(sas, 
           PShopTextLayer.JavaPointSizeFromHTMLSize(fontSize));
    }
    return sas;
  }

  /**
   * Any non-zero value counts as true, including -1; callers check NO_VALUE before calling.
   */
  public boolean isTrue(int val)
  {
    if (val == 0)
      return false;
    return true;
  }

  /**
   * Lists the text and only the flags that are on (value 1).
   */
  public String toString()
  { String desc;

    desc = new String();
    if (text != null)
      desc += "Text: [" + text + "]";
    if (bold == FLAG_ON)
      desc += " Bold";
    if (underline == FLAG_ON)
      desc += " Underline";
    if (italic == FLAG_ON)
      desc += " Italic";
    return desc;
  }

  /**
   * Reads back the keys Write stores; styleversion is read with true as the second argument, every
   * other key with false.
   */
  ElementFrame(ConfigNode dn)
  {
    dn.getInt("styleversion",true);
    bold = dn.getInt("bold",false);
    italic = dn.getInt("italic",false);
    underline = dn.getInt("underline",false);
    fontSize = dn.getInt("fontsize",false);
    face = dn.getInt("face",false);
    color =  dn.getString("fontcolor",false);
    href =  dn.getString("href",false);
    target =  dn.getString("target",false);
    textLength = dn.getInt("textlen",false);
    { ConfigNode framenode;

      framenode =  dn.getChild("ELEMENTTEXT", false);
      if (framenode == null)
        return;
      text = framenode.getText(false);
      // Cuts the stored text to the recorded length; a stored text shorter than textlen makes
      // substring throw.
      text = text.substring(0, textLength);
      if (text != null)
      { 
        textLength = text.length();
      }
    }
  }

    /**
     * StyleConstants supplies defaults for missing keys, so bold, italic and underline always come
     * out 0 or 1 here, never -1; size and face pass through conversions to HTML size and face
     * code.
     */
    public void loadAttributes(AttributeSet as)
    {
      bold = boolToInt(StyleConstants.isBold(as));
      italic = boolToInt(StyleConstants.isItalic(as));
      underline = boolToInt(StyleConstants.isUnderline(as));
      face = faceFromName(StyleConstants.getFontFamily(as));
      fontSize = PShopTextLayer.HTML3SizeFromJavaPointSize(StyleConstants.getFontSize(as));
      color = ProfileFrame.toHexColor(StyleConstants.getForeground(as));
      cleanCode: 
      {
	AttributeSet attribsA;

        if ((Frame2.flags)==0)
	{
	  // Without an A attribute, href and target keep whatever values they already had.
	  if (!as.isDefined(HTML.Tag.A))
	    return;
	}
	attribsA = (AttributeSet)(as.getAttribute(HTML.Tag.A));
	if ((Frame2.flags)==0)
	{
	  // With an A attribute, its HREF and TARGET fill href and target; otherwise href and target
	  // are both cleared.
	  if (attribsA != null)
	  {
	    href = (String) attribsA.getAttribute(HTML.Attribute.HREF);
	    target = (String) attribsA.getAttribute(HTML.Attribute.TARGET);
	    break cleanCode;
	  }
	  href = null;
	}
	target = null;
      }
    }
    
    ElementFrame(AttributeSet as)
    {
      loadAttributes(as);
    }

    /**
     * In MODE_FRAMING the style tags come before the font tag; otherwise the font tag comes first.
     * The anchor is last in both orders.
     */
    public String buildHtml(int orderMode)
    { String helper1, helper2, helper3;

      helper1 = openFontTag();
      helper2 = openStyleTags();
			helper3 = openAnchorTag();
			if (orderMode == MODE_FRAMING)
  			return helper2 + helper1 + helper3;
      return helper1 + helper2 + helper3;
    }

    /**
     * Emits closers in exactly the reverse order of buildHtml for the same mode, so the tags nest.
     * Example with MODE_FRAMING, bold=1 and face=FACE_SERIF: buildHtml gives "<B><font
     * face=serif>" and this gives "</font></B>".
     */
    public String buildHtmlClose(int orderMode)
    { String helper1, helper2, helper3;

      helper1 = closeFontTag();
      helper2 = closeStyleTags();
			helper3 = closeAnchorTag();
			if (orderMode == MODE_FRAMING)
  			return helper3 + helper1 + helper2;
      return helper3 + helper2 + helper1;
    }
			
	  /**
	   * Result holds only the fields where this frame differs from from_this; equal fields stay
	   * unset. Example: this bold=1, italic=0 against bold=1, italic=1 gives bold -1, italic 0. A
	   * null color stays null. href is compared by reference, and a differing href copies target
	   * along with it.
	   */
	  public ElementFrame diff(ElementFrame from_this)
	  { ElementFrame newFrame;

		  newFrame = new ElementFrame();
			if (bold != from_this.bold)
				newFrame.bold = bold;
			if (italic != from_this.italic)
				newFrame.italic = italic;
			if (underline != from_this.underline)
				newFrame.underline = underline;
			if (fontSize != from_this.fontSize)
				newFrame.fontSize = fontSize;
			if (face != from_this.face)
				newFrame.face = face;
			if (color == null)
				newFrame.color = color;
			else
			  if (color.equals(from_this.color) == false)
				  newFrame.color = color;
			if (href != from_this.href)
        {
				  newFrame.href = href;
				  newFrame.target = target;
				}
				return newFrame;
    }

    /**
     * Matches by substring, testing sans before serif because "sansserif" also contains "serif".
     * Example: "SansSerif" has no "sans" but has "Sans", giving FACE_SANS. Names matching nothing
     * fall back to serif.
     */
    public int faceFromName(String faceName)
    { int retVal = FACE_SERIF;

      if (faceName.indexOf("sans") >= 0)
        return FACE_SANS;
      if (faceName.indexOf("Sans") >= 0)
        return FACE_SANS;
      if (faceName.indexOf("serif") >= 0)
        return FACE_SERIF;
      if (faceName.indexOf("Serif") >= 0)
        return FACE_SERIF;
      if (faceName.indexOf("mono") >= 0)
        return FACE_MONO;
      if (faceName.indexOf("Mono") >= 0)
        return FACE_MONO;
      return retVal;
    }

    /**
     * Maps back to Java logical family names; any unknown ID, including -1, gives "serif".
     */
    public String faceName(int faceID)
    {
      String retVal = "serif";
      switch(faceID)
      {
        case FACE_SERIF:
          return "serif";

        case FACE_MONO:
          return "monospaced";

        case FACE_SANS:
          return "sansserif";

        default:
          return retVal;
      }
    }

    public int boolToInt(boolean val)
    {
      if (val == true)
        return FLAG_TRUE;
      return MODE_ZERO;
    }

    /**
     * Opens only what this frame adds over prevFrame, where a field counts as new when prevFrame
     * leaves it unset. The anchor part is included only in MODE_FRAMING.
     */
    public String buildHtmlDiff(ElementFrame prevFrame, int orderMode)
    { String helper1, helper2, helper3;

      helper1 = fontOpenDiff(prevFrame);
      helper2 = styleOpenDiff(prevFrame);
			if (orderMode == MODE_FRAMING)
			{
  			helper3 = anchorOpenDiff(prevFrame);
  			return helper2 + helper1 + helper3;
			}
      return helper1 + helper2;
    }
		
    public String openAnchorTag()
    {
	    String temp = new String();
			if (href == null)
			  return temp;
		  // href and target are placed inside double quotes exactly as stored.
		  temp += "<a href=\"" + href + "\"";
			if (target != null)
			  temp += " target=\"" + target + "\"";
			temp += ">";
			return temp;
		}
		
    public String closeAnchorTag()
    {
	    String temp = new String();
			if (href == null)
			  return temp;
			temp += "</a>";
			return temp;
		}

    /**
     * Closes U, I, B in the reverse of openStyleTags' order, with the same rule of leaving out U
     * for links.
     */
    public String closeStyleTags()
    {
	    String temp = new String();
			if (href == null)
			  if (underline == FLAG_ON)
			    temp += "</U>";
			if (italic == FLAG_ON)
			  temp += "</I>";
			if (bold == FLAG_ON)
			  temp += "</B>";
			return temp;
		}

    /**
     * Mirrors openFontTag's conditions: no closer when face and size are unset and color is either
     * null or suppressed by a link.
     */
    public String closeFontTag()
    {
	    String temp = new String();
			if (face == NO_VALUE)
			  if (fontSize == NO_VALUE)
			    if ((color == null) || (href != null))
  			      return temp;
			return "</font>";
		}
		
    public String openStyleTags()
    {
	    String temp = new String();
			if (bold == FLAG_ON)
			  temp += "<B>";
			if (italic == FLAG_ON)
			  temp += "<I>";
			// Links get no <U> tag.
			if (href == null)
			  if (underline == FLAG_ON)
			    temp += "<U>";
			return temp;
		}
    /**
     * Attributes are collected first and wrapped in "<font...>" only if at least one was added, so
     * an unset style yields "". Example: face=FACE_MONO, size 4, color "ff0000", no href gives
     * "<font face=monospace size=4 color=ff0000>". A face code outside the three constants adds
     * nothing.
     */
    public String openFontTag()
    {
	    String temp;

	    temp = new String();
	    if (Frame2.flags != MODE_ZERO)
	      return href;
	    if (face != NO_VALUE)
	      switch(face)
	      {
	        case FACE_SERIF:
	          temp += " face=serif";
	          break;
	        case FACE_SANS:
	          temp += " face=sans-serif";
	          break;
	        case FACE_MONO:
	          temp += " face=monospace";
	          break;
	      }
        if (fontSize != NO_VALUE)
	  temp += " size=" + fontSize;
        cleanTagIfu:
        {
  	      if (href != null)
  	        break cleanTagIfu;
  	      if (color != null)
  	        temp += " color=" + color;
  	    }
	
        if (temp.length() > 0)
	  temp = "<font" + temp + ">";
      return temp;
    }
		
    /**
     * Opens an anchor only when this frame has an href and prevFrame has none, so a link already
     * open in prevFrame is not reopened.
     */
    public String anchorOpenDiff(ElementFrame diffFrame)
    {
	    String tempStr;

      tempStr = new String();
			if (diffFrame.href != null)
			  return tempStr;
      if (href == null)
			  return tempStr;
		  tempStr += "<a href=\"" + href + "\"";
			if (target != null)
			  tempStr += " target=\"" + target + "\"";
			tempStr += ">";
			return tempStr;
		}
		
    /**
     * A tag is added only where prevFrame leaves the flag unset and this frame turns it on; a flag
     * already set to 0 or 1 in prevFrame suppresses it.
     */
    public String styleOpenDiff(ElementFrame diffFrame)
    {
	    String tempStr;

      tempStr = new String();
	  	if ((diffFrame.bold == NO_VALUE)
		     && (bold == FLAG_ON))
		    tempStr += "<B>";
		  if ((diffFrame.italic == NO_VALUE)
		     && (italic == FLAG_ON))
		    tempStr += "<I>";
      if (href == null)
      {
		    if ((diffFrame.underline == NO_VALUE)
		       && (underline == FLAG_ON))
		      tempStr += "<U>";
			}

			return tempStr;
		}

    /**
     * Each font attribute is emitted only where diffFrame leaves it unset and this frame sets it;
     * color is also skipped for links, as in openFontTag.
     */
    public String fontOpenDiff(ElementFrame diffFrame)
    {
	    String tempStr;

      tempStr = new String();
      if (Frame2.flags != MODE_ZERO)
        return href;
      if (diffFrame.face == NO_VALUE)
        if (face != NO_VALUE)
          switch(face)
          {
            case FACE_SERIF:
              tempStr += " face=serif";
              break;
            case FACE_SANS:
              tempStr += " face=sans-serif";
              break;
            case FACE_MONO:
              tempStr += " face=monospace";
              break;
          }
      if (diffFrame.fontSize == NO_VALUE)
        if (fontSize != NO_VALUE)
          tempStr += " size=" + fontSize;
      if (href == null)
        if (diffFrame.color == null)
          if (color != null)
            tempStr += " color=" + color;
      if (tempStr.length() > 0)
        tempStr = "<font" + tempStr + ">";
      return tempStr;
    }
    
    /**
     * Overlays the fields mergeFrame sets onto this frame; unset fields (-1 or null) keep this
     * frame's values. href and target are copied together, so a newer link replaces target even
     * when its own target is null.
     */
    public void merge(ElementFrame mergeFrame)
    {
        if (mergeFrame.bold != NO_VALUE)
          bold = mergeFrame.bold;
        if (mergeFrame.italic != NO_VALUE)
          italic = mergeFrame.italic;
        if (mergeFrame.underline != NO_VALUE)
          underline = mergeFrame.underline;
        if (mergeFrame.face != NO_VALUE)
          face = mergeFrame.face;
        if (mergeFrame.fontSize != NO_VALUE)
          fontSize = mergeFrame.fontSize;
        if (mergeFrame.color != null)
          color = mergeFrame.color;
        if (mergeFrame.href != null)
        {
          href = mergeFrame.href; 
          target = mergeFrame.target; 
        }
    }

    /**
     * Merges frames from the bottom of the stack (index 0) to the top, so upper frames override
     * lower ones; an empty stack leaves every field unset.
     */
    ElementFrame(Stack stk)
    {
	    Enumeration styleEnum;
	
	    styleEnum = stk.elements();
	    loopStack:
     	    { 
	      // with the flag set, the first element is merged without checking
	      if (Frame2.flags == 0)
	        if (!styleEnum.hasMoreElements())
	          break loopStack;
	      for(;;)
		{
		      merge((ElementFrame)styleEnum.nextElement());
		      if (!styleEnum.hasMoreElements())
			      break loopStack;
	        }
        }
    }

    /**
     * Like the Stack constructor but starting above the bottom element; the stack must hold at
     * least one frame, or nextElement throws NoSuchElementException.
     */
    ElementFrame(Stack stk, int indexVal)
    {
	    Enumeration styleEnum;
	
	    styleEnum = stk.elements();
	    // the first element is skipped
	    styleEnum.nextElement();

	    loopStack:
     	    { 
	      if (Frame2.flags == 0)
	        if (!styleEnum.hasMoreElements())
	          break loopStack;
	      for(;;)
		{
		      merge((ElementFrame)styleEnum.nextElement());
		    if (!styleEnum.hasMoreElements())
			  break loopStack;
		}
	    }
    }

  /**
   * True when any style field is set; text and offsets are not considered.
   */
  public boolean hasAnyStyle()
  {
    if (bold != NO_VALUE)
      return true;
    if (italic != NO_VALUE)
      return true;
    if (underline != NO_VALUE)
      return true;
    if (fontSize != NO_VALUE)
      return true;
    if (face != NO_VALUE)
      return true;
    if (color != null)
      return true;
    if (href != null)
      return true;
    return false;
  }

  /**
   * The set/unset state must match too, so -1 and 0 differ. Color is compared by value, with null
   * equal only to null, while href is compared by reference.
   */
  public boolean equalsStyle(ElementFrame compareStyleFrame)
  {

    if (bold != compareStyleFrame.bold)
      return false;
    if (italic != compareStyleFrame.italic)
      return false;
    if (underline != compareStyleFrame.underline)
      return false;
    if (fontSize != compareStyleFrame.fontSize)
      return false;
    if (face != compareStyleFrame.face)
      return false;
    if ((color == null) || (compareStyleFrame.color == null))
    {
      if (color != compareStyleFrame.color)
        return false;
    }
    else
      if (!color.equals(compareStyleFrame.color))
        return false;
    if (href != compareStyleFrame.href)
      return false;
    return true;
  }

  /**
   * Counts a field only when both frames set it to different values; a field unset on either side
   * never differs. href is the exception: it differs whenever diffFrame has one and this frame's
   * href is a different reference, including null.
   */
  public boolean differsFrom(ElementFrame diffFrame)
  {
    if (bold != NO_VALUE)
      if (diffFrame.bold != NO_VALUE)
        if (bold != diffFrame.bold)
          return true;
    if (italic != NO_VALUE)
      if (diffFrame.italic != NO_VALUE)
        if (italic != diffFrame.italic)
          return true;
    if (underline != NO_VALUE)
      if (diffFrame.underline != NO_VALUE)
        if (underline != diffFrame.underline)
          return true;
    if (fontSize != NO_VALUE)
      if (diffFrame.fontSize != NO_VALUE)
        if (fontSize != diffFrame.fontSize)
          return true;
    if (face != NO_VALUE)
      if (diffFrame.face != NO_VALUE)
        if (face != diffFrame.face)
          return true;
    if (color != null)
      if (diffFrame.color != null)
        if (color.equals(diffFrame.color) == false)
          return true;
    if (diffFrame.href != null)
      if (href != diffFrame.href)
        return true;
    return false;
  }

    public String getTag()
    {
	return "HTMLSIMPLESTYLEINFO";
    } 

    public int getID() { return -28; }
    public void ResolveAllID() { return; }
}
