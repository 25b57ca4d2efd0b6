/*
 * Dispatches edit-menu commands: undo, redo and the two data dialogs go to the document's current
 * profile, preferences opens the application's registration dialog, and copy, cut, paste and clear
 * go to the document with the event passed on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListener2 implements ActionListener
{
  private final WorkspaceMenus owner;

  public void actionPerformed(ActionEvent event)
  {
    // A source that matches no item falls through with no effect.
    if(event.getSource() == owner.undoItem)
      owner.doc.currentProfile.undo();
    else if(event.getSource() == owner.redoItem)
      owner.doc.currentProfile.redo();
    else if(event.getSource() == owner.outputItem)
      owner.doc.currentProfile.showFirstDataDialog();
    else if(event.getSource() == owner.preferencesItem)
      owner.doc.photoWebber.showRegistrationDialog();
    else if(event.getSource() == owner.warningsItem)
      owner.doc.currentProfile.showSecondDataDialog();
    else if(event.getSource() == owner.copyItem)
      owner.doc.onCopy(event);
    else if(event.getSource() == owner.cutItem)
      owner.doc.onCut(event);
    else if(event.getSource() == owner.pasteItem)
      owner.doc.onPaste(event);
    else if(event.getSource() == owner.clearItem)
      owner.doc.onClear(event);
  }

  MenuActionListener2(WorkspaceMenus owner)
  {
    this.owner = owner;
  }
}
