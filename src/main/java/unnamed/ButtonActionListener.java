/*
 * Routes build-menu clicks to the current profile of the owning menus' document, matching the
 * event source by identity against each item; a source that matches no item is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener
{
  private final WorkspaceMenus owner;

  public void actionPerformed(ActionEvent event)
  {
    // The profile is read on each click, so every action follows whichever profile is current at
    // that moment.
    if(event.getSource() == owner.buildAllItem)
      owner.doc.currentProfile.buildAll();
    else if(event.getSource() == owner.buildHtmlItem)
      owner.doc.currentProfile.buildHtml();
    else if(event.getSource() == owner.buildGraphicsItem)
      owner.doc.currentProfile.buildGraphics();
    else if(event.getSource() == owner.eraseLastBuildItem)
      owner.doc.currentProfile.revertChanges();
    else if(event.getSource() == owner.setRootDirectoryItem)
      owner.doc.currentProfile.locateRootDirectory();
  }

  ButtonActionListener(WorkspaceMenus owner)
  {
    this.owner = owner;
  }
}
