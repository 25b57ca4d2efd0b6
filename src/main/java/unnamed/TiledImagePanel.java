/*
 * Holds a replaceable image and repeats it across the repainted area after normal painting.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Panel that tiles its image over the painted clip area.
 */
public class TiledImagePanel extends JPanel
{
	Image image;

	public void paint(Graphics g)
	{
		super.paint(g);

		if (image != null)
			{
				Rectangle clipBounds = g.getClipBounds();
				int w = image.getWidth(this);
				int h = image.getHeight(this);
				// Width or height is not positive while the image size is still unknown, which
				// also guards the divisions below.
				if (w <= 0 || h <= 0)
					return;
				// Starts are rounded down to a tile multiple: with w = 50 and clip x = 130, startX
				// = 100.
				int startY = clipBounds.y / h * h;
				int startX = clipBounds.x / w * w;
				int maxY = (clipBounds.y + clipBounds.height) + h;
				int maxX = (clipBounds.x + clipBounds.width) + w;
				for (int y = startY; y < maxY; y += h)
					for (int x = startX; x < maxX; x += w)
						g.drawImage(image, x, y, null);
			}
	}

	public void setImage(Image image)
	{
		if (this.image != null)
			{
				this.image.flush();
				this.image = null;
			}
		this.image = image;
	}
}
