/*
 * Lifecycle, lock and active-state calls for a view, plus its Anchor state and colorAt, which
 * takes an IntHolder.
 */
package unnamed;

import java.awt.Color;

public interface ViewController {
    public void reset();
    public void refresh();
    public void close();
    public void open();
    public void setActive(boolean b);

    public Anchor getState();

    public Color colorAt(int x, int y, IntHolder id);
    public void setLocked(boolean b);
}
