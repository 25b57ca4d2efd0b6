package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Store the current name text from the PropertiesDialog header field text.
 */
public class NameFieldAction implements ActionListener {
    private final PropertiesDialog owner;

    public void actionPerformed(ActionEvent theEvent) {
        // Records the committed text so setNameEntry sees no unsent change.
        owner.currentName = new String(theEvent.getActionCommand());
    }
    public NameFieldAction(PropertiesDialog theOwner) {
        owner = theOwner;
    }
}
