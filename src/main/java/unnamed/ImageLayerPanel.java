package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
* ImageLayerPanel is a JPanel that is used to represent an image layer
* row in the layer section of a document window, showing a visibility
* toggle, an expand toggle, a thumbnail, the layer and file names and the
* Fx and button icons.
*/
public class ImageLayerPanel extends AbstractLayerPanel {

	/**
	 * Thumbnail size in pixels; the frame is 2 pixels larger, giving room for its 1 pixel border
	 * on each side.
	 */
	public static final int ICON_WIDTH = 35;
	public static final int ICON_HEIGHT = 30;

	protected JPanel	wrapper;
	protected JPanel	textPanel;
	protected JPanel	rightPanel;
	protected JPanel	togglePanel;
	protected JPanel	thumbPanel;
	protected JToggleButton	visibilityToggle;
	protected JToggleButton	expandToggle;
	protected JLabel	thumbIcon;
	protected JLabel	fxIcon;
	protected JLabel	buttonIcon;
	protected JLabel	nameLabel;
	protected JLabel	fileNameLabel;
	protected Color		defaultForeground;

	protected JLabel	thumbFrame;
	protected JLabel	arrowIndicator;

/**
* Creates the row panel with the given thumbnail and the initial state of
* the expand toggle and the Fx and button icons.
*/
public
ImageLayerPanel(OutputType container, Image thumbnail, boolean hasExpand, boolean expanded, boolean hasFx, boolean hasButton) {

	super(container);

	String			name;
	GridLayout		gl;
	Dimension		d;

	wrapper = new JPanel();
	wrapper.setLayout(new BorderLayout());
	wrapper.setOpaque(false);
	setLayout(new BorderLayout());
	setBorder(BorderFactory.createEtchedBorder());
	//
	// put the visibility and expansion buttons on the left side
	//
	togglePanel = new JPanel();
	togglePanel.setOpaque(true);
	togglePanel.setBorder(BorderFactory.createEtchedBorder());
	gl = new GridLayout();
	gl.setRows(2);
	togglePanel.setLayout(gl);

	visibilityToggle = new JToggleButton();
	visibilityToggle.setText("");
	visibilityToggle.setMargin(new Insets(0,0,0,0));
	visibilityToggle.setContentAreaFilled(false);
	visibilityToggle.setIcon(PhotoWebber.loadIcon(this,"eye.gif"));
	visibilityToggle.setBorderPainted(false);
	visibilityToggle.setSelectedIcon(PhotoWebber.loadIcon(this,"noeye.gif"));
	visibilityToggle.setFocusPainted(false);
	visibilityToggle.setOpaque(false);

	expandToggle = new JToggleButton();
	expandToggle.setText("");
	expandToggle.setMargin(new Insets(0,0,0,0));
	expandToggle.setContentAreaFilled(false);
	expandToggle.setIcon(PhotoWebber.loadIcon(this,"doopen.gif"));
	expandToggle.setBorderPainted(false);
	expandToggle.setSelectedIcon(PhotoWebber.loadIcon(this,"doclose.gif"));
	expandToggle.setFocusPainted(false);
	// The expand toggle always fills its grid cell but is shown only when the layer can be
	// expanded.
	expandToggle.setVisible(hasExpand);
	expandToggle.setSelected(expanded);

	togglePanel.add(visibilityToggle, null, -1);
	togglePanel.add(expandToggle, null, -1);

	thumbPanel = new JPanel();
	thumbPanel.setOpaque(false);
	thumbFrame = new JLabel();
	// The frame is 37 by 32 pixels around a 35 by 30 thumbnail.
	thumbFrame.setPreferredSize(new Dimension(ICON_WIDTH + 2, ICON_HEIGHT + 2));
	thumbFrame.setBorder(BorderFactory.createLineBorder(Color.black));
	// The checker icon under the thumbnail shows through its transparent pixels because thumbIcon
	// is not opaque.
	thumbFrame.setIcon(PhotoWebber.loadIcon(this,"checker.gif"));
	thumbFrame.setText("");

	thumbIcon = new JLabel(); 
	thumbIcon.setText("");
	thumbIcon.setOpaque(false);
	thumbIcon.setBackground(Color.white);
	thumbIcon.setIcon(new ImageIcon(thumbnail));
	thumbIcon.setHorizontalAlignment(SwingConstants.CENTER);
	d = new Dimension(ICON_WIDTH, ICON_HEIGHT);
	thumbIcon.setPreferredSize(d);
	// thumbFrame has no layout manager, so the thumbnail's size and location are set by hand; (1,
	// 1) places it just inside the line border.
	thumbFrame.add(thumbIcon, null, -1);
	thumbIcon.setSize(d);
	thumbIcon.setLocation(new Point(1, 1));
	thumbPanel.add(thumbFrame, null, -1);
	//
	// text panel - hold main layer name and file name
	//
	textPanel = new JPanel();
	textPanel.setLayout(new BorderLayout());
	textPanel.setOpaque(false);
	nameLabel = new JLabel();
	name = context.owner.name;
	nameLabel.setText(name);
	nameLabel.setHorizontalTextPosition(SwingConstants.LEFT);

	fileNameLabel = new JLabel();
	fileNameLabel.setVerticalAlignment(SwingConstants.BOTTOM);
	// "fileName" is only initial text until setSubText replaces it.
	fileNameLabel.setText("fileName");
	fileNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	fileNameLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
	fileNameLabel.setFont(new Font("Dialog", 0, 10));

	textPanel.add(nameLabel, "Center", -1);
	textPanel.add(fileNameLabel, "South", -1);
	//
	// functions panel- Fx and button icons
	//
	rightPanel = new JPanel();
	rightPanel.setOpaque(false);
	gl = new GridLayout();
	// Three rows with two icons keep each icon at a third of the row height whether or not it is
	// shown.
	gl.setRows(3);
	rightPanel.setLayout(gl);

	fxIcon = new JLabel();
	fxIcon.setText("");
	fxIcon.setIcon(PhotoWebber.loadIcon(this,"fx.gif"));
	fxIcon.setVisible(hasFx);

	buttonIcon = new JLabel();
	buttonIcon.setText("");
	buttonIcon.setIcon(PhotoWebber.loadIcon(this,"button.gif"));
	buttonIcon.setVisible(hasButton);

	rightPanel.add(fxIcon, null, -1);
	rightPanel.add(buttonIcon, null, -1);
	//
	// assemble the raw layer line now
	//
	wrapper.add(thumbPanel, "West", -1);
	wrapper.add(textPanel, "Center");
	add(togglePanel, "West", -1);
	add(wrapper, "Center", -1);
	add(rightPanel, "East", -1);
	//
	// lastly, some final settings
	//
	if (context.owner.page.visible == false)
		visibilityToggle.doClick();

	defaultForeground = nameLabel.getForeground();

	arrowIndicator = null;
}

/**
* Clears the context object's reference by setting it to null.
*/
public void clearContext() {

	ImageIcon	imgIcon;
	Image		img;

	// release the image displayed in the thumbnail

	if (arrowIndicator == null) {
		imgIcon = (ImageIcon) thumbIcon.getIcon();
		thumbIcon.setIcon(null);
		if (imgIcon != null) {
			img = imgIcon.getImage();
			if (img != null) {
				img.flush();
			}
			img = null;
			imgIcon = null;
		}
	}

	super.clearContext();
}


protected void finalize() throws Throwable {
	super.finalize();
}

public void setSubText(String n) {
	fileNameLabel.setText(n);
	repaintOwner();
}

/**
* Replaces the thumbnail with the text graphic icon.
*/
public void
showTextIcon() {
	// Overwrites the thumbnail without flushing it; clearContext later flushes whatever icon is
	// current.
	thumbIcon.setIcon(PhotoWebber.loadIcon(this,"text_graphic_icon.gif"));
}

public void
setArrowVisible(boolean visible) {

	if (visible) {
		// Calling this with true twice adds a second arrow and loses the reference to the first,
		// which then cannot be removed.
		arrowIndicator = new JLabel();
		arrowIndicator.setText("");
		arrowIndicator.setIcon(PhotoWebber.loadIcon(this,"tiny_up_arrow.gif"));
		arrowIndicator.setOpaque(true);
		thumbIcon.add(arrowIndicator);
		// The 4 by 7 arrow sits in the thumbnail's lower right corner: (35 - 6, 30 - 9) = (29,
		// 21).
		arrowIndicator.setLocation(new Point(ICON_WIDTH - 6, ICON_HEIGHT - 9));
		arrowIndicator.setSize(new Dimension(4, 7));
	}
	else {
		if (arrowIndicator == null)
			return;
		thumbIcon.remove(arrowIndicator);
		arrowIndicator = null;
	}
}

public void
setLabelText(String n) {
	nameLabel.setText(n);
	repaintOwner();
}

public void
setButtonIconVisible(boolean state) {
	buttonIcon.setVisible(state);
}

public void
setFxIconVisible(boolean state) {
	fxIcon.setVisible(state);
}

public void
setExpandToggleVisible(boolean state) {
	expandToggle.setVisible(state);
}

/**
* Enables or disables the row's visibility and expand toggles.
*/
public void
setEnabledState(boolean state) {
	visibilityToggle.setEnabled(state);
	expandToggle.setEnabled(state);
}

/**
* Lays the row out again after its parts changed, and redraws the list
* that shows it.
*/
public void
updateLayout() {
	revalidate();
	repaintOwner();
}

/**
* Sets the selected state of the expand/contract toggler.
*/
public void
setExpanded(boolean state) {
	expandToggle.setSelected(state);
}

public boolean
isExpanded() {
	return expandToggle.isSelected();
}

/**
* Signals to this class whether the event should be passed through
* to the parent class to be handled there.
*/
public boolean
isPassThrough(MouseEvent evt) {

	// clicks on the toggle panel are handled here

	if (togglePanel.getBounds().contains(evt.getX(), evt.getY()) == true) {
		return false;
	}

	return true;
}

public void
setSelected(boolean selected) {

	super.setSelected(selected);

	if (selected) {
		nameLabel.setForeground ( SystemColor.textHighlightText );
		fileNameLabel.setForeground ( SystemColor.textHighlightText );
	}
	else {
		nameLabel.setForeground(defaultForeground);
		fileNameLabel.setForeground(defaultForeground);
	}
}

public void
setHiddenState(boolean state) {
	// The file name is shown only while the layer is not hidden.
	fileNameLabel.setVisible(state);
	visibilityToggle.setSelected(!state);
}

/**
* Processes a click event that occurred on this panel object.  We allow the
* parent to pass the event to us and we look to see who the real recipient
* is and send the call on to them.
*/
public void onClick(MouseEvent evt, int mounting) {

	Rectangle	b;
	Point		absolute, pp, wp;

	// Click coordinates are panel coordinates, so child bounds are shifted by their parents'
	// locations; absolute starts at (0, 0) for the toggles.
	absolute = new Point(0, 0);
	//
	// first, see if the event occurred within the visibility button
	//
	pp = togglePanel.getLocation();
	b = visibilityToggle.getBounds();
	b.translate(absolute.x, absolute.y);
	b.translate(pp.x, pp.y);
	if (b.contains(evt.getX(), evt.getY()) == true) {
		visibilityToggle.doClick();
		// doClick flips the toggle first, so the layer becomes visible exactly when the toggle
		// ends up unselected.
		context.owner.page.setVisibleState(!visibilityToggle.isSelected());
		return;
	}
	//
	// try the expand toggle - covered if visible
	//
	if (expandToggle.isVisible() == true) {
		b = expandToggle.getBounds();
		b.translate(absolute.x, absolute.y);
		b.translate(pp.x, pp.y);
		if (b.contains(evt.getX(), evt.getY()) == true) {
			expandToggle.doClick();
			// false is passed through to expand and collapse unchanged; this method does not
			// return after handling the expand toggle.
			if (expandToggle.isSelected() == true) {
				context.setDisplayed(false);
			}
			else {
				context.setEnabled(false);
			}
		}
	}
	//
	// only if the panel is displaying the arrow indicator will we send
	// this click through
	//
	if (arrowIndicator == null)
		return;

	// send this click to the icon, if it hits the icon
	absolute = thumbFrame.getLocation();
	wp = thumbPanel.getLocation();
	pp = wrapper.getLocation();
	absolute.translate(wp.x + pp.x, wp.y + pp.y);
	b = thumbFrame.getBounds();
	// b already holds thumbFrame's location, so only the parents' locations are added.
	b.translate(wp.x + pp.x, wp.y + pp.y);
	if (b.contains(evt.getX(), evt.getY()) == true) {
		context.owner.owner.view.showMenu(context.owner, absolute, mounting);
	}
}

}
