package unnamed;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;

public class AboutDialog extends JDialog
{
    protected JPanel contentPane;
    protected JLabel splashLabel;
    protected JButton okButton;
    protected JTextArea salesText;
    protected JTextArea techText;
    protected JTextArea versionText;
    protected JTextArea serialText;
    protected JLabel copyrightLabel;
    protected JButton websiteButton;
    protected JRootPane rootPane;
    protected JPanel panel;
    /**
     * Kept in fields so removeListeners can detach exactly the listener instances that were added.
     */
    private PrimaryActionListener okListener;
    private SecondaryActionListener websiteListener;
    /**
     * Read during layout for the version, registration data and resource lookups, and by
     * openWebsite; removeListeners sets it to null.
     */
    PhotoWebber photoWebber;
       
    public AboutDialog(ResourceLookup resources, JFrame aboutFrame, PhotoWebber pw)
    {
        super(aboutFrame, resources.lookup("About"), true);
        // Must be assigned before layoutComponents, which dereferences photoWebber.sessionState
        // and photoWebber.registration.
        photoWebber = pw;
        layoutComponents(resources);
    }

    public void layoutComponents(ResourceLookup resources)
    {
        rootPane = getRootPane();
        contentPane = (JPanel)rootPane.getContentPane();
        contentPane.setLayout(new GridBagLayout());
        splashLabel = new JLabel();
        splashLabel.setText("");
        splashLabel.setIcon(PhotoWebber.loadIcon(this, "PWSplash.gif"));
        splashLabel.setLayout(null);
        
        okButton = new JButton();
        okButton.setText(resources.lookup("OK"));
        okListener = new PrimaryActionListener(this);
        okButton.addActionListener(okListener);
        
        salesText = new JTextArea();
        salesText.setText(resources.lookup("SalesMsg"));
        salesText.setEditable(false);
        salesText.setRequestFocusEnabled(false);
        salesText.setAutoscrolls(false);
        salesText.setOpaque(false);
        
        techText = new JTextArea();
        techText.setText(resources.lookup("TechMsg"));
        techText.setEditable(false);
        techText.setRequestFocusEnabled(false);
        techText.setAutoscrolls(false);
        techText.setOpaque(false);
        
        versionText = new JTextArea();
        versionText.setText(photoWebber.sessionState.getDisplayVersion());
        versionText.setEditable(false);
        versionText.setRequestFocusEnabled(false);
        versionText.setAutoscrolls(false);
        versionText.setOpaque(false);
        
        serialText = new JTextArea();
        // When rdump is null the serial area gets no text and stays empty in its grid cell.
        if (photoWebber.registration.rdump != null)
        {
	        // The serial label comes from the application's own resources rather than the
	        // resources argument.
	        serialText.setText(photoWebber.resources.lookup("SerialNumber")+":  "+
	        					formatSerial(photoWebber.registration.rdump));
	        serialText.setEditable(false);
	        serialText.setRequestFocusEnabled(false);
        }
        serialText.setAutoscrolls(false);
        
        copyrightLabel = new JLabel();
        copyrightLabel.setText(resources.lookup("copyrightMsg"));
        // Style 0 is Font.PLAIN, giving plain 10-point Dialog text.
        copyrightLabel.setFont(new Font("Dialog", 0, 10));
        
        websiteButton = new JButton();
        websiteButton.setText(resources.lookup("visitWebSite"));
        websiteListener = new SecondaryActionListener(this);
        websiteButton.addActionListener(websiteListener);
        
        // One constraints object is reused for every add. GridBagLayout copies the constraints at
        // add time, so later changes affect only later components, but every field that is not
        // reset carries over to the next add.
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Row 0: the splash spans both columns and takes all spare space, with both weights at
        // 1.0.
        contentPane.add(splashLabel, gridBagConstraints);
        
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.5;
        // Row 4, column 1, with a 10-pixel top gap; weighty 0.5 gives this row half-weight
        // vertical slack.
        contentPane.add(okButton, gridBagConstraints);
        
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weighty = 0.0;
        // Rows 1 and 2 hold the sales and tech text stretched across both columns; weightx is
        // still 0.0 from the OK button.
        contentPane.add(salesText, gridBagConstraints);
        
        gridBagConstraints.gridy = 2;
        contentPane.add(techText, gridBagConstraints);
        
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(10, 0, 0, 5);
        gridBagConstraints.weightx = 0.5;
        // Row 3 splits into two half-width cells: version on the left with a 5-pixel right inset,
        // serial on the right with a 5-pixel left inset.
        contentPane.add(versionText, gridBagConstraints);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(10, 5, 0, 0);
        contentPane.add(serialText, gridBagConstraints);
        
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints.weightx = 0.0;
        contentPane.add(copyrightLabel, gridBagConstraints);
        
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.weightx = 0.5;
        contentPane.add(websiteButton, gridBagConstraints);
    }
    
    public void removeListeners()
    {
    	// The null checks let removeListeners run more than once without failing.
    	if (okListener != null)
    	{
    		okButton.removeActionListener(okListener);
    		okListener = null;
    	}
    	if (websiteListener != null)
    	{
    		websiteButton.removeActionListener(websiteListener);
    		websiteListener = null;
    	}
    	photoWebber = null; // break obvious hard refer that might not be otherwise cleaned up
    }
    
    
    public void close()
    {
        // Hide first, then detach listeners and drop references, then dispose the native window.
        setVisible(false);
        removeListeners();
        dispose();
    }
    
    /**
     * Splits the string into groups of 2, 5 and 4 characters plus the rest, so "0123456789abc"
     * becomes "01-23456-789a-bc". Input shorter than 11 characters throws
     * StringIndexOutOfBoundsException. Input of exactly 11 ends with a dash followed by an empty
     * group.
     */
    public static String formatSerial(String serial)
    {
    	return(	serial.substring(0, 2)+"-"+
    			serial.substring(2, 7)+"-"+
    			serial.substring(7, 11)+"-"+
    			serial.substring(11, serial.length()));
    }
    
    
    public void openWebsite()
    {
    	// The Mac uses BrowserLauncher; every other platform starts rundll32 through
    	// Runtime.exec. Either failure is shown to the user rather than thrown.
    	if (photoWebber.platform == PhotoWebber.PLATFORM_MAC)
    	{
    		try { BrowserLauncher.open("http://www.vendor-site.example"); }
    		catch (Exception be)
    		{
    			photoWebber.showError("UnableToCompleteOperation", be.getMessage());
    		}
    	}
    	else
    	{
	        String commandLine =  "rundll32 url.dll,FileProtocolHandler http://www.vendor-site.example";
	        // The command line is logged before it is run.
	        DebugLog.logNote("commandLine: "+commandLine);
			try { Runtime.getRuntime().exec(commandLine); }
			catch (Exception e)
			{
				photoWebber.showError("UnableToCompleteOperation", e.getMessage());
			}
		}
    }
}
