/*
 * Shows one message as a bordered panel, with a type icon on the left, read-only wrapped blue text
 * in the centre and a single column of buttons on the right, one per ReflectiveCall action. Each
 * action is registered in actionGroup and fires through a CallbackActionListener on its button.
 * The panel records the MessageCollection that owns it and a sorted list of further collections
 * holding it, so detachAll can remove it from all of them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class MessagePanel extends JPanel
{
	
	/**
	 * Message kinds that choose the icon; any other value also gets the warning icon.
	 */
	public static final int TYPE_WARNING = 1;
	public static final int TYPE_ERROR = 2;
	public static final int TYPE_INFO = 3;

	protected JPanel iconPanel;
	protected JPanel textPanel;
	protected JLabel iconLabel;
	protected JTextArea messageArea;
	protected JPanel buttonPanel;

	/**
	 * Positions copied from the constructor's toppix and ypos; nothing in this class reads them.
	 */
	public int slotX;
	public int slotY;

	public TwoListManager actionGroup;
	public MessageCollection owner;
	public SortedVector children;
	

	public MessagePanel(int toppix, int ypos, int type, String message, ReflectiveCall[] actions)
	{
		super();

		int preFlags=Frame2.flags;

		this.slotX = toppix;
		this.slotY = ypos;

		children = new SortedVector();
				 
		this.setBorder(BorderFactory.createLineBorder(new Color(64,64,64), 1));
		this.setLayout(new BorderLayout());

		iconPanel = new JPanel();
		iconLabel = new JLabel();
		iconLabel.setText("");

		// The masked flag test is always true, so the switch runs and each case stops at its
		// break. Example: type 2 loads stop.gif.
		if ((preFlags & 0) == 0)
		{
			switch (type)
			{	
				case TYPE_WARNING:  
					iconLabel.setIcon(PhotoWebber.loadIcon(this, "warn.gif"));
					if ((preFlags & 0) == 0)
						break;

				case TYPE_ERROR:  
	   				iconLabel.setIcon(PhotoWebber.loadIcon(this, "stop.gif"));
					if ((preFlags & 0) == 0)
						break;
				
				case TYPE_INFO:
					iconLabel.setIcon(PhotoWebber.loadIcon(this, "info.gif"));
					if ((preFlags & 0) == 0)
						break;

				default:
					iconLabel.setIcon(PhotoWebber.loadIcon(this, "warn.gif"));
			
			}
		}

		iconPanel.add(iconLabel, null,-1);

		
		textPanel = new JPanel();
		textPanel.setLayout(new GridLayout());

		messageArea = new JTextArea();
		messageArea.setLineWrap(true);
		messageArea.setPreferredSize(new Dimension(45, 32));
		messageArea.setWrapStyleWord(true);
		messageArea.setText(message);
		messageArea.setEditable(false);
		messageArea.setOpaque(false);
		messageArea.setForeground(new Color(0, 0, 255));
		messageArea.setFont(new Font("Dialog", Font.BOLD, 12));
		textPanel.add(messageArea,null,-1);

		buttonPanel = new JPanel();
		// Zero rows with one column lets the GridLayout stack any number of buttons vertically.
		GridLayout actionPanelLayout = new GridLayout();
		actionPanelLayout.setColumns(1);
		actionPanelLayout.setRows(0);
		buttonPanel.setLayout(actionPanelLayout);

		actionGroup = new TwoListManager();

		
		// A null actions array leaves the button column empty; otherwise buttons appear in array
		// order.
		if ((preFlags & 0) == 0 && actions != null)
		{
			int i=0;

			boolean isTrue=true;

			if ((preFlags & 0) != 0)
				isTrue=false;

			
			while (isTrue == true)
			{
				isTrue=false;

				if ((preFlags & 0) == 0 && i < actions.length)
				{	
					ReflectiveCall theAction = actions[i];
					JButton theButton = new JButton();
					theButton.setText(theAction.name);
					theButton.setMargin(new Insets(2, 5, 2, 5));
					theButton.setFont(new Font("Dialog", Font.BOLD, 10));
					theButton.addActionListener(new CallbackActionListener(this, theAction));
					buttonPanel.add(theButton, null,-1);
					actionGroup.addToPrimary (theAction);
					theAction.setOwner(actionGroup);
					i=i+1;
					isTrue=true;
				}
			}
		}
		
	
		this.add(iconPanel, "West",-1);
		this.add(textPanel, "Center",-1);
		this.add(buttonPanel, "East",-1);
	}
		
	/**
	 * Sets children to null, so detachAll, addEntry and removeEntry must not be called afterwards.
	 */
	public void dispose()
	{
		actionGroup.dispose();
		owner = null;
		children.removeAllElements();
		children = null;
	}

	/**
	 * Removes this panel from its owner first, then from each collection in children starting at
	 * the last index, and finally empties children. The walk ends below index 0 or at the first
	 * null element it meets.
	 */
	public void detachAll()
	{
		int preFlags=Frame2.flags;
	
		if ((preFlags & 0) == 0 && (owner != null))
		{
			owner.removeItem(this);
		}
			
		owner = null;
	
		int i = children.size() - 1;

		boolean isTrue = true;

		if ((preFlags & 0) != 0)
			isTrue=false;

		MessageCollection item=null;

		while (isTrue == true)
		{
			isTrue=false;

			if (i >= 0)
				item= (MessageCollection) children.elementAt(i);
			else
				item=null;

			if ((preFlags & 0) == 0 && item != null)
			{	
				MessageCollection tempColl=item;
				tempColl.removeItem(this);
				i=i-1;
				isTrue=true;
			}
		}

		if ((preFlags & 0) == 0)
		{
			children.removeAllElements();
		}

	}	

	public void setOwner(MessageCollection target)
	{
		owner = target;
	}

	public void addEntry (MessageCollection msgAgent)
	{
		children.addSorted(msgAgent,true);
	}

	public void removeEntry(MessageCollection msgIndex)
	{
		children.removeElement(msgIndex);
	}

	public void disableButtons()
	{
		this.setBackground(this.getBackground().darker());
	 	messageArea.setEnabled(false);
		iconLabel.setEnabled(false);
	
		// Only JButtons are added to buttonPanel, so the cast holds for every index from 0 to n-1.
		int n = buttonPanel.getComponentCount();
		int i = 0;

		boolean isTrue = true;

		if ((Frame2.flags & 0) != 0)
			isTrue=false;

		while (isTrue == true)
		{
			isTrue=false;

			if (i < n)
			{	
				((JButton)buttonPanel.getComponent(i)).setEnabled(false);
				i=i+1;
				isTrue=true;
			}
		}		

	}

	/**
	 * Expects evt in this panel's coordinates; subtracting buttonPanel's location turns them into
	 * buttonPanel coordinates before the lookup. translatePoint changes evt itself, so the caller
	 * sees the shifted point afterwards.
	 */
	public void dispatchClick(MouseEvent evt)
	{
		Point p = buttonPanel.getLocation();
		evt.translatePoint (-p.x, -p.y);
		JButton b = (JButton)buttonPanel.getComponentAt(evt.getPoint());
		if ( b != null )
		{	b.doClick();
		}
	}

}
