package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies an entered name to the frame set of the output, or to the output
 * itself when it has no frame set.
 */
public class OutputGroupListener implements ActionListener
	{

	private final OutputGroup	owner;

	public void actionPerformed(ActionEvent e)
		{

		// A name entered for an output with a page renames the page rather than the output itself.
		if(owner.page!=null)
			{
			owner.page.setName(e.getActionCommand());
			return;
			}

		owner.setName(e.getActionCommand());
		}

	public OutputGroupListener(OutputGroup owner)
		{
		this.owner=owner;
		}
	}
