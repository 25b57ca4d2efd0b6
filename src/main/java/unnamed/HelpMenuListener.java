/*
 * Handles help and window menu commands by matching the event source against the owner's items and
 * calling the application, its main window, or the static PhotoWebber.collectGarbage.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HelpMenuListener implements ActionListener
{
  private final WorkspaceMenus owner;

  public void actionPerformed(ActionEvent event)
  {
    // Selecting memoryItem returns without any action.
    if(event.getSource() == owner.tileWindowsItem)
      owner.doc.photoWebber.restoreWindows();
    else if(event.getSource() == owner.helpItem)
      owner.doc.photoWebber.mainWindow.openIndex();
    else if(event.getSource() == owner.tutorialsItem)
      owner.doc.photoWebber.mainWindow.openTutorial("index.html");
    else if(event.getSource() == owner.memoryItem)
      return;
    else if(event.getSource() == owner.freeMemoryItem)
      PhotoWebber.collectGarbage();
    else if(event.getSource() == owner.aboutItem)
      owner.doc.photoWebber.handleAbout();
  }

  public HelpMenuListener(WorkspaceMenus owner)
  {
    this.owner = owner;
  }
}
