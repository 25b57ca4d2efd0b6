/*
 * Moves a group of items while the mouse drags a resize-handle panel. Each drag reports the
 * panel's current location to its item, measures the pointer's offset from the recorded start
 * point, and translates the stored items by that offset. The offset is clamped so the panel stays
 * at or past the left and top edges.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class MouseDragListener extends MouseMotionAdapter
{
	private final ResizeHandlePanel owner;
	int startX;
	int startY;
	SortedVector dragItems;
	
	public MouseDragListener( ResizeHandlePanel owner, int sx, int sy, SortedVector ctItems )
	{
		this.owner = owner;
		
		startX = sx;
		startY = sy;
		
		dragItems = ctItems;
	}	
	
	public void clear()
	{
		dragItems.removeAllElements();
		dragItems = null;
	}
	
	public void mouseDragged( MouseEvent me )
	{
		Point p = owner.getLocation();
		
		owner.item.Moving( p );
		
		int deltaX = me.getX() - startX;
		int deltaY = me.getY() - startY;
		
		p.translate( deltaX, deltaY );
		
		// keep the items from being moved past the left or top edge
		
		if ( p.x < 0 )
		{
			// If the panel sits at x=3 and the drag delta is -8, p.x becomes -5; adding 5 makes
			// deltaX -3, so the panel stops at x=0.
			deltaX += -p.x;
		}		
		
		if ( p.y < 0 )
		{
			deltaY += -p.y;
		}		
		
		( owner.item ).document.doc.translateItems( dragItems, deltaX, deltaY );
	}		
}
