/*
 * Sets a panel's cursor to an image made by the panel's toolkit, with the given hotspot point and
 * name.
 */
package unnamed;

import java.awt.Image;
import java.awt.Point;

import javax.swing.JPanel;

public class CursorHelper {
    public static final void setCustomCursor(Image cursor, String name, Point anchor, JPanel pane) {
        pane.setCursor(pane.getToolkit().createCustomCursor(cursor, anchor, name));
    }
}
