/*
 * CardLayout that also remembers each added component under its constraint object, so getCard can
 * return a card by name cast to DataPanel, or null if the name is unknown. Hashtable rejects a
 * null constraint. clearComponents forgets the names but leaves the layout's own cards in place.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Component;

public class NamedCardLayout extends CardLayout {
   private final MediaEditor editor;
   private java.util.Hashtable componentsByName;
   
   public NamedCardLayout(MediaEditor edit) {
      editor = edit;
      componentsByName = new java.util.Hashtable();
   }
   
   public void addLayoutComponent(Component addComp, Object constraints) {
      super.addLayoutComponent(addComp, constraints);
      componentsByName.put(constraints, addComp);
   }
   
   public void clearComponents() {
      componentsByName = new java.util.Hashtable();
   }
   
   public DataPanel getCard(String name) {
      return (DataPanel) componentsByName.get(name);
   }
}
