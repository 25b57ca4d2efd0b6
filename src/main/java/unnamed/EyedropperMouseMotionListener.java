/*
 * On every mouse move, moves the eyedropper window to the pointer and repaints it. It then samples
 * the colour under the pointer and hands it to the current eyedropper client as its fill colour.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class EyedropperMouseMotionListener extends MouseMotionAdapter {
   private final DocWin docWin;
   public void mouseMoved(MouseEvent e) {
      
      DocWin.getEyedropperWindow(docWin).setLocation(e.getX(), e.getY());
      DocWin.getEyedropperWindow(docWin).repaint();
      
      Color col = docWin.GetCursorColor(e.getX(), e.getY());

      docWin.curEyedropperClient.setFillColor(col);
   }

   public EyedropperMouseMotionListener(DocWin win) {
      docWin = win;
   }

   
}
