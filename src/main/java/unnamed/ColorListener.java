/*
 * Receives fill and stroke colour changes and a reset request.
 */
package unnamed;

import java.awt.Color;

public interface ColorListener {
    public void setFillColor(Color color);
    public void setStrokeColor(Color color);
    public void reset();
}
