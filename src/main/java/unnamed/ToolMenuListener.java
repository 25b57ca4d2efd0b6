/*
 * Routes tool menu commands on selected layers to the document's current profile, matching the
 * event source against each item.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolMenuListener implements ActionListener
{
  private final WorkspaceMenus owner;

  public void actionPerformed(ActionEvent event)
  {
    // automaticButtonItem always calls automateButtons with true; a source that matches no item
    // does nothing.
    if(event.getSource() == owner.extractColorAreaItem)
      owner.doc.currentProfile.U_W_ExtractColorArea();
    else if(event.getSource() == owner.useAsPlaceholderItem)
      owner.doc.currentProfile.U_W_ExtractPlaceholder();
    else if(event.getSource() == owner.deleteLayerItem)
      owner.doc.currentProfile.U_W_DeleteSelectedLayers();
    else if(event.getSource() == owner.automaticButtonItem)
      owner.doc.currentProfile.automateButtons(true);
  }

  ToolMenuListener(WorkspaceMenus owner)
  {
    this.owner = owner;
  }
}
