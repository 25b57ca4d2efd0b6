/*
 * Closes the AboutDialog it was built with whenever any action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PrimaryActionListener implements ActionListener {
   private final AboutDialog target;
   
   public void actionPerformed(ActionEvent e) {
     
      target.close();
   }
   
   public PrimaryActionListener(AboutDialog a) {
     
      target = a;
   }
}
