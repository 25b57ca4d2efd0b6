/*
 * Renders list entries with one reused opaque label. Colours follow the list's selection state,
 * but any entry whose Toggleable reports inactive is drawn grey on the normal background, even
 * when selected.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

class ListItemRenderer extends JLabel implements ListCellRenderer 
{
	public ListItemRenderer() 
	{
		setOpaque(true);
		// A one-pixel empty border keeps the text off the cell edges.
		setBorder(new EmptyBorder(1,1,1,1));
	}
  
	public Component getListCellRendererComponent
					(JList list,
					Object value,
					int index,
					boolean isSelected,
					boolean cellHasFocus)
	{
		if (isSelected) 
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} 
		else 
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
	
		// Non-null values must implement Toggleable or the cast throws ClassCastException. This
		// check runs after the selection colours are set, so the inactive look wins.
		if (value != null && !(((Toggleable)value).isActive()))
		{
			setBackground(list.getBackground());
			setForeground(Color.gray);
		}
	
		setFont(list.getFont());
		setText((value == null) ? "" : value.toString());
		return this;
	}
}
