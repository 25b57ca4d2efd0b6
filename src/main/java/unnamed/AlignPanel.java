package unnamed;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * The "FRAME Layout" panel of one frame (Frame2.options). It holds how the frame's page aligns its
 * layers (style sheets = linear, MODE_PLAIN; tables = absolute, MODE_ONE), and the attributes the
 * frame gets inside its parent's FRAMESET: border, resizing, scroll bar, and whether its width or
 * height is written as a percentage of the parent (ROWS/COLS). It is saved with its frame.
 */
public class AlignPanel extends DataPanel implements TaggedWritable
{
	/**
	 * Indices into outputCombo in the order its items are added; the same value is saved under
	 * "scroll".
	 */
	public final static int		SCROLL_YES = 0;
	public final static int		SCROLL_NO = 1;
	public final static int		SCROLL_AUTO = 2;

	// the frame these options belong to
	public Frame2				frame;

	// tab title in the layer window
	public String				title;

	// "Align with": style sheets (linear) or tables (absolute); Frame2.selectedOption reads them
	public AbstractButton		linearButton;
	public AbstractButton		absoluteButton;

	// the style sheet choice, read by AlignmentListener and ApplyListener (same button as linearButton)
	public AbstractButton		alignCheck;

	// FRAME attributes: a border, and the user may resize the frame
	public JCheckBox			firstBorderBox;
	public JCheckBox			secondBorderBox;

	// the size in the parent's COLS (width) or ROWS (height) is relative (percent) when checked
	public JCheckBox			widthCheck;
	public JCheckBox			heightCheck;

	// scroll bar setting: yes, no, auto
	public JComboBox			outputCombo;

	// shows the background panel; visible only while the frame writes its own page
	public JButton				backgroundButton;

	// the alignment last applied (true = style sheets)
	protected boolean			linear;

	protected int				scrolling;

	protected boolean			relativeWidth;
	protected boolean			relativeHeight;

	// above 0 while the panel sets its own controls: the listeners then ignore the events
	private int					state;


	public AlignPanel( Frame2 f )
	{
		super( f.document.photoWebber.propertiesWindow );
		frame = f;
		linear = true;
		scrolling = SCROLL_AUTO;
		relativeWidth = false;
		relativeHeight = false;
		state = 0;

		buildControls();
		// A new frame starts with style sheets and both alignment buttons enabled.
		setState( true, true );
		// The FRAME attributes are enabled only for a frame that has a parent.
		setActive( frame.parent != null );
	}


	public AlignPanel( ConfigNode node, Frame2 f ) throws DataFormatError
	{
		super( f.document.photoWebber.propertiesWindow );
		frame = f;
		state = 0;

		// Controls are built first, because the stored values are then written into them.
		buildControls();

		try {
			linear = node.getBoolean( "linear", true );
			// scroll is not range checked here: loadControls skips an out-of-range index, and
			// writeAttributes writes "auto" for it.
			scrolling = node.getInt( "scroll", true );
			relativeWidth = node.getBoolean( "relw", true );
			relativeHeight = node.getBoolean( "relh", true );

			// state is raised so that listeners reading getState ignore these settings.
			state++;
			firstBorderBox.setSelected( node.getBoolean( "border", true ) );
			secondBorderBox.setSelected( node.getBoolean( "resize", true ) );
			state--;
		}
		catch(DataFormatError pex) { throw pex; }

		loadControls();
		// The buttons are enabled again; the stored linear value decides which one is selected.
		setState( linear, true );
		setActive( frame.parent != null );
	}


	private void buildControls()
	{
		ResourceLookup res = frame.document.photoWebber.resources;

		title = res.lookup( "FRAMELayout" );
		name = title;
		// a tab type of its own (0 is the media panel), so the layer window can select it again
		type = -5;

		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );

