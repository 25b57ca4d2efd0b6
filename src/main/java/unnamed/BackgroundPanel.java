/*
 * A properties-dialog page that edits a Background item's color and tile. FirstData binds an item:
 * it builds the tile popup (None, the item's layer menu, File), attaches listeners to the swatch
 * button, eyedropper toggle and tile label, labels the stored tile state and, when a tile exists,
 * embeds the dialog's first tab as a preview. ReleaseData undoes those steps and unbinds the item,
 * and ReRepresent runs the two in turn against the same item. busyCount is raised around the
 * panel's own changes to the eyedropper toggle, and the eyedropper reset thread and focus listener
 * stay held until stopEyedropper drops them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class BackgroundPanel extends DataPanel implements ColorListener
{
    
    
    protected JPanel colorRow = null;
    protected JLabel colorLabel;
    protected JButton colorButton;
    protected JToggleButton eyedropButton;
    protected JPanel tileRow;
    protected JLabel tileLabel;
    protected JPanel contentPanel;
    protected JLabel tileValue;
    public String backgroundTitle;
    public Background data;
    protected JPopupMenu popupMenu=null;
    protected JMenuItem noneItem=null;
    protected JMenuItem fileItem=null;
    protected JLabel previewLabel;
    protected MediaEditor previewPanel;
    /**
     * Read through the static getBusyCount; it is above zero only while setStrokeColor or reset
     * deselect the eyedropper toggle themselves.
     */
    private int busyCount=0;
    private CheckBoxAction previewListener=null;
    private PopupMouseListener tileMouseListener=null;
    private ColorChooserListener colorListener=null;
    private EyedropperListener eyedropListener=null;
    private DemoBlockAction noneListener=null;
    private DemoWarningAction fileListener=null;
    private FocusRefreshListener focusListener=null;
    /**
     * Set only through the static setEyedropThread; stopEyedropper interrupts it and clears the
     * reference.
     */
    private DocEyedropperResetThread eyedropThread=null;

	/**
	 * ReleaseData must run before super.destroy, because ReleaseData reaches host.app and
	 * super.destroy sets host to null.
	 */
	public void destroy()
	{
	  ReleaseData();
	  backgroundTitle = null;
	  popupMenu = null;
	  super.destroy();
    }
    
    
    public BackgroundPanel(PropertiesDialog dlw)
    {
        super(dlw);
        data = null;
        type = 9;
		ResourceLookup res=dlw.app.resources;
		
		backgroundTitle = res.lookup("Background");

        // Only builds and lays out the controls; no listener is attached until FirstData binds an
        // item.
        buildUi(res);

        
    }
    

    
    /**
     * Lays out three GridBag rows: the color row at the top left, the tile row stretched
     * horizontally in row 1, and contentPanel in row 2, whose weighty of 1 gives it all spare
     * height for the preview.
     */
    private void buildUi(ResourceLookup res)
    {
        this.setLayout(new GridBagLayout());

	    colorRow = new JPanel();
	    FlowLayout fl = new FlowLayout();
	    fl.setAlignment(FlowLayout.LEFT);
	    fl.setHgap(10);
	    colorRow.setLayout(fl);
        colorLabel = new JLabel();
        colorLabel.setText(res.lookup("Color"));
        colorButton = new JButton();
        colorButton.setText("");
        // Minimum, maximum, preferred and current size are all pinned to 28 by 28 so the swatch
        // keeps its square shape in the flow layout.
        colorButton.setMaximumSize(new Dimension(28, 28));
        colorButton.setPreferredSize(new Dimension(28, 28));
        colorButton.setBorder(new EtchedBorder(0, new Color(0xffffff),
                        new Color(0x0)));
        colorButton.setMinimumSize(new Dimension(28, 28));
        // White is only the initial look; FirstData repaints the swatch from the bound item's
        // background color.
        colorButton.setBackground(new Color(0xffffff));
        colorButton.setSize(new Dimension(28, 28));
        
        eyedropButton = new JToggleButton();
        eyedropButton.setText("");
        eyedropButton.setMargin(new Insets(1, 1, 1, 1));
        eyedropButton.setIcon(PhotoWebber.loadIcon(this, "eyedrop.GIF"));
        
        colorRow.add(colorLabel, null);
        colorRow.add(colorButton, null);
        colorRow.add(eyedropButton, null);

        tileRow = new JPanel();
        tileRow.setLayout(new FlowLayout());
        tileLabel = new JLabel();
        tileLabel.setText(res.lookup("Tile"));
        tileValue = new JLabel();
        tileValue.setText("None");
        tileValue.setIcon(PhotoWebber.loadIcon(this, "tile_pop.gif"));
        tileValue.setBorder(new EtchedBorder(0));
        tileValue.setOpaque(true);
        tileValue.setBackground(Color.white);
        // Text sits left of the tile icon with a 40-pixel gap, so the text reads as the value and
        // the icon as the popup marker.
        tileValue.setHorizontalTextPosition(JLabel.LEFT);
        tileValue.setIconTextGap(40);
        
        tileRow.add(tileLabel, null);
        tileRow.add(tileValue, null);
            previewLabel = new JLabel();
            previewLabel.setVerticalAlignment(SwingConstants.BOTTOM);
            previewLabel.setText("");
            previewLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
            
            
            
            previewLabel.setMaximumSize(new Dimension(64, 64));
            previewLabel.setPreferredSize(new Dimension(64, 64));
            previewLabel.setMinimumSize(new Dimension(64, 64));
            previewLabel.setSize(new Dimension(64, 64));
            previewLabel.setBorder(new EtchedBorder());
            
            GridBagConstraints c = new GridBagConstraints();
            
            c.anchor=GridBagConstraints.NORTHWEST;
            add(colorRow, c);
            
            // The same constraints object is reused, so the tile row also keeps the NORTHWEST
            // anchor set for the color row.
            c.fill=GridBagConstraints.HORIZONTAL;
            c.gridx=0;
            c.gridy=1;
            c.weighty=0;
            add(tileRow, c);
            
            contentPanel = new JPanel();
            // A fresh constraints object keeps the earlier anchor and fill out of the content
            // row's settings.
            c = new GridBagConstraints();
            c.fill=GridBagConstraints.BOTH;
            c.gridy=2;
            c.weighty=1;
            add(contentPanel,c);
            

    }
    
    /**
     * Reads data.layerMenu, so data must already be assigned; FirstData sets it before calling
     * this.
     */
    public void buildPopup(ResourceLookup r)
    {
        noneItem = new JMenuItem(r.lookup("None"));
        noneListener = new DemoBlockAction(this);
        noneItem.addActionListener(
                    noneListener);

            
        fileItem = new JMenuItem(r.lookup("File"));
        fileListener = new DemoWarningAction(this);
        fileItem.addActionListener(
                    fileListener);

        popupMenu = new JPopupMenu();
        popupMenu.add(noneItem);
        popupMenu.add(data.layerMenu);
        popupMenu.add(fileItem);
    }
    
    /**
     * Detaches both menu listeners and empties the popup, which also takes the item's layer menu
     * out of it before the next buildPopup adds it again.
     */
    public void clearPopup()
    {
			if (noneListener != null)
			{
        noneItem.removeActionListener(
                    noneListener);
                    noneListener=null;
                    noneItem=null;
      }
			if (fileListener != null)
			{
        fileItem.removeActionListener(
                    fileListener);
                    fileListener=null;
                    fileItem=null;       
                    }
                    
       popupMenu.removeAll();
       popupMenu = null;
    }

    String GetName()
    {
		return backgroundTitle;
    }
    /**
     * Changes only the button's look; the bound item's color is not touched.
     */
    public void setSwatchColor(Color bg)
    {
                colorButton.setBackground(bg);
    }
    /**
     * Any earlier binding is released first so its listeners are not left attached next to the new
     * ones.
     */
    public void FirstData(DataItem d)
    {
     if (data != null)
      this.ReleaseData();
	  data = (Background) d;
	  data.setPanel(this);

	   buildPopup(host.app.resources);            
	   
	  colorListener = new ColorChooserListener(this);
	  colorButton.addActionListener(
			colorListener);
	  colorButton.setBackground(data.background);
	  eyedropListener = new EyedropperListener(this);
      eyedropButton.addActionListener(
			eyedropListener);
	  tileMouseListener = new PopupMouseListener(this);
	  tileValue.addMouseListener(tileMouseListener);
 	  
	  // The tile label is drawn from the stored tile state; an existing tile is also put in the
	  // preview, which ReleaseData clears again.
	  handleEvent(data.tileState);
	  if (data.tile != null)
	    showPreview(data.tile);
}

    public void CoRepresent(DataItem d)
    {
    }
   
  /**
   * reset reads data.background, so it runs first while data is still bound; data is cleared only
   * after every listener, the preview and the popup are gone.
   */
  public void ReleaseData()
  {
       reset(); host.app.activeDoc.docView.StopEyedropper();
			if (previewPanel != null)
				clearPreview();
			if (data!=null)
	      data.setPanel(null);
			if (colorListener != null)
			{
                colorButton.removeActionListener(
        				colorListener);
							colorListener=null;
			}
			if (eyedropListener != null)
			{
                eyedropButton.removeActionListener(
                    eyedropListener);
			    eyedropListener=null;
			}
			if (tileMouseListener != null)
				tileValue.removeMouseListener(tileMouseListener);  
				
			clearPopup();
				
			data = null;
  }
                
    /**
     * The item is kept in a local because ReleaseData sets data to null before FirstData binds it
     * again.
     */
    public void ReRepresent()
    {
        Background p=data;
                    
        this.ReleaseData();
        this.FirstData(p);
    }
		// 1: no tile, 2: tile from a file, 3: tile from a layer
		public void handleEvent(TileElement e)
		{
				// Other type values match no case and leave the label text as it was.
				switch(e.type)
				{
				case 1:
					showNoneLabel();
					break;
				case 2:
					// The stored node file name wins; the path's getName result is used only when
					// that name is null.
					if (e.nodeFileName != null)
						showFile(e.nodeFileName);
					else if (e.path != null)
						showFile((e.path).getName());
					break;
				case 3:
					showLayer(e.omlName);
					break;
				}
		}
        
		public void showNoneLabel()
		{
			 tileValue.setText(host.app.resources.lookup("None"));
			 this.repaint();
		}
		/**
		 * The text is the looked-up word, a colon and the name, e.g. a lookup result of "Layer"
		 * and a layer "sky" give "Layer: sky".
		 */
		public void showLayer(String layer)
		{
				 tileValue.setText(host.app.resources.lookup("Layer") + ": " +  layer);
	     this.repaint();
		}
		public void showFile(String file)
		{
				 tileValue.setText(host.app.resources.lookup("File") + ": " +  file);
	     this.repaint();
		}
	/**
	 * Borrows the dialog's first tab as a MediaEditor, binds the tile to it and moves it into
	 * contentPanel; revalidate is needed because the component tree changed.
	 */
	public void showPreview(LinkedMediaItem ti)
	{
	  previewPanel = (MediaEditor)this.host.getTab(0);
	  previewPanel.FirstData(ti);
	  previewListener = new CheckBoxAction(this);
	  previewPanel.linkCheckBox.addActionListener(previewListener);
	  previewPanel.setVisible(true);
	  contentPanel.add(previewPanel);
	  this.revalidate();
	  this.repaint();
	}
	/**
	 * Mirrors showPreview: unbinds the editor, drops the check box listener and removes it from
	 * contentPanel; with no preview it only revalidates and repaints.
	 */
	public void clearPreview()
	{
	  if (previewPanel != null)
	  {
		  previewPanel.ReleaseData();
			if (previewListener != null)
				{
	        previewPanel.linkCheckBox.removeActionListener( previewListener);
	        previewListener = null;
	      }
		  contentPanel.remove(previewPanel);
		  previewPanel = null;	
		}
		this.revalidate();
		this.repaint();
	}

	public void incrementBusy()
	{busyCount++;}
	public void decrementBusy()
	{busyCount--;}
	/**
	 * Handles a chosen color: the eyedropper stops, the item records the change through
	 * U_W_ChangeBackgroundColor, the swatch follows and the toggle is deselected inside a busy
	 * bracket.
	 */
	public void setStrokeColor(Color nc)
	{
	  stopEyedropper();
	  data.U_W_ChangeBackgroundColor(nc,false);
	  colorButton.setBackground(nc);
	  incrementBusy();
	  eyedropButton.setSelected(false);
	  decrementBusy();
	
	}
	/**
	 * Updates the swatch only, without changing the item.
	 */
	public void setFillColor(Color nc)
	{
        colorButton.setBackground(nc);
	
	}
	/**
	 * Brings the swatch back to the item's stored color and turns the eyedropper off; it needs a
	 * bound item because it reads data.background.
	 */
	public void reset()
	{
	  Color nc=data.background;
	  colorButton.setBackground(nc);
	  incrementBusy();
	  eyedropButton.setSelected(false);
	  decrementBusy();
	  stopEyedropper();
	}
    
  /**
   * The listener stays attached until stopEyedropper removes it.
   */
  public void attachFocusListener()
	{
		focusListener = new FocusRefreshListener(this);
		eyedropButton.addFocusListener(focusListener);
		 
	}
	/**
	 * Each step is guarded, so calling this when no thread or focus listener is active does
	 * nothing.
	 */
	public void stopEyedropper()
	{
		if (eyedropThread != null)
		{
		  eyedropThread.interrupt();
			eyedropThread = null;
		}
		if (focusListener != null)
		{
         eyedropButton.removeFocusListener(focusListener);
		 focusListener=null;
    }
	
	}

	/**
	 * These static accessors let other classes of the package read and set private state of a
	 * given panel.
	 */
	static int getBusyCount(BackgroundPanel panel)
	{
		return panel.busyCount;
	}

	static DocEyedropperResetThread getEyedropThread(BackgroundPanel panel)
	{
		return panel.eyedropThread;
	}

	static void setEyedropThread(BackgroundPanel panel, DocEyedropperResetThread thread)
	{
		panel.eyedropThread = thread;
	}
  
}
