package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Mouse listener for a FrameBorder. On press it shows a one-pixel drag panel and attaches an
 * orientation-specific motion listener. On release it removes both and either moves the border or
 * deletes one of the two frames it separates.
 */
public class DividerDragListener extends MouseAdapter {
    
    // A reference to the {@code FrameBorder} that owns this handler.
    private final FrameBorder owner;

    // Handles the "mouse pressed" notification by enabling the appropriate
    // drag listener for the {@code FrameBorder} referenced by this context.
    // This handler also deselects the current selection (if any).
    public void mousePressed(MouseEvent event) {

        // Don't let anything be selected
        owner.primaryFrame.document.currentProfile.layerList.deselectAll(true,true);

        // Create a stand-in container for the FrameBorder
        // NOTE: This serves as a proxy for updating the display
        // during resize operations.
        owner.dragPanel = new JPanel();

        // Retrieve the current bounds of the FrameBorder
        Rectangle dragBounds = owner.getBounds();

        // Update the bounds based on the
        // orientation of the FrameBorder (2 is vertical)
        if (owner.orientation==2) {
            // For a vertical border the drag line is one pixel wide, two pixels in from the
            // border's left edge. Example: bounds x=100, width=5 give a line at x=102.
            dragBounds.x+=2;
            dragBounds.width=1;
        }
        else {
            // For a horizontal border the line is one pixel high, two pixels below the border's
            // top edge.
            dragBounds.y+=2;
            dragBounds.height=1;
        }

        // Establish the initial size and location
        // of the stand-in panel
        owner.dragPanel.setBounds(dragBounds);

        // Make the stand-in container visible on the document
        owner.primaryFrame.document.docView.foregroundPane.add(owner.dragPanel);

        // Give the FrameBorder the same bounds
        // and highlight it in orange
        owner.setBounds(dragBounds);
        // The border is shrunk to the same one-pixel line, so the old full-width strip is no
        // longer painted during the drag.
        owner.setBackground(Color.orange);

        // Establish the proper drag listener and add it to the FrameBorder
        // MouseMotionListeners list based on orientation of the FrameBorder.

        // Disable any pending updates
        owner.primaryFrame.document.currentProfile.layerList.beginUpdate();

        // Create a vertical resize listener
        if (owner.orientation==2) {
            // Establish the limits for resizing
            // a vertically oriented FrameBorder
            int leftDividerLimit=owner.primaryFrame.bounds.getRight();
            // The vertical drag range runs from the primary frame's right edge to the secondary
            // frame's left edge. The event X is passed so the listener can offset from the grab
            // point.
            int rightDividerLimit=owner.secondaryFrame.bounds.getLeft();
            // Create the listener for the new limits
            owner.motionListener=new HorizontalDragListener(owner,leftDividerLimit,rightDividerLimit,event.getX());
            // Add this new listener to the FrameBorder
            owner.addMouseMotionListener(owner.motionListener);
        }
        // Create a horizontal drag listener
        else {
            // Establish the limits for resizing
            // a horizontally oriented FrameBorder
            int topDividerLimit=owner.primaryFrame.bounds.getBottom();
            // The horizontal drag range runs from the primary frame's bottom edge to the secondary
            // frame's top edge.
            int bottomDividerLimit=owner.secondaryFrame.bounds.getTop();
            // Create the listener for the new limits
            owner.motionListener=new VerticalDragListener(owner,topDividerLimit,bottomDividerLimit,event.getY());
            // Add the new listener to the FrameBorder
            owner.addMouseMotionListener(owner.motionListener);
        }
    }

