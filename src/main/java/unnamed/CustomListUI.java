/*
 * Installs a ListMouseHandler built with this UI for mouse input, and overrides convertYToRow only
 * so that other classes in this package can call it.
 */
package unnamed;

import javax.swing.JList;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicListUI;

class CustomListUI extends BasicListUI
{
private final LayerList listOwner;
JList list;  
public CustomListUI(LayerList owner, JList l)
	{
	listOwner = owner;
	list = l;
	}

protected MouseInputListener createMouseInputListener()
  {
	return new ListMouseHandler(this);
  }
	
protected int convertYToRow(int y)
	{
	return super.convertYToRow(y);
	}
}
