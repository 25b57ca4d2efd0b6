/*
 * Same hover check as for graphic views, applied to a LinkTextPane. The point is offset by the
 * pane's location, and beginUpdate is called only on the first hit, because hovered stays true
 * afterwards.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class HoverTrackListener extends MouseMotionAdapter {
   private final LinkTextPane view;
   boolean hovered; 
   
   public HoverTrackListener(LinkTextPane v) {
      view = v;
      hovered = false;
   }
   
   public void mouseMoved(MouseEvent e) {
      Point loc = view.getLocation();
      
      if (((MediaItem) view.mediaType).document.doc.currentProfile.layerList.containsPoint(loc.x+e.getX(), loc.y+e.getY())) {
         if (!hovered) {
            ((MediaItem) view.mediaType).document.doc.currentProfile.layerList.beginUpdate();
            hovered = true;
         }
      }
   }
}
