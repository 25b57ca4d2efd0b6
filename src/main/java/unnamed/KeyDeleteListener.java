/*
 * Logs each key event and, when Delete is released, deletes the selected layers if the project's
 * layer list has any selected, otherwise the selected tree files and folders.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyDeleteListener implements KeyListener
{
   private final FileTreePanel panel;

   public void keyPressed(KeyEvent e)
   {
      DebugLog.logNote("keyPressed");
   }

   public void keyTyped(KeyEvent e)
   {
      DebugLog.logNote("keyTyped");
   }

   public void keyReleased(KeyEvent e)
   {
      DebugLog.logNote("keyReleased");
      int kc = e.getKeyCode();
      if (kc != KeyEvent.VK_DELETE)
         return;
      int outputSelectionCount = panel.project.layerList.selections.size();
      if (outputSelectionCount > 0)
         panel.project.U_W_DeleteSelectedLayers();
      else
         panel.U_W_DeleteFilesAndFolders();
   }

   public KeyDeleteListener(FileTreePanel panel)
   {
      this.panel = panel;
   }

}
