/*
 * Holds one layer's name, visibility, opacity, bounds, link id and address values, plus a stack of
 * media type ids. The constructor pushes the first id and AddInputType pushes more. SpawnTypes
 * walks the ids in push order, building a GraphicMediaType for id 1 and a TextMediaType for id 2,
 * and ignores other ids. For a graphic whose media qualifies for a color area, the anchor may
 * switch its current media to media 5. For the anchor named Background, that media's color can
 * also move to the frame's background binding.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Stack;

public class DisplayLayer {
  public int layerNum;
  public String layerName;
  public boolean visible;
  public boolean previewAble;
  public int opacity;
  public int opacityScaleMax;
  public Rectangle layerRect;
  protected Stack inputMediaTypeIDStack;
  public int linkID;
  public int CLayerAddress;
  public int CImageObjAddress;

   public DisplayLayer (String lName,
                 int lNum,
                 boolean vis,
                 int lID,
                 boolean pA,
                 int mT,
                 int oP,
                 int oPSM,
                 int x,
                 int y,
                 int w,
                 int h,
                 int cLA,
                 int cIOA )
   {
      super();
      // Control characters are stripped from the name before it is stored.
      layerName = ProfileFrame.stripControlChars( lName );
      layerNum = lNum;
      visible = vis;
      linkID = lID;
      previewAble = pA;
      opacity = oP;
      opacityScaleMax = oPSM;
      layerRect = new Rectangle( x, y, w, h);
      CLayerAddress = cLA;
      CImageObjAddress = cIOA;
      inputMediaTypeIDStack = new Stack();
      inputMediaTypeIDStack.push( new Integer( mT ) );
   }
  
   public void AddInputType (int mT) {
      inputMediaTypeIDStack.push( new Integer( mT ) );
   }

  /**
   * Figure out what kinds of controllers to make.
   */
  public void SpawnTypes (FileNameType fnT, Anchor anch) {
	  try {
	     int itemCount;
	     Integer curMediaTypeID;
	     GraphicMediaType theGMT;
	     TextMediaType theTMT;
	     // elementAt counts from index 0, the first id pushed, so types are spawned in the order
	     // they were added.
	     itemCount = inputMediaTypeIDStack.size();
	     for (int index = 0; index < itemCount; index++) {
	           curMediaTypeID = (Integer)inputMediaTypeIDStack.elementAt( index );
	           switch (curMediaTypeID.intValue()) {
	              case 1:
	                 theGMT = new GraphicMediaType( anch, fnT, this );
	                 if (theGMT.theJGOMedia != null) {
	                    if (theGMT.theJGOMedia.IsQualifiedForColorArea()) {
		                   if (theGMT.theJGOMedia.width > 12) {
		                      // Only media wider and taller than 12 go on to the color setup.
		                      if (theGMT.theJGOMedia.height > 12)  {
		                         // a button option was chosen
		                         if (fnT.buttonOptionChosen) {
		                            boolean isQualified;
				                    
					            isQualified = anch.doc.currentProfile.designHelper.accepts(anch.name);
				                    
		                            // When a button option was chosen and the design helper
		                            // accepts the anchor name, this break leaves the switch and
		                            // skips the color setup; the loop still moves on to the next
		                            // id.
		                            if (isQualified) {
		                               break;
		                            }
		                         }
			                     // graphic has made it through
			                     anch.ensureLinkMedia();
		                         // For the Background anchor, currentMedia is later cast to
		                         // ColorRectItem, so findMedia(5) must return one in that case.
		                         anch.currentMedia = anch.findMedia( 5 );
				   
		                         boolean isBackground = anch.name.equals( "Background" );
				                  
			                     if (isBackground) {
			                        Background theBackground = ((Frame2)(anch.doc.currentProfile)).backgroundBinding;
			                        if (theBackground != null) {
			                           // The == test compares references, so only the Color.white
			                           // constant itself matches, not an equal color built
			                           // elsewhere.
			                           if ( theBackground.background == Color.white ) {
				                          ColorRectItem theCRI = (ColorRectItem)anch.currentMedia;
				              
				                          // The anchor is hidden and its rectangle's color becomes
				                          // the frame background instead.
				                          anch.setVisibleState( false );
				                  	      ((Frame2)(anch.doc.currentProfile)).backgroundBinding.setBackgroundColor( theCRI.colorState.color, true );
				                       }
				                    }
			                     }
		                      }
		                   }
	                    }
	                 }
	                 break;
	              case 2:
		             theTMT = new TextMediaType( anch, fnT,  this );
		             break;
	        }
	     }
	  } catch (OutOfMemoryError e) {
	  		throw e;
	  }
	}
}
