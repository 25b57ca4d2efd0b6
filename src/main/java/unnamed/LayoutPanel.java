package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;

/**
 * Data panel kind 1: the layout of one or more positioned blocks (DivElement). It edits the
 * position and size modes (absolute or relative), the border style, width and spacing, and the
 * border color, for every edited block at once. Combo changes are recorded as one undo step for
 * all blocks, under the DIV1 to DIV5 names; a border color change as one "ColorChanges" step.
 */
public class LayoutPanel extends DataPanel implements ColorListener
{
	/**
	 * Codes of the generic settings, as passed to U_W_SetGeneric; each is also the number of its
	 * undo name ("DIV1" to "DIV5").
	 */
	public static final int BORDER_STYLE = 1;
	public static final int HORIZONTAL_POS = 2;
	public static final int VERTICAL_POS = 3;
	public static final int X_SIZE = 4;
	public static final int Y_SIZE = 5;

	/**
	 * Indexes of the numeric fields, as reported to fieldChanged.
	 */
	public static final int BORDER_WIDTH_FIELD = 0;
	public static final int BORDER_SPACING_FIELD = 1;

	/**
	 * Untranslated border style names, by style id; the name is what DivElement writes into the
	 * border-style rule.
	 */
	public static final String[] BORDER_STYLES = {"None", "Dashed", "Dotted", "Solid", "Double",
			"Groove", "Ridge", "Inset", "Outset"};

	/**
	 * Items currently shown; the first came through FirstData, the others through CoRepresent.
	 */
	Stack items;
	public TwoListManager undoManager;
	public String layoutTitle;

	/**
	 * Raised while the panel changes its own controls, so their listeners do not act.
	 */
	public int busy;
	/**
	 * Raised while the eyedropper toggle is being handled.
	 */
	public int eyedropping;

	protected JComboBox horizontalCombo;
	protected JComboBox verticalCombo;
	protected JComboBox xSizeCombo;
	protected JComboBox ySizeCombo;
	/**
	 * The border style combo.
	 */
	public JComboBox choiceBox;
	/**
	 * The translated "None" style; the border controls are off while the style combo shows it.
	 */
	public String currentValue;
	protected JTextField widthField;
	protected JTextField spacingField;
	/**
	 * The border color swatch.
	 */
	public JButton swatch;
	public JToggleButton eyedropCheck;
	protected JLabel widthLabel;
	protected JLabel spacingLabel;
	protected JLabel colorLabel;

	public BoardEyedropperResetThread resetThread;

	private GenericComboListener horizontalListener;
	private GenericComboListener verticalListener;
	private GenericComboListener xSizeListener;
	private GenericComboListener ySizeListener;
	private ComboChangeListener styleListener;
	private ColorChooserListener2 colorListener;
	private EyedropperListener2 eyedropListener;
	private FocusRefreshListener3 focusListener;

	/**
	 * The controls are built before any listener is attached, so filling the combos in buildUi
	 * triggers nothing.
	 */
	public LayoutPanel(PropertiesDialog dg)
	{
		super(dg);
		// Data panel kind 1.
		type = 1;
		items = new Stack();
		undoManager = new TwoListManager();
		busy = 0;
		eyedropping = 0;
		resetThread = null;
		ResourceLookup res = host.app.resources;
		layoutTitle = res.lookup("Layout");
		currentValue = res.lookup("None");
		buildUi(res);

		horizontalListener = new GenericComboListener(this, horizontalCombo, HORIZONTAL_POS);
		horizontalCombo.addActionListener(horizontalListener);
		verticalListener = new GenericComboListener(this, verticalCombo, VERTICAL_POS);
		verticalCombo.addActionListener(verticalListener);
		xSizeListener = new GenericComboListener(this, xSizeCombo, X_SIZE);
		xSizeCombo.addActionListener(xSizeListener);
		ySizeListener = new GenericComboListener(this, ySizeCombo, Y_SIZE);
		ySizeCombo.addActionListener(ySizeListener);
		styleListener = new ComboChangeListener(this);
		choiceBox.addActionListener(styleListener);
		colorListener = new ColorChooserListener2(this);
		swatch.addActionListener(colorListener);
		eyedropListener = new EyedropperListener2(this);
		eyedropCheck.addActionListener(eyedropListener);
		focusListener = null;
	}

