/*
 * Passes every action event on to the ReflectiveCall target and ignores the event's details;
 * target is public, so it can be swapped after construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CallbackActionListener implements ActionListener {
   private final MessagePanel owner;
   public ReflectiveCall target;

   public CallbackActionListener(MessagePanel owner, ReflectiveCall target) {

      this.owner = owner;
      this.target = target;
   }

   public void actionPerformed(ActionEvent event) {
      this.target.invoke();
   }
}
