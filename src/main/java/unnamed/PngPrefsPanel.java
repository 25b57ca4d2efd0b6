/*
 * Edits the PNG settings (palette, color count and dithering) of one or more GraphicOptions items
 * at once. FirstData drops any earlier binding and fills the widgets from the first item.
 * CoRepresent adds more items and blanks a widget where their values differ. ReleaseData commits a
 * pending count edit, removes the listeners and unbinds every item. Each user change goes through
 * a U_W_ method that first records the old values as a ReflectiveCall undo entry, shared by the
 * panel's queue, each target's queue and the active profile, and then writes the new values to
 * every item in optionsStack.
 */
package unnamed;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PngPrefsPanel extends DataPanel
{
	/**
	 * Held in currentPalette while the combo shows its blank entry. It differs from both real
	 * flags, 0 and 1, so CoRepresent treats every later item as mixed.
	 */
	private static final int paletteNone = -2;
	protected JCheckBox ditherBox;
	protected JPanel paletteRow;
	protected JLabel paletteLabel;
	protected JComboBox paletteCombo;
	protected JPanel numColorsRow;
	protected JLabel numColorsLabel;
	protected JTextField numColorsField;
	protected JButton moreButton;

	/**
	 * Items currently shown. FirstData pushes the first one and CoRepresent pushes the rest;
	 * ReleaseData calls setPanel(null) on each and empties the stack.
	 */
	Stack optionsStack;
	/**
	 * The blank combo entry that marks mixed palettes; reset inserts it at index 0 and
	 * removeBlankPalette takes it out.
	 */
	String blankText;
	/**
	 * Raised by the block methods and lowered by the unblock methods. Every block call in this
	 * class is paired with an unblock call.
	 */
	int paletteBlockCount, colorBlockCount;
	/**
	 * Palette flag on show: 0 adaptive, 1 web, or paletteNone when items differ.
	 */
	int currentPalette;
	/**
	 * Owns the undo entries recorded by this panel; destroy disposes of it.
	 */
	TwoListManager undoQueue;
	/**
	 * The text this panel last put into the count field. ReleaseData compares the field against it
	 * to find a user edit that has not yet been applied.
	 */
	String numColorsText;

	private PaletteAction paletteListener;
	private NumColorsAction numColorsListener;
	private DitherAction ditherListener;

	public static final int DEPTH_BITS = 4;
	public static final int MAX_COLORS = 255 + 1;

	public PngPrefsPanel(PropertiesDialog pd)
	{
		super(pd);
		ResourceLookup rl = pd.app.resources;
		name = rl.lookup("PNGSettings");
		type = 3;
		buildUi(rl);
		// Must follow buildUi, which creates the combo.
		addPaletteItems(rl);
		optionsStack = new Stack();
		blankText = new String(" ");
		paletteBlockCount = 0;
		colorBlockCount = 0;
		paletteListener = null;
		numColorsListener = null;
		ditherListener = null;
		undoQueue = new TwoListManager();
	}

	/**
	 * Listeners and item bindings are released before the undo queue is disposed of.
	 */
	public void destroy()
	{
		ReleaseData();
		undoQueue.dispose();
		super.destroy();
	}

	/**
	 * The order matters: index 0 is web and index 1 is adaptive, which FirstData and
	 * U_W_PaletteAction rely on. The count of two is what reset and removeBlankPalette test to
	 * detect the blank entry.
	 */
	private void addPaletteItems(ResourceLookup rl)
	{
		paletteCombo.addItem(rl.lookup("Web216"));
		paletteCombo.addItem(rl.lookup("Adaptive"));
	}

	private void buildUi(ResourceLookup rl)
	{
		setOpaque(true);
		setBackground(new Color(169, 169, 225));
		setLayout(new FlowLayout());
		paletteRow = new JPanel();
		paletteRow.setOpaque(false);
		paletteLabel = new JLabel();
		paletteLabel.setText(rl.lookup("palette"));
		paletteLabel.setFont(new Font("Dialog", Font.BOLD, 10));
		paletteCombo = new JComboBox();
		paletteCombo.setFont(new Font("Dialog", Font.BOLD, 10));
		paletteRow.add(paletteLabel, null);
		paletteRow.add(paletteCombo, null);

		numColorsRow = new JPanel();
		numColorsRow.setOpaque(false);
		numColorsLabel = new JLabel();
		numColorsLabel.setText(rl.lookup("NumColors"));
		numColorsLabel.setFont(new Font("Dialog", Font.BOLD, 8));
		// The initial text is MAX_COLORS - 1 = 255, and the field is DEPTH_BITS - 1 = 3 columns
		// wide.
		numColorsField =
			new JTextField(new NumericDocument(), String.valueOf(MAX_COLORS - 1), DEPTH_BITS - 1);
		numColorsRow.add(numColorsLabel, null);
		numColorsRow.add(numColorsField, null);

		ditherBox = new JCheckBox();
		ditherBox.setOpaque(false);
		ditherBox.setText(rl.lookup("Dither"));
		ditherBox.setFont(new Font("Dialog", Font.BOLD, 10));
		moreButton = new JButton();
		moreButton.setText(rl.lookup("More"));
		moreButton.setFont(new Font("Dialog", Font.BOLD, 10));
		moreButton.setVisible(false);
		add(paletteRow, null);
		add(numColorsRow, null);
		add(ditherBox, null);
		add(moreButton, null);
	}

	public String GetName()
	{
		return (name);
	}

	public void FirstData(DataItem di)
	{
		// Clears any earlier items so that the new item replaces them.
		ReleaseData();
		GraphicOptions gi = (GraphicOptions) di;
		optionsStack.push(gi);
		gi.setPanel(this);
		currentPalette = gi.paletteFlag;

		ditherBox.setSelected(gi.dither);
		ditherListener = new DitherAction(this);
		ditherBox.addActionListener(ditherListener);
		// Each listener is added after setSelectedIndex, so the selection made here does not reach
		// PaletteAction. Only the adaptive case enables the count field and listens to it. Any
		// other flag is logged and leaves the palette and count listeners unset.
		switch (gi.paletteFlag)
		{
			case 0: // adaptive palette
				numColorsText = String.valueOf(gi.numColors);
				numColorsField.setText(numColorsText);
				numColorsField.setEnabled(true);
				numColorsListener = new NumColorsAction(this);
				numColorsField.addActionListener(numColorsListener);
				paletteCombo.setSelectedIndex(1);
				paletteListener = new PaletteAction(this);
				paletteCombo.addActionListener(paletteListener);
				break;
			case 1: // web palette
				// The web palette has a fixed count of 216, shown in a disabled field.
				String lk = String.valueOf(216);
				numColorsField.setText(lk);
				numColorsText = lk;
				numColorsField.setEnabled(false);
				paletteCombo.setSelectedIndex(0);
				paletteListener = new PaletteAction(this);
				paletteCombo.addActionListener(paletteListener);
				break;
			default:
				DebugLog.logMessage(
					new StringBuffer("what are we doing here? illegal palette flag: ")
						.append(String.valueOf(gi.paletteFlag))
						.toString());
				break;
		}
	}

	public void CoRepresent(DataItem di)
	{
		GraphicOptions gi = (GraphicOptions) di;
		optionsStack.push(gi);
		gi.setPanel(this);
		// A palette that differs from the one shown blanks both widgets. Once currentPalette is
		// paletteNone, every later item counts as different; reset does not add a second blank
		// entry.
		if (gi.paletteFlag != currentPalette)
		{
			if (numColorsListener != null)
			{
				numColorsField.removeActionListener(numColorsListener);
				numColorsListener = null;
			}
			reset();
			numColorsField.setEnabled(false);
			numColorsField.setText(" ");
			numColorsText = " ";
		}
		// a blanked field already shows mixed values
		if (numColorsField.isEnabled() && numColorsField.getText().trim().length() > 0)
		{
			if (Integer.valueOf(numColorsField.getText()).intValue() != gi.numColors)
			{
				blockColorEvents();
				numColorsField.setText(" ");
				numColorsText = " ";
				unblockColorEvents();
			}
		}
	}

	public void ReRepresent()
	{
		super.applyStack(optionsStack);
	}

	public void ReleaseData()
	{
		if (numColorsListener != null)
		{
			// A blank field (mixed counts) holds no count to apply.
			if (numColorsField.getText().trim().length() != 0
				&& !numColorsText.equals(numColorsField.getText()))
				numColorsField.postActionEvent();
			numColorsField.removeActionListener(numColorsListener);
			numColorsListener = null;
		}
		if (paletteListener != null)
		{
			paletteCombo.removeActionListener(paletteListener);
			paletteListener = null;
		}
		if (ditherListener != null)
		{
			ditherBox.removeActionListener(ditherListener);
			ditherListener = null;
		}
		// Restores the two real palette entries before the items are unbound.
		removeBlankPalette();
		int n = optionsStack.size();
		for (int i = 0; i < n; i++)
		{
			GraphicOptions gi = (GraphicOptions) optionsStack.elementAt(i);
			gi.setPanel(null);
		}
		optionsStack.removeAllElements();
	}

	public void reset()
	{
		blockPaletteEvents();
		// Adds the blank entry only if it is not already present (two entries or fewer), then
		// selects it.
		if (paletteCombo.getItemCount() <= 2)
			paletteCombo.insertItemAt(blankText, 0);
		paletteCombo.setSelectedIndex(0);
		currentPalette = paletteNone;
		unblockPaletteEvents();
	}

	public void removeBlankPalette()
	{
		if (paletteCombo.getItemCount() > 2)
		{
			blockPaletteEvents();
			// removeItem finds the entry by equality, so it removes the " " entry at index 0.
			paletteCombo.removeItem(blankText);
			unblockPaletteEvents();
		}
	}

	public void blockPaletteEvents()
	{
		paletteBlockCount++;
	}

	public void unblockPaletteEvents()
	{
		paletteBlockCount--;
	}

	public void blockColorEvents()
	{
		colorBlockCount++;
	}

	public void unblockColorEvents()
	{
		colorBlockCount--;
	}

	public void U_W_NumColorAction(int n)
	{
		// Gives every shown item the same count. The old counts are recorded as change type 1
		// before the new ones are written.
		int s = optionsStack.size();
		GraphicOptions[] oia = new GraphicOptions[s];
		int[] nca = new int[s];
		for (int i = 0; i < s; i++)
		{
			nca[i] = n;
			oia[i] = (GraphicOptions) optionsStack.elementAt(i);
		} // loop
		recordNumColorChange(oia, 1);
		applyNumColors(nca, oia, 1, false);
	}

	public void U_W_NumColorAction(
		int[] numColors,
		GraphicOptions[] optionsArray,
		int changeType,
		boolean updateOnly)
	{
		// Undo replay calls this overload through its name and parameter types. Recording first
		// means that replaying an entry leaves a new entry which reverses it, since each record
		// negates the type (1 becomes -1 and back again).
		recordNumColorChange(optionsArray, changeType);
		if (applyNumColors(numColors, optionsArray, changeType, updateOnly))
		{
			applyStack(optionsStack);
		}
	}

	/**
	 * The arrays are parallel, so numColors needs at least as many entries as optionsArray.
	 * Returns true when any target is among the shown items, which tells the caller to refresh the
	 * panel.
	 */
	public boolean applyNumColors(
		int[] numColors,
		GraphicOptions[] optionsArray,
		int changeType,
		boolean updateOnly)
	{
		boolean needRepaint = false;
		for (int i = 0, num = optionsArray.length; i < num; i++)
		{
			GraphicOptions gi = optionsArray[i];
			gi.W_SetNumColors(numColors[i], changeType, updateOnly);
			needRepaint |= (optionsStack.indexOf(gi) != -1);
		} // loop
		return (needRepaint);
	}

	public void U_W_PaletteAction()
	{
		int paletteIndex = paletteCombo.getSelectedIndex();
		// Index 0 is the web palette (flag 1); any other index counts as adaptive (flag 0). While
		// the blank entry sits at index 0, choosing it changes nothing and the real entries are
		// shifted back by one first.
		if (paletteCombo.getItemCount() > 2)
		{
			if (paletteIndex == 0)
				return;
			paletteIndex--;
		}
		// Example: with the blank entry present, picking index 2 becomes 1, which is adaptive,
		// flag 0.
		if (paletteIndex == 0)
			currentPalette = 1;
		else
			currentPalette = 0;
		int s = optionsStack.size();
		GraphicOptions[] oia = new GraphicOptions[s];
		int[] newPalettes = new int[s];
		for (int i = 0; i < s; i++)
		{
			newPalettes[i] = currentPalette;
			oia[i] = (GraphicOptions) optionsStack.elementAt(i);
		}
		recordPaletteChange(oia, 1);
		applyPalette(newPalettes, oia, 1, false);
	}

	public void U_W_PaletteAction(
		int[] newPalettes,
		GraphicOptions[] optionsArray,
		int changeType,
		boolean updateOnly)
	{
		recordPaletteChange(optionsArray, changeType);
		applyPalette(newPalettes, optionsArray, changeType, updateOnly);
	}

	/**
	 * Unlike applyNumColors and applyDither, this refreshes the panel itself rather than returning
	 * a flag.
	 */
	public void applyPalette(
		int[] newPalettes,
		GraphicOptions[] optionsArray,
		int changeType,
		boolean updateOnly)
	{
		boolean needRepaint = false;
		for (int i = 0, num = optionsArray.length; i < num; i++)
		{
			GraphicOptions gi = optionsArray[i];
			gi.W_SetPaletteFlag(newPalettes[i], changeType, updateOnly);
			needRepaint |= (optionsStack.indexOf(gi) != -1);
		}
		if (needRepaint)
		{
			applyStack(optionsStack);
		}
	}

	/**
	 * Gives every shown item the same dither value, recorded and then applied as change type 1.
	 */
	public void U_W_DitherAction(boolean dither)
	{
		int s = optionsStack.size();
		boolean[] dithers = new boolean[s];
		GraphicOptions[] oia = new GraphicOptions[s];
		for (int i = 0; i < s; i++)
		{
			dithers[i] = dither;
			oia[i] = (GraphicOptions) optionsStack.elementAt(i);
		}
		recordDitherChange(oia, 1);
		applyDither(dithers, oia, 1, false);
	}

	public void U_W_DitherAction(
		boolean[] dithers,
		GraphicOptions[] optionsArray,
		int changeType,
		boolean updateOnly)
	{
		recordDitherChange(optionsArray, changeType);
		if (applyDither(dithers, optionsArray, changeType, updateOnly))
		{
			applyStack(optionsStack);
		}
	}

	public boolean applyDither(
		boolean[] dithers,
		GraphicOptions[] optionsArray,
		int changeType,
		boolean updateOnly)
	{
		boolean needRepaint = false;
		for (int i = 0, num = optionsArray.length; i < num; i++)
		{
			GraphicOptions gi = optionsArray[i];
			gi.W_SetDither(dithers[i], changeType, updateOnly);
			needRepaint |= (optionsStack.indexOf(gi) != -1);
		} // loop
		return (needRepaint);
	}

	/**
	 * Captures the current dither values before they change, and records updateOnly as false. The
	 * Class array must match the parameters of the four-argument U_W_DitherAction exactly, because
	 * the call is resolved by reflection. Renaming that method or changing its parameter types
	 * breaks replay, and the compiler will not report it. The label key is the profile's undo name
	 * followed by "Dither".
	 */
	public void recordDitherChange(GraphicOptions[] optionsArray, int changeType)
	{
		boolean[] dithers = new boolean[optionsArray.length];
		boolean updateOnly = false;
		changeType = -changeType;
		for (int i = 0, n = optionsArray.length; i < n; i++)
			dithers[i] = optionsArray[i].dither;
		Object[] actionArgs =
			new Object[]
			{
				dithers,
				optionsArray,
				new Integer(changeType),
				new Boolean(updateOnly)};
		Class[] actionTypes =
			new Class[] { dithers.getClass(), optionsArray.getClass(), int.class, boolean.class };
		String cn = this.host.app.activeDoc.currentProfile.getUndoRedoName();
		ReflectiveCall rc =
			new ReflectiveCall(
				this,
				"U_W_DitherAction",
				actionTypes,
				actionArgs,
				host.app.resources.lookup(new StringBuffer(String.valueOf(cn)).append("Dither").toString()));
		rc.setOwner(undoQueue);
		undoQueue.addToPrimary(rc);
		for (int i = 0, n = optionsArray.length; i < n; i++)
		{
			DataItem target = optionsArray[i];
			TwoListManager targetQueue = target.commandQueue;
			rc.addListener(targetQueue);
			targetQueue.addToSecondary(rc);
		}
		this.host.app.activeDoc.currentProfile.addUndoEntry(rc);
	}

	public void recordPaletteChange(GraphicOptions[] optionsArray, int changeType)
	{
		int[] newPalettes = new int[optionsArray.length];
		boolean updateOnly = false;
		changeType = -changeType;
		for (int i = 0, n = optionsArray.length; i < n; i++)
			newPalettes[i] = optionsArray[i].paletteFlag;
		Object[] actionArgs =
			new Object[]
			{
				newPalettes,
				optionsArray,
				new Integer(changeType),
				new Boolean(updateOnly)};
		Class[] actionTypes =
			new Class[] { newPalettes.getClass(), optionsArray.getClass(), int.class, boolean.class };
		String cn = this.host.app.activeDoc.currentProfile.getUndoRedoName();
		ReflectiveCall rc =
			new ReflectiveCall(
				this,
				"U_W_PaletteAction",
				actionTypes,
				actionArgs,
				host.app.resources.lookup(new StringBuffer(String.valueOf(cn)).append("Palette").toString()));
		rc.setOwner(undoQueue);
		undoQueue.addToPrimary(rc);
		for (int i = 0, n = optionsArray.length; i < n; i++)
		{
			DataItem target = optionsArray[i];
			TwoListManager targetQueue = target.commandQueue;
			rc.addListener(targetQueue);
			targetQueue.addToSecondary(rc);
		}
		this.host.app.activeDoc.currentProfile.addUndoEntry(rc);
	}

	public void recordNumColorChange(GraphicOptions[] optionsArray, int changeType)
	{
		int[] newNumColors = new int[optionsArray.length];
		boolean updateOnly = false;
		changeType = -changeType;
		for (int i = 0, n = optionsArray.length; i < n; i++)
			newNumColors[i] = optionsArray[i].numColors;
		Object[] actionArgs =
			new Object[]
			{
				newNumColors,
				optionsArray,
				new Integer(changeType),
				new Boolean(updateOnly)};
		Class[] actionTypes =
			new Class[] { newNumColors.getClass(), optionsArray.getClass(), int.class, boolean.class };
		String cn = this.host.app.activeDoc.currentProfile.getUndoRedoName();
		ReflectiveCall rc =
			new ReflectiveCall(
				this,
				"U_W_NumColorAction",
				actionTypes,
				actionArgs,
				host.app.resources.lookup(new StringBuffer(String.valueOf(cn)).append("NumColors").toString()));
		rc.setOwner(undoQueue);
		undoQueue.addToPrimary(rc);
		for (int i = 0, n = optionsArray.length; i < n; i++)
		{
			DataItem target = optionsArray[i];
			TwoListManager targetQueue = target.commandQueue;
			rc.addListener(targetQueue);
			targetQueue.addToSecondary(rc);
		}
		this.host.app.activeDoc.currentProfile.addUndoEntry(rc);
	}
} // end PngPrefsPanel
