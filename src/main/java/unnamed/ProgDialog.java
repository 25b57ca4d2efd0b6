package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;

/**
 * Modal progress dialog. It shows a spinner instead of the bar when max is 0.
 */
public class ProgDialog extends javax.swing.JDialog
{
    // Members

  //Dialog panes and all:
  protected JRootPane rootPane;
  protected JPanel glassPane;
  protected JLayeredPane layeredPane;
  protected JPanel contentPane;

  //Dialog components
  protected JProgressBar progressBar;
  protected JLabel messageLabel;
  protected JLabel spinnerLabel;	//shown instead of the progress bar when there is no maximum.
  protected JPanel progressPanel;


  protected JButton stopButton;
  protected JPanel stopPanel;
  protected Box northBox;
  protected Box southBox;
  protected Box eastBox;
  protected Box westBox;

  //Remembers response user made:
  boolean cancelled;

  //Listens for any button that closes the dialog:
  DialogCloseAction stopListener;


// -----------------------------------------------


/**
	* Constructor.  Build a modal progress dialog over the parent frame.
*/
public ProgDialog(javax.swing.JFrame parent, int min, int max, String message, boolean needsStopButton)
{
	//Inherit constructor;  parent is parent of dialog.
	super(parent);

	// Only the Stop button, when present, marks the dialog cancelled; the window close box does
	// nothing.
	setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
	setResizable(false);
	setModal(true);
	Point p = (parent.getLocation());
	// Offsets the dialog 80 pixels right of and below the parent's corner.
	p.translate(80, 80);	//Offset from the parent's corner
	setLocation(p);

	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	//Make all the components: get a handle to the contentPane;  set the layout;  
	rootPane = getRootPane();
	glassPane = (JPanel) rootPane.getGlassPane();
	layeredPane = rootPane.getLayeredPane();
	contentPane = (JPanel) rootPane.getContentPane();
	BorderLayout topLayout = new BorderLayout();
	topLayout.setVgap(25);
	topLayout.setHgap(25);
	contentPane.setLayout(topLayout);

	progressPanel = new JPanel();
	GridLayout gridLayout = new GridLayout();
	gridLayout.setRows(2);
	gridLayout.setVgap(10);
	progressPanel.setLayout(gridLayout);

	progressBar = new JProgressBar(min, max);
	progressBar.setPreferredSize(new Dimension(248, 14));

	spinnerLabel = new JLabel("");
	spinnerLabel.setIcon(PhotoWebber.loadIcon(this, "barberpole.gif"));
	spinnerLabel.setBorder(BorderFactory.createEtchedBorder());

	messageLabel = new JLabel();

	messageLabel.setText("  ");
	// With max 0, the bar is never added to the panel, though setProgress still updates its value.
	if(max == 0)
	{
		progressPanel.add(spinnerLabel, null);
	}
	else
	{
		progressPanel.add(progressBar, null);
	}
	progressPanel.add(messageLabel, null);


	if(needsStopButton)
	{
		stopButton = new JButton();
		stopButton.setText("Stop");
		stopPanel = new JPanel();
		stopPanel.add(stopButton);
		stopListener = new DialogCloseAction(this);
		stopButton.addActionListener(stopListener);
	}

	northBox = new Box(BoxLayout.Y_AXIS);
	southBox = new Box(BoxLayout.Y_AXIS);
	eastBox = new Box(BoxLayout.Y_AXIS);
	westBox = new Box(BoxLayout.Y_AXIS);

	contentPane.add(progressPanel, BorderLayout.CENTER);
	contentPane.add(northBox, BorderLayout.NORTH);
	contentPane.add(southBox, BorderLayout.SOUTH);
	if(needsStopButton)
	{
		// BorderLayout keeps one component per region, so stopPanel replaces southBox in SOUTH.
		contentPane.add(stopPanel, BorderLayout.SOUTH);
	}

	contentPane.add(eastBox, BorderLayout.EAST);
	contentPane.add(westBox, BorderLayout.WEST);

	//Get it packed up:
	pack();
  
  	//Set up title:
	if(message != null)
	{
		setTitle(message);
	}
	else
	{
		setTitle("Progress...");
	}

	cancelled = false;
}


/**
* Advance the progress bar, and, optionally, change message text in progressPanel.
*/
public void setProgress(final int value, final String message)
{
	{
		progressBar.setValue(value);
		if(message != null)
		{
			messageLabel.setText(message);
			repaint();
		}
		else
		{	
			// No new message:  append a dot to show activity
			messageLabel.setText(messageLabel.getText() + ".");
			// With no new message, a dot is added on each call, so the text keeps growing until a
			// message is passed.
			repaint();
		}
	}
}

/**
* Advance the progress bar, and, optionally, change message text in progressPanel.
*/
public void advance(final String message)
{
	// Adds one to the current value. The bar's model keeps the value within its min and max.
	int next = progressBar.getValue();
	next++;
	setProgress( next, message);
}



/**
 * Only sets the flag and detaches the listener; it does not close the dialog.
 */
public void cancel()
{
	cancelled = true;

	//Detach the stop listener:
	if( stopListener != null ){
		stopButton.removeActionListener(stopListener);
		stopListener = null;
	}
}

}
