package unnamed;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
* AbstractLayerPanel is a root class used as the parent of layer panel
* classes used to display information about layers in the program. 
*/
public abstract class AbstractLayerPanel extends JPanel {

	/**
	 * Fixed pixel height of one layer row.
	 */
	public static final int ROW_HEIGHT = 36;

	Color			normalColor;
	Color			selectedColor;

	/**
	* The layer context displayed by this panel.
	*/
	protected OutputType context;

	public AbstractLayerPanel(OutputType context) {

		super();

		this.context = context;
		normalColor = new Color(255, 255, 255);
		// Base colors for the unselected and selected backgrounds; setBaseColor replaces both.
		selectedColor = SystemColor.textHighlight;

		setBackground(normalColor);
	}

	/**
	* Clears the context object's reference by setting it to null.
	*/
	public void clearContext() {
		context = null;
	}

	public abstract void setSubText(String text);

	public void setSelected(boolean selected){ 
		if (selected) {
			setBackground ( selectedColor );
		}
		else {
			setBackground ( normalColor );
		}
	}

	public abstract void setLabelText(String text);

	/**
	* Sets the background color of this panel; the selected color is
	* derived from it.
	*/
	public void setBaseColor(Color bc) {
		normalColor = bc;
		// The selected color always tracks the base color, so a base color set later replaces the
		// system highlight color.
		selectedColor = normalColor.darker();
	}

	/**
	* Updates the owner of this object so that any display changes can take
	* effect.
	*/
	public void repaintOwner() {

		// Does nothing when the owner frame has no view yet; context must not have been cleared,
		// or this throws.
		if (context.owner.owner.view != null) {
			context.owner.owner.view.list.repaint();
		}
	}

	/**
	* Signals to the object if it should display a different indication
	* for an arrow visible or arrow not visible action.
	*/
	public void setArrowVisible(boolean visible) {
	}

	/**
	 * The mounting value is passed on unchanged to the view's arrowClicked by the subclasses that
	 * forward clicks.
	 */
	public abstract void onClick(MouseEvent evt, int mounting);

	public abstract boolean isExpanded();

	/**
	* Signals to this class whether the event should be passed through
	* to the parent class to be handled there.
	*/
	public abstract boolean isPassThrough(MouseEvent evt);

	public abstract void setHiddenState(boolean setting);

}
