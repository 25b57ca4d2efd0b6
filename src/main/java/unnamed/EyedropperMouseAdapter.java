/*
 * Handles the mouse while a DocWin is in eyedropper mode. A press ends eyedropper mode and hands
 * the colour under the cursor to the client that was waiting. Entering the window sets a cursor,
 * but only when the native library is loaded.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class EyedropperMouseAdapter extends MouseAdapter {
   private final DocWin docWin;

   public void mousePressed(MouseEvent event) {
      // Read before StopEyedropper runs, so the colour goes to the client that was waiting when
      // the press happened.
      ColorListener client = this.docWin.curEyedropperClient;
      this.docWin.StopEyedropper();
      client.setStrokeColor(this.docWin.GetCursorColor(event.getX(), event.getY()));
   }

   public void mouseEntered(MouseEvent event) {
      if (this.docWin.parentDoc.photoWebber.nativeLibraryLoaded) {
         this.docWin.BS_SetMacCursor(300);
      }

   }

   public EyedropperMouseAdapter(DocWin docWin) {

      this.docWin = docWin;
   }
}
