/*
 * Places caller-supplied content above a row of OK and Cancel buttons, with each button's listener
 * given this panel so it can reach the callback and dialog stored here.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class OkCancelPanel extends JPanel
{	
    protected JPanel contentPanel;
    
    protected JPanel spacerPanel;
    
    protected JPanel buttonPanel;

    protected JButton okButton;

    protected JButton cancelButton;

    Callback owner;

    JDialog dialog;
    
    public OkCancelPanel(JPanel newContent, Callback pass, JDialog actualDialog)
    {
    	owner = pass;
        dialog = actualDialog;
    	
        this.setLayout(new GridBagLayout());
        buttonPanel = new JPanel();
        okButton = new JButton();
        okButton.setText("OK");
        okButton.addActionListener(new OkListener(this));
        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelListener(this));
        buttonPanel.add(okButton, null, -1);
        buttonPanel.add(cancelButton, null, -1);
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        // The content takes all spare space through its weights of 1 and fills it both ways.
        this.add(newContent, constraints, -1);
        
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        // The same constraints object is reused: row 1, zero weights and horizontal fill keep the
        // buttons at their preferred height across the bottom.
        this.add(buttonPanel, constraints, -1);
    }
    
    public JButton getOkButton()
    {
    	return okButton;
    }

    public JButton getCancelButton()
    {
    	return cancelButton;
    }
    
}
