/*
 * An AWT container that paints a thin orange raised bar, its width taken from the layer list.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

class ColorBarPanel extends Container
{
	private final LayerList list;

	public ColorBarPanel(LayerList list) {
		super();
		this.list = list;
	}

	public void attachToTop()
    {
        
        Dimension order = list.list.getSize();
        // Keeps the list's width but fixes the height at 5 pixels; y of -30 places the bar above
        // its parent's origin.
        order.height = 5;
        setSize(order);
        setLocation(0,-30);
        setVisible(true);
    }

    public void paint(Graphics g) 
    {
        Rectangle clip = g.getClipBounds();

        g.setColor(Color.orange);
        // Fills only the clip rectangle, so each repaint covers just the damaged area.
        g.fill3DRect( clip.x, clip.y, clip.width, clip.height,true);
    }

    
}
