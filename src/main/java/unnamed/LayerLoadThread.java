/*
 * Loads each DisplayLayer from the stack on a background thread. Each layer becomes an Anchor
 * through SpawnTypes, is inserted into the Doc and is added to the selection, while a ProgDialog
 * shows its index and name. An ordinary exception skips just that layer; running out of memory
 * stops the loop and, after the dialog is hidden, shows a not-enough-memory message. destroy
 * disposes the dialog and clears the references.
 */
package unnamed;

import java.awt.Component;
import java.util.Stack;

public class LayerLoadThread extends Thread {
   private final Doc doc;
   ProgDialog dialog;
   FileNameType fileType;
   Stack files;

   public LayerLoadThread(Doc doc, ProgDialog dialog, FileNameType fileType, Stack files) {

      this.doc = doc;
      this.dialog = dialog;
      this.fileType = fileType;
      this.files = files;
   }

   public void destroy() {
      this.dialog.dispose();
      this.dialog = null;
      this.fileType = null;
      this.files = null;
   }

   public void run() {
      int flags = Frame2.flags;
      PhotoWebber.collectGarbage();
      int count = this.files.size();
      boolean outOfMemory = false;
      // Computed once before the loop, so every anchor is inserted at this same index.
      int insertIndex = this.doc.indexOfSelectedLayer();
      int i = 0;

      while(i < count) {
         try {
            try {
               Object item = this.files.elementAt(i);
               DisplayLayer layer = (DisplayLayer)item;
               this.dialog.setProgress(i, layer.layerName);
               Anchor anchor = new Anchor(this.doc, layer);
               layer.SpawnTypes(this.fileType, anchor);
               this.doc.addLayer(anchor, insertIndex);
               this.doc.selection.addSorted(anchor, true);
            } catch (OutOfMemoryError e) {
               // Checked after the dialog is hidden to decide whether the memory message is shown.
               outOfMemory = true;
               PhotoWebber.collectGarbage();
               // stop loading the remaining layers
               break;
            }
         } catch (Exception e) {
            // a layer that fails to load is skipped
         }

         ++i;
         if (flags != 0) {
            break;
         }
      }

      // Progress jumps to the full count whatever the loop reached: with 5 layers it shows 5 even
      // if memory ran out at layer 2.
      this.dialog.setProgress(count, " ");
      Object current = this;
      if (flags == 0) {
         current = this.dialog;
         if (flags == 0) {
            ((Component)current).setVisible(false);
            if (!outOfMemory) {
               return;
            }

            current = this;
         }

         ((LayerLoadThread)current).doc.photoWebber.showMessage("NotEnoughMemoryToLoad");
      }

   }
}
