/*
 * Icon button with three click states, each with its own icon and border. Each mouse click
 * advances the state, from STATE_HOVER to STATE_PRESSED, from STATE_PRESSED back to STATE_HOVER,
 * or from STATE_SELECTED to STATE_PRESSED. It then sends an ActionEvent carrying the stored
 * command to the single listener given at construction. The button registers itself as its own
 * mouse listener, and detachMouseListener removes that link.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class StateButton extends JButton implements MouseListener
{
	ImageIcon firstIcon;
	ImageIcon secondIcon;
	ImageIcon thirdIcon;
	int state;
	ActionListener listener;
	String actionCommand;
	/**
	 * Indexed by the state constants; the constructor fills slots 1 to 3 only.
	 */
	ImageIcon stateIcons[] = new ImageIcon[5];
	EmptyBorder flatBorder;
	EtchedBorder raisedBorder;
	EtchedBorder loweredBorder;
	
	final static int STATE_INITIAL = 0;
	final static int STATE_HOVER = 1;
	final static int STATE_PRESSED = 2;
	final static int STATE_SELECTED = 3;
	
	public StateButton(	ImageIcon inIcon, ImageIcon selIcon, ImageIcon hovIcon,
						String command, ActionListener inListener)
	{
		// inIcon is shown in STATE_HOVER, selIcon in STATE_PRESSED and hovIcon in STATE_SELECTED.
		stateIcons[STATE_HOVER] = inIcon;
		stateIcons[STATE_PRESSED] = selIcon;
		stateIcons[STATE_SELECTED] = hovIcon;
		actionCommand = command;
		listener = inListener;
		flatBorder = new EmptyBorder(new Insets(2, 2, 2, 2));
		raisedBorder = new EtchedBorder(EtchedBorder.RAISED);
		loweredBorder = new EtchedBorder(EtchedBorder.LOWERED);
		// The content area is not painted, so only the icon and border show.
		setContentAreaFilled(false);
		setBorder(new EmptyBorder(new Insets(2, 2, 2, 2)));
		state = STATE_HOVER;
		addMouseListener(this);
		updateAppearance();
	
	}
	
	public void detachMouseListener()
	{
		removeMouseListener(this);
	}
	
	public void setHoverState()
	{
		state = STATE_PRESSED;
		updateAppearance();
	}
	
	public void setSelectedState()
	{
		state = STATE_SELECTED;
		updateAppearance();
	}

	public void resetState()
	{
		state = STATE_HOVER;
		updateAppearance();
	}

	public void updateAppearance()
	{
		// STATE_HOVER gets the flat border, and both other states get the lowered one.
		ImageIcon stateIcon = stateIcons[state];
		setIcon(stateIcon);
		if (state == STATE_HOVER)
			setBorder(flatBorder);
		else
			setBorder(loweredBorder);
	}

	
	/** MouseListener interface
	*/
	public void mouseReleased(MouseEvent e)	{ }
	public void mousePressed(MouseEvent e) { }

	public void mouseEntered(MouseEvent e)
	{
		// Raised border on entry in any state; mouseExited restores the border for the current
		// state.
		setBorder(raisedBorder);
	}
	
	public void mouseExited(MouseEvent e)
	{
		if (state == STATE_HOVER)
			setBorder(flatBorder);
		else
			setBorder(loweredBorder);
	}

	public void mouseClicked(MouseEvent e)
	{
		switch (state)
		{
			case STATE_PRESSED:
				resetState();
				fireAction();
				break;
			case STATE_HOVER:
				setHoverState();
				fireAction();
				break;
			case STATE_SELECTED:
				setHoverState();
				fireAction();
				break;
			default:
				break;
		}
	}
	
	public void fireAction()
	{
		// Event id 0 carries the stored command; listener must be non-null.
		ActionEvent evt = new ActionEvent(this, 0, actionCommand);
		listener.actionPerformed(evt);
	}
}
