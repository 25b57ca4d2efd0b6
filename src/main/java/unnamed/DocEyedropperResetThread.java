/*
 * Waits 800 ms, then stops the eyedropper on the document view reached through the
 * BackgroundPanel's data and resets that panel; exceptions are ignored.
 */
package unnamed;

public class DocEyedropperResetThread extends Thread {
   private final BackgroundPanel owner;

   public void run() {
      try {
         Thread.yield();
         Thread.sleep(800L);
         this.owner.data.parent.document.docView.StopEyedropper();
         this.owner.reset();
      } catch (Exception e) {
      }

   }

   public DocEyedropperResetThread(BackgroundPanel owner) {

      this.owner = owner;
   }
}
