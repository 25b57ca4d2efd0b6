/*
 * Builds a panel with a name label above a bordered text area, laid out with GridBagLayout; both
 * start with placeholder text.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

public class LayerInfoPanel {
    /**
     * Created when the field is set up, so the constructor can give it a layout at once.
     */
    protected JPanel panel = new JPanel();
    protected JLabel nameLabel;
    protected JTextArea textArea;

    public LayerInfoPanel() {
        panel.setLayout(new GridBagLayout());
        nameLabel = new JLabel();
        nameLabel.setText("LayerName");
        textArea = new JTextArea();
        textArea.setText("testing");
        textArea.setBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(255, 255, 255), new Color(0, 0, 0)));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The label keeps to the top left of its cell, with 5 pixels above and below.
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        panel.add(nameLabel, gridBagConstraints, -1);
        // The same constraints object is reused, so the anchor from the label carries over. The
        // text area starts at row 1, spans 3 columns and 2 rows, and takes all spare space through
        // its weights.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 3, 3, 3);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panel.add(textArea, gridBagConstraints, -1);
    }
}
