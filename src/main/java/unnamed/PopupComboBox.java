/*
 * Combo box that ties a list item context to a popup layer and its overlay group, with Show and
 * Preload check boxes. The node-reading constructor stores only the popup image and overlay IDs.
 * load later resolves them against a document, selects the popup's layer index and, if Show is
 * checked, sets the popup's visible state to false. Write saves the same keys back once a popup is
 * bound. release detaches listeners, clears their back references and unbinds the popup from the
 * context.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class PopupComboBox extends JComboBox implements CurrentItemHolder, TaggedWritable
{
	OutputGroup popupItem;
	Anchor popup;
	PopComboListener showListener;
	
	ItemSelectListener showCheckListener;
	JCheckBox showCheckBox;
	JCheckBox preloadCheckBox;
	
	int popupImageId;
	int popupOverlayId;
	private final LinkItem context;
	
	public PopupComboBox(LinkItem inContext, Vector choices)
	{ 
		super(choices);
		context = inContext;
		popupItem = null;
		popup = null;
		showListener = null;
		showCheckListener = null;
		showCheckBox = null;
		preloadCheckBox = null;
		popupImageId = -1;
		// -1 marks an ID not yet read; load skips the overlay lookup while popupOverlayId is still
		// -1.
		popupOverlayId = -1;
	}
	
	public PopupComboBox(LinkItem inContext, ConfigNode node, Vector choices, ResourceLookup resources)
		throws DataFormatError
	{
		this(inContext, choices);
			popupImageId = node.getInt("popimlid", true);
			popupOverlayId = node.getInt("popolid", false);
			boolean showChecked = node.getBoolean("show_en", true);
			boolean showIsSelected = node.getBoolean("show_sel", true);
			boolean preChecked = node.getBoolean("prel_en", true);
			boolean preIsSelected = node.getBoolean("prel_sel", true);
			// The check boxes exist only when the box is built from a node, and both Write and
			// load dereference them, so those methods need this constructor.
			showCheckBox = new JCheckBox(resources.lookup("Show"));
			showCheckBox.setEnabled(showChecked);
			showCheckBox.setSelected(showIsSelected);
			showCheckListener = new ItemSelectListener(inContext, this);
			showCheckBox.addActionListener(showCheckListener);
			preloadCheckBox = new JCheckBox(resources.lookup("Preload_Pop"));
			preloadCheckBox.setEnabled(preChecked);
			preloadCheckBox.setSelected(preIsSelected);
	}
	
	/** force removal of listeners to break references */
	public void release()
	{
		if (showListener != null)
		{
			removeActionListener(showListener);
			// Clearing the listener's combo field breaks its link back to this box, as well as
			// removing the registration.
			showListener.combo = null;
			showListener = null;
		}
		if (showCheckListener != null)
		{
			showCheckBox.removeActionListener(showCheckListener);
			showCheckListener.item = null;
			showCheckListener = null;
		}
		if (popup != null)
			context.unbindPopup(popup);
		popupItem = null;
		popup = null;
		showCheckBox = null;
		preloadCheckBox = null;
	}
	
	public void setCurrent(OutputGroup item)
	{
		popupItem = item;
	}
	
	public OutputGroup getCurrent() 
	{ 
		return popupItem; 
	}
	
	public void setShowListener(PopComboListener listener)
	{
		// Registers with the combo's own action listeners and remembers the listener so release
		// can remove it.
		super.addActionListener(listener);
		showListener = listener;
	}
	
	/** TaggedWritable */
	public String getTag() { return "BPC"; }
	public int getID() { return -22; }
	public void ResolveAllID() { }
	public void Write(ConfigNode node)
	{
		// Nothing is written until popup is set; the overlay ID is written only when a current
		// item exists.
		if (popup != null)
		{
			node.putInt("popimlid", popup.getID());
			if (popupItem != null)
				node.putInt("popolid", popupItem.getID());
			node.putBoolean("show_en", showCheckBox.isEnabled());
			node.putBoolean("show_sel", showCheckBox.isSelected());
			node.putBoolean("prel_en", preloadCheckBox.isEnabled());
			node.putBoolean("prel_sel", preloadCheckBox.isSelected());
		}
	}

	public void load(Doc doc) throws SettingsError
	{
			popup = (Anchor)doc.getById(popupImageId);
			if (popupOverlayId != -1)
				popupItem = (OutputGroup)doc.getById(popupOverlayId);
			// The selection index comes from the popup's layer position in the document.
			setSelectedIndex(doc.indexOfLayer(popup));
			if (showCheckBox.isSelected())
				popup.setVisibleState(false);
	}
}
