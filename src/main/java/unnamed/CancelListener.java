/*
 * Reports a false result to the panel's callback, then hides and disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener
	{

	private final OkCancelPanel	owner;

	public void actionPerformed(ActionEvent e)
		{
		// The callback runs while the dialog still exists; disposal comes last.
		owner.owner.onResult(false);
		owner.dialog.setVisible(false);
		owner.dialog.dispose();
		}

	CancelListener(OkCancelPanel owner)
		{
		this.owner = owner;
		}

	}
