/*
 * Action listener on the name field. Pressing Enter sends the field's text, which is the action
 * command, to the template's rename method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FileTemplate$FNAL implements ActionListener{
			
		private final FileTemplate template;
		
		public void actionPerformed(ActionEvent e){
			
			
			template.U_W_SetNewName(e.getActionCommand());
			
		}
		
		public FileTemplate$FNAL(FileTemplate template){
			
			this.template = template;
			
		}
	}
