/*
 * Shows a text media item in a LinkTextPane whose styled document comes from one of three sources,
 * tried in order: a text layer fetched through a native call, style runs read back from a saved
 * ConfigNode, or an empty document. The pane's content leaf elements are gathered into a stack of
 * ElementFrame runs. That stack is rebuilt from the live document before saving and before
 * renaming link targets, so stored offsets match what is shown. The item registers with the
 * current profile as a message sink, and link-target messages rename or clear matching links.
 * Resizes post an undoable reflective command that calls back into U_W_SetNewSize.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Stack;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.html.HTML;

public class TextMediaType extends MediaItem implements MessageSink 
{
	public FilePath filePath;	
	private String layerName;
	private int layerNum;
	private Rectangle rect;
	public int typeId;	
	public boolean linkable;
	public boolean linkChosen;
	
	public LinkTextPane textView;
	private int mode;
	
	public PShopTextLayer textLayer;
	
	TextMediaSettings dragHandler;	
	
	int fontHeightOffset;
	
	String colorString; 
	
	/**
	 * Style runs in document order, filled either from saved config or by collectStyledRuns;
	 * refreshElements replaces the whole stack.
	 */
	Stack runs; 
	
	AdSizeSetting moveSizeHandler;
	
	/**
	 * Holds the resize commands this item posts for undo; disposed in destroy.
	 */
	TwoListManager commandQueue;
	
	static final double SCALE_FACTOR = 1.1;
		
	
	public TextMediaType( Anchor d )
	{
		super( d, 2, d.doc.photoWebber.resources.lookup( "TEXT_C" ) );
		
		colorString = null;
		fontHeightOffset = -1; 
		mode = 0;
		
		filePath = null;
		layerName = null;
		typeId = 0;
		linkable = false; 
		linkChosen = false;
		
		textLayer = null;
		
		// The pane must exist before size is read from it below.
		createTextPane(); 
		
		super.document.addMedia( this );			
		super.document.doc.currentProfile.addListener( this );
		
		size = textView.getSize();
		
		moveSizeHandler = new AdSizeSetting( this, true, true );
		dragHandler = new TextMediaSettings( this );
		
		commandQueue = new TwoListManager();					
	}	
		
	public TextMediaType( Anchor d, FileNameType ft, DisplayLayer dl )
	{
		super( d, 2, d.doc.photoWebber.resources.lookup( "TEXT_C" ) );
		
		// Any Exception in this block is swallowed, and the move and drag handlers below are still
		// created afterwards.
		try
		{
			commandQueue = new TwoListManager();
			
			colorString = null;
			fontHeightOffset = -1;
			
			mode = 0;
			
			filePath = ft.GetPathName();
			layerName = dl.layerName;
			typeId = ft.chosenType.uniqueID;
			linkable = ft.chosenType.linkAble;
			linkChosen = ft.linkOptionChosen;
			
			// OutOfMemoryError is an Error, not an Exception, so the rethrow escapes the outer
			// catch and aborts the constructor.
			try
			{
			textLayer = BS_RetrieveTextMedia( dl, ft, super.document.doc.photoWebber.sessionState );	
			}
			catch ( OutOfMemoryError e )
			{
				throw e;
			}
			
			// take on the color of the graphic media in the same document, if there is one
			
			GraphicMediaType mt = (GraphicMediaType) super.document.findMedia( 1 );
						
			// The found media is cast to a graphic item; its representative color, when present,
			// recolors the text layer before the pane is built.
			if ( mt != null )
			{	
				Color c = mt.theJGOMedia.GetRepresentativeColor();
				
				if ( c != null )
				{
					textLayer.SetTextColor( c );
				}
			}
							
			// textLayer is non-null here, so createTextPane takes its document from the layer
			// rather than from runs.
			rect = new Rectangle( textLayer.GetRect() );	
			
			createTextPane(); 
			
			// Unlike the other constructors, this one uses the preferred size rather than the size
			// computeSize set.
			size = textView.getPreferredSize();
			
			super.document.addMedia( this );			
			super.document.doc.currentProfile.addListener( this );
		}
		catch ( Exception e )
		{
		}
		
		moveSizeHandler = new AdSizeSetting( this, true, true );
		dragHandler = new TextMediaSettings( this );
	}
	
	/**
	 * Returns the color of the first run that carries a color string, parsed as hex, and black
	 * when no run does or the document is empty.
	 */
	public Color findColor( DefaultStyledDocument dsd )
	{
		Stack sd = collectStyledRuns( dsd );
	
		Enumeration e = sd.elements();
		
		boolean done = true;
		
		ElementFrame ef;
		
		while( true )
		{
			if ( done == true )
			{
				if ( e.hasMoreElements() == false )
				{
					break;
				}
				done = false;
			}
			
			ef = ( ElementFrame ) e.nextElement();
			
			// Acts as an if, because the body always returns.
			while ( ef.color != null )
			{
				return ProfileFrame.parseHexColor( ef.color );
			}
			
			done = true;
		}
		
		return Color.black;
	}
	
	/**
	 * Rebuilds an item from saved config. Style runs are loaded only when num_elements equals the
	 * number of HTMLSIMPLESTYLEINFO children. textLayer is left null, so the pane is built from
	 * those runs. A DataFormatError is logged and rethrown.
	 */
	public TextMediaType( ConfigNode obr, Anchor d ) throws DataFormatError
	{
		super( obr, d);
		
		DebugLog.logNote( "Starting text read" );
		
		mode = 0;
		
		textLayer = null;
						
		commandQueue = new TwoListManager();
		
		try 
		{
			ConfigNode ds = obr.getChild( getTag(), true );				
			filePath = ds.getPath( "o_file_path", false );
			typeId = ds.getInt( "o_ftid", false );
			layerName = ds.getString( "o_layer_name", false );
			layerNum = ds.getInt( "o_layer_num", false );
			linkable = ds.getBoolean( "linkable", false );
			linkChosen = ds.getBoolean("link_chosen", false );
			String ps_text = ds.getString( "o_ps_text", false );
			int w = ds.getInt( "o_rect_width", false );
			int h = ds.getInt( "o_rect_height", false );			
			int foho = ds.getInt( "o_font_height_offset", false );
			// This local shadows the field and is copied into it further down.
			String colorString = ds.getString( "o_color_string", false );
			int numberOfElements = ds.getInt( "num_elements", false );
			
			ElementFrame currentElement;
			
			ConfigNode dynames[];
			
			runs = null;
			runs = new Stack();
			
			if ( numberOfElements > 0 )
			{
				dynames = ds.getChildren( "HTMLSIMPLESTYLEINFO", false );	
				
				int nR = Array.getLength( dynames );
								
				// For example, num_elements=3 with only 2 children loads no runs, so
				// createDocument falls through to an empty document.
				if ( nR > 0 && numberOfElements == nR )
				{
					ConfigNode srcNode;
					
					int ix = 0;
					
					boolean done = true;
									
					while( true )
					{
						if ( done == true )
						{
							if ( ix >= nR )
							{
								break;
							}
							done = false;
						}
						
						srcNode = dynames[ ix ];
						
						currentElement = new ElementFrame( srcNode );
						
						DebugLog.logNote( currentElement.toString() ); 
						
						if ( currentElement != null )
						{
							runs.push( currentElement );
						}					
						
						++ix;
						done = true;
					}	
				}
				else
				{
					DebugLog.logNote( "Bad pref file" );			
				}
			}			
			
			this.colorString = colorString;
			
			this.fontHeightOffset = foho;
			
			// Keeping textLayer null forces createDocument to use the runs just loaded.
			this.textLayer = null;
			
			createTextPane();
			
			super.document.doc.currentProfile.addListener( this );
			
			// The saved width and height replace the size that computeSize gave the pane inside
			// createTextPane.
			size = new Dimension( w, h );					
			
			
			textView.setSize( size );
		}
		catch ( DataFormatError e )
		{
			DebugLog.logNote( e.getMessage() );
			throw e;
		}
		
		moveSizeHandler = new AdSizeSetting( this, true, true );
		dragHandler = new TextMediaSettings( this );		
	}
	
	/**
	 * Serializes the pane's document through ContentWriter into a string; write failures are
	 * swallowed and whatever was written so far is returned.
	 */
	public String writeHtml( String destPath )
	{
		StringWriter sw = new StringWriter();
		
		ContentWriter cw = new ContentWriter( sw, ( DefaultStyledDocument ) textView.getDocument() );
		
		try
        {		
		cw.write();
		}
		catch ( Exception e )
		{
		}
		sw.flush(); 
		
		return sw.getBuffer().toString();
	}
		
	
	public native PShopTextLayer BS_RetrieveTextMedia( DisplayLayer dl, FileNameType ft, VersionInfo dh )
			throws OutOfMemoryError;

	/**
	 * Drops references, unregisters from the profile if one exists, releases the pane and the move
	 * handler, then calls the superclass teardown last.
	 */
	public void destroy()
	{
		filePath = null;
		layerName = null;
		rect = null;
		textLayer = null;
		dragHandler = null;
		colorString = null;
		
		if ( commandQueue != null )
		{
			commandQueue.dispose(); 
		}
		commandQueue = null; 
		
		if ( super.document.doc.currentProfile != null )
		{
			super.document.doc.currentProfile.removeListener( this );
		}
		
		if ( runs != null )
		{
			runs.removeAllElements();
			runs = null;
		}
		
		if ( textView != null )
		{
			textView.release();
			textView = null;
		}
		
		if ( moveSizeHandler != null )
		{
			moveSizeHandler.destroy();
			moveSizeHandler = null;
		}
				
		super.destroy();
		
	}	
	
	protected void finalize() throws Throwable
	{
		super.finalize();
	
	}
	
	/**
	 * Walks every element of the document depth-first and keeps only "content" leaves with
	 * non-empty text, each as an ElementFrame.
	 */
	public Stack collectStyledRuns( DefaultStyledDocument dsd )
	{
		Stack sf = new Stack();
		ElementFrame ef;
		
		String txt = null;
		
		Element e = null;
		
		ElementIterator ei = new ElementIterator( dsd.getDefaultRootElement() );
		
		boolean done = true;
		
		while( true )
		{
			if ( done == true )
			{
				e = ei.next();
				if ( e == null )
				{
					break;
				}
				done = false;
			}
		
			while ( e.getName() == "content" )
			{
				ef = new ElementFrame( e );
				txt = ef.text;
				
				// These nested loops each end in break, so they act as if-blocks: text must be
				// non-null and then non-empty.
				while ( txt != null )
				{
					txt = ef.text;
					
					int tLen = txt.length();
					
					while ( tLen > 0 )
					{
						// Swing documents end with an implied newline, so the last leaf ends past
						// getLength(); for "Hi" (length 2) the last run ends at 3, and its
						// trailing newline is trimmed.
						if ( e.getEndOffset() >= dsd.getLength() )
						{
							ef.trimTrailingNewline();
						}						
			
						sf.push( ef );
						
						break;
					}
					
					break;
				}
				
				break;
			}	
		
			done = true;
		}
		
		return sf;
	}	

	
	
	/**
	 * Lays runs out left to right, adding each run's string width to the current line. A run
	 * ending in "\n" closes the line: the line's width feeds the maximum and its tallest run
	 * (height plus descent) adds to h. For example, runs "Hi " (15 px) and "there\n" (30 px, 14+3
	 * high) give width 45 and h 17. Both dimensions fall back to 10 when zero, and platform value
	 * 1 adds 5 pixels of width.
	 */
	public Dimension computeSize( DefaultStyledDocument dsd )
	{
		Stack sd = new Stack();
		Element currentElement = null;
		
		String txt = null; 
		
		int w = 0;	
		int h = 0;
		
		// Only ever 0 or 1 here, used as a flag that the current run ended a line.
		int nWords = 0;
		int maxLineLen = 0;
		int maxLineHeight = 0;		
				
		ElementIterator ei = new ElementIterator( dsd.getDefaultRootElement() );
		
		boolean done = true;
		
		while( true )
		{
			if ( done == true )
			{
				currentElement = ei.next();
				if ( currentElement == null )
				{					
					break;
				}
				done = false;
			}
			
			while ( currentElement.getName() == "content" )
			{
				AttributeSet as = currentElement.getAttributes();
				
				int style = Font.PLAIN;
				
				if ( StyleConstants.isBold( as ) == true )
				{
					style |= Font.BOLD;
				}
				
				if ( StyleConstants.isItalic( as ) == true )
				{
					style |= Font.ITALIC;
				}
				
				String fontName = StyleConstants.getFontFamily( as );
				int fontSize = StyleConstants.getFontSize( as );
				
				Font f = new Font( fontName, style, fontSize );
								
				FontMetrics fm = textView.getFontMetrics( f );
				
				try
				{
					txt = dsd.getText( currentElement.getStartOffset(), currentElement.getEndOffset() - currentElement.getStartOffset() );
					
					boolean endsWithReturn = txt.endsWith( "\n" );
					
					if ( endsWithReturn )
					{
						++nWords;
					}
					
					int strLen = fm.stringWidth( txt );
					int runHeight = fm.getHeight() + fm.getDescent();
					
					
					if ( runHeight > maxLineHeight )
					{
						maxLineHeight = runHeight;
					}
					
					w += strLen;
						
					// a run ending in a line break closes the current line
					if ( nWords > 0 )
					{
						if ( w > maxLineLen )
						{
							maxLineLen = w;
						}
						
						w = 0;
												
						h += maxLineHeight;
						maxLineHeight = 0;
						nWords = 0;
					}
				}
				catch ( Exception e )
				{
					// A run whose text cannot be read contributes nothing, and iteration continues
					// with the next element.
					break;
				}
				
				break;
			}
			
			done = true;
		}
		
		if ( maxLineLen <= 0 ) 
		{
			maxLineLen = 10;
		}
		
		if ( h <= 0 )
		{
			h = 10;
		}
		
		Dimension nd = null;
		
		if ( PhotoWebber.detectPlatform() == 1 )
		{
			nd = new Dimension( maxLineLen + 5, h );
		}
		else
		{
			nd = new Dimension( maxLineLen, h );
		}
		
		DebugLog.logNote( "Uncle Fucking Size: " + nd.toString() );
		
		return nd; 
	}
	
	/**
	 * Appends each run's text with that run's attributes in stack order to a new document,
	 * skipping runs whose insert fails.
	 */
	public DefaultStyledDocument buildDocument( Stack sd )
	{
		Enumeration e = sd.elements();
				
		ElementFrame ef;
		SimpleAttributeSet as;
		
		DefaultStyledDocument dsd = new DefaultStyledDocument();
		
		String txt = null;
		
		boolean done = true;
		
		while( true )
		{
			if ( done == true )
			{
				if ( e.hasMoreElements() == false )
				{
					break;
				}
				done = false;
			}
			
			ef = ( ElementFrame ) e.nextElement();		
			
			as = ef.toAttributeSet();		
			
			txt = ef.text;
		
			try
			{
				dsd.insertString( dsd.getLength(), txt, as );
			}
			catch ( Exception ex )
			{
				// skip a run that cannot be inserted
			}
			
			done = true;
		}
		
		return dsd;
	}

    /**
     * Builds a read-only pane over createDocument's result, with a serif font at the point size
     * mapped from HTML size 3 and zero margins. It sizes the pane with computeSize, places it at
     * the anchor's adjusted position, and locks it if the anchor is selected. Exceptions are
     * swallowed.
     */
    public void createTextPane() 
	{
		try
		{
			textView = new LinkTextPane( this );
			
			if ( textView == null )
			{
				DebugLog.logNote( "null display component" );
			}
			
			textView.setEditable( false );
						
			DefaultStyledDocument dsd = createDocument();
						
			textView.setDocument( dsd );
			
			int pointSize = PShopTextLayer.JavaPointSizeFromHTMLSize( 3 );
			
			Font f = new Font( "serif", Font.PLAIN, pointSize ); 
																
			textView.setFont( f );
			
			textView.setMargin( new Insets( 0, 0, 0, 0 ) );
			textView.setVisible( true );
			textView.setSize( computeSize( dsd ) );
			
			Point p = new Point( super.document.adjustedPosition.x, super.document.adjustedPosition.y );
			
			textView.setLocation( p );
			
			if ( super.document.selected == true )
			{
				textView.setLocked( true );
			}
		}
		catch ( Exception e )
		{
		}		
    }
	
	/**
	 * Source priority: the text layer's document, then the saved runs if any exist, otherwise a
	 * fresh empty document.
	 */
	public DefaultStyledDocument createDocument()
	{
		DefaultStyledDocument dsd = null;
		
		if ( textLayer != null )
		{
			dsd = textLayer.GetSwingStyledDocument();
			
			return dsd;
		}
				
		if ( runs != null )
		{
			if ( runs.size() > 0 )
			{
				dsd = new DefaultStyledDocument();
			
				Enumeration e = runs.elements();
				
				ElementFrame ef;
				SimpleAttributeSet as;
				
				String txt = null;		
						
				boolean done = true;
			
				while( true )
				{
					if ( done == true )
					{
						if ( e.hasMoreElements() == false )
						{					
							break;
						}
						done = false;						
					}
					
					ef = ( ElementFrame ) e.nextElement();						
					
					as = ef.toAttributeSet();		
					
					txt = ef.text;
					
					try
					{
						dsd.insertString( dsd.getLength(), txt, as );
					}
					catch ( Exception ex )
					{							
						// skip a run that cannot be inserted
					}
					
					done = true;
				}		
		
				return dsd;
			}
		}
		
		StyleContext sc = new StyleContext();
		
		dsd = new DefaultStyledDocument( sc );
	
		try
		{
			dsd.insertString( 0, "", null );
		}
		catch ( Exception e )
		{
		}			
		
		return dsd;
	}
	
	public Component GetDisplayComponent()
	{
		return textView;
	}	

	/**
	 * Merges underline and blue foreground into every content leaf that carries an HTML anchor
	 * attribute; replace is false, so other attributes stay.
	 */
	public static void underlineLinks( DefaultStyledDocument dsd )
	{
		Element currentElement = null;
		
		ElementIterator ei = new ElementIterator( dsd.getDefaultRootElement() );
		
		boolean done = true;
		
		while( true )
		{
			if ( done == true )
			{
				currentElement = ei.next();
				if ( currentElement == null )
				{
					break;
				}
				done = false;
			}
			
			while ( currentElement.getName() == "content" )
			{
				AttributeSet as = currentElement.getAttributes();
							
				SimpleAttributeSet sas = new SimpleAttributeSet( as );
				
				Object adx = null;
				
				adx = as.getAttribute( HTML.Tag.A );
				
				while ( adx != null )
				{
					StyleConstants.setUnderline( sas, true );
					StyleConstants.setForeground( sas, Color.blue );
					
					dsd.setCharacterAttributes( currentElement.getStartOffset(), currentElement.getEndOffset() - currentElement.getStartOffset(), sas, false );
					
					break;
				}				
				
				break;
			}
			
			done = true;
		}
	}	
				
	/**
	 * Moves the pane to the anchor's adjusted position, then recomputes opacity, since the sampled
	 * background depends on that position.
	 */
	public void UpdatePosition()
	{
		textView.setLocation( super.document.adjustedPosition.x, super.document.adjustedPosition.y );		
		
		UpdateOpacity();
	}
	
	/**
	 * The pane is opaque only when the anchor has exactly one handle whose current type id is 1;
	 * the background is then sampled from the document view at the pane's position. In every other
	 * case it is transparent.
	 */
	public void UpdateOpacity()
	{
		boolean opaque = false;
		
		OutputGroup d3 = null;
		
		if ( super.document.handles.size() == 1 )
		{
			d3 = ( OutputGroup ) super.document.handles.elementAt( 0 );
			
			if ( d3.current.typeId == 1 )
			{
				opaque = true;
				
				Color cx=null;
				
				cx = super.document.doc.docView.GetHTMLColorAt( super.document.adjustedPosition.x, super.document.adjustedPosition.y );
								
				textView.setBackground( cx );	
			}					
		}
		
		textView.setOpaque( opaque );
	}
	
	public Rectangle getBounds()
	{
		return super.getBounds();
	}
	
	/**
	 * Maps sizes 1–7 to -2 or -3, such as 2 to -3 and 4 to -2; any other value, such as 8, gives
	 * 0.
	 */
	public int recommendSize( int os )
	{
		int rs = 0;
		
		switch ( os )
		{
			case 1:				
				rs = -2;
			break;
			case 2:
				rs = -3;				
			break;
			case 3:				
				rs = -2;				
			break;			
			case 4:				
				rs = -2;
			break;
			case 5:				
				rs = -2;
			break;			
			case 6:
				rs = -3;
			break;
			case 7:
				rs = -3;
			break;
		}
		
		DebugLog.logNote( "recommending: " + rs + " for size: " + os );
		
		return rs;
	}
	
	/**
	 * Selection locks the pane, matching createTextPane's handling of an already-selected anchor.
	 */
	public void Select( boolean flag )
	{
		textView.setLocked( flag );
	}
	
	public boolean CanBeDivided()
	{
		return false;
	}

	
	public javaGraphic GetJGO()
	{
		return null;
	}
	
	public Color GetRepresentativeColor()
	{
		DefaultStyledDocument dsd;
		
		dsd = ( DefaultStyledDocument ) textView.getDocument();
		
		if ( dsd != null )
		{
			return findColor( dsd );
		}
		else
		{
			return Color.black;
		}
	}
	
	public void flush(){}
	
	/**
	 * A message naming a target renames every matching link to an empty name; if any link matched,
	 * a warning is posted.
	 */
	public void write( String targetName )
	{
		boolean did_something = renameTarget( targetName, "" );
		if ( did_something == true )
		{
			DebugLog.logNote( "Deleted target found!!!" );
			notifyLinkTargetDeleted();
		}
	}
	
	public void writeKeyValue( String oldName, String newName )
	{
		DebugLog.logNote( "TMT got frameChanged message.  OLDNAME: " + oldName + " NEWNAME: " + newName );
		renameTarget( oldName, newName );
	}

	public void notifyLinkTargetDeleted()
	{
		String linktargetdeleted = super.document.doc.photoWebber.resources.lookup( "LinkTargetDeleted" );
		MessagePanel mp = new MessagePanel( 1050, 15, 3, linktargetdeleted, null );
		// The panel is queued on the anchor's event list before its owner is set and before it is
		// shown as a warning.
		super.document.eventList.addToPrimary( mp );
		mp.setOwner( super.document.eventList );
		super.document.doc.currentProfile.viewHolder.addWarning( mp );
	}


	/**
	 * Refreshes runs first so their offsets match the live document. Each run whose target equals
	 * oldName gets newName, and its rebuilt attributes replace the attributes over that run's
	 * span. Returns whether any run matched.
	 */
	public boolean renameTarget( String oldName, String newName )
	{		
		boolean did_something = false;	
		
		refreshElements();
		
		if ( runs == null )
		{
			return did_something;
		}
		
		Enumeration enumeration = runs.elements();
		
		
		ElementFrame ef;
				
		
		boolean done = true;
		
		while ( true )
		{
			if ( done == true )
			{
				if ( enumeration.hasMoreElements() == false )
				{
					break;
				}
				done = false;
			}
			
			ef = ( ElementFrame ) enumeration.nextElement(); 
						
			while ( ef.target != null )
			{
				if ( ef.target.equals( oldName ) )
				{
					did_something = true;
					ef.target = newName;	
															
					SimpleAttributeSet sas = ef.toAttributeSet();
					
					DefaultStyledDocument dsd = ( DefaultStyledDocument ) textView.getDocument();
					
					dsd.setCharacterAttributes( ef.startOffset, ef.textLength, sas, true );
				}
				
				break;
			}
			
			done = true;
		}
															
		return did_something;	
	}
	
	public String getTag()
	{
		return "TEXTMEDIA";
	}
	
	/**
	 * Writes base data, then a TEXTMEDIA child holding the fields, the pane's current size and the
	 * freshly collected runs.
	 */
	public void Write( ConfigNode c )
	{
		super.Write( c );
		
		ConfigNode ds = c.addChild( getTag() );	
		
		if ( filePath != null )
		{
			ds.putPath( "o_file_path", filePath );
		}		
		if ( layerName != null )	
		{
			ds.putString( "o_layer_name", layerName );
			ds.putInt( "o_layer_num", layerNum );
		}
		ds.putInt( "o_ftid", typeId );
		ds.putBoolean( "linkable", linkable );
		ds.putBoolean( "link_chosen", linkChosen );
		ds.putString( "o_ps_text", "DUMMY" );									
		ds.putInt( "o_rect_width", textView.getSize().width );
		ds.putInt( "o_rect_height", textView.getSize().height );
		ds.putInt( "o_font_height_offset", fontHeightOffset );
		
		if ( colorString != null )
		{		
			ds.putString( "o_color_string", colorString );
		}
		
		refreshElements();
		
		// The count is written before the runs because the reading constructor accepts runs only
		// when this count equals the number of children.
		ds.putInt( "num_elements", runs.size() );
		
		Enumeration enumeration = runs.elements();
		
		ElementFrame ef = null; 	
		
		boolean done = true;
		
		while( true )
		{
			if ( done == true )
			{
				if ( enumeration.hasMoreElements() == false )
				{
					break;
				}
				done = false;
			}
			
			ef = ( ElementFrame ) enumeration.nextElement();		
			DebugLog.logNote( "Writing: " + ef.toString() ); 
			ds.addChild( ef );				
						
			done = true;
		}

	}
	
	/**
	 * Drag and resize events are forwarded to the move/size handler.
	 */
	public void Moving( Point p )
	{
		moveSizeHandler.setLocation( p );
	}
	
	public void Sizing( Dimension d )
	{
		moveSizeHandler.setSize( d );
	}
	
	/**
	 * Discards the old stack and collects a new one from the pane's current document.
	 */
	public void refreshElements()
	{	
		if ( runs != null )
		{
			runs.removeAllElements();
			runs = null;
		}
		
		runs = collectStyledRuns( ( DefaultStyledDocument ) textView.getDocument() );	
	}
	
	/**
	 * Records an undoable resize to the current size; a copy is taken so later edits do
	 * not change the recorded value.
	 */
	public void postResizeCommand()
	{
		Dimension scaleSize = new Dimension( size );
		
		// These types must match U_W_SetNewSize(Dimension, boolean) exactly, with Boolean.TYPE for
		// the primitive, so the reflective lookup finds it.
		Class[] paramTypes = { scaleSize.getClass(), Boolean.TYPE };				
		Object[] params = { scaleSize, ( Boolean ) true };
		
		// The command's label is the resource for the profile's current undo/redo name followed by
		// "TextResize".
		String thisCommand = super.document.doc.currentProfile.getUndoRedoName();
		
	    ReflectiveCall sizeCommand = new ReflectiveCall( this, "U_W_SetNewSize", paramTypes, params, super.document.doc.photoWebber.resources.lookup( thisCommand + "TextResize" ) );
	    sizeCommand.setOwner( commandQueue );
	    // The command is owned by and queued on this item's command queue, then registered with
	    // the profile's undo history.
	    commandQueue.addToPrimary( sizeCommand ); 
	    super.document.doc.currentProfile.addUndoEntry( sizeCommand );			
	}
	
	/**
	 * Copies the width and height into the existing size object, creating one if absent. When
	 * applyNow is false it stops there, leaving the pane unchanged. Any exception or error from
	 * resizing or repainting is caught and printed.
	 */
	public synchronized void setSizeNow( Dimension destSize, boolean applyNow )
	{	
		if ( size == null )
		{
			size = new Dimension();
		}
		
		size.width = destSize.width;
		size.height = destSize.height;
		
		if ( applyNow == false )
		{
			return;
		}
		
		// try to apply the size to the view and repaint it
		
		boolean failure = false;
		
		
		try
		{
			System.out.println( "Trying " + size.width + " by " + size.height );			
			textView.setSize( size );			
			textView.paintImmediately( 0, 0, size.width, size.height );					
		}
		catch ( Exception e )
		{
			failure = true;
			System.out.println( "Caught" );
		}
		catch ( Error e )
		{
			failure = true;
			System.out.println( "Caught" );
		}

	}
	
	/**
	 * Posts a command recording the size before the change, then applies the new one. For example,
	 * at 100×40 a call with 120×44 records 100×40 and sets 120×44.
	 */
	public void U_W_SetNewSize( Dimension scaledSize, boolean finalSize )
	{	
		postResizeCommand();
		
		setSizeNow( scaledSize, finalSize ); 
		
	}

}