	/**
	 * The selected index is used as the block's mode value with no mapping, so the item order must
	 * not change.
	 */
	private JComboBox makeModeCombo(ResourceLookup res)
	{
		JComboBox combo = new JComboBox();
		// Index 0 is mode 0 (pixels), index 1 is mode 1 (percent).
		combo.addItem(res.lookup("Absolute"));
		combo.addItem(res.lookup("Relative"));
		combo.setEditable(false);
		return combo;
	}

	/**
	 * The label goes in column 0 aligned right, and the field in column 1 aligned left, both on
	 * the given row.
	 */
	private void addRow(JPanel box, int row, String label, java.awt.Component field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(2, 4, 2, 4);
		box.add(new JLabel(label), c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 0, 2, 4);
		box.add(field, c);
	}

	private void buildUi(ResourceLookup res)
	{
		this.setLayout(new GridBagLayout());

		JPanel positionBox = new JPanel(new GridBagLayout());
		positionBox.setBorder(BorderFactory.createTitledBorder(res.lookup("Position")));
		horizontalCombo = makeModeCombo(res);
		verticalCombo = makeModeCombo(res);
		addRow(positionBox, 0, res.lookup("Horizontal"), horizontalCombo);
		addRow(positionBox, 1, res.lookup("Vertical"), verticalCombo);

		JPanel sizeBox = new JPanel(new GridBagLayout());
		sizeBox.setBorder(BorderFactory.createTitledBorder(res.lookup("Size")));
		xSizeCombo = makeModeCombo(res);
		ySizeCombo = makeModeCombo(res);
		addRow(sizeBox, 0, res.lookup("XSize"), xSizeCombo);
		addRow(sizeBox, 1, res.lookup("YSize"), ySizeCombo);

		JPanel borderBox = new JPanel(new GridBagLayout());
		borderBox.setBorder(BorderFactory.createTitledBorder(res.lookup("Border")));
		choiceBox = new JComboBox();
		// Items follow the BORDER_STYLES order, because the combo index serves as the style id and
		// as an index into BORDER_STYLES.
		for (int i = 0; i < BORDER_STYLES.length; i++)
			choiceBox.addItem(res.lookup(BORDER_STYLES[i]));
		choiceBox.setEditable(false);
		addRow(borderBox, 0, res.lookup("Style"), choiceBox);

		widthField = new JTextField(4);
		widthField.setDocument(new IndexedNumericDocument(this, BORDER_WIDTH_FIELD));
		widthLabel = new JLabel(res.lookup("Width"));
		spacingField = new JTextField(4);
		spacingField.setDocument(new IndexedNumericDocument(this, BORDER_SPACING_FIELD));
		spacingLabel = new JLabel(res.lookup("Spacing"));
		addRow(borderBox, 1, widthLabel.getText(), widthField);
		addRow(borderBox, 2, spacingLabel.getText(), spacingField);

		JPanel colorRow = new JPanel();
		swatch = new JButton();
		swatch.setText("");
		swatch.setMaximumSize(new Dimension(28, 28));
		swatch.setPreferredSize(new Dimension(28, 28));
		swatch.setMinimumSize(new Dimension(28, 28));
		// Bevel type 0 is EtchedBorder.RAISED, with a white highlight and a black shadow.
		swatch.setBorder(new EtchedBorder(0, new Color(0xffffff), new Color(0x0)));
		swatch.setBackground(Color.black);
		eyedropCheck = new JToggleButton();
		eyedropCheck.setText("");
		eyedropCheck.setMargin(new Insets(1, 1, 1, 1));
		eyedropCheck.setIcon(PhotoWebber.loadIcon(this, "eyedrop.GIF"));
		colorRow.add(swatch);
		colorRow.add(eyedropCheck);
		colorLabel = new JLabel(res.lookup("Color"));
		addRow(borderBox, 3, colorLabel.getText(), colorRow);

		// The position and size boxes stack in column 0. The border box fills column 1 across both
		// rows.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		add(positionBox, c);
		c.gridy = 1;
		add(sizeBox, c);
		c.gridx = 1;
		c.gridy = 0;
		c.gridheight = 2;
		c.fill = GridBagConstraints.BOTH;
		add(borderBox, c);
	}

	public void destroy()
	{
		// ReleaseData runs first, while items and the eyedropper toggle still exist.
		ReleaseData();
		horizontalCombo.removeActionListener(horizontalListener);
		verticalCombo.removeActionListener(verticalListener);
		xSizeCombo.removeActionListener(xSizeListener);
		ySizeCombo.removeActionListener(ySizeListener);
		choiceBox.removeActionListener(styleListener);
		swatch.removeActionListener(colorListener);
		eyedropCheck.removeActionListener(eyedropListener);
		horizontalListener = null;
		verticalListener = null;
		xSizeListener = null;
		ySizeListener = null;
		styleListener = null;
		colorListener = null;
		eyedropListener = null;
		// The undo manager is disposed before the fields are cleared and the superclass is
		// destroyed.
		undoManager.dispose();
		undoManager = null;
		items = null;
		super.destroy();
	}

