/*
 * Menu item that, on creation, wires in its own NamedMenuListener for the owning WorkspaceMenus;
 * releaseListener detaches it and clears the reference.
 */
package unnamed;

import java.awt.MenuItem;

public class ActionMenuItem extends MenuItem {
   private final WorkspaceMenus owner;
   public NamedMenuListener listener;
   public ActionMenuItem(WorkspaceMenus a, String name) {
      super(name);
      owner = a;
      listener = new NamedMenuListener(owner);
      addActionListener(listener);
   }
   
   public void releaseListener() {
      removeActionListener(listener);
      listener = null;
   }
   
}
