/*
 * Tree UI that keeps the selection when a plain click lands on an already selected path; such a
 * click only toggles that path's expansion, and only if isToggleEvent accepts it. Control- or
 * meta-left clicks, multi-select clicks and clicks on unselected paths go through the normal
 * selection handling.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

public class CustomTreeUI extends BasicTreeUI
{
private final FileTreePanel treeOwner;

JTree tree;


public CustomTreeUI(FileTreePanel owner, JTree in)
	{
	treeOwner = owner;
	tree = in;
	}

@Override
protected void selectPathForEvent(final TreePath path, final MouseEvent event)
	{
	// A plain click on an already selected path only toggles its expansion
	if (isToggleSelectionEvent(event) 
	|| isMultiSelectEvent(event)
	|| !tree.isPathSelected(path))
		{
		super.selectPathForEvent(path,event);
		}
	else if (isToggleEvent(event))
		{
		toggleExpandState(path);
		}
	}

protected boolean isToggleSelectionEvent(final MouseEvent event) 
  {
  return (SwingUtilities.isLeftMouseButton(event) &&
    (event.isControlDown() || event.isMetaDown()));
  }
}
