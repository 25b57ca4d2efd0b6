/*
 * On a press on the icon label, shows the file popup with its right edge at the label's left edge,
 * raised by half its height less 20; a 100-pixel-high popup sits 40 pixels up.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class IconMouseListener extends MouseAdapter
{
    private final MediaOutputPanel owner;

    public void mousePressed(MouseEvent e)
    {
        owner.iconLabel.getLocation();

        Dimension prefSize = owner.popupHandler.filePopper.getPreferredSize();
        owner.popupHandler.filePopper.show(owner.iconLabel, -prefSize.width, 
                -((prefSize.height - 20) / 2));
    }

    public IconMouseListener(MediaOutputPanel parent)
    {
        owner = parent;
    }
}
