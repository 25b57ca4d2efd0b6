/*
 * Dispatches file and browser menu commands by comparing the event source with each item:
 * document-level actions go to the document, application-wide ones to its photoWebber, and preview
 * actions to its current profile.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditMenuListener implements ActionListener
{
  private final WorkspaceMenus owner;

  public void actionPerformed(ActionEvent event)
  {
    if(event.getSource() == owner.importItem)
      owner.doc.importFile();
    else if(event.getSource() == owner.newStyleSheetItem)
      owner.doc.photoWebber.newDocument(0);
    else if(event.getSource() == owner.newTableItem)
      owner.doc.photoWebber.newDocument(1);
    else if(event.getSource() == owner.openItem)
      owner.doc.photoWebber.promptOpenFile();
    else if(event.getSource() == owner.closeItem)
      owner.doc.confirmClose();
    else if(event.getSource() == owner.saveItem)
      owner.doc.photoWebber.saveCurrentDocument();
    else if(event.getSource() == owner.saveAsItem)
      owner.doc.photoWebber.saveDocumentAs();
    else if(event.getSource() == owner.revertItem)
      owner.doc.photoWebber.revertDocument();
    else if(event.getSource() == owner.defaultBrowserItem)
    {
      // With Ctrl held, the browser item opens the help URL instead of starting a preview.
      if((event.getModifiers() & ActionEvent.CTRL_MASK) > 0)
        owner.doc.currentProfile.openHelpUrl();
      else
        owner.doc.currentProfile.previewInBrowser();
    }
    else if(event.getSource() == owner.addBrowserItem)
    {
      owner.doc.photoWebber.registration.addBrowserFromFile();
      // updateMenus runs after the registration call, so the menus reflect the registration
      // change.
      owner.doc.photoWebber.updateMenus();
    }
    else if(event.getSource() == owner.printItem)
      owner.doc.photoWebber.printDocument();
    else if(event.getSource() == owner.quitItem)
      owner.doc.photoWebber.quitApplication();
  }

  EditMenuListener(WorkspaceMenus owner)
  {
    this.owner = owner;
  }
}
