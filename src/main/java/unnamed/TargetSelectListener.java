/*
 * Callback that receives a URL together with the frame target chosen for it.
 */
package unnamed;

public interface TargetSelectListener {
   void onTargetSelected(String url, LinkTarget target);
}
