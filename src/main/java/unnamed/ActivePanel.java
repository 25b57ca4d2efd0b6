package unnamed;

/**
 * The owner of the properties window's current tabs (a document frame or the selection manager).
 * PropertiesDialog.setPanel deactivates the previous owner when a new one takes the window over.
 */
public interface ActivePanel {
    /**
     * Runs on the owner being replaced, not on the one taking the window.
     */
    public abstract void deactivate();
}
