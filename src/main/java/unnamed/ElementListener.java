/*
 * Declares three callbacks about an Anchor: updated with a frame and message, added, and changed.
 */
package unnamed;

public interface ElementListener
{
    public void onUpdated(Anchor f, int whichFrame, Object msg);
    public void onAdded(Anchor f);
    public void onChanged(Anchor f, int whichFrame);
}
