package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
* TextLayerPanel is a JPanel that is used to represent a text layer row
* in the layer section of a document window, showing a visibility toggle,
* a text icon and the layer name.
*/
public class TextLayerPanel extends AbstractLayerPanel {

	protected JToggleButton	visibilityToggle;
	protected JPanel	contentPanel;
	protected JLabel	nameLabel;
	protected JLabel	thumbLabel;
	protected Box		topBox;
	protected Box		bottomBox;
	protected Color		defaultForeground;

	protected JLabel	arrowLabel;

/**
* Creates the row panel for the given text layer context.
*/
public
TextLayerPanel(OutputType context) {

	super(context);

	TextLayer		tl;
	JPanel			togglePanel;
	JToggleButton		expandToggle;
	String			name;
	BorderLayout		bl, layout;
	GridLayout		gl;

	// The context must be a TextLayer or this cast throws ClassCastException.
	tl = (TextLayer) context;
	bl = new BorderLayout();
	bl.setHgap(5);
	setLayout(bl);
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
	// The expand toggle is never shown for text layers; it only fills the second grid cell so the
	// visibility toggle keeps half of the column.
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
	gl.setRows(2);
	togglePanel.setLayout(gl);
	togglePanel.add(visibilityToggle, null, -1);
	togglePanel.add(expandToggle, null, -1);
	//
	// content panel
	//
	contentPanel = new JPanel();
	layout = new BorderLayout();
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
	// layer thumbnail
	//
	thumbLabel = new JLabel();
	thumbLabel.setText("");
	thumbLabel.setIcon(PhotoWebber.loadIcon(this,"text_text_icon.gif"));
	thumbLabel.setBorder(BorderFactory.createLineBorder(Color.black));
	// 36 by 31 pixels leaves room for the 1 pixel border around the text icon.
	thumbLabel.setPreferredSize(new Dimension(36, 31));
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
	contentPanel.add(thumbLabel, "West", -1);
	contentPanel.add(topBox, "North", -1);
	contentPanel.add(bottomBox, "South", -1);
	add(togglePanel, "West", -1);
	add(contentPanel, "Center", -1);
	//
	// lastly, some final settings
	//
	defaultForeground = nameLabel.getForeground();

	arrowLabel = null;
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

public void setSubText(String n) {
}

public boolean isExpanded() {
	return false;
}

public void
setSwatchColor(Color nv) {
	// Text rows have no swatch, so this only repaints the owner.
	repaintOwner();
}

public void
setArrowVisible(boolean visible) {

	if (visible) {
		// Calling this with true twice adds a second arrow and loses the reference to the first,
		// which then cannot be removed.
		arrowLabel = new JLabel();
		arrowLabel.setText("");
		arrowLabel.setIcon(PhotoWebber.loadIcon(
			this, "tiny_up_arrow.gif"));
		thumbLabel.add(arrowLabel);
		// (29, 21) puts the 4 by 7 arrow in the lower right corner of the 36 by 31 thumbnail
		// label.
		arrowLabel.setLocation(new Point(29, 21));
		arrowLabel.setSize(new Dimension(4, 7));
	}
	else {
		if (arrowLabel == null)
			return;
		thumbLabel.remove(arrowLabel);
		arrowLabel = null;
	}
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
	visibilityToggle.setSelected(!state);
}

public void
onClick(MouseEvent evt, int mounting) {

	Point		absolute, pp;
	Rectangle	b;

	// The toggle bounds are relative to the toggle panel and are used here without adding its
	// location.
	if (visibilityToggle.getBounds().contains(evt.getX(), evt.getY()) == true) {
		visibilityToggle.doClick();
		context.owner.page.setVisibleState(!visibilityToggle.isSelected());
		return;
	}
	//
	// only if the panel is displaying the arrow indicator will we send
	// this click through
	//
	if (arrowLabel == null)
		return;

	// send this click to the icon, if it hits the icon
	absolute = thumbLabel.getLocation();
	pp = contentPanel.getLocation();
	absolute.translate(pp.x, pp.y);
	b = thumbLabel.getBounds();
	// b already holds thumbLabel's location, so only the content panel's location is added.
	b.translate(pp.x, pp.y);
	if (b.contains(evt.getX(), evt.getY()) == true) {
		context.owner.owner.view.showMenu(context.owner, absolute, mounting);
	}
}

/**
* Signals to this class whether the event should be passed through
* to the parent class to be handled there.
*/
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
