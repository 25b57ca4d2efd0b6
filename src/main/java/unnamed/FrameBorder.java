/*
 * Implements a thin draggable divider between two frames, either a vertical line (orientation 2)
 * or a horizontal line (orientation 1). A move is checked against the span of the two frames and
 * pushed past any visible anchor whose media cannot be divided. It is then recorded as an undoable
 * reflective call holding the old position, and applied by moving this panel and setting the
 * shared side of both frames. A border loaded from configuration knows only its partner's ID, so
 * ResolveAllID has to run before Write or any move that uses secondaryFrame.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

public class FrameBorder extends JPanel implements TaggedWritable
{

    private final Frame2 frame;
	
	public Frame2 primaryFrame;
	public Frame2 secondaryFrame;
	public int orientation;
	/**
	 * ID of the secondary frame as read from configuration; -1 otherwise, and used only by
	 * ResolveAllID.
	 */
	public int frameId;
	public TwoListManager commandQueue;
	public MouseMotionAdapter motionListener;
	public JPanel dragPanel;


	
	public FrameBorder(Frame2 parent, Frame2 pframe, Frame2 sframe, int orient)
	{
		frame = parent;
		primaryFrame = pframe;
		// sframe must be non-null, because setSecondaryFrame reads its options.
		setSecondaryFrame(sframe);
		initialize();
		orientation = orient;
		
		// Only orientations 2 and 1 get a resize cursor; any other value keeps the default cursor.
		if (orientation == 2)
		{
			setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
		}
		if (orientation == 1)
		{
			setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
		}
	}

	
	public FrameBorder(Frame2 parent, ConfigNode configNode, Frame2 pframe) 
        throws DataFormatError
	{
		frame = parent;
		primaryFrame = pframe;
		// The partner frame stays null until ResolveAllID looks up frameId.
		secondaryFrame = null;
		initialize();
		
		try
		{	
			orientation = configNode.getInt("border_flag", true);
			frameId = configNode.getInt("nfid", true);
		}
		catch (DataFormatError e)
		{
			throw e;
		}
		if (orientation == 2)
		{
			setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
		}
		if (orientation == 1)
		{
			setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
		}
	}
	
	public void setSecondaryFrame(Frame2 sframe)
	{
		secondaryFrame = sframe;
		// A frame without options skips this; otherwise its options are activated, with their
		// state set to whether option 0 is selected.
		if (secondaryFrame.options != null)
		{
			secondaryFrame.options.setState(secondaryFrame.selectedOption() == 0, true);
			secondaryFrame.options.setActive(true);
		}
	}	
	
	private void initialize()
	{
		frameId = -1;
        dragPanel = null;   
		commandQueue = new TwoListManager();
		this.setBackground(Color.lightGray);
		addMouseListener(new DividerDragListener(this));
		motionListener = null;
	}

	
	public void dispose()
	{
		// A parent with frameID -1 has no registration to remove from the document.
		if (frame.frameID != -1)
		{
			frame.document.removeById(frame.frameID, this);
		}
		
		commandQueue.dispose();
		commandQueue = null;
		primaryFrame = null;
		secondaryFrame = null;
	}
	
	public void updateBounds(Rectangle oldRectangle)
	{

		boolean b = false;
		
		Rectangle rectangle = new Rectangle(oldRectangle);
		// clip fills rectangle with the part of oldRectangle inside the primary frame; no overlap
		// means there is nothing to place.
		b = primaryFrame.bounds.clip(oldRectangle, rectangle);
		
		if (b == false)
		{
			return;
		}
		
		// The bottom-right corner is where the divider sits: its x for a vertical border, its y
		// for a horizontal one.
		Point point1 = new Point(rectangle.x + rectangle.width, rectangle.y + rectangle.height);
		Point point2 = new Point(point1);
		
		// tryDivide may move point2 out of an anchor that cannot be divided
		tryDivide(point2);
		
		// An unchanged corner means no anchor blocks it, so the panel becomes a 5-pixel strip
		// starting 2 before the edge: for x=10 and width=100 it spans 108 to 112, centred on 110.
		if ((point2.x == point1.x) && (point2.y == point1.y))
		{			
			Rectangle newRectangle;
			int j = 5;
			
			if (orientation == 2)
			{
				newRectangle = new Rectangle(rectangle.x+rectangle.width-2, rectangle.y, j, rectangle.height);
				
			}
			else
			{
				newRectangle = new Rectangle(rectangle.x, rectangle.y+rectangle.height-2, rectangle.width, j);
			}
	
			setBounds(newRectangle);
		}
		else
		{
			// A blocking anchor shifted the corner, so the divider and both frames follow the
			// adjusted point.
			setBorderPosition(point2);
		}
	}
	
	
	
	public void requestMove(Point oldPoint)
	{
		
		Point[] point = new Point[1];
		point[0] = oldPoint;
		
		// Null means undo should restore the panel's current location.
		if (oldPoint == null)
		{
			point[0] = this.getLocation();
		}
		
		String s = primaryFrame.profile.getUndoRedoName();
		s = s + "FrameSetBorderMove";
		String cancode = primaryFrame.document.photoWebber.resources.lookup(s);
		ReflectiveCall reflectiveCall = new ReflectiveCall(this, "U_W_MoveBorder", point, cancode);
		
		// The call replays U_W_MoveBorder with the saved point, so undoing moves the border back
		// to it.
		commandQueue.addToPrimary(reflectiveCall);
		
		reflectiveCall.setOwner(commandQueue);

		frame.profile.addUndoEntry(reflectiveCall);
		
	}
	
	
	/**
	 * Accepts points from the primary frame's left (top) edge up to, but not including, the
	 * secondary frame's right (bottom) edge; a far edge of 0 falls back to the foreground pane's
	 * width (height).
	 */
	public boolean isWithinBounds(Point point)
	{
		int min, max;

		if (orientation == 2)
		{
			// vertical line
			min = primaryFrame.bounds.getLeft();
			max = secondaryFrame.bounds.getRight();
			if (max == 0)
			{
                max = primaryFrame.document.docView.foregroundPane.getBounds().width;
			}
		
			if (point.x < min || point.x >= max)
			{
				return false;
			}
		}
		else
		{
			// horizontal line
			min = primaryFrame.bounds.getTop();
			max = secondaryFrame.bounds.getBottom();
			if (max == 0)
			{
                max = primaryFrame.document.docView.foregroundPane.getBounds().height;
			}
		
			if (point.y < min || point.y >= max)
			{
				return false;
			}
		}
	
		return true;
	}
	
	
	/**
	 * Validates the target, lets tryDivide shift it in place, records the current location for
	 * undo, then moves; either failure only shows a message and changes nothing.
	 */
	public void U_W_MoveBorder(Point point)
	{

		boolean b = false;
		
		b = isWithinBounds(point);
		if (!b)
		{
			primaryFrame.document.photoWebber.showMessage("CannotMoveBorder");
			return;
		}
		
		b = tryDivide(point);

		if (!b)
		{
			primaryFrame.document.photoWebber.showMessage("CannotMoveBorder");
			return;
		}

		// Has to run before setBorderPosition so getLocation still returns the pre-move position.
		requestMove(null);
		setBorderPosition(point);
	}

	
	/**
	 * Same as the one-point form, except that point2 is recorded for undo instead of the current
	 * location.
	 */
	public void U_W_MoveBorder(Point point1, Point point2)
	{
		
		boolean b = false;

		// no overlap with parent and child/sibling frames
		b = isWithinBounds(point1);
		if (!b)
		{
			primaryFrame.document.photoWebber.showMessage("CannotMoveBorder");
			return;
		}
		
		b = tryDivide(point1);

		if (!b)
		{
			primaryFrame.document.photoWebber.showMessage("CannotMoveBorder");
			return;
		}
		
		requestMove(point2);
		setBorderPosition(point1);
	}
	

	public void setBorderPosition(Point newLocation)
	{
		
		Point point;
		
		// The 5-pixel panel is offset by 2 so newLocation falls on its middle column.
		point = new Point(newLocation);
		point.x -= 2;
		point.y -= 2;

		setLocation(point);
		
		
		// An OutOfMemoryError here frees memory and shows a message instead of propagating;
		// revalidate and repaint below still run.
		try
		{
			// The primary frame gets side 2 and the secondary side 3 for a vertical border, sides
			// 1 and 4 for a horizontal one, all at the same coordinate.
			if (orientation == 2)
			{
				primaryFrame.setBorderSide(2, newLocation.x);
				secondaryFrame.setBorderSide(3, newLocation.x);
			}
			if (orientation == 1)
			{
				primaryFrame.setBorderSide(1, newLocation.y);
				secondaryFrame.setBorderSide(4, newLocation.y);
			}		


			DebugLog.logConditional(
				(primaryFrame.parent != null), 
				"null parentFrame on parentFrame of border");		
			primaryFrame.parent.addAllItems();
		}
		catch (OutOfMemoryError e)
		{
			// reclaim extra memory
			PhotoWebber.collectGarbage();
			frame.document.photoWebber.showMessage("NotEnoughMemoryToCompleteOperation");
		}

		primaryFrame.document.docView.rootContainerPane.revalidate();
		primaryFrame.document.docView.rootContainerPane.repaint();
	}
	
	
	// Moves the point past any visible anchor that cannot be divided and
	// lies under the border; returns false if the moved point is out of bounds.
	public boolean tryDivide(Point point)
	{
		boolean b;
		
		// Each recursive call restarts from index 0, so after a shift every anchor is checked
		// again against the new point.
		for (int i = 0; true; i++)
		{	
			// if reached the end of loop and no obstructions, then good move
			if (i == frame.document.items.size())
			{
				// Width 0 marks an unobstructed division; after any shift the outer call sets 8,
				// overriding this 0 from the inner call.
				frame.setBorderWidth(0);
				return true;
			}
				
			Anchor anchor = (Anchor)frame.document.items.elementAt(i);
			
			// skip anchors that are not visible
			if (!anchor.visible)
			{
				continue;
			}
			
			if (!anchor.currentMedia.CanBeDivided())
			{	
				Rectangle rectangle = anchor.currentMedia.getBounds();
				// Media lying entirely outside the parent frame cannot block this border.
				b = primaryFrame.parent.bounds.clip(rectangle, new Rectangle());
				if (!b)
				{
					continue;
				}
				
				if (orientation == 2)
				{
					// Only x strictly past the media's left edge and no further than its right
					// edge is blocked: for media x=50 and width=30, x=60 becomes 81.
					if (point.x <= rectangle.x)
					{
						continue;
					}
					if (point.x <= rectangle.x + rectangle.width)
					{
                        // vertical invalid
						boolean success = false;

                        point.x = rectangle.x + rectangle.width + 1;

                        b = isWithinBounds(point);
						
						if (!b)
						{
							return false;
						}

                        success = tryDivide(point);

				    	frame.setBorderWidth(8);
						return success;
					}
				}	
				else
				{
					// Same rule on y: the point is pushed one pixel below the blocking media.
					if (point.y <= rectangle.y)
					{
						continue;
					}
					if (point.y <= rectangle.y + rectangle.height)
					{
						// horizontal invalid
						boolean success = false;
						
						point.y = rectangle.y + rectangle.height + 1;

						b = isWithinBounds(point);
						
						if (!b)
						{
							return false;
						}

                        success = tryDivide(point);
						
				    	frame.setBorderWidth(8);
						return success;
					}
				}
			}
		}
	}

	
	public String getTag()
	{
		return "BORDER";
	}

	public int getID()
	{
		// A fixed ID shared by every border rather than one assigned by the document.
		return -3;
	}

	public void Write(ConfigNode configNode)
	{
		configNode.putInt("border_flag", orientation);
		// Saves the partner's ID, which the configuration constructor reads back as nfid;
		// secondaryFrame must be set.
		configNode.putInt("nfid", secondaryFrame.getID());
	}
	
	public void ResolveAllID()
	{
		// Only a border built from configuration starts with a null partner; it is looked up by
		// the saved frameId.
		if (secondaryFrame == null)
		{
			setSecondaryFrame((Frame2) primaryFrame.document.getById(frameId));
		}
	}
	
}
