/*
 * Read-only panel for linked files: it shows a fixed message that they cannot be altered and only
 * tints its background by the file type of the first bound options.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;

public class LinkedFilesPanel extends DataPanel {
    String name;
    
    public LinkedFilesPanel(final PropertiesDialog host) {
        super(host);
        super.type = 11;
        this.name = host.app.resources.lookup("link");
        final JLabel label = new JLabel();
        label.setText(host.app.resources.lookup("LinkedFilesCannotBeAltered"));
        this.add(label);
        this.setOpaque(true);
    }
    
    @Override
    String GetName() {
        return this.name;
    }
    
    public void CoRepresent(final DataItem dataItem) {
    }
    
    public void FirstData(final DataItem dataItem) {
        final GraphicOptions graphicOptions = (GraphicOptions)dataItem;
        // fileTypeID 1, 2 and 3 each get their own colour; any other value is logged and leaves
        // the background unchanged.
        switch (graphicOptions.fileTypeID) {
            case 1: {
                this.setBackground(new Color(157, 206, 151));
                break;
            }
            case 2: {
                this.setBackground(new Color(141, 207, 244));
                break;
            }
            case 3: {
                this.setBackground(new Color(169, 169, 225));
                break;
            }
            default: {
                DebugLog.logMessage("what are we doing here? " + graphicOptions.fileTypeID);
                break;
            }
        }
    }
    
    public void ReRepresent() {
    }
    
    /**
     * Nothing is bound or listened to, so there is nothing to release.
     */
    public void ReleaseData() {
    }
}
