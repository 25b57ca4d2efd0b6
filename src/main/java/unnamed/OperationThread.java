/*
 * Runs one frame-boundary insertion on a ProfileFrame in the background: action 0 inserts a
 * vertical boundary, 1 a horizontal one, and any other value nothing. Garbage is collected before
 * and after the step. The dialog then shows "Completed" and is hidden.
 */
package unnamed;

public class OperationThread extends Thread {
   private final ProfileFrame owner;
   ProgDialog dialog;
   int action;

   public OperationThread(ProfileFrame owner, ProgDialog dialog, int action) {

      this.owner = owner;
      this.dialog = dialog;
      this.action = action;
   }

   public void destroy() {
      this.dialog.dispose();
      this.dialog = null;
   }

   public void run() {
      int flags = Frame2.flags;
      PhotoWebber.collectGarbage();
      OperationThread current = this;
      if (flags == 0) {
         switch(current.action) {
         case 0:
            this.owner.insertVerticalFrameBoundary(this.dialog);
            break;
         case 1:
            this.owner.insertHorizontalFrameBoundary(this.dialog);
            break;
         default:
            break;
         }

         // The owner is cast to Frame2 to reach the document's resources.
         this.dialog.advance(((Frame2)this.owner).document.photoWebber.resources.lookup("Completed"));
         PhotoWebber.collectGarbage();
         current = this;
      }

      current.dialog.setVisible(false);
   }
}
