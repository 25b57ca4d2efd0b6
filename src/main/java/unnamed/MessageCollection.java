/*
 * Keeps message panels in two sorted vectors and tears them down by row, by column or all at once.
 * Primary panels are detached and disposed; secondary panels are only unlinked from this
 * collection or removed from it. releaseAll does both and then empties the vectors, and dispose
 * calls releaseAll before dropping the vectors, so no other method may run after dispose.
 */
package unnamed;

public class MessageCollection {
   SortedVector primary = new SortedVector();
   SortedVector secondary = new SortedVector();

   public void dispose() {
      this.releaseAll();
      this.primary = null;
      this.secondary = null;
   }

   // Releases primary panels and removes secondary panels that sit in the given row or column.
   public void releaseAt(int slotX, int slotY) {
      // Walks backward so the indexes still to be visited stay valid if detaching or disposing a
      // panel shrinks primary.
      for (int i = this.primary.size() - 1; i >= 0; --i) {
         MessagePanel panel = (MessagePanel)this.primary.elementAt(i);
         if (panel.slotX == slotX || panel.slotY == slotY) {
            panel.detachAll();
            panel.dispose();
         }
      }

      // Walks backward because removeItem can delete from this vector, and a forward walk would
      // skip the element after each removal.
      for (int i = this.secondary.size() - 1; i >= 0; --i) {
         MessagePanel panel = (MessagePanel)this.secondary.elementAt(i);
         if (panel.slotX == slotX || panel.slotY == slotY) {
            this.removeItem(panel);
         }
      }

   }

   /**
    * Uses the same row-or-column match as releaseAt, but only disables the panels' buttons and
    * leaves both vectors untouched.
    */
   public void resetAt(int slotX, int slotY) {
      int primaryCount = this.primary.size();
      for (int i = 0; i < primaryCount; ++i) {
         MessagePanel panel = (MessagePanel)this.primary.elementAt(i);
         if (panel.slotX == slotX || panel.slotY == slotY) {
            panel.disableButtons();
         }
      }

      int secondaryCount = this.secondary.size();
      for (int i = 0; i < secondaryCount; ++i) {
         MessagePanel panel = (MessagePanel)this.secondary.elementAt(i);
         if (panel.slotX == slotX || panel.slotY == slotY) {
            panel.disableButtons();
         }
      }

   }

   public void addToPrimary(MessagePanel panel) {
      this.primary.addSorted(panel, true);
   }

   public void addToSecondary(MessagePanel panel) {
      this.secondary.addSorted(panel, true);
   }

   public void removeItem(MessagePanel panel) {
      // Secondary is tried only when primary did not hold the panel, so a panel in both vectors
      // loses just its primary entry.
      if (!this.primary.removeElement(panel)) {
         this.secondary.removeElement(panel);
      }

   }

   public void clearAll() {
      this.secondary.removeAllElements();
      this.primary.removeAllElements();
   }

   public void detachAll() {
      int i = this.secondary.size() - 1;

      while(i >= 0) {
         MessagePanel panel = (MessagePanel)this.secondary.elementAt(i);
         // Unlinks this collection from the panel but leaves the panel in the secondary vector.
         panel.removeEntry(this);
         --i;
         if (Frame2.flags != 0) {
            break;
         }
      }

   }

   public void releaseAll() {
      int flags = Frame2.flags;
      int i = this.primary.size() - 1;

      while(i >= 0) {
         MessagePanel panel = (MessagePanel)this.primary.elementAt(i);
         panel.detachAll();
         panel.dispose();
         --i;
         if (flags != 0) {
            break;
         }
      }

      this.detachAll();
      if (flags == 0) {
         this.clearAll();
      }

   }
}
