/*
 * Document window that stacks four null-layout panes inside a scroll pane. It switches between
 * arrow, marquee and eyedropper modes by showing the topmost marquee pane and attaching mouse
 * listeners to it. Eyedropper sampling maps a window point into display-panel coordinates and
 * starts from the frame background or its tile. It then walks the display panel's children from
 * back to front, and matching layers either replace the color or are blended in with
 * CompositeColors. IMLContainingRectChanged keeps the panes sized to cover both the viewport and
 * the content rectangle. destroy detaches listeners and children and drops the document and menu
 * manager, so methods that use parentDoc or MBM fail after it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneLayout;

public class DocWin extends JFrame {
  public Doc parentDoc;

  public JScrollPane scrollPane2;
  public JPanel rootContainerPane;
  public JPanel backgroundPane;
  public DocWinPanel displayPanel;
  public JPanel foregroundPane;
  public JPanel marqueePane;
  protected JPanel JPanel1;
  protected JToggleButton ArrowButton;
  protected JToggleButton MarqueeButton;
  protected WindowMenuManager MBM;
  /**
   * Holds arrow, marquee or hidden; InitializeControls reads it to choose which toggle button
   * starts selected.
   */
  public int cursorState;
  public DocWinClickAdapter ma;
  private EyedropperMouseAdapter cma;
  private EyedropperMouseMotionListener cmma;
  private SyncDocWindowListener dwwa;
  private LayerKeyListener ikl;
  public boolean minimized;
  public ColorListener curEyedropperClient; // associated InspectorColorArea if not null
  private JLabel eyedropper; // cursor displayed with selected area clipped to it

  // The eyedropper label, for the motion listener that moves it with the pointer.
  static JLabel getEyedropperWindow(DocWin win) {
    return win.eyedropper;
  }

  private int[] pixels;  // scratch used to sample
  private int buffWidth; // scratch used to sample
  private Image buffImg; // scratch used to sample
  private final static boolean useBuffer = false;  // support correction to cursor position

  public final static int arrow   = 0;
  public final static int marquee = 1;
  public final static int hidden  = 3;
  
  public final static int macArrowCursorID     = 0;
  /**
   * macArrowCursorID is handed to the native BS_SetMacCursor when the eyedropper stops.
   */
  public final static int macEyedropperCursorID = 300;
 
  public DocWin (Doc d) {
     super();
     // parentDoc must be set before InitializeControls, which reads
     // parentDoc.photoWebber.platform.
     parentDoc = d;

     minimized = false;
     this.setTitle( d.fileName );
     getContentPane().setLayout( new BorderLayout() );
  
     // Set before InitializeControls, which uses it to pick the selected tool button.
     cursorState = arrow;
     curEyedropperClient = null;
     
     this.InitializeControls();
  
     this.MBM = new WindowMenuManager( parentDoc );
     this.setMenuBar( this.MBM.getMenuBar() );

     this.dwwa = new SyncDocWindowListener( this );
     this.addWindowListener( this.dwwa );
     // Closing is left to the SyncDocWindowListener added above; the frame itself does nothing on
     // close.
     this.setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );

	  if(parentDoc.photoWebber.platform != PhotoWebber.PLATFORM_MAC)
     	this.setIconImage( PhotoWebber.loadImage(this, "pw.gif"));
  }

  /**
   * Detaches listeners and child components, then releases the menu manager and document; it must
   * be the last call on the window, since later calls that reach parentDoc or MBM fail.
   */
  public void destroy() {
     this.removeWindowListener( this.dwwa );
     this.dwwa = null;

     if (this.ma != null) {
        this.marqueePane.removeMouseListener( this.ma );
        this.ma = null;
     }

     if (this.ikl != null) {
        this.displayPanel.removeKeyListener( this.ikl );
        this.ikl = null;
     }

	DebugLog.logNote("starting.removal");
     
     this.foregroundPane.removeAll();
     this.displayPanel.removeAll();
     this.backgroundPane.removeAll();
     this.rootContainerPane.removeAll();
     this.removeAll();

	DebugLog.logNote("done removing");

     this.MBM.dispose();
     this.MBM = null;
 
     this.parentDoc = null;
  }

  public void InitializeControls() {
     this.rootContainerPane = new JPanel();
     // Null layouts throughout: children keep the bounds they are given, and
     // IMLContainingRectChanged sizes the panes by hand.
     this.rootContainerPane.setLayout( null );

     this.backgroundPane = new JPanel();
     this.backgroundPane.setLayout( null );
     this.backgroundPane.addMouseListener( new DocWinMouseAdapter( this ) );

     this.displayPanel = new DocWinPanel( this );
     this.displayPanel.setLayout( null );
     this.displayPanel.setOpaque( false );
     this.displayPanel.setEnabled( true );
     this.ikl = new LayerKeyListener( this );
     this.displayPanel.addKeyListener( this.ikl );
 
     this.foregroundPane = new JPanel();
     this.foregroundPane.setLayout( null );
     this.foregroundPane.setOpaque( false );

     this.marqueePane = new JPanel();
     this.marqueePane.setLayout( null );
     this.marqueePane.setOpaque( false );
     this.marqueePane.setVisible( false ); // start with the arrow cursor
     this.marqueePane.setLayout( null );

     // Create eyedrop-armed cursor
     this.eyedropper = new JLabel();
     this.eyedropper.setIcon( PhotoWebber.loadIcon( this, "eyedrop.GIF") );
     this.eyedropper.setText( "" );
     // The label is sized once to its icon so it can be placed as a cursor image without a layout
     // manager.
     this.eyedropper.setSize( this.eyedropper.getPreferredSize() );

     // arrange in panes
     this.rootContainerPane.add( this.marqueePane );   // so they are last
     this.rootContainerPane.add( this.foregroundPane );
     this.rootContainerPane.add( this.displayPanel );  // layer images
     this.rootContainerPane.add( this.backgroundPane );

     this.scrollPane2 = new JScrollPane( this.rootContainerPane );
     if(this.parentDoc.photoWebber.platform == PhotoWebber.PLATFORM_MAC){
     	ScrollPaneLayout scrLayout;
	// On Mac the scroll pane gets a ScrollPaneGapLayout built with 1; syncWithScrollPane copies
	// the viewport and scroll bars the scroll pane already holds into the new layout.
	scrLayout = new ScrollPaneGapLayout( 1 );
	this.scrollPane2.setLayout(scrLayout);
	scrLayout.syncWithScrollPane( this.scrollPane2 );
     }
     
     // Each arrow click on a scroll bar moves 30 pixels.
     this.scrollPane2.getVerticalScrollBar().setUnitIncrement( 30 );
     this.scrollPane2.getHorizontalScrollBar().setUnitIncrement( 30 );
     this.scrollPane2.addComponentListener ( new DocResizeListener( this ) );

     this.JPanel1 = new JPanel();
     FlowLayout toolLayout = new FlowLayout();
     toolLayout.setAlignment( FlowLayout.LEFT );
     toolLayout.setVgap( 1 );
     this.JPanel1.setLayout( toolLayout );

     this.ArrowButton = new JToggleButton();
     this.ArrowButton.setText( "" );
     this.ArrowButton.setMargin( new Insets( 0, 0, 0, 0 ) );
     this.ArrowButton.setIcon( PhotoWebber.loadIcon( this, "arrow.gif" ) );
     this.ArrowButton.addActionListener( new ArrowToolListener( this ) );

     this.MarqueeButton = new JToggleButton();
     this.MarqueeButton.setText( "" );
     this.MarqueeButton.setMargin( new Insets( 0, 0, 0, 0 ) );
     this.MarqueeButton.setIcon( PhotoWebber.loadIcon( this, "marquee.gif" ) );
     this.MarqueeButton.addActionListener( new MarqueeToolListener( this ) );

     // When called from the constructor, cursorState is arrow here, so the arrow button starts
     // selected.
     if (this.cursorState == this.arrow) {
     	this.ArrowButton.setSelected( true );
     }
     else {
     	this.MarqueeButton.setSelected( true );
     }

     this.JPanel1.add( this.ArrowButton, null, -1);
     this.JPanel1.add( this.MarqueeButton, null, -1);

     this.getContentPane().add( this.scrollPane2, BorderLayout.CENTER, -1 );

     this.scrollPane2.setBorder( null );
     this.scrollPane2.setLocation( 0, 0 );
  }

  public native boolean BS_SetMacCursor(int cursorNumber);

  //  Container has changed
  public Rectangle IMLContainingRectChanged(Rectangle containingRect, boolean forceAdjust) {
  Rectangle curRect;
  Rectangle  oldPreferredSize;
  Dimension  curDimension;
  Dimension  containingDimension;
  Dimension  viewRect;

     oldPreferredSize = this.rootContainerPane.getBounds();
     curDimension = this.rootContainerPane.getPreferredSize();
     viewRect = this.scrollPane2.getSize();

     // Union of a viewport-sized rectangle at 0,0 with containingRect, moved back to 0,0. A
     // 400x300 viewport and containingRect (100,50,600,200) give 0,0,700,300, because the union
     // keeps containingRect's offset from the origin.
     curRect = new Rectangle(viewRect);
     curRect = curRect.union(containingRect);
     curRect.x = 0;
     curRect.y = 0;

     curDimension = new Dimension( curRect.width, curRect.height );
     containingDimension = new Dimension( containingRect.width, containingRect.height );

     // The preferred size, which the scroll pane's viewport uses for the scroll range, takes
     // containingRect's own size, not the union.
     this.rootContainerPane.setPreferredSize( containingDimension  );

     // Panes only grow here unless forceAdjust is set; a union no larger than the current bounds
     // leaves the sizes in place.
     if ((curRect.width > oldPreferredSize.width) || (curRect.height > oldPreferredSize.height) || forceAdjust )
     {
        /*
        * Resize the root container, layering panes are underneath, all base on 0,0.
        */
        this.rootContainerPane.setSize( curDimension );

         /*
          * Resize all the the layer panes.
          */
        this.backgroundPane.setSize( curDimension );
        // The current profile gets the same origin-based rectangle as the panes.
        this.parentDoc.currentProfile.setBounds( curRect );
        this.displayPanel.setSize( curDimension );
        this.foregroundPane.setSize( curDimension );
        this.marqueePane.setSize( curDimension );
     }

     this.rootContainerPane.revalidate();

     // Callers get the origin-based union, not containingRect.
     return( curRect );
  }

  public void DoMarquee () {
     this.cursorState = DocWin.marquee;
     // Showing the topmost pane lets clicks reach DocWinClickAdapter instead of the panes beneath.
     this.marqueePane.setVisible( true );
     this.marqueePane.setCursor( new Cursor (java.awt.Cursor.CROSSHAIR_CURSOR) );
     // The adapter is added only when it is made, so calling DoMarquee twice adds it once.
     if (this.ma == null) {
        this.ma =  new DocWinClickAdapter( this );
        this.marqueePane.addMouseListener( this.ma );
     }
     return;
  }

  public void DoArrow () {
     // Hiding marqueePane lets mouse events fall through again; ma is nulled so the next DoMarquee
     // attaches a fresh adapter.
     this.cursorState = DocWin.arrow;
     this.marqueePane.setCursor ( new Cursor ( java.awt.Cursor.DEFAULT_CURSOR ));
     this.marqueePane.setVisible( false );
     if (this.ma != null) {
        this.marqueePane.removeMouseListener( this.ma );
        this.ma = null;
     }
     return;
  }

  /*
   * DoEyedropper will create a eye dropper cursor associated with the color listener.
   * @param theListener, the color listener.
   */
  public void DoEyedropper ( ColorListener theListener ) {
     
		/*
		 * Save them for deletion, change the cursor state.
		 */
		this.curEyedropperClient = theListener;
		// hidden marks eyedropper mode; the marquee pane is shown so the listeners added below
		// receive the pointer.
		this.cursorState = DocWin.hidden;
		this.marqueePane.setVisible(true);

	  /*
	   * On this platform, use the custom eyedropper cursor.
	   */
	  if ( this.parentDoc.photoWebber.platform == PhotoWebber.PLATFORM_WINDOWS ) {
		 
		 // Only on Windows: any exception from setting the custom cursor is logged and the
		 // crosshair is used, so eyedropper mode still starts.
		 Image eyedropperCursorImage = PhotoWebber.loadImage( this, "eyedrop_c.gif" );

		 /*
		  * If the custom cursor cannot be set, fall back to the crosshair cursor.
		  */
		 try {

			 CursorHelper.setCustomCursor
				( eyedropperCursorImage, "eyedropper", new Point( 7, 24 ), this.marqueePane );	 
		
		 }
		   
		 catch ( Exception e ) {
			 DebugLog.logException( e, new StringBuffer("CursorCommander has failed us ").append(e.getMessage()).toString() );  
	         this.marqueePane.setCursor ( new Cursor( java.awt.Cursor.CROSSHAIR_CURSOR ) );
		 }
		   
	  }
  
	  // New listeners are created on each call, and StopEyedropper removes the ones held in cma
	  // and cmma, so each DoEyedropper pairs with one StopEyedropper.
	  this.cma = new EyedropperMouseAdapter( this );
	  this.cmma = new EyedropperMouseMotionListener( this );
	  this.marqueePane.addMouseListener( this.cma );
     
	  this.marqueePane.addMouseMotionListener( this.cmma );
  
  }

  /**
   * Undoes DoEyedropper: it drops the sampling scratch, detaches both listeners and forgets the
   * color client. Through DoArrow it then hides the marquee pane and returns to arrow mode.
   */
  public void StopEyedropper () {
     this.pixels = null;
     if (this.buffImg != null) {
        this.buffImg.flush();
        this.buffImg = null;
     }
     if (this.cma != null) {
        this.marqueePane.removeMouseListener( this.cma );
        this.cma = null;
     }
     if (this.cmma != null) {
        this.marqueePane.removeMouseMotionListener( this.cmma );
        this.cmma = null;
     }
     this.curEyedropperClient = null;  

	 // Runs only when the native library loaded; calling a native method otherwise throws
	 // UnsatisfiedLinkError.
	 if (this.parentDoc.photoWebber.nativeLibraryLoaded) {
	   this.BS_SetMacCursor( macArrowCursorID );
	 }

	 this.DoArrow();

  }

  public Color GetHTMLColorAt ( int x, int y )
  {
  
	 /*
	  * Obtain the point that is taken relative to the document.
	  */
	 int pointX, pointY;
	  
	 // Negative inputs clamp to 0 before the offsets are subtracted, so the final point can still
	 // be negative.
	 pointX = ( x < 0 ) ? 0 : x;
	 pointY = ( y < 0 ) ? 0 : y;
    
	 /*
	  * Obtain the upper left and middle point relative to the viewer.
	  */
	 Point charPoint, middlePoint;
	 charPoint = this.scrollPane2.getLocation();
	 middlePoint = this.displayPanel.getLocation();
     
	 /*
	  * Calculate the relative points.
	  */
	 pointX -= charPoint.x + middlePoint.x;
	 pointY -= charPoint.y + middlePoint.y;
  
	 /*
	  * Start from the color found in the frames.
	  */
	 Color color = null;
	 // Fallback when no layer matches: the frame background or its tile color.
	 color = FindColorInFrames ( pointX, pointY );

	 int compCount = 0;
	 compCount = this.displayPanel.getComponentCount( );

	 IntHolder theta = new IntHolder( 0 );

	 // Looping from the last index down lets the frontmost matching layer assign color last. Each
	 // child is cast to ViewController, so every component in displayPanel must be one.
	 for ( int i = compCount - 1; i >= 0; i-- ) {

		 /* 
		  * Obtain the component.
		  * Offset by absolute point in displayPanel.
		  * Check whether it contains pointX and pointY.
		  */
		 Component component;
		 component = this.displayPanel.getComponent( i );
		 Point componentPoint;
		 componentPoint = component.getLocation();

		 boolean validProportions = component.contains( pointX - componentPoint.x, pointY - componentPoint.y );
			 
		 /*
		  * if the component is actually visible and contains the right point.
		  */
		 if ( validProportions && component.isVisible() ) {
			 
			 /*
			  * check to ensure that it is a color rectangle media type.			  
			  */
			 if ( ( ( ( ViewController ) component )
					 .getState ( ).currentMedia).mediaId == 5 ) {
			  
			 color = ( ( ViewController ) component )
					 .colorAt ( pointX - componentPoint.x,  pointY - componentPoint.y, theta );

			 }
		  
		 }
		 
	 }
	 
	 return ( color );
  }

  public int GetLongHTMLColorAt ( int x, int y )
  {
     Color theColor = GetHTMLColorAt( x, y );
     // Packs the color into one int as returned by Color.getRGB.
     return theColor.getRGB();
  }

  /**
   * Like GetHTMLColorAt, but every visible layer under the point takes part, blended over the
   * accumulated color in back-to-front order.
   */
  public Color GetCursorColor (int x, int y) {
  
     /*
      * Obtain the point that is taken relative to the document.
      */
     int pointX, pointY;

     pointX = ( x < 0 ) ? 0 : x;
     pointY = ( y < 0 ) ? 0 : y;
    
     /*
      * Obtain the upper left and middle point relative to the viewer.
      */
     Point charPoint, middlePoint;
     charPoint = this.scrollPane2.getLocation();
     middlePoint = this.displayPanel.getLocation();
      
     /*
      * Calculate the relative points.
      */
     pointX -= charPoint.x + middlePoint.x;
     pointY -= charPoint.y + middlePoint.y;
   
     /*
      * Start from the color found in the frames.
      */
     Color color = null;
     color = FindColorInFrames ( pointX, pointY );

     /*
      * Implement the overlay principle.
      */
     int compCount = 0;
     compCount = this.displayPanel.getComponentCount( );

     // One IntHolder is reused; each CompositeColors call takes whatever theta.value holds after
     // that layer's colorAt.
     IntHolder theta = new IntHolder( 0 );

     for ( int i = compCount - 1; i >= 0; i-- ) {

         /* 
          * Obtain the component.
          * Offset by absolute point in displayPanel.
          * Check whether it contains pointX and pointY.
          */
         Component component;
         component = this.displayPanel.getComponent( i );
         Point componentPoint;
         componentPoint = component.getLocation();

         boolean validProportions = component.contains( pointX - componentPoint.x, pointY - componentPoint.y );
         
         /*
          * if the component is actually visible and contains the right point.
          */
         if ( validProportions && component.isVisible() ) {
         
             Color newColor;
             newColor = ( ( ViewController ) component ).colorAt( pointX - componentPoint.x, pointY - componentPoint.y, theta );
                                                    
             // A layer returning null leaves the accumulated color untouched.
             if ( newColor != null ) {
                                                  
                 /*
                  * Now overlay the newColor and color.
                  */
                 color = CompositeColors( color , newColor , theta.value );
                                                  
             }
         
         }
     
     }
  
    return ( color );
  }
  
  /**
   * Linear blend per channel: theta 0 keeps bottomColor, and theta 255 gives newOverlayColor.
   */
  public Color CompositeColors( Color bottomColor, Color newOverlayColor, int theta ) {
      
      /*
      * Now implement: c = "bottomColor" + (("newOverlayColor" - "bottomColor")*"theta")/255;
      */
    
    double theta_d = theta;
  
    int fingerHole_r, fingerHole_g, fingerHole_b;  // initialize to current colors
  
    fingerHole_r = bottomColor.getRed( );
    fingerHole_g = bottomColor.getGreen( );
    fingerHole_b = bottomColor.getBlue( );
    int dpth = 255;

    double ditherOffs_r, ditherOffs_g, ditherOffs_b;

    ditherOffs_r = newOverlayColor.getRed( ) - fingerHole_r;
    ditherOffs_g = newOverlayColor.getGreen( ) - fingerHole_g;
    ditherOffs_b = newOverlayColor.getBlue( ) - fingerHole_b;
    
    /*
    * Do not change either order of multiplication of "dpth" or divisor
    */
    ditherOffs_r = ditherOffs_r * theta_d;
    ditherOffs_r = ditherOffs_r / dpth;
    ditherOffs_g = ditherOffs_g * theta_d;
    ditherOffs_g = ditherOffs_g / dpth;
    ditherOffs_b = ditherOffs_b * theta_d;
    ditherOffs_b = ditherOffs_b / dpth;

    // Red 100 under 200 with theta 128: (100 * 128) / 255 = 50.2, which rounds to 50, giving 150.
    int dorcasOffs_r = (int) Math.round(ditherOffs_r);
    int dorcasOffs_g = (int) Math.round(ditherOffs_g);
    int dorcasOffs_b = (int) Math.round(ditherOffs_b);

    // With theta in 0..255 the sum stays in range; Clamp covers theta values outside it.
    fingerHole_r = Clamp( fingerHole_r + dorcasOffs_r );
    fingerHole_g = Clamp( fingerHole_g + dorcasOffs_g );
    fingerHole_b = Clamp( fingerHole_b + dorcasOffs_b );
    
    // The result is opaque; the alpha of both inputs is ignored.
    return( new Color( fingerHole_r, fingerHole_g, fingerHole_b ) );
  }

  /**
   * Limits a channel to 0..255; for example, 270 becomes 255 and -4 becomes 0.
   */
  public int Clamp (int compNum) {
     if (compNum < 0 ) compNum = 0;
     if  (compNum > 255) compNum = 255;
     return compNum;
  }

  public Color FindColorInFrames(int userX, int userY) {
     Rectangle curSampleRect = new Rectangle(userX, userY, 1, 1);
     Stack         samplingStack = new Stack();
     // collectFramesAt fills samplingStack for the 1x1 rectangle. The frame used is the one pushed
     // last, and an empty stack makes pop throw EmptyStackException.
     parentDoc.currentProfile.collectFramesAt(curSampleRect, samplingStack);

     Frame2 theFrame2 =  (Frame2)samplingStack.pop();

     Color theColor = theFrame2.backgroundBinding.background;
     if (theFrame2.backgroundBinding.tileMedia != null) {
        IntHolder theta = new IntHolder( 0 );
        // With a tile, the point is made relative to the frame and wrapped by the tile size: left
        // 10, tile width 32 and userX 75 give 65 % 32 = 1. A point left of or above the frame
        // yields a negative remainder.
        userX  = userX - theFrame2.bounds.getLeft();
        userX = userX % theFrame2.backgroundBinding.tileMedia.width;
        userY  = userY - theFrame2.bounds.getTop();
        userY = userY % theFrame2.backgroundBinding.tileMedia.height;
        Color tempColor = theFrame2.backgroundBinding.tileMedia.GetColorAt(userX, userY, theta);
        // A null tile sample keeps the plain background color.
        if (tempColor != null) {
           theColor  = tempColor;
        }
     }
     return theColor;
  }

  /**
   * Each closing method brackets its state change with enableItems and disableItems on the menu
   * manager, passing mainWindowOpen to the matching setter.
   */
  public void PropWindowClosing ( boolean mainWindowOpen ) {
     this.MBM.enableItems();
     this.MBM.setPropertiesWindowState ( mainWindowOpen );
     this.MBM.disableItems();
     return;
  }

  public void LayerWindowClosing ( boolean mainWindowOpen ) {
     this.MBM.enableItems();
     this.MBM.setLayersWindowState ( mainWindowOpen );
     this.MBM.disableItems();
     return;
  }

  public void WarningWindowClosing ( boolean mainWindowOpen ) {
     this.MBM.enableItems();
     this.MBM.setWarningsWindowState ( mainWindowOpen );
     this.MBM.disableItems();
     return;
  }
}
