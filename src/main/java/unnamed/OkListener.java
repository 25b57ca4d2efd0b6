/*
 * Reports a true result to the panel's callback, then hides and disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener
	{

	private final OkCancelPanel	owner;

	public void actionPerformed(ActionEvent e)
		{
		// The callback runs while the dialog still exists; disposal comes last.
		owner.owner.onResult(true);
		owner.dialog.setVisible(false);
		owner.dialog.dispose();
		}

	OkListener(OkCancelPanel owner)
		{
		this.owner = owner;
		}

	}
