/*
 * A MessageCollection whose removeItem also removes the panel from the owning WarningsPanel's list
 * model, keeping the visible list in step.
 */
package unnamed;

class WarningsCollection extends MessageCollection {
   private final WarningsPanel owner;

   public void removeItem(MessagePanel panel) {
      if (!super.primary.removeElement(panel)) {
         this.secondary.removeElement(panel);
      }

      this.owner.listModel.removeElement(panel);
   }

   WarningsCollection(WarningsPanel owner) {

      this.owner = owner;
   }
}
