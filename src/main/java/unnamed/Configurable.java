package unnamed;

/**
 * A settings object edited in a SettingsDialog: OK commits it, "Make Default" hands it to the
 * application as the stored default, and "Restore Factory" reverts it to the stored values.
 */
public interface Configurable {
    /**
     * OK ends up here, and the edited values become the object's own.
     */
    public abstract void commitSettings();

    public abstract void applySettings();

    public abstract void revertSettings();
}
