/*
 * Copies the web-safe checkbox state into the warning settings' webSafe flag whenever the box
 * fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PrefToggleListenerB implements ActionListener {
   private final WarningSettingsPanel owner;

   public void actionPerformed(ActionEvent event) {
      this.owner.data.webSafe = this.owner.websafeCheck.isSelected();
   }

   public PrefToggleListenerB(WarningSettingsPanel owner) {

      this.owner = owner;
   }
}
