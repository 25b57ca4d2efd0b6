package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action to the owner with the type given at construction.
 */
public class MenuActionListener implements ActionListener {
	private final SelectionManager owner;
	public int type;

	public MenuActionListener(SelectionManager table, int type) {
		this.owner = table;
		this.type = type;
	}

	public void actionPerformed(ActionEvent e) {
		owner.U_W_SwitchAllTypes(type);
	}
}
