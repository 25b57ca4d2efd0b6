package unnamed;

import java.awt.AWTEvent;

import javax.swing.JPanel;

public class DocWinPanel extends JPanel
{
	private final DocWin docWin;

	public DocWinPanel(DocWin docWin)
	{
		this.docWin = docWin;
		// Key events reach processKeyEvent even when no key listener is registered.
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * @return <code>true</code> - allows panel be focus-traversable
	 * @see java.awt.Component#isFocusTraversable()
	 */
	public boolean isFocusTraversable()
	{
		return true;
	}
}
