/*
 * A properties-dialog page for a LinkItem's rollover: a layer combo with a preload check box above
 * a table that edits the item's table model through component cells. FirstData fills the combo
 * from the owning document's fileTypes, deactivates the entry at the index of the source owner's
 * page, selects the anchor's layer and attaches the listeners. ReleaseData detaches them and, when
 * the item has nothing pending and its source is linkable and selected, activates that entry
 * again. busyCount is raised while setLayerIndex changes the combo, and the JComponent class is
 * loaded once and cached for renderer and editor registration.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.border.TitledBorder;

public class RolloverPanel extends DataPanel {

    protected JPanel rolloverPanel;
    protected JComboBox layerCombo;
    protected JCheckBox preloadCheck;
    protected JScrollPane tableScroll;
    protected JViewport viewport;
    protected JScrollBar horizontalBar;
    protected JScrollBar verticalBar;
    protected AutoRendererTable table;
    protected JLabel layerLabel;
    public String buttonTitle;
    public int busyCount;
    public LinkItem data;

    private RolloverComboListener comboListener;
    private CheckBoxListener preloadListener;
    private ListItemRenderer comboRenderer;
	private ComponentTableCellRenderer tableRenderer;
    private ComponentCellEditor tableEditor;
    private DefaultComboBoxModel comboModel;

    /**
     * Unregisters the cell renderer and drops any open cell editor before releasing the table,
     * then detaches combo and check box listeners; unlike ReleaseData it leaves data and the layer
     * entries as they are.
     */
    public void destroy() {
        table.setDefaultRenderer(componentClass, null);
        table.removeEditor();
        tableRenderer = null;
        tableEditor = null;
        table = null;
        if (comboListener != null) {
            layerCombo.removeActionListener(comboListener);
            comboListener.releaseCombo();
            comboListener = null;

        }

        if (comboRenderer != null) {
			layerCombo.setRenderer(null);
            comboRenderer = null;
        }
        if (preloadListener != null) {
			preloadCheck.removeActionListener(preloadListener);
            preloadListener = null;
        }
        layerCombo = null;
        comboModel = null;
        buttonTitle = null;

        super.destroy();
    }

    /**
     * Shared by every instance and filled on first use by the conditional expressions below, so
     * loadClass runs at most once while it stays set.
     */
    static Class componentClass=null;


    public RolloverPanel(PropertiesDialog dlg) {
        super(dlg);
        type = 3;

        ResourceLookup r = host.app.resources;

        buttonTitle = r.lookup("Button");
        busyCount = 0;
        data = null;

		this.setLayout(new GridBagLayout());
        

        rolloverPanel = new JPanel();
        rolloverPanel.setBorder(BorderFactory.createTitledBorder(null,
                        r.lookup("Rollover"), TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.TOP,
                        new Font("Dialog", 0, 10), new Color(0x0)));

        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.LEFT);
        fl.setHgap(10);
        rolloverPanel.setLayout(fl);

        layerLabel = new JLabel();
        layerLabel.setText(r.lookup("Layer"));

        comboModel = null;
        layerCombo = new JComboBox();
        StyledComboBoxUI.applyStyle(layerCombo, host.app.platform);

        // Keeps the combo's natural height but fixes its width at 120 pixels.
        Dimension d=layerCombo.getPreferredSize();
        d.width = 120;
        layerCombo.setPreferredSize(d);
        layerCombo.setEditable(false);
        preloadCheck = new JCheckBox();
        preloadCheck.setText(r.lookup("Preload"));
        // Stays disabled until setLayerIndex selects an index other than 0.
        preloadCheck.setEnabled(false);

        rolloverPanel.add(layerLabel, null);
        rolloverPanel.add(layerCombo, null);
        rolloverPanel.add(preloadCheck, null);

        tableScroll = new JScrollPane();
        tableScroll.setBorder(BorderFactory.createTitledBorder(null,
                        r.lookup("RolloverPopUp"), TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.TOP,
                        new Font("Dialog", 0, 10), new Color(0x0)));

        viewport = tableScroll.getViewport();
        
        table = new AutoRendererTable();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tableRenderer = new ComponentTableCellRenderer();
        tableEditor = new ComponentCellEditor();
        table.setDefaultRenderer(componentClass==null?(componentClass=loadClass("javax.swing.JComponent")):componentClass, tableRenderer);
        table.setDefaultEditor(componentClass==null?(componentClass=loadClass("javax.swing.JComponent")):componentClass, tableEditor);
        viewport.add(table, null);

        horizontalBar = tableScroll.getHorizontalScrollBar();
        verticalBar = tableScroll.getVerticalScrollBar();

        // One constraints object serves both rows: the rollover row fills horizontally, then the
        // table row switches to BOTH with weighty 1 so it takes all spare height.
        GridBagConstraints c=new GridBagConstraints();
        c.anchor=GridBagConstraints.NORTHWEST;
         c.fill=GridBagConstraints.HORIZONTAL;
        c.weightx=1;
        add(rolloverPanel, c);
        
         c.anchor=GridBagConstraints.SOUTHWEST;
         c.fill=GridBagConstraints.BOTH;
        c.gridx=0;
        c.gridy=1;
        c.weightx=0;
        c.weighty=1;
        add(tableScroll, c);

        comboListener = null;
        comboRenderer = null;
        preloadListener = null;
    }

    public void FirstData(DataItem d) {
        data = (LinkItem) d;
        data.setPanel(this);

        table.setModel(data.tableModel);

        comboListener = new RolloverComboListener(this, layerCombo);

        comboRenderer = new ListItemRenderer();

        layerCombo.setRenderer(
                comboRenderer);

        // The combo lists the document's fileTypes; the same list is read again below to flag
        // entries.
        comboModel = new DefaultComboBoxModel(data.source.owner.owner.document.fileTypes);
        layerCombo.setModel(
                    comboModel);

        // Attached before setLayerIndex, which changes the selection and so fires this listener
        // while busyCount is raised.
        layerCombo.addActionListener(
                    comboListener);

        ((FlaggedValue) data.source.owner.owner.document.fileTypes.elementAt(
                    data.source.owner.owner.document.indexOfLayer(data.source.owner.page))).setActive(false);

        setLayerIndex(data.source.owner.owner.document.indexOfLayer(
                      data.anchor));

        preloadCheck.setSelected(data.preload);

        preloadListener = new CheckBoxListener(this);
        preloadCheck.addActionListener(
                    preloadListener);

        // The two moves cancel out: columns [0,1,2] become [0,2,1] and then [0,1,2] again.
        table.moveColumn(1,2);
        table.moveColumn(2,1);
        table.getPreferredScrollableViewportSize();
        // Preferred widths of 100, 50 and 50 set 2:1:1 proportions, which sizeColumnsToFit then
        // fits to the table width.
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(50);
        table.getColumnModel().getColumn(2).setPreferredWidth(50);
        table.sizeColumnsToFit(-1);

        refresh();
    }

    @Override
	public void ReleaseData() {
            if (data!=null)
      data.setPanel(null);
			if (comboListener != null)
			{
        layerCombo.removeActionListener(
                    comboListener);
							comboListener.releaseCombo();
								comboListener=null;
			}
			if (preloadListener != null)
			{
        preloadCheck.removeActionListener(
                    preloadListener);
								preloadListener=null;
			}
			if (comboRenderer != null)
			{
				layerCombo.setRenderer(null);
				comboRenderer=null;
			}
	if (data != null)
	{
      // reactivate the owner's layer when nothing is pending and the source is selected
      	FlaggedValue layer = (FlaggedValue) data.source.owner.owner.document.
                fileTypes.elementAt(data.source.owner.owner.document.indexOfLayer(data.source.owner.page));
             
            if (data.pendingCount(false) == 0)
               {
            if ((data.source.isLinkable())&&(data.source.selected)
			  )
               layer.setActive(true);
				}
	}
                data=null;

    }

    String GetName()
    {
                return buttonTitle;
    }

    /**
     * Drops any open cell editor and registers the shared editor again for JComponent cells.
     */
    public void reset()
    {
    							table.removeEditor();
			 table.setDefaultEditor(componentClass==null?(componentClass=loadClass("javax.swing.JComponent")):componentClass, tableEditor);
    }

    public void CoRepresent(DataItem d)
    {
    }

   /**
    * Skips when nothing is bound; the item is kept in a local because ReleaseData clears data.
    */
   public void ReRepresent()
    {
        LinkItem p=data;

        if (p==null)
        	return;
            this.ReleaseData();
        this.FirstData(p);
    }

	public void refresh()
	{
		revalidate();
        repaint();
	}
    
	public void incrementBusy()
	{busyCount++;}
	public void decrementBusy()
	{busyCount--;}
	/**
	 * setSelectedIndex fires action events, so busyCount is raised around it; index 0 then
	 * disables the preload box and e.g. 2 enables it.
	 */
	public void setLayerIndex(int i)
	{
      incrementBusy();

	  layerCombo.setSelectedIndex(i);
      decrementBusy();
        if (i == 0)
            preloadCheck.setEnabled(false);
        else
            preloadCheck.setEnabled(true);
    }

    /**
     * Passes the rollover change straight to the bound item; it needs data to be bound.
     */
    public void U_W_SetRollover(int r,
                                boolean b) {

        data.U_W_SetRollover(r,
                                        b);
    }
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can sit
     * inside expressions without a throws clause.
     */
    static Class loadClass(String arg1) {
    try {
        return Class.forName(arg1);
    } catch(ClassNotFoundException arg3) {
        throw new NoClassDefFoundError(arg3.getMessage());
    }
	 }
}
