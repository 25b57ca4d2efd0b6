/*
 * Wraps a component in a scroll pane that reports itself as not focus-traversable, and keeps the
 * LayerList it was given.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

public class NonFocusScrollPane extends JScrollPane
{
	private final LayerList owner;

	public NonFocusScrollPane (LayerList target, Component component)
	{
		super(component);
		owner = target;
	}

	public boolean isFocusTraversable()
	{
		return false;
	}
}