	String GetName()
	{
		return layoutTitle;
	}

	public void beginUpdate()
	{
		// This is a counter rather than a flag, so nested begin and end pairs stay balanced.
		busy++;
	}

	public void endUpdate()
	{
		busy--;
	}

	/**
	 * Shows the first block's values.
	 */
	public void FirstData(DataItem d)
	{
		// d must be a DivElement. It becomes the first element of items, which CoRepresent
		// compares against.
		DivElement div = (DivElement) d;
		items.push(div);
		div.setPanel(this);
		beginUpdate();
		// Each index must be in its combo's range, 0 to 1 for the modes and 0 to 8 for the style,
		// or setSelectedIndex throws IllegalArgumentException.
		horizontalCombo.setSelectedIndex(div.horizontalPos);
		verticalCombo.setSelectedIndex(div.verticalPos);
		xSizeCombo.setSelectedIndex(div.width);
		ySizeCombo.setSelectedIndex(div.height);
		choiceBox.setSelectedIndex(div.borderStyleId);
		widthField.setText(String.valueOf(div.borderWidth));
		spacingField.setText(String.valueOf(div.borderSpacing));
		swatch.setBackground(div.borderColor);
		setApplying(div.borderStyleId != 0);
		endUpdate();
	}

	/**
	 * Adds a further block; a control whose value differs from the blocks shown so far is left
	 * blank.
	 */
	public void CoRepresent(DataItem d)
	{
		DivElement div = (DivElement) d;
		// FirstData must have run first, because elementAt(0) throws on an empty stack.
		DivElement first = (DivElement) items.elementAt(0);
		items.push(div);
		div.setPanel(this);
		beginUpdate();
		// Combos compare against their present selection. Once blanked to -1, a combo stays blank,
		// since every block value is 0 or more.
		if (div.horizontalPos != horizontalCombo.getSelectedIndex())
			horizontalCombo.setSelectedIndex(-1);
		if (div.verticalPos != verticalCombo.getSelectedIndex())
			verticalCombo.setSelectedIndex(-1);
		if (div.width != xSizeCombo.getSelectedIndex())
			xSizeCombo.setSelectedIndex(-1);
		if (div.height != ySizeCombo.getSelectedIndex())
			ySizeCombo.setSelectedIndex(-1);
		if (div.borderStyleId != choiceBox.getSelectedIndex())
			choiceBox.setSelectedIndex(-1);
		// The text fields compare against the first block, because their text may already be
		// blank.
		if (div.borderWidth != first.borderWidth)
			widthField.setText("");
		if (div.borderSpacing != first.borderSpacing)
			spacingField.setText("");
		// A mixed selection keeps the border controls usable unless every block has no border.
		if (div.borderStyleId != 0)
			setApplying(true);
		endUpdate();
	}

	public void ReleaseData()
	{
		// The reset thread and focus listener are stopped before the toggle is cleared. The view's
		// eyedropper is stopped only when the toggle is on and a document is open.
		stopEyedropper();
		if (eyedropCheck.isSelected() && host.app.activeDoc != null)
			host.app.activeDoc.docView.StopEyedropper();
		beginUpdate();
		eyedropCheck.setSelected(false);
		endUpdate();
		int count = items.size();
		// Each block drops its link to this panel before the stack is emptied.
		for (int i = 0; i < count; i++)
			((DivElement) items.elementAt(i)).setPanel(null);
		items.removeAllElements();
	}

	public void ReRepresent()
	{
		applyStack(items);
	}

	/**
	 * Enables the border width, spacing and color controls; they are off while the style is
	 * "None".
	 */
	public void setApplying(boolean on)
	{
		widthField.setEnabled(on);
		widthLabel.setEnabled(on);
		spacingField.setEnabled(on);
		spacingLabel.setEnabled(on);
		swatch.setEnabled(on);
		eyedropCheck.setEnabled(on);
		colorLabel.setEnabled(on);
	}

