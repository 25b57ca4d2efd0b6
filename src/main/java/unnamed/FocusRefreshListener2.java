/*
 * When focus is lost, starts a new ViewEyedropperResetThread for the color panel; gaining focus
 * does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusRefreshListener2 implements FocusListener
{
	private final ColorPanel picker;

	public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
        // Stores a new thread before each start, because a Thread can be started only once.
        ColorPanel.setEyedropThread(picker, new ViewEyedropperResetThread(picker));
        ColorPanel.getEyedropThread(picker).start();
    }

	public FocusRefreshListener2(ColorPanel picker) {
		super();
		this.picker = picker;
	}


}
