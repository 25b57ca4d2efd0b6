package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The View menu's three tool-window check boxes: checking one shows its window, unchecking hides
 * it. Changes made while the menus suppress updates (WindowMenuManager sets the check boxes
 * itself then) are ignored.
 */
public class WindowMenuItemHandler implements ItemListener
{
  private final WorkspaceMenus owner;

  public void itemStateChanged(ItemEvent event)
  {
    // A nonzero depth means the menus are setting the check boxes themselves, so the change must
    // not be sent back to the windows.
    if(owner.suppressDepth != 0)
      return;

    // Anything but SELECTED hides the window.
    boolean visible = (event.getStateChange() == ItemEvent.SELECTED);

    // Sources are compared by identity; an event from any other item does nothing.
    if(event.getSource() == owner.propertiesWindowItem)
      owner.doc.photoWebber.setPropertiesVisible(visible);
    else if(event.getSource() == owner.layersWindowItem)
      owner.doc.photoWebber.setLayersVisible(visible);
    else if(event.getSource() == owner.warningsWindowItem)
      owner.doc.photoWebber.setWarningsVisible(visible);
  }

  public WindowMenuItemHandler(WorkspaceMenus owner)
  {
    this.owner = owner;
  }
}
