/*
 * Runs one Frame2 build or write step on a background thread, chosen by action: 0 and 3 build
 * everything, 1 builds graphics, 2 writes the page and any other value does nothing. Afterwards
 * the dialog shows the localized "Completed" text and is hidden. If memory runs out, the dialog is
 * hidden when present, garbage is collected and an error is shown with the exception's message.
 */
package unnamed;

import java.awt.Component;

public class OperationCompleteThread extends Thread {
   private final Frame2 owner;
   ProgDialog dialog;
   int action;

   public OperationCompleteThread(Frame2 owner, ProgDialog dialog, int action) {

      this.owner = owner;
      this.dialog = dialog;
      this.action = action;
   }

   /**
    * Leaves dialog null; run checks for null both after the step and in its memory handler.
    */
   public void destroy() {
      this.dialog.dispose();
      this.dialog = null;
   }

   public void run() {
      int flags = Frame2.flags;

      try {
         OperationCompleteThread current = this;
         if (flags == 0) {
            switch(current.action) {
            case 0:
               this.owner.runBuildAll(this.dialog);
               break;
            case 1:
               this.owner.runBuildGraphics(this.dialog);
               break;
            case 2:
               this.owner.writePage(this.dialog);
               break;
            case 3:
               this.owner.runBuildAll(this.dialog);
               break;
            default:
               break;
            }

            current = this;
         }

         Component dialogComponent = current.dialog;
         if (flags == 0) {
            // A null dialog, as left by destroy, ends the thread without the completion text or
            // hiding.
            if (dialogComponent == null) {
               return;
            }

            this.dialog.advance(((Frame2)this.owner.profile).document.photoWebber.resources.lookup("Completed"));
            dialogComponent = this.dialog;
         }

         dialogComponent.setVisible(false);
      } catch (OutOfMemoryError e) {
         OperationCompleteThread current = this;
         if (flags == 0) {
            if (current.dialog != null) {
               this.dialog.setVisible(false);
            }

            PhotoWebber.collectGarbage();
            current = this;
         }

         current.owner.document.photoWebber.showError("NotEnoughMemoryToCompleteOperation", e.getMessage());
      }

   }
}
