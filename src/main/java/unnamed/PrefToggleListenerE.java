/*
 * Copies the layer-position checkbox state into the warning settings' layerPosition flag whenever
 * the box fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PrefToggleListenerE implements ActionListener {
   private final WarningSettingsPanel owner;

   public void actionPerformed(ActionEvent event) {
      this.owner.data.layerPosition = this.owner.layerPositionCheck.isSelected();
   }

   public PrefToggleListenerE(WarningSettingsPanel owner) {

      this.owner = owner;
   }
}
