package unnamed;

/**
 * Callback for changes to a FrameSet; whichFrame selects the frame concerned.
 */
public interface ViewListener
{
    public void onUpdated(FrameSet f, int whichFrame, Object msg);
    public void onAdded(FrameSet f);
    public void onChanged(FrameSet f, int whichFrame);
}
