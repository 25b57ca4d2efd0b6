/*
 * Watches mouse moves over a GraphicComponent and offsets each event point by the component's
 * location. The first time that point falls inside the current profile's layer list, it calls
 * beginUpdate once; hovered is never reset here.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class HoverListener extends MouseMotionAdapter {
   private final GraphicComponent view;
   boolean hovered; 
   
   public HoverListener(GraphicComponent v) {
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
