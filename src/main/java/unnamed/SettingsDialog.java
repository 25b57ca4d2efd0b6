/*
 * Modal settings dialog that shows a supplied data panel in the centre. Below it sit a titled
 * group with Restore Factory and Make Default buttons, each shown only if its flag is set, and an
 * OK button at the right. Each button and the window report to listener objects that hold this
 * dialog. closeDialog commits the settings, tells the data panel to release its data and hides the
 * dialog. releaseResources then detaches every listener, nulls the data and settings references
 * and disposes the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public class SettingsDialog extends JDialog
{
    protected JRootPane rootPane;
    protected JPanel glassPane;
    protected JLayeredPane layeredPane;
    protected JPanel contentPane;
    protected JPanel mainPanel;
    protected JButton defaultButton;
    protected JButton restoreButton;
    protected Box spacer;
    protected JButton okButton;
    private ActionDispatchListener okListener;
    private DataClearListener defaultListener;
    private DataRefreshListener restoreListener;
    private SimpleCloseListener windowListener;
    
    // these need to get cleaned up on exit to be safe
    public Configurable settings;
    public DataPanel data;

    public SettingsDialog(JFrame parent, String title, DataPanel inData, Configurable inSettings, boolean showRestoreFactory, boolean showMakeDefault)
    {
        super(parent, title, true);
        data = inData;
        settings = inSettings;
        // Fixed 500x250 size at screen position 100,100.
        setSize(new Dimension(500, 250));
		setLocation(new Point(100, 100));
   		// Resources are reached through the data panel, so inData must be non-null.
   		initComponents(data.host.app.resources, showRestoreFactory, showMakeDefault);
    }
    
    public void initComponents(ResourceLookup resources, boolean showRestoreFactory, boolean showMakeDefault)
    {
        rootPane = getRootPane();
        // The casts assume the root pane's glass and content panes are JPanels.
        glassPane = (JPanel)rootPane.getGlassPane();
        layeredPane = rootPane.getLayeredPane();
        contentPane = (JPanel)rootPane.getContentPane();
        mainPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        
        JComponent settingsBox = new JPanel();
        // Justification 0 and position 2 are TitledBorder.DEFAULT_JUSTIFICATION and
        // TitledBorder.TOP; the title uses plain 10-point Dialog text in black.
        settingsBox.setBorder(BorderFactory.createTitledBorder(null, resources.lookup("ApplicationSettings"), 0, 2, new Font("Dialog", 0, 10), new Color(0, 0, 0)));
        defaultButton = new JButton();
        defaultButton.setText(resources.lookup("MakeDefault"));
        defaultButton.setMargin(new Insets(0, 4, 0, 4));
        // Style 1 is Font.BOLD.
        defaultButton.setFont(new Font("Dialog", 1, 10));
        defaultListener = new DataClearListener(this);
        defaultButton.addActionListener(defaultListener);
        // Hidden buttons keep their listeners, so releaseResources can remove them
        // unconditionally.
        defaultButton.setVisible(showMakeDefault);
        restoreButton = new JButton();
        restoreButton.setText(resources.lookup("RestoreFactory"));
        restoreButton.setMargin(new Insets(0, 4, 0, 4));
        restoreButton.setFont(new Font("Dialog", 1, 10));
        restoreListener = new DataRefreshListener(this);
        restoreButton.addActionListener(restoreListener);
        restoreButton.setVisible(showRestoreFactory);
         
        spacer = new Box(BoxLayout.Y_AXIS);
        
        okButton = new JButton();
        okButton.setText(resources.lookup("OK"));
        okListener = new ActionDispatchListener(this);
        okButton.addActionListener(okListener);
         
        
        GridBagConstraints gridBagConstraints;
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        settingsBox.add(restoreButton, gridBagConstraints);
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        settingsBox.add(defaultButton, gridBagConstraints);
        
        // In the button panel the settings group sits at column 0 and the spacer at column 1 takes
        // all spare width (weightx 1.0), which pushes OK to the right.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        buttonPanel.add(spacer, gridBagConstraints);
        
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        // RELATIVE for both gridx and gridy places OK just right of the last component added, the
        // spacer, in the same row.
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints.weightx = 0.0;
        buttonPanel.add(okButton, gridBagConstraints);
        
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        buttonPanel.add(settingsBox, gridBagConstraints);


        // The content pane's default BorderLayout lets the data panel fill the centre while the
        // buttons take the bottom edge.
        contentPane.add(data, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        windowListener = new SimpleCloseListener(this);
        addWindowListener(windowListener);
    }
    
    public void releaseResources()
    {   
    	// listeners
    	okButton.removeActionListener(okListener);
    	okListener = null;
    	defaultButton.removeActionListener(defaultListener);
    	defaultListener = null;
    	restoreButton.removeActionListener(restoreListener);
    	restoreListener = null;
    	removeWindowListener(windowListener);
    	windowListener = null;
    	// refs
    	data = null; 
    	settings = null;
		dispose();
    }
    
    public void closeDialog()
    {
    	// Settings are committed and data released before releaseResources nulls these fields;
    	// calling closeDialog again after that throws NullPointerException.
    	settings.commitSettings();
       	data.ReleaseData();
        setVisible(false);
        releaseResources();
    }
}
