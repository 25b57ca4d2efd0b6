package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

public class LayerSelectDialog extends javax.swing.JDialog
{
// Members:

  //Reference to document we're associated with:
  protected Doc doc;

  //Dialog panes and all:
  protected JRootPane rootPane;
  protected JPanel glassPane;
  protected JLayeredPane layeredPane;
  protected JPanel contentPane;

  //Layer list stuff:
  protected JScrollPane scrollPane;
  protected JViewport viewport;
  protected JList list;
  protected JPanel sidePanel;
  protected JPanel previewPanel;
  protected JLabel previewLabel;
  protected JPanel buttonPanel;
  protected JButton okButton;
  protected JButton cancelButton;
  protected JPanel northPanel;
  protected DefaultListModel listModel;

  //Reference to layer stack:
  protected java.util.Stack layers;

  //Type of output:
  protected FileNameType fileNameType;

  //Listens for any buttons that close the dialog, OK or Cancel:
  protected DialogCloseListener2 listener;

  //Remembers response user made:
  public boolean confirmed;



/**
* Constructor;  set up all dialog components, and populate the list.
*/
public LayerSelectDialog(Doc doc, java.util.Stack layers, FileNameType fileNameType)
{
	// The dialog is modal over the document's view, so the constructor's caller blocks while it is
	// shown.
	super(doc.docView, doc.photoWebber.resources.lookup("SelectLayers"), true);
	this.doc = doc;
	this.layers = layers;
	this.fileNameType = fileNameType;

	confirmed = false;

	rootPane = getRootPane();
	glassPane = (JPanel) rootPane.getGlassPane();
	layeredPane = rootPane.getLayeredPane();
	contentPane = (JPanel) rootPane.getContentPane();

	contentPane.setLayout(new BorderLayout());

	listModel = new DefaultListModel();
	list = new JList(listModel);
	scrollPane = new JScrollPane(list);

	// The list has to be filled before removeUnselectedLayers runs, because selection indexes are
	// mapped back onto the stack by position.
	populateList();

	list.addListSelectionListener(new LayerSelectionListener(this));

	sidePanel = new JPanel();
	sidePanel.setPreferredSize(new Dimension(15,0));
	GridLayout gridLayout = new GridLayout();
	gridLayout.setRows(2);
	sidePanel.setLayout(gridLayout);
	sidePanel.setSize(new Dimension(15, 131));

	previewPanel = new JPanel();
	previewLabel = new JLabel();
	previewLabel.setVerticalAlignment(SwingConstants.BOTTOM);
	previewLabel.setText("previewLabel");
	previewLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
	previewLabel.setPreferredSize(new Dimension(76, 80));
	previewPanel.add(previewLabel, null);

	buttonPanel = new JPanel();
	FlowLayout FlowLayout1 = new FlowLayout();
	FlowLayout1.setAlignment(FlowLayout.CENTER);
	FlowLayout1.setVgap(4);
	FlowLayout1.setHgap(10);
	buttonPanel.setLayout(FlowLayout1);
	listener = new DialogCloseListener2(this, this);

	okButton = new JButton();
	okButton.setText(this.doc.photoWebber.resources.lookup("OK"));
	okButton.addActionListener(listener);

	cancelButton = new JButton();
	cancelButton.setText(this.doc.photoWebber.resources.lookup("Cancel"));
	cancelButton.addActionListener(listener);

	buttonPanel.add(okButton, null);
	buttonPanel.add(cancelButton, null);
	northPanel = new JPanel();

	contentPane.add(scrollPane, BorderLayout.CENTER);
	contentPane.add(sidePanel, BorderLayout.WEST);
	contentPane.add(previewPanel, BorderLayout.EAST);
	contentPane.add(buttonPanel, BorderLayout.SOUTH);
	contentPane.add(northPanel, BorderLayout.NORTH);
	setSize(350,200);

	// Must come after setSize(350,200), since the centering math reads the dialog's current
	// bounds.
	centerOverDocument();
	clearPreview();
}	

/**
 * Drops the document, model and listener references and flushes the preview image. After this, doc
 * is null, so centerOverDocument and showPreview must not be called.
 */
public void release()
{
	fileNameType = null;
	doc = null;
	listModel.removeAllElements();
	listModel = null;

	listener.window = null;
	listener = null;

	ImageIcon icon = (ImageIcon) previewLabel.getIcon();
	previewLabel.setIcon(null);
	if(icon != null)
	{
		Image img = icon.getImage();
		img.flush();
	}
}

/**
* Center the window over the document's View.
*/
public void centerOverDocument()
{
	Rectangle viewBounds = doc.docView.getBounds();
	Rectangle ourBounds = getBounds();
	// Puts the dialog's center on the view's center. For example, a view at x=100 with width 800
	// has its center at 500, so a 350-wide dialog goes to x=325.
	setLocation(viewBounds.width / 2 + viewBounds.x - ourBounds.width / 2, viewBounds.height / 2 + viewBounds.y - ourBounds.height / 2);
}

/**
* Fill the list with the names of all the layers.
*/
protected void populateList()
{
	// Walks from the top of the stack down, so list row 0 is the topmost layer.
	for(int layerIndex = layers.size()-1; layerIndex >= 0; layerIndex--)
	{
		try
		{
			DisplayLayer layer = (DisplayLayer) layers.elementAt(layerIndex);
			listModel.addElement(layer.layerName);
		} catch(Exception e){}
	}
}

/**
* User has selected these items;  remove all other layers.
*/
protected void removeUnselectedLayers()
{
	// List row i maps to stack index size-1-i. Removals go from the highest stack index downward,
	// so indexes still to be visited do not shift. With 3 layers and only row 1 selected, stack
	// indexes 2 and then 0 are removed.
	int numberOfLayers = layers.size();
	for(int layerIndex = 0, stackIndex = numberOfLayers-1; layerIndex < numberOfLayers; layerIndex++, stackIndex--)
	{
		try
		{
			if(!list.isSelectedIndex(layerIndex))
			{
				layers.removeElementAt(stackIndex);
			}
		} catch(Exception e){}
	}
}

/**
* Reset preview to be blank
*/
protected void clearPreview()
{
	previewLabel.setText("  ");

	previewLabel.setIcon(null);
}

/**
* Show a preview of the layer as an icon.
*/
protected void showPreview(DisplayLayer layer)
{ 
	previewLabel.setText(layer.layerName);

	//Try to get an icon for the preview;  if we can't, don't worry about it.
	//Attempt to get a preview only if we assume that we're in BeautyShopper mode,
	//and the native library loaded on startup.
	if((!fileNameType.chosenType.beautyShopperYes) || (!doc.photoWebber.nativeLibraryLoaded))
	{
		return;
	}

	try
	{
		//Always BS-specific, so just call the native method directly:
		javaGraphic graphic = BS_GetLayerPreview(doc, layer, previewLabel.getWidth(), previewLabel.getHeight() - previewLabel.getIconTextGap(), doc.photoWebber.sessionState);
		if(graphic != null)
		{
			ImageIcon oldIcon = (ImageIcon) previewLabel.getIcon(), newIcon = new ImageIcon(graphic.GetImage());
			previewLabel.setIcon(newIcon);
			newIcon = null;
			// The old image is flushed only after the new icon is installed.
			if(oldIcon != null)
			{
				Image oldImage = oldIcon.getImage();
				oldImage.flush();
			}
		}
	} catch(OutOfMemoryError e)
	{
	}
}
//End: showPreview()


public native javaGraphic BS_GetLayerPreview(Doc doc, DisplayLayer layer, int width, int height, VersionInfo v) throws OutOfMemoryError;


}	//End: LayerSelectDialog
