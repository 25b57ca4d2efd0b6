/*
 * Menu labelled with the frame's name, holding All, HTML and Graphics items. Their labels come
 * from the resource lookup, and all three share one MenuActionListener. releaseListeners detaches
 * that listener and nulls the fields, so calling it a second time would hit null references. The
 * static getOwner exposes the private owner frame.
 */
package unnamed;

import java.awt.Menu;
import java.awt.MenuItem;

public class ExportMenu extends Menu {
   private final Frame2 owner;
   MenuItem allItem;
   MenuItem graphicsItem;
   MenuItem htmlItem;
   MenuActionListener listener;
   
   
   public ExportMenu(Frame2 doc) {
      owner = doc;
      setLabel(doc.name);
      
      // One listener serves all three items, so it must tell them apart from the event it
      // receives.
      listener = new MenuActionListener(this);
      
      ResourceLookup res = doc.document.photoWebber.resources;
      
      allItem = new MenuItem();
      allItem.setLabel(res.lookup("All"));
      allItem.addActionListener(listener);
      
      htmlItem = new MenuItem();
      htmlItem.setLabel(res.lookup("HTML"));
      htmlItem.addActionListener(listener);
      
      graphicsItem = new MenuItem();
      graphicsItem.setLabel(res.lookup("Graphics"));
      graphicsItem.addActionListener(listener);
      
      add(allItem);
      add(htmlItem);
      add(graphicsItem);
   }
   
   public void releaseListeners() {
      
      allItem.removeActionListener(listener);
      htmlItem.removeActionListener(listener);
      graphicsItem.removeActionListener(listener);
      
      listener = null;
      allItem = null;
      graphicsItem = null;
      htmlItem = null;
   }
   
   static Frame2 getOwner(ExportMenu menu) {
      return menu.owner;
   }
   
}
