package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes export menu clicks by comparing action commands. A command matching none of the three
 * items is ignored.
 */
public class MenuActionListener implements ActionListener{

	private final ExportMenu window;

	public void actionPerformed(ActionEvent e){

		// The owner is looked up again in each branch rather than cached.
		if (e.getActionCommand().equals(window.allItem.getActionCommand())){

			ExportMenu.getOwner(window).build();

		} else if (e.getActionCommand().equals(window.htmlItem.getActionCommand())){

			ExportMenu.getOwner(window).buildHtml();


		} else if (e.getActionCommand().equals(window.graphicsItem.getActionCommand())){

			ExportMenu.getOwner(window).buildGraphics();

		}

	}

	public MenuActionListener(ExportMenu window){
		super();
		this.window = window;
	}

}
