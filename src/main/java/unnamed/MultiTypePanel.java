/*
 * Panel of type 10 with an orange background and a fixed message about multiple file types; it
 * binds no data, so every data callback is empty.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;

public class MultiTypePanel extends DataPanel {
    String name;
    
    public MultiTypePanel(final PropertiesDialog host) {
        super(host);
        super.type = 10;
        this.name = host.app.resources.lookup("multi");
        final JLabel label = new JLabel();
        label.setText(host.app.resources.lookup("MultipleFileTypes"));
        this.add(label);
        this.setOpaque(true);
        this.setBackground(Color.orange);
    }
    
    @Override
    String GetName() {
        return this.name;
    }
    
    public void CoRepresent(final DataItem dataItem) {
    }
    
    public void FirstData(final DataItem dataItem) {
    }
    
    public void ReRepresent() {
    }
    
    public void ReleaseData() {
    }
}
