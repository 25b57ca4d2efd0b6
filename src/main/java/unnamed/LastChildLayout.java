/*
 * Layout manager that stretches the last child to its parent's parent, never below that child's
 * preferred size, and gives earlier children only their preferred size. It keeps no per-component
 * state, so add and remove notifications are ignored. Every child must be a Container, since each
 * is cast.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

public class LastChildLayout implements LayoutManager
	{

	public LastChildLayout()
		{
		super();
		}

	public void addLayoutComponent(final String name, final Component comp)
		{}

	public void removeLayoutComponent(final Component comp)
		{}

	public Dimension preferredLayoutSize(final Container parent)
		{
		final int len=parent.getComponentCount();
		// With no children the grandparent's current size is reported, so the parent must already
		// sit inside another container.
		return (len>0) ? ((Container)parent.getComponent(len-1)).getPreferredSize() : parent
				.getParent().getSize();
		}

	public Dimension minimumLayoutSize(final Container parent)
		{
		final int len=parent.getComponentCount();
		return (len>0) ? ((Container)parent.getComponent(len-1)).getMinimumSize() : parent
				.getParent().getSize();
		}

	/**
	 * The last child fills the parent (at least its preferred size); the other
	 * children only get their preferred size.
	 */
	public void layoutContainer(final Container parent)
		{
		final Dimension tempSize=parent.getParent().getSize();
		int len;
		if((len=parent.getComponentCount())>=1)
			{
			final Container c=(Container)parent.getComponent(len-1);
			final Dimension dim=c.getPreferredSize();

			// Example: a 400x300 grandparent and a last child preferring 500x200 give 500x300 to
			// both the parent and that child.
			if(tempSize.width<dim.width)
				tempSize.width=dim.width;
			if(tempSize.height<dim.height)
				tempSize.height=dim.height;
			parent.setSize(tempSize);
			c.setSize(tempSize);
			c.setLocation(new Point(0,0));
			}
		// Earlier children keep whatever location they already had; only their size is set.
		if(len>=2)
			{
			len--;
			for(int i=0; i<len; i++)
				{
				final Container c=(Container)parent.getComponent(i);
				final Dimension dim=c.getPreferredSize();
				c.setSize(dim);
				}
			}
		}
	}
