/*
 * Passes each action event's command string to the Frame2 as its new name.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FrameState implements ActionListener{

	private final Frame2 project;


	public void actionPerformed(ActionEvent e){

		project.U_W_ChangeName(e.getActionCommand());

	}

	public FrameState(Frame2 project){

		super();

		this.project = project;


	}

}
