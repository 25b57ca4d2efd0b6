package unnamed;

/**
 * Waits 800 ms, stops the eyedropper on the document view reached through the ColorPanel data's
 * MediaItem owner, then resets the panel; exceptions are ignored.
 */
public class ViewEyedropperResetThread extends Thread {
   private final ColorPanel owner;

   public void run() {
      try {
         Thread.yield();
         Thread.sleep(800L);
         ((MediaItem)this.owner.data.owner).document.doc.docView.StopEyedropper();
         this.owner.reset();
      } catch (Exception e) {
      }

   }

   public ViewEyedropperResetThread(ColorPanel owner) {

      this.owner = owner;
   }
}
