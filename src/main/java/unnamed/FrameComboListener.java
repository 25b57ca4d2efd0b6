/*
 * Reacts to a pick in the frame-target combo box by storing the chosen LinkTarget on the
 * LinkUrlPanel. When a URL is already set, it then passes the URL and the target to the panel's
 * TargetSelectListener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class FrameComboListener implements ActionListener {
   private final LinkUrlPanel frame;

   public void actionPerformed(ActionEvent event) {
      DebugLog.logNote("Frame combo event");
      // Acts only while the panel's suspend count is zero; suspendUpdates and resumeUpdates
      // bracket the work below and must stay paired.
      if (LinkUrlPanel.suspendCountOf(this.frame) == 0) {
         this.frame.suspendUpdates();
         LinkTarget selectedItem = (LinkTarget)((JComboBox)event.getSource()).getSelectedItem();
         DebugLog.logNote(new StringBuffer().append("Setting curTarget = ").append(selectedItem).toString());
         this.frame.currentTarget = selectedItem;
         if (this.frame.currentUrl != null) {
            this.frame.linkUpdater.onTargetSelected(this.frame.currentUrl, this.frame.currentTarget);
         }

         this.frame.resumeUpdates();
      }
   }

   public FrameComboListener(LinkUrlPanel frame) {

      this.frame = frame;
   }
}
