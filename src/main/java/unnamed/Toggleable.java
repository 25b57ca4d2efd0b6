/*
 * Contract for objects whose active flag can be set and read back.
 */
package unnamed;

public interface Toggleable {
    public abstract void setActive(boolean active);

    public abstract boolean isActive();
}