	/**
	 * Current value of one generic setting of a block.
	 */
	public static int getGeneric(DivElement div, int code)
	{
		// An unknown code gives 0.
		switch (code)
		{
		case BORDER_STYLE:
			return div.borderStyleId;
		case HORIZONTAL_POS:
			return div.horizontalPos;
		case VERTICAL_POS:
			return div.verticalPos;
		case X_SIZE:
			return div.width;
		case Y_SIZE:
			return div.height;
		}
		return 0;
	}

	/**
	 * Gives every edited block the value chosen in the combo, as one undo step.
	 */
	public void U_W_SetGeneric(JComboBox combo, int code)
	{
		int value = combo.getSelectedIndex();
		// A blank combo (mixed values) sets nothing.
		if (value < 0 || items.size() == 0)
			return;
		int count = items.size();
		int values[] = new int[count];
		DivElement editItems[] = new DivElement[count];
		// Every block gets the same value, and the arrays stay parallel for the three-argument
		// form.
		for (int i = 0; i < count; i++)
		{
			values[i] = value;
			editItems[i] = (DivElement) items.elementAt(i);
		}
		U_W_SetGeneric(code, values, editItems);
	}

	/**
	 * Records the blocks' present values, so that undo restores them, then applies the new ones.
	 */
	public void U_W_SetGeneric(int code, int[] values, DivElement[] divs)
	{
		// Old values are read before applyGeneric changes them. Swapping these two lines would
		// record the new values instead.
		recordGenericChange(code, divs);
		applyGeneric(code, values, divs);
	}

	public void recordGenericChange(int code, DivElement[] divs)
	{
		int oldValues[] = new int[divs.length];
		for (int i = 0; i < divs.length; i++)
			oldValues[i] = getGeneric(divs[i], code);
		// argTypes and params must match the three-argument U_W_SetGeneric, the method the step is
		// named after.
		Object[] params = {new Integer(code), oldValues, divs};
		Class[] argTypes = {Integer.TYPE, oldValues.getClass(), divs.getClass()};
		// This needs an open document, because activeDoc and its profile are used without a null
		// check.
		ProfileFrame profile = host.app.activeDoc.currentProfile;
		String prefix = profile.getUndoRedoName();
		ReflectiveCall changeAction = new ReflectiveCall(this, "U_W_SetGeneric", argTypes, params,
				host.app.resources.lookup(prefix + "DIV" + code));
		// The step is held by the panel's manager and by each block's queue, and is also added to
		// the profile's undo list.
		changeAction.setOwner(undoManager);
		undoManager.addToPrimary(changeAction);
		for (int i = 0; i < divs.length; i++)
		{
			// Each block's own queue holds the step too, so it goes when the block goes.
			changeAction.addListener(divs[i].commandQueue);
			divs[i].commandQueue.addToSecondary(changeAction);
		}
		profile.addUndoEntry(changeAction);
	}

	/**
	 * values and divs are parallel arrays of equal length.
	 */
	public void applyGeneric(int code, int[] values, DivElement[] divs)
	{
		boolean present = false;
		for (int i = 0; i < divs.length; i++)
		{
			DivElement div = divs[i];
			switch (code)
			{
			case BORDER_STYLE:
				// values[i] must be 0 to 8, since it indexes BORDER_STYLES.
				div.setBorderStyle(values[i], BORDER_STYLES[values[i]]);
				break;
			case HORIZONTAL_POS:
				div.setHorizontalPos(values[i]);
				break;
			case VERTICAL_POS:
				div.setVerticalPos(values[i]);
				break;
			case X_SIZE:
				div.setWidth(values[i]);
				break;
			case Y_SIZE:
				div.setHeight(values[i]);
				break;
			}
			if (items.indexOf(div) != -1)
				present = true;
		}
		// The controls are reloaded only when one of the changed blocks is being edited; a change
		// made from a combo is redrawn once the combo's own event has finished.
		if (present && busy == 0)
			applyStack(items);
	}

	/**
	 * Gives every edited block the border color, as one undo step.
	 */
	public void U_W_MultiChangeColor(Color c)
	{
		int count = items.size();
		if (count == 0)
			return;
		Color colors[] = new Color[count];
		DivElement editItems[] = new DivElement[count];
		for (int i = 0; i < count; i++)
		{
			colors[i] = c;
			editItems[i] = (DivElement) items.elementAt(i);
		}
		U_W_MultiChangeColor(colors, editItems);
	}

