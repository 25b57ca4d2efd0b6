/*
 * Copies the photoWebberCheck checkbox state into the warning settings' photowebberIssues flag
 * whenever the box fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PrefToggleListenerF implements ActionListener {
   private final WarningSettingsPanel owner;

   public void actionPerformed(ActionEvent event) {
      this.owner.data.photowebberIssues = this.owner.photoWebberCheck.isSelected();
   }

   public PrefToggleListenerF(WarningSettingsPanel owner) {

      this.owner = owner;
   }
}
