package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
* LayerRowPanel is a JPanel that is used to represent a row in the layer
* section of a document window, showing a visibility toggle, a color
* swatch and the layer name.
*/
public class LayerRowPanel extends AbstractLayerPanel {

	protected JToggleButton	visibilityToggle;
	protected JPanel	contentPanel;
	protected JLabel	nameLabel;
	protected JLabel	colorSwatch;
	protected Box		topBox;
	protected Box		bottomBox;
	protected Color		defaultForeground;

/**
* Creates the row panel with the given swatch color and an optional
* swatch icon.
*/
public
LayerRowPanel(OutputType context, Color swatchColor, ImageIcon swatch) {

	super(context);

	JPanel			togglePanel;
	JToggleButton		expandToggle;
	String			name;
	BorderLayout		bl, layout;
	GridLayout		gl;

	bl = new BorderLayout();
	bl.setHgap(5);
	setLayout(bl);
	// The 5 pixel gap separates the toggle column from the content area.
	setBorder(BorderFactory.createEtchedBorder());

	visibilityToggle = new JToggleButton();
	visibilityToggle.setText("");
	visibilityToggle.setMargin(new Insets(0,0,0,0));
	visibilityToggle.setContentAreaFilled(false);
	visibilityToggle.setIcon(PhotoWebber.loadIcon(this,"eye.gif"));
	visibilityToggle.setBorderPainted(false);
	visibilityToggle.setSelectedIcon(PhotoWebber.loadIcon(this,"noeye.gif"));
	visibilityToggle.setFocusPainted(false);
	visibilityToggle.setOpaque(false);
	// The expand toggle is never shown for this row type; it only fills the second grid cell so
	// the visibility toggle keeps half of the column.
	expandToggle = new JToggleButton();
	expandToggle.setText("");
	expandToggle.setMargin(new Insets(0,0,0,0));
	expandToggle.setContentAreaFilled(false);
	expandToggle.setIcon(PhotoWebber.loadIcon(this,"doopen.gif"));
	expandToggle.setBorderPainted(false);
	expandToggle.setSelectedIcon(PhotoWebber.loadIcon(this,"doclose.gif"));
	expandToggle.setFocusPainted(false);
	expandToggle.setVisible(false);
	//
	// put the visibility and expansion buttons on the left side
	//
	togglePanel = new JPanel();
	togglePanel.setOpaque(true);
	togglePanel.setBorder(BorderFactory.createEtchedBorder());
	gl = new GridLayout();
	// Two rows put the visibility toggle above the expand toggle.
	gl.setRows(2);
	togglePanel.setLayout(gl);
	togglePanel.add(visibilityToggle, null, -1);
	togglePanel.add(expandToggle, null, -1);
	//
	// content panel
	//
	contentPanel = new JPanel();
	layout = new BorderLayout();
	// The 10 pixel gaps are the spacing between the swatch, name and spacer boxes.
	layout.setVgap(10);
	layout.setHgap(10);
	contentPanel.setLayout(layout);
	contentPanel.setOpaque(false);
	//
	// layer name
	// 
	nameLabel = new JLabel();
	name = context.owner.name;
	nameLabel.setText(name);
	//
	// layer color swatch
	//
	colorSwatch = new JLabel();
	colorSwatch.setText(" ");
	// The swatch is 24 by 20 pixels; maximum and preferred size are both set so BorderLayout keeps
	// its width.
	colorSwatch.setMaximumSize(new Dimension(24,20));
	colorSwatch.setPreferredSize(new Dimension(24,20));
	colorSwatch.setOpaque(true);
	colorSwatch.setBorder(
		BorderFactory.createLineBorder(new Color(0,0,0),1)
	);
	colorSwatch.setBackground(swatchColor);
	colorSwatch.setSize(new Dimension(24,20));
	// With no icon the swatch shows only its background color.
	if (swatch != null)
		colorSwatch.setIcon(swatch);
	//
	// boxes around south and top so that nothing expands when panel does
	//
	topBox = new Box(BoxLayout.Y_AXIS);
	topBox.setSize(new Dimension(95,15));

	bottomBox = new Box(BoxLayout.Y_AXIS);
	bottomBox.setSize(new Dimension(320,15));
	//
	// assemble the raw layer line now
	//
	contentPanel.add(nameLabel, "Center", -1);
	contentPanel.add(colorSwatch, "West", -1);
	contentPanel.add(topBox, "North", -1);
	contentPanel.add(bottomBox, "South", -1);
	add(togglePanel, "West", -1);
	add(contentPanel, "Center", -1);
	//
	// lastly, some final settings
	//
	defaultForeground = nameLabel.getForeground();
}

/**
* Clears the context object's reference by setting it to null.
*/
public void clearContext() {
	super.clearContext();
}


protected void finalize() throws Throwable {
	super.finalize();
}

public void
setLabelText(String n) {
	nameLabel.setText(n);
	repaintOwner();
}

public void
setSubText(String n) {
}

public boolean isExpanded() {
	return false;
}

public void
setSwatchColor(Color nv) {
	colorSwatch.setBackground(nv);
	repaintOwner();
}

public void
setSelected(boolean selected) {

	super.setSelected(selected);
	if (selected) {
		nameLabel.setForeground ( SystemColor.textHighlightText );
	}
	else {
		nameLabel.setForeground(defaultForeground);
	}
}

public void
setHiddenState(boolean state) {
	// A selected toggle shows the crossed-out eye, so the toggle state is the inverse of state.
	visibilityToggle.setSelected(!state);
}

public void
onClick(MouseEvent evt, int mounting) {

	// The toggle bounds are relative to togglePanel and are used here without adding its location.
	if (visibilityToggle.getBounds().contains(evt.getX(), evt.getY()) == true) {
		visibilityToggle.doClick();
		// doClick flips the toggle first, so the layer becomes visible exactly when the toggle
		// ends up unselected.
		context.owner.page.setVisibleState( !visibilityToggle.isSelected() );
	}
}

public boolean
isPassThrough(MouseEvent evt) {

	// clicks on the visibility toggle are handled here

	if (visibilityToggle.getBounds().contains(evt.getX(), evt.getY()) == true) {
		// Returning false keeps the parent from handling the click, so the toggle does not flip
		// twice.
		return false;
	}

	return true;
}

}
