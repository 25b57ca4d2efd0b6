/*
 * After waiting 800 ms, stops the eyedropper on the active document's view and resets the owning
 * LayoutPanel; exceptions are dropped.
 */
package unnamed;

public class BoardEyedropperResetThread extends Thread {
   private final LayoutPanel owner;

   public void run() {
      try {
         Thread.yield();
         Thread.sleep(800L);
         this.owner.host.app.activeDoc.docView.StopEyedropper();
         this.owner.reset();
      } catch (Exception e) {
      }

   }

   public BoardEyedropperResetThread(LayoutPanel owner) {

      this.owner = owner;
   }
}