		// alignment of the frame's layers
		JPanel alignRow = new JPanel( new GridLayout( 2, 1 ) );
		alignRow.setBorder( new TitledBorder( res.lookup( "AlignWith" ) ) );
		linearButton = new JRadioButton( res.lookup( "StyleSheets_p" ) );
		absoluteButton = new JRadioButton( res.lookup( "Tables_p" ) );
		ButtonGroup group = new ButtonGroup();
		group.add( linearButton );
		group.add( absoluteButton );
		alignCheck = linearButton;
		linearButton.addActionListener( new AlignmentListener( this ) );
		absoluteButton.addActionListener( new AlignmentListener( this ) );
		alignRow.add( linearButton );
		alignRow.add( absoluteButton );
		add( alignRow );

		// attributes of the FRAME tag
		JPanel frameRow = new JPanel( new GridLayout( 3, 2 ) );
		frameRow.setBorder( new TitledBorder( res.lookup( "Frame" ) ) );
		firstBorderBox = new JCheckBox( res.lookup( "Border" ) );
		// Both FRAME boxes start checked, so a new frame has a border and can be resized.
		firstBorderBox.setSelected( true );
		firstBorderBox.addActionListener( new CheckBoxListener2( this, firstBorderBox ) );
		secondBorderBox = new JCheckBox( res.lookup( "UserCanResize" ) );
		secondBorderBox.setSelected( true );
		secondBorderBox.addActionListener( new CheckBoxListener2( this, secondBorderBox ) );
		frameRow.add( firstBorderBox );
		frameRow.add( secondBorderBox );

		outputCombo = new JComboBox();
		outputCombo.addItem( res.lookup( "yes" ) );
		outputCombo.addItem( res.lookup( "no" ) );
		outputCombo.addItem( res.lookup( "auto" ) );
		// Set before the listener is added, so nothing is applied. In the ConfigNode constructor
		// scrolling is still 0 here, and loadControls sets the stored value later.
		outputCombo.setSelectedIndex( scrolling );
		outputCombo.addActionListener( new ApplyListener( this ) );
		frameRow.add( new JLabel( res.lookup( "Scrollbar" ) ) );
		frameRow.add( outputCombo );

		widthCheck = new JCheckBox( res.lookup( "Relative" ) + " " + res.lookup( "Width" ) );
		widthCheck.addActionListener( new CheckBoxListener2( this, widthCheck ) );
		heightCheck = new JCheckBox( res.lookup( "Relative" ) + " " + res.lookup( "Height" ) );
		heightCheck.addActionListener( new CheckBoxListener2( this, heightCheck ) );
		frameRow.add( widthCheck );
		frameRow.add( heightCheck );
		add( frameRow );

