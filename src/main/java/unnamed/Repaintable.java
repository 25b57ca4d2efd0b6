/*
 * Something that can be asked to repaint itself with a single no-argument call.
 */
package unnamed;

public interface Repaintable {
    public void repaint();
}
