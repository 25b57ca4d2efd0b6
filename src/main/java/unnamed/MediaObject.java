package unnamed;

/**
 * Base of the media data types; keeps the project the media
 * belongs to and the commands recorded for it.
 * <br>
 *
 */

public abstract class MediaObject extends DataItem {

    /**
     * Project the media belongs to
     */
    public ProfileFrame project;

    /**
     * Two-list queue of the commands recorded for this media
     */
    public TwoListManager commandQueue;

    /**
     * <br>
     * @param project
     */
    public MediaObject(ProfileFrame project) {
        // Each media object gets its own command queue at creation.
        this.project = project;
        this.commandQueue = new TwoListManager();
        // DataItem's field of the same name is this queue too, so code that holds the item as a
        // DataItem records its commands in the same queue.
        super.commandQueue = this.commandQueue;
    }

    /**
     * The queue is disposed and the project cleared before the base class is destroyed.
     */
    public void destroy() {
        this.commandQueue.dispose();
        // Disposed once: DataItem.destroy skips a null queue.
        super.commandQueue = null;
        this.project = null;
        super.destroy();
    }

    public OutputGroup getOutputSpec() {
        return null;
    }

    public void refresh() {
    }

    public abstract String getFilePath();

    public abstract DirectoryNode getMediaNode();

    public abstract FileNode getFileNode();

    public abstract void setFileName(String fileName);

    public abstract int getID();
}
//End of class MediaObject