		backgroundButton = new JButton( res.lookup( "Background" ) );
		backgroundButton.addActionListener( new FrameBackgroundListener( this ) );
		add( backgroundButton );
	}


	// puts the stored values into the controls without firing the listeners
	private void loadControls()
	{
		// A counter, not a flag: nested calls such as copyFrom end the suppression only when the
		// outermost call finishes.
		state++;
		// An out-of-range index leaves the combo's selection as it was.
		if( scrolling >= 0 && scrolling < outputCombo.getItemCount() )
			outputCombo.setSelectedIndex( scrolling );
		widthCheck.setSelected( relativeWidth );
		heightCheck.setSelected( relativeHeight );
		state--;
	}


	// synthetic accessor read by the listeners: 0 means the user changed a control
	static int getState( AlignPanel panel )
	{
		return panel.state;
	}


	/**
	 * Selects style sheets (linear) or tables (absolute) without recording an undo step; the
	 * second argument enables or disables the two alignment buttons.
	 */
	public void setState( boolean isLinear, boolean enabled )
	{
		state++;
		linear = isLinear;
		linearButton.setSelected( isLinear );
		absoluteButton.setSelected( !isLinear );
		linearButton.setEnabled( enabled );
		absoluteButton.setEnabled( enabled );
		state--;
	}


	// The FRAME attributes only count for a frame inside a frameset.
	public void setActive( boolean active )
	{
		firstBorderBox.setEnabled( active );
		secondBorderBox.setEnabled( active );
		outputCombo.setEnabled( active );
		widthCheck.setEnabled( active );
		heightCheck.setEnabled( active );
	}


	/**
	 * Aligns the frame's layers with style sheets (true) or tables (false). When initial is
	 * false this is a user edit: the old alignment is queued as an undo step, the document is
	 * marked modified and its layers are placed again (table alignment restricts where layers may
	 * lie). When initial is true (a new document) nothing is recorded.
	 */
	public void U_W_SetAlignment( boolean isLinear, boolean initial )
	{
		if( !initial )
		{
			// Choosing the current alignment again records no undo step.
			if( isLinear == linear )
				return;

			// The undo call restores the old alignment as a user edit (initial false), so it too
			// marks the document modified and places the layers again.
			Object[] argv = new Object[] { new Boolean( linear ), new Boolean( false ) };
			// Boolean.TYPE, because the method takes primitive booleans and the reflective lookup
			// must match them.
			Class[] types = new Class[] { Boolean.TYPE, Boolean.TYPE };

			// undoing switches back, so the step is named after the alignment it restores
			ReflectiveCall ua = new ReflectiveCall(
					this,
					"U_W_SetAlignment",
					types,
					argv,
					frame.document.photoWebber.resources.lookup( linear ? "SwitchToStyleSheets" : "SwitchToTables" ) );

			ua.setOwner( frame.undoManager );
			frame.undoManager.addToPrimary( ua );
			frame.profile.addUndoEntry( ua );
		}

		// The buttons keep their current enabled state.
		setState( isLinear, linearButton.isEnabled() );

		// Raised around selectOption so events it causes aren't taken as user edits; finally
		// lowers it even if selectOption throws.
		state++;
		try {
			frame.selectOption( isLinear ? Frame2.MODE_PLAIN : Frame2.MODE_ONE );
		}
		finally {
			state--;
		}

		if( !initial )
		{
			frame.document.markModified();
			frame.document.relayoutAll();
		}
	}


	/**
	 * The "fix" offered with the warning for layers that break table alignment: switch this
	 * frame to style sheets.
	 */
	public ReflectiveCall createFixCall()
	{
		// The same call as a user switching to style sheets: it records its own undo step, and
		// does nothing when the frame is already linear.
		Object[] argv = new Object[] { new Boolean( true ), new Boolean( false ) };
		Class[] types = new Class[] { Boolean.TYPE, Boolean.TYPE };

		return new ReflectiveCall(
				this,
				"U_W_SetAlignment",
				types,
				argv,
				frame.document.photoWebber.resources.lookup( "SwitchToStyleSheets" ) );
	}


	// scroll bar choice from the combo; a changed alignment choice is applied too
	public void applySelection( int scrollIndex, boolean isLinear )
	{
		// The scroll setting is stored without an undo step; only an alignment change is recorded.
		scrolling = scrollIndex;

		if( isLinear != linear )
			U_W_SetAlignment( isLinear, false );
	}


	/**
	 * A border or size box was switched to the given state. The parent frameset counts the border
	 * boxes of its leaf children again, as Frame2.addChild counts them, since writeFrameset turns
	 * borders off when the count is 0.
	 */
	public void setOption( boolean on )
	{
		// The count is read from the boxes of every leaf child of the parent, this frame included.
		Frame2 p = frame.parent;

		if( p != null && p.children != null )
		{
			int count = 0;
			int size = p.children.size();
			for( int i=0; i<size; i++ )
			{
				Frame2 child = (Frame2)p.children.elementAt(i);
				// Nested framesets and frames without options are not counted.
				if( child.children != null || child.options == null ) continue;
				if( child.options.firstBorderBox.isSelected() ) ++count;
				if( child.options.secondBorderBox.isSelected() ) ++count;
			}
			// Example: two leaf children, one with both boxes on and one with neither, give 2.
			p.borderWidth = count;
		}
		frame.document.markModified();
	}


	// keeps whether the width and height are written relative to the parent
	public void updateAlignment( boolean width, boolean height )
	{
		relativeWidth = width;
		relativeHeight = height;
		frame.document.markModified();
	}


	public void copyFrom( AlignPanel source )
	{
		// A null source leaves every value and control unchanged.
		if( source == null ) return;

		scrolling = source.scrolling;
		relativeWidth = source.relativeWidth;
		relativeHeight = source.relativeHeight;

		state++;
		firstBorderBox.setSelected( source.firstBorderBox.isSelected() );
		secondBorderBox.setSelected( source.secondBorderBox.isSelected() );
		state--;

		loadControls();
		// The source's enabled state of the alignment buttons is copied too.
		setState( source.linear, source.linearButton.isEnabled() );
	}


	/**
	 * Attributes inside the frame's FRAME tag, for example
	 * FRAMEBORDER=1 SCROLLING="auto" MARGINWIDTH=0 MARGINHEIGHT=0
	 */
	public void writeAttributes( FileWriter out ) throws IOException
	{
		try {

		out.write( firstBorderBox.isSelected() ? "FRAMEBORDER=1 " : "FRAMEBORDER=0 " );

		out.write( "SCROLLING=\"" );
		switch( scrolling )
		{
			case SCROLL_YES:
				out.write( "yes" );
				break;
			case SCROLL_NO:
				out.write( "no" );
				break;
			// Any other value, including an out-of-range one from a file, is written as auto.
			default:
				out.write( "auto" );
				break;
		}
		out.write( "\" " );

		// layers are placed from the frame's corner, so the page gets no margin
		out.write( "MARGINWIDTH=0 MARGINHEIGHT=0" );

		// NORESIZE is written only when resizing is off; it takes no value.
		if( !secondBorderBox.isSelected() )
			out.write( " NORESIZE" );

		} catch(IOException ioe) { throw ioe; }
	}


	/**
	 * The frame's entry in its parent's ROWS or COLS: its height (ROWS) or width (COLS) in pixels,
	 * or as a percentage of the parent's area when the matching relative box is on.
	 */
	public void writeSize( FileWriter out, int containType, Rectangle parentArea ) throws IOException
	{
		Rectangle r = frame.bounds.computeBounds();
		int extent, whole;
		boolean relative;

		// ROWS use the height and COLS use the width.
		if( containType == Frame2.ORIENT_ROWS )
		{
			extent = r.height;
			whole = parentArea.height;
			relative = relativeHeight;
		}
		else
		{
			extent = r.width;
			whole = parentArea.width;
			relative = relativeWidth;
		}

		try {

		// whole > 0 guards the division; a parent with zero size falls back to pixels.
		if( relative && whole > 0 )
		{
			// Example: 200 pixels in a 600 pixel parent gives 33.33, which rounds to "33%".
			out.write( String.valueOf( Math.round( (extent * 100.0f) / whole ) ) );
			out.write( "%" );
		}
		else
		{
			out.write( String.valueOf( extent ) );
		}

		} catch(IOException ioe) { throw ioe; }
	}


	public void destroy()
	{
		// frame is cleared, so the panel must not be used after this.
		removeAll();
		frame = null;
		super.destroy();
	}


	// DataPanel: the panel shows its frame's options, not a DataItem, so it reloads its controls
	String GetName()
	{
		return title;
	}

	public void FirstData( DataItem d )
	{
		ReRepresent();
	}

	public void CoRepresent( DataItem d )
	{
		ReRepresent();
	}

	public void ReleaseData()
	{
		// Nothing happens when there is no host.
		if( host != null ) host.removeTab( this );
	}

	public void ReRepresent()
	{
		loadControls();
		// The selected alignment follows the frame's current option rather than the stored flag.
		setState( frame.selectedOption() == Frame2.MODE_PLAIN, linearButton.isEnabled() );
		setActive( frame.parent != null );
	}


	public static String getTypeName()
	{
		return "ALIGNPANEL";
	}

	public String getTag()
	{
		return AlignPanel.getTypeName();
	}

	/**
	 * Fixed id -5, shared by every frame's options.
	 */
	public int getID()
	{
		return -5;
	}

	// the options refer to no other object; the controls follow the frame once it is linked
	public void ResolveAllID()
	{
		setActive( frame.parent != null );
	}

	public void Write( ConfigNode node )
	{
		// These keys must match the ones the ConfigNode constructor reads.
		node.putBoolean( "linear", linear );
		node.putInt( "scroll", scrolling );
		node.putBoolean( "relw", relativeWidth );
		node.putBoolean( "relh", relativeHeight );
		node.putBoolean( "border", firstBorderBox.isSelected() );
		node.putBoolean( "resize", secondBorderBox.isSelected() );
	}
}
