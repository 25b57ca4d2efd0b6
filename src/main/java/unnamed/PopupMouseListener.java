/*
 * Opens the panel's popup menu over tileValue on any mouse press.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PopupMouseListener extends MouseAdapter
{
  private final BackgroundPanel owner;

  public void mousePressed(MouseEvent e)
  {
    Point p = owner.tileValue.getLocation();
    // show takes coordinates relative to tileValue, so its parent-relative location offsets the
    // menu: at (40,10), the menu opens 40 right and 10 down from tileValue's corner.
    owner.popupMenu.show(owner.tileValue, p.x, p.y);
  }

  public PopupMouseListener(BackgroundPanel owner)
  {
    this.owner = owner;
  }
}