	public void U_W_MultiChangeColor(Color[] colors, DivElement[] divs)
	{
		// Old colors are read before any block changes, so the step restores them.
		Color oldColors[] = new Color[divs.length];
		for (int i = 0; i < divs.length; i++)
			oldColors[i] = divs[i].borderColor;
		Object[] params = {oldColors, divs};
		Class[] argTypes = {oldColors.getClass(), divs.getClass()};
		ProfileFrame profile = host.app.activeDoc.currentProfile;
		String prefix = profile.getUndoRedoName();
		ReflectiveCall changeAction = new ReflectiveCall(this, "U_W_MultiChangeColor", argTypes, params,
				host.app.resources.lookup(prefix + "ColorChanges"));
		changeAction.setOwner(undoManager);
		undoManager.addToPrimary(changeAction);
		boolean present = false;
		for (int i = 0; i < divs.length; i++)
		{
			changeAction.addListener(divs[i].commandQueue);
			divs[i].commandQueue.addToSecondary(changeAction);
			// Recording and applying share one loop here. The step is built before the first color
			// is set.
			divs[i].setBorderColor(colors[i]);
			if (items.indexOf(divs[i]) != -1)
				present = true;
		}
		profile.addUndoEntry(changeAction);
		// The swatch is updated only when one of the changed blocks is being edited.
		if (present)
			swatch.setBackground(colors[0]);
	}

	/**
	 * A numeric field was edited: its value goes to every edited block. An empty field counts as
	 * 0.
	 */
	public void fieldChanged(int index)
	{
		if (busy != 0)
			return;
		JTextField field = (index == BORDER_WIDTH_FIELD) ? widthField : spacingField;
		String text = field.getText();
		// Width and spacing are written straight to the blocks, and no undo step is recorded.
		int value = 0;
		try
		{
			if (text.length() > 0)
				value = Integer.valueOf(text).intValue();
		}
		catch (NumberFormatException e)
		{
			// Text that does not parse as an int leaves every block unchanged.
			return;
		}
		int count = items.size();
		for (int i = 0; i < count; i++)
		{
			DivElement div = (DivElement) items.elementAt(i);
			if (index == BORDER_WIDTH_FIELD)
				div.borderWidth = value;
			else
				div.borderSpacing = value;
		}
		// With no edited block, the document is not marked modified.
		if (count > 0)
			host.app.activeDoc.markModified();
	}

	public void setSwatchColor(Color c)
	{
		swatch.setBackground(c);
	}

	public void prepareEyedrop()
	{
		// This is always paired with refreshState around a toggle change, so eyedropping returns
		// to its earlier value.
		eyedropping++;
	}

	public void refreshState()
	{
		eyedropping--;
	}

	/**
	 * The eyedropper was turned on: a loss of focus ends it after a delay.
	 */
	public void startEyedrop()
	{
		// stopEyedropper is the only place that removes this listener.
		focusListener = new FocusRefreshListener3(this);
		eyedropCheck.addFocusListener(focusListener);
	}

	/**
	 * The eyedropper was turned off: the swatch goes back to the stored color.
	 */
	public void finishEyedrop()
	{
		reset();
	}

	/**
	 * Safe to call more than once: the reset thread is interrupted and the focus listener removed
	 * only when they exist.
	 */
	public void stopEyedropper()
	{
		if (resetThread != null)
		{
			resetThread.interrupt();
			resetThread = null;
		}
		if (focusListener != null)
		{
			eyedropCheck.removeFocusListener(focusListener);
			focusListener = null;
		}
	}

	/**
	 * Eyedropper click: the picked color goes to every edited block.
	 */
	public void setStrokeColor(Color nc)
	{
		stopEyedropper();
		U_W_MultiChangeColor(nc);
		// The swatch is set here as well, because U_W_MultiChangeColor returns without touching it
		// when no block is edited.
		swatch.setBackground(nc);
		prepareEyedrop();
		// The toggle is cleared inside the prepare and refresh pair, so eyedropping is raised
		// while it changes.
		eyedropCheck.setSelected(false);
		refreshState();
	}

	/**
	 * Eyedropper hover: the swatch shows the color under the pointer.
	 */
	public void setFillColor(Color nc)
	{
		swatch.setBackground(nc);
	}

	/**
	 * Puts the swatch back to the first block's color and ends eyedropper mode.
	 */
	public void reset()
	{
		// With no edited block, the swatch keeps its current color.
		if (items.size() > 0)
			swatch.setBackground(((DivElement) items.elementAt(0)).borderColor);
		prepareEyedrop();
		eyedropCheck.setSelected(false);
		refreshState();
		// Stopping comes last, after the toggle has been cleared.
		stopEyedropper();
	}
}
