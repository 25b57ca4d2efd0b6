/*
 * Stores the browser-support choice on the warning settings: 3 when the three-browsers button is
 * selected, otherwise 4.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LayoutChoiceListener implements ActionListener {
   private final WarningSettingsPanel owner;

   public void actionPerformed(ActionEvent event) {
      this.owner.data.browserSupport = this.owner.threeBrowsersButton.isSelected() ? 3 : 4;
   }

   public LayoutChoiceListener(WarningSettingsPanel owner) {

      this.owner = owner;
   }
}
