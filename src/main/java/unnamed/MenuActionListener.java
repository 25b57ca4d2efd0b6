package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes export menu clicks by comparing action commands. A command matching none of the three
 * items is ignored.
 * Built on a SelectionManager instead, it sends every action to the owner with the type given at construction.
 */
public class MenuActionListener implements ActionListener{

	private final ExportMenu window;
	private final SelectionManager owner;
	public int type;

	public void actionPerformed(ActionEvent e){

		if (window == null) {
		owner.U_W_SwitchAllTypes(type);
		return;
		}

		// The owner is looked up again in each branch rather than cached.
		if (e.getActionCommand().equals(window.allItem.getActionCommand())){

			ExportMenu.getOwner(window).buildAll();

		} else if (e.getActionCommand().equals(window.htmlItem.getActionCommand())){

			ExportMenu.getOwner(window).buildHtml();


		} else if (e.getActionCommand().equals(window.graphicsItem.getActionCommand())){

			ExportMenu.getOwner(window).buildGraphics();

		}

	}

	public MenuActionListener(ExportMenu window){
		super();
		this.window = window;
		this.owner = null;
	}

	public MenuActionListener(SelectionManager table, int type) {
		this.window = null;
		this.owner = table;
		this.type = type;
	}

}
