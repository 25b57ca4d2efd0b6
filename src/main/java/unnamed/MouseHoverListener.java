package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Starts the palette hover delay once, when the cursor first enters the palette.
 */
public class MouseHoverListener extends MouseMotionAdapter
{
	private final ResizeHandlePanel owner;
	boolean armed;
	
	public MouseHoverListener( ResizeHandlePanel owner )
	{
		super();
		this.owner = owner;
		armed = false;
	}
	
	public void mouseMoved( MouseEvent me )
	{
		Point p = owner.getLocation();
		
		int x = p.x + me.getX();
		int y = p.y + me.getY();
		
		boolean contained = ( owner.item ).document.doc.currentProfile.layerList.containsPoint( x, y ); 
		
		// palette must contain mouse cursor, and we must not have already armed this mouse over ops.
		
		if ( contained == true && armed == false )
		{
			( owner.item ).document.doc.currentProfile.layerList.beginUpdate(); // start time delay
			// Never reset here, so the delay starts at most once for each listener.
			armed = true; // only start the delay once
		}
	}	
}