    // Handles the "mouse released" notification by completing any
    // outstanding drag operation on the {@code FrameBorder} that
    // corresponds to this {@code DividerDragListener}.
    public void mouseReleased(MouseEvent event) {

        // Start with unknown final panel location
        Point finalPanelLocation=null;

        // Destroy the drag panel
        if (owner.dragPanel!=null) {
            // Retrieve the location of the drag panel
            finalPanelLocation=owner.dragPanel.getLocation();
            // Make the drag panel invisible
            owner.dragPanel.setVisible(false);
            // Update the display
            owner.dragPanel.repaint();
            // Remove the drag panel from the document
            owner.primaryFrame.document.docView.foregroundPane.remove(owner.dragPanel);
            // Release the drag panel
            owner.dragPanel=null;
            // Set the background of the FrameBorder to default color
            owner.setBackground(Color.lightGray);
        }

        // Release the associated MouseMotionListener if it exists
        if (owner.motionListener!=null) {
            // The listener is removed before the reference is cleared, so later drags on this
            // border get no stale motion events.
            owner.removeMouseMotionListener(owner.motionListener);
            owner.motionListener=null;
        }

        // Restart pending selection updates
        owner.primaryFrame.document.currentProfile.layerList.endUpdate();

        // Get a reference to the Doc this FrameBorder is associated with
        Doc document=owner.primaryFrame.document;

        // Retrieve the current location of the FrameBorder
        Point ptCurrentLoc=owner.getLocation();

        // Show the FrameBorder if necessary
        if (!owner.isVisible()) {
            // A hidden border is shown again here and then falls through to the frame-deletion
            // path below. A visible border only moves and returns.
            owner.setVisible(true);
        }
        else {
            // finalPanelLocation is null if no drag panel existed at release.
            owner.U_W_MoveBorder(ptCurrentLoc,finalPanelLocation);
            return;
        }

        // Assign reference variables
        Frame2 FrameToDelete=null;
        // Both references stay null for any orientation other than 1 or 2, and the delete call
        // still runs with nulls.
        Frame2 FrameSetMember=null;

        // Handle resize event for a vertical FrameBorder
        if (owner.orientation==2) {
            int leftDividerLimit=owner.primaryFrame.bounds.getRight();
            int rightDividerLimit=owner.secondaryFrame.bounds.getLeft();
            // A border left of the primary frame's right edge deletes the primary frame and keeps
            // the secondary one.
            if (ptCurrentLoc.x<leftDividerLimit) {
                FrameToDelete=owner.primaryFrame;
                FrameSetMember=owner.secondaryFrame;
            }
            else {
                FrameToDelete=owner.secondaryFrame;
                FrameSetMember=owner.primaryFrame;
                // The vertical branch that deletes the secondary frame calls the layer panel and
                // returns here. The shared call at the end therefore runs only for the other
                // cases.
                owner.primaryFrame.U_W_DeleteFrame(FrameToDelete, FrameSetMember, finalPanelLocation, "DeleteFrameSet");
                return;
            }
        }
        // Handle resize event for a horizontal FrameBorder
        else if (owner.orientation==1) {
            int topDividerLimit=owner.primaryFrame.bounds.getBottom();
            int bottomDividerLimit=owner.secondaryFrame.bounds.getTop();
            // A border above the primary frame's bottom edge deletes the primary frame. Otherwise
            // the secondary frame is deleted.
            if (ptCurrentLoc.y<topDividerLimit) {
                FrameToDelete=owner.primaryFrame;
                FrameSetMember=owner.secondaryFrame;
            }
            else {
                FrameToDelete=owner.secondaryFrame;
                FrameSetMember=owner.primaryFrame;
            }
        }
        // Tell the layer panel to delete the frame; any other orientation passes no frames
        owner.primaryFrame.U_W_DeleteFrame(FrameToDelete, FrameSetMember, finalPanelLocation, "DeleteFrameSet");
    }
    
    // Creates a new {@code DividerDragListener} associated with the
    // {@code FrameBorder} supplied as a parameter.
    public DividerDragListener(FrameBorder toCreateFor) {
        // Initialize the reference to the FrameBorder that owns this listener
        owner = toCreateFor;
    }
    
}
