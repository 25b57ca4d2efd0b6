/*
 * Borderless splash window, centred on screen, that shows one icon inside a raised bevel. It
 * closes after a given delay, or at the first key press or mouse click on it or on its parent
 * frame. Each close path hides and then disposes the window. waitForClose polls visibility, so
 * another thread can block until the splash is gone.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

public class SplashWindow extends JWindow implements KeyListener, MouseListener, ActionListener
{
public SplashWindow(JFrame frame,String image,int durationMS)
    {
    super(frame);
		ImageIcon i = PhotoWebber.loadIcon(this,image);
		// The window is 5 pixels wider and taller than the icon; with a 1024-wide screen and a
		// 295-wide icon, it is 300 wide and placed at x 362.
		int width=i.getIconWidth()+5;
		int height=i.getIconHeight()+5;
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    setBounds((dim.width-width)/2,(dim.height-height)/2,width,height);
		getContentPane().setLayout(new BorderLayout());
		JLabel label= new JLabel(i);
		getContentPane().add("Center",label);
		label.setBorder(new BevelBorder(BevelBorder.RAISED));

		addKeyListener(this);
		addMouseListener(this);
		frame.addMouseListener(this);
		// One-shot timer: its initial delay, not its zero repeat delay, decides when
		// actionPerformed closes the splash.
		Timer t = new Timer(0,this);
		t.setRepeats(false);
		t.setInitialDelay(durationMS);
		t.start();
    }

/**
 * Waits, sleeping between looks, until the splash has closed; called on the event thread it never
 * returns, because the close handlers run on that thread.
 */
public void waitForClose()
	{
	while (isVisible())
		try { Thread.sleep(50); } catch (InterruptedException e) { return; }
	}
	
public void keyTyped(KeyEvent evt)
	{
	}
	
public void keyReleased(KeyEvent evt)
	{
	}
	
public void keyPressed(KeyEvent evt)
	{
	setVisible(false);
	dispose();
	}
	
public void mousePressed(MouseEvent evt)
	{
	}
	
public void mouseReleased(MouseEvent evt)
	{
	}
	
public void mouseEntered(MouseEvent evt)
	{
	}
	
public void mouseExited(MouseEvent evt)
	{
	}
	
public void mouseClicked(MouseEvent evt)
	{
	setVisible(false);
	dispose();
	}
	
public void actionPerformed(ActionEvent e)
	{
	setVisible(false);
	dispose();
	}
}
