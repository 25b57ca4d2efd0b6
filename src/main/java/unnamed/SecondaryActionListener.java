/*
 * Asks the AboutDialog to open its website whenever any action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SecondaryActionListener implements ActionListener {
   private final AboutDialog target;
   
   public void actionPerformed(ActionEvent e) {
   
      target.openWebsite();
   }
   
   public SecondaryActionListener(AboutDialog a) {
    
      target = a;
   }
}
