/*
 * Passes the unique ID of the chosen FileType to the editor, but only when its updateDepth is
 * zero.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FileTypeListener implements ActionListener
{
  private final MediaEditor owner;

  public void actionPerformed(ActionEvent event)
  {
    if(owner.updateDepth == 0)
    {
      // The selection must be a non-null FileType.
      FileType type = (FileType) owner.typeCombo.getSelectedItem();
      owner.U_W_FileType(type.uniqueID);
    }
  }

  public FileTypeListener(MediaEditor owner)
  {
    this.owner = owner;
  }
}
