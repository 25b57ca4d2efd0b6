/*
 * Turns a document's check-box menu item into a bring-to-front command: each toggle is reversed,
 * and the document's view is raised and focused.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ItemFocusListener implements ItemListener
{
  private final WorkspaceMenus owner;

  Doc doc;
  int busy;

  public ItemFocusListener(WorkspaceMenus owner, Doc doc)
  {
    this.owner = owner;
    this.doc = doc;
    busy = 0;
  }

  public void clearDoc()
  {
    doc = null;
  }

  public void itemStateChanged(ItemEvent ie)
  {
    // busy keeps events raised while the item's state is restored from re-entering; doc is
    // dereferenced, so no event may arrive after clearDoc.
    if(busy != 0) return;

    busy++;

    boolean state = (ie.getStateChange() == ItemEvent.SELECTED);

    // undo the check-box toggle and bring the document forward instead
    ((DocMenuItem)ie.getSource()).setState(!state);
    doc.docView.toFront();
    doc.docView.requestFocus();

    busy--;
  }
}
