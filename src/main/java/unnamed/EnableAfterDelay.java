/*
 * Enables a component one second after construction by starting a Swing timer that calls back this
 * listener.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A timer that enables a component after one second.
 */
public class EnableAfterDelay implements ActionListener {
	Timer timer;
	Component component;

	public EnableAfterDelay(ActionEvent ev) {
		this((Component) ev.getSource());
	}

	public EnableAfterDelay(Component c) {
		component = c;
		timer = new Timer(1000, this);
		timer.start();
	}
	public void actionPerformed(ActionEvent e) {
		component.setEnabled(true);
		// Detaching and stopping make the first tick the only one, since Swing timers repeat by
		// default.
		timer.removeActionListener(this);
		timer.stop();
	}
}
