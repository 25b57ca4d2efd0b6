/*
 * Handles browser menu items by their label: Ctrl or Meta opens the help URL; otherwise the label
 * is looked up as a registered path and, if one is found, used to preview.
 */
package unnamed;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NamedMenuListener implements ActionListener
{
  private final WorkspaceMenus owner;

  public void actionPerformed(ActionEvent event)
  {
    MenuItem item = ((MenuItem) event.getSource());
    String label = item.getLabel();
    DebugLog.logNote("Just got a menu event from" + label);

    if(((event.getModifiers() & ActionEvent.CTRL_MASK) > 0) ||
       ((event.getModifiers() & ActionEvent.META_MASK) > 0))
      owner.doc.currentProfile.openHelpUrl();
    else
    {
      // A label with no registered path gives null, and the click does nothing.
      FilePath fp = owner.doc.photoWebber.registration.findPathByName(label);
      if(fp != null) owner.doc.currentProfile.previewWithCommand(fp);
    }
  }

  public NamedMenuListener(WorkspaceMenus owner)
  {
    this.owner = owner;
  }
}
