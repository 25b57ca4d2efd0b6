/*
 * Forwards every button action to the owning media output panel, which then runs its HTML file
 * lookup.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionRunListener implements ActionListener {
    private final MediaOutputPanel owner;

    public void actionPerformed(ActionEvent e) {
        owner.findHtmlFile();
    }

    public ActionRunListener(MediaOutputPanel owner) {
        this.owner = owner;
    }
}
