/*
 * Edits the location (x, y) and size (width, height) of an AdSizeSetting through four text fields
 * and a combo of three preset sizes. FirstData binds the item, fills the fields inside a
 * beginUpdate/endUpdate bracket, picks the combo entry from data.sizeToIndex and only then
 * attaches a SizeSelectionListener. ReleaseData undoes all of it and unbinds the item. The combo
 * holds either the three presets or those plus a Custom entry at index 0; reset adds that entry
 * and removeCustomItem takes it out. refresh, updatePointFields and updateSizeFields push later
 * changes from the item back into the controls.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.Document;

public class LocationSizePanel extends DataPanel
{
	protected JPanel locationPanel;
	protected JPanel sizePanel;
	protected JLabel xLabel;
	protected JTextField xField;
	protected JLabel yLabel;
	protected JTextField yField;
	protected JLabel widthLabel;
	protected JTextField widthField;
	protected JLabel heightLabel;
	protected JTextField heightField;
	protected JComboBox sizeCombo;

	/**
	 * The bound setting item; null until FirstData and again after ReleaseData.
	 */
	public AdSizeSetting data;

	/**
	 * Nesting counter that beginUpdate raises and endUpdate lowers around the panel's own changes
	 * to fields and combo, readable through the static getUpdateDepth; calls nest, e.g.
	 * updateSizeFields goes 0 to 1, its inner reset goes 1 to 2 and back to 1, and it ends at 0.
	 */
	private int updateDepth;
	/**
	 * Localized label of the extra combo entry; removeCustomItem finds the entry by this same
	 * string.
	 */
	private String customLabel;

	/**
	 * Set only while an item is bound and the combo was enabled when FirstData ran.
	 */
	private SizeSelectionListener comboListener;

	public LocationSizePanel(PropertiesDialog host)
	{
		super(host);
		type = 14;
		data = null;
		updateDepth = 0;
		name = this.host.app.resources.lookup("Location");
		customLabel = this.host.app.resources.lookup("Custom");
		comboListener = null;
		initLayout(this.host.app.resources);
	}

	public void destroy()
	{
		ReleaseData();
		data = null;
		super.destroy();
	}

	public void initLayout(ResourceLookup app)
	{
		// One column with zero rows stacks the location group above the size group, adding rows as
		// components arrive.
		GridLayout locationLayout = new GridLayout();
		locationLayout.setColumns(1);
		locationLayout.setRows(0);
		setLayout(locationLayout);

		locationPanel = new JPanel();
		locationPanel.setBorder(
			BorderFactory.createTitledBorder(
				null,
				app.lookup("Location"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.TOP,
				new Font("Dialog", 0, 10),
				new Color(0, 0, 0)));

		xLabel = new JLabel();
		xLabel.setText(app.lookup("X"));
		xField = new JTextField();
		// This Dimension, widened to 80, is the preferred size of all four text fields; the
		// variable is reassigned to the combo's preferred size at width 150 further down.
		Dimension size = xField.getPreferredSize();
		size.width = 80;
		xField.setPreferredSize(size);
		// Each field gets its own document instance, each holding a reference back to this panel.
		Document Xdoc = new LocationDocument(this);
		xField.setDocument(Xdoc);
		yLabel = new JLabel();
		yLabel.setText(app.lookup("Y"));
		yField = new JTextField();
		yField.setPreferredSize(size);
		Document Ydoc = new LocationDocument(this);
		yField.setDocument(Ydoc);
		locationPanel.add(xLabel, null);
		locationPanel.add(xField, null);
		locationPanel.add(yLabel, null);
		locationPanel.add(yField, null);

		sizePanel = new JPanel();
		sizePanel.setBorder(
			BorderFactory.createTitledBorder(
				null,
				app.lookup("Size"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.TOP,
				new Font("Dialog", 0, 10),
				new Color(0, 0, 0)));
		sizePanel.setLayout(new GridBagLayout());
		widthLabel = new JLabel();
		widthLabel.setText(app.lookup("Width"));
		widthField = new JTextField();
		widthField.setPreferredSize(size);
		Document widthDoc = new DimensionDocument(this);
		widthField.setDocument(widthDoc);
		heightLabel = new JLabel();
		heightLabel.setText(app.lookup("Height"));
		heightField = new JTextField();
		heightField.setPreferredSize(size);
		Document heightDoc = new DimensionDocument(this);
		heightField.setDocument(heightDoc);

		// TODO: Remember to update number when adding/removing size options
		String[] sizeStrings = new String[3];
		// Fills slots 0 to 2 with preset labels; the same count of 3 is the threshold in reset and
		// removeCustomItem, which tell a preset-only combo (3 items) from one carrying Custom (4
		// items).
		for (int i = 0;;)
		{
			sizeStrings[i] = AdSizeSetting.getSizeLabel(i, app);
			i++;
			if (i >= 3)
			{
				break;
			}
		}

		sizeCombo = new JComboBox(sizeStrings);
		size = sizeCombo.getPreferredSize();
		size.width = 150;
		sizeCombo.setPreferredSize(size);

		GridBagConstraints consWidthLabel = new GridBagConstraints();
		consWidthLabel.insets = new Insets(0, 5, 2, 5);
		sizePanel.add(widthLabel, consWidthLabel);
		GridBagConstraints consWidthField = new GridBagConstraints();
		consWidthField.fill = GridBagConstraints.HORIZONTAL;
		consWidthField.insets = new Insets(0, 0, 2, 0);
		consWidthField.weightx = 0.5;
		sizePanel.add(widthField, consWidthField);
		GridBagConstraints consHeightLabel = new GridBagConstraints();
		consHeightLabel.fill = GridBagConstraints.NONE;
		consHeightLabel.gridx = 0;
		consHeightLabel.gridy = 1;
		consHeightLabel.insets = new Insets(0, 5, 0, 5);
		consHeightLabel.weightx = 0.0;
		sizePanel.add(heightLabel, consHeightLabel);
		GridBagConstraints consHeightField = new GridBagConstraints();
		consHeightField.fill = GridBagConstraints.HORIZONTAL;
		consHeightField.gridx = 1;
		consHeightField.gridy = 1;
		consHeightField.insets = new Insets(0, 0, 0, 0);
		sizePanel.add(heightField, consHeightField);
		GridBagConstraints consSizeDrop = new GridBagConstraints();
		consSizeDrop.anchor = GridBagConstraints.EAST;
		consSizeDrop.fill = GridBagConstraints.NONE;
		consSizeDrop.gridx = GridBagConstraints.RELATIVE;
		consSizeDrop.gridy = GridBagConstraints.RELATIVE;
		consSizeDrop.insets = new Insets(0, 15, 2, 0);
		consSizeDrop.weightx = 0.5;
		sizePanel.add(sizeCombo, consSizeDrop);

		add(locationPanel, null);
		add(sizePanel, null);
	}

	String GetName()
	{
		return name;
	}

	/**
	 * Disables x and y when currentResizable is false, and width, height and the combo when
	 * currentVisible is false.
	 */
	public void FirstData(DataItem d)
	{
		data = (AdSizeSetting)d;
		data.setPanel(this);
		beginUpdate();

		Point location = data.getLocation();
		xField.setText(String.valueOf(location.x));
		yField.setText(String.valueOf(location.y));
		boolean xEnable =
			data.currentResizable;
		if (!xEnable)
			xField.setEnabled(false);
		boolean yEnable =
			data.currentResizable;
		if (!yEnable)
			yField.setEnabled(false);

		Dimension size = data.getSize();
		widthField.setText(String.valueOf(size.width));
		heightField.setText(String.valueOf(size.height));
		boolean widthEnable =
			data.currentVisible;
		if (!widthEnable)
			{
				widthField.setEnabled(false);
				sizeCombo.setEnabled(false);
			}
		boolean heightEnable =
			data.currentVisible;
		if (!heightEnable)
			{
				heightField.setEnabled(false);
				sizeCombo.setEnabled(false);
			}

		endUpdate();

		// A size that matches no preset (sizeToIndex below 0) goes through reset, which adds and
		// selects Custom inside its own update bracket.
		int i = data.sizeToIndex(size);
		if (i < 0)
			reset();
		else
			sizeCombo.setSelectedIndex(i);

		// The listener is attached last, so the selection made just above does not reach it; a
		// disabled combo gets no listener at all.
		if (sizeCombo.isEnabled())
			{
				comboListener = new SizeSelectionListener(this);
				sizeCombo.addActionListener(comboListener);
			}
	}

	/**
	 * Adds and selects Custom only while the combo holds just the three presets, so a second call
	 * adds nothing: 3 items become 4 with Custom selected, and a further call leaves 4.
	 */
	public void reset()
	{
		if (sizeCombo.getItemCount() <= 3)
			{
				beginUpdate();
				sizeCombo.insertItemAt(customLabel, 0);
				sizeCombo.setSelectedIndex(0);
				endUpdate();
			}
	}

	/**
	 * Removes Custom only when present (more than 3 items), so indexes from sizeToIndex line up
	 * with the combo again.
	 */
	public void removeCustomItem()
	{
		if (sizeCombo.getItemCount() > 3)
			{
				beginUpdate();
				sizeCombo.removeItem(customLabel);
				endUpdate();
			}
	}

	public void CoRepresent(DataItem item)
	{
		// No other info to display.
	}

	/**
	 * The combo listener is detached before Custom is removed, so the selection change caused by
	 * that removal does not reach it.
	 */
	public void ReleaseData()
	{
		xField.setEnabled(true);
		yField.setEnabled(true);
		widthField.setEnabled(true);
		heightField.setEnabled(true);
		if (comboListener != null)
			{
				sizeCombo.removeActionListener(comboListener);
				comboListener = null;
			}
		removeCustomItem();
		sizeCombo.setEnabled(true);
		data.setPanel(null);
		data = null;
	}

	/**
	 * Wraps the bound item in a one-element stack and hands it to the inherited applyStack.
	 */
	public void ReRepresent()
	{
		Stack<DataItem> st = new Stack<DataItem>();
		st.push(data);
		applyStack(st);
	}

	public void beginUpdate()
	{
		updateDepth++;
	}

	public void endUpdate()
	{
		updateDepth--;
	}

	public void refresh(
		boolean updateLocation,
		boolean updateSize)
	{
		Dimension size = data.getSize();
		// With updateLocation true the width and height fields are rewritten from data.getSize();
		// with updateSize false the method returns here and leaves the combo unchanged.
		if (updateLocation)
			{
				widthField.setText(
					String.valueOf(size.width));
				heightField.setText(
					String.valueOf(size.height));
			}
		int i;
		if (updateSize)
			i = data.sizeToIndex(size);
		else
			return;
		if (i < 0)
			reset();
		else
			{
				// Custom is removed first so index i points into the three presets instead of
				// being shifted by one by a Custom entry at 0.
				removeCustomItem();
				sizeCombo.setSelectedIndex(i);
			}
	}

	public void updatePointFields(Point p)
	{
		beginUpdate();
		xField.setText(String.valueOf(p.x));
		yField.setText(String.valueOf(p.y));
		endUpdate();
	}

	/**
	 * Shows the new size and always selects Custom without comparing it to the presets; the whole
	 * change runs at update depth one or more.
	 */
	public void updateSizeFields(Dimension size)
	{
		beginUpdate();
		widthField.setText(String.valueOf(size.width));
		heightField.setText(String.valueOf(size.height));
		reset();
		endUpdate();
	}

	static int getUpdateDepth(LocationSizePanel panel)
	{
		return panel.updateDepth;
	}
}
