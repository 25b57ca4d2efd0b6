/*
 * Edits the palette choice, colour count and dither flag of one or more GraphicOptions at once,
 * and records each edit as an undoable command. FirstData releases whatever was shown, pushes the
 * first option onto optionStack, fills the controls from it and only then attaches listeners.
 * CoRepresent pushes further options and blanks any control whose value differs across the group.
 * Each user edit goes through a U_W_ method: it takes a snapshot of the old values with a
 * send...Undo method, then writes the new value to every stacked option. ReleaseData applies a
 * pending colour-count edit, detaches the listeners and the options, and empties the stack.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GifSettingsPanel extends DataPanel{

	/**
	 * Marks a mixed palette selection. Neither real flag (0 or 1) equals it, so every later
	 * CoRepresent takes the mismatch branch until FirstData sets a real flag again.
	 */
	private static final int UNSET_PALETTE = -2;
	public static final int PALETTE_BITS = 4;
	public static final int MAX_COLORS = 256;

	protected JCheckBox ditherBox;
	protected JPanel paletteRow;
	protected JLabel paletteLabel;
	protected JComboBox paletteCombo;
	protected JPanel colorsRow;
	protected JLabel colorsLabel;
	protected JTextField colorsField;
	protected JButton moreButton;
	/**
	 * Options the panel currently represents: FirstData pushes the first one and CoRepresent
	 * pushes the rest. ReleaseData unlinks all of them and empties the stack.
	 */
	Stack optionStack;
	
	/**
	 * Placeholder shown at combo index 0 while the represented options disagree on palette. reset
	 * inserts it and removeBlankPaletteItem takes it out.
	 */
	String blankItem;

	/**
	 * Nesting counters for control updates the panel makes itself. Each begin call in this class
	 * is paired with an end call around the programmatic change.
	 */
	int paletteSuppressCount;
	int colorSuppressCount;
	/**
	 * 1 pairs with combo index 0 and a fixed count of 216; 0 pairs with index 1 and an editable
	 * count; UNSET_PALETTE pairs with the blank entry.
	 */
	int paletteFlag;
	/**
	 * Text the panel last wrote into colorsField. ReleaseData compares it with the field to spot a
	 * typed edit that has not been applied yet.
	 */
	String colorsText;

/**
* Undo manager shared by the palette, colour-count and dither commands.
*/
	TwoListManager undoManager;
	private PaletteListener paletteListener;
	private NumColorListener colorsListener;
	private DitherListener ditherListener;


	/**
	 * buildUI must run before addPaletteItems because it creates paletteCombo. The undo manager
	 * created here is disposed in destroy.
	 */
	public GifSettingsPanel(PropertiesDialog pd){
		super(pd);
		ResourceLookup sr = pd.app.resources;
		name = sr.lookup("GIFSettings");
		type = 1;
		buildUI(sr);
		addPaletteItems(sr);
		optionStack = new Stack();
		blankItem = new String(" ");
		paletteSuppressCount = 0;
		colorSuppressCount = 0;
		paletteListener = null;
		colorsListener = null;
		ditherListener = null;
		undoManager = new TwoListManager();
	}
	
	/**
	 * Releasing first detaches the listeners and options before the undo manager they record into
	 * is disposed.
	 */
	public void destroy(){
		ReleaseData();
		undoManager.dispose();
		super.destroy();
	}
	
	private void addPaletteItems(ResourceLookup sr){
		paletteCombo.addItem(sr.lookup("Web216"));			
		paletteCombo.addItem(sr.lookup("Adaptive"));
	}

	private void buildUI(ResourceLookup sr){

		setOpaque(true);
		setBackground(new Color(157, 206, 151));
		setLayout(new java.awt.FlowLayout());
		paletteRow = new JPanel();
		paletteRow.setOpaque(false);
		paletteLabel = new JLabel();
		paletteLabel.setText(sr.lookup("palette"));
		paletteLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 10));
		paletteCombo = new JComboBox();
		paletteCombo.setFont(new java.awt.Font("Dialog", Font.BOLD, 10));
		paletteRow.add(paletteLabel, null);
		paletteRow.add(paletteCombo, null);
		colorsRow = new JPanel();
		colorsRow.setOpaque(false);
		colorsLabel = new JLabel();
		colorsLabel.setText(sr.lookup("NumColors"));
		colorsLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 8));
		// The field starts at 255, three columns wide, and its content model is a NumericDocument.
		colorsField = new JTextField(new NumericDocument(),"255",3);
		colorsRow.add(colorsLabel, null);
		colorsRow.add(colorsField, null);
		ditherBox = new JCheckBox();
		ditherBox.setOpaque(false);
		ditherBox.setText(sr.lookup("Dither"));
		ditherBox.setFont(new java.awt.Font("Dialog", Font.BOLD, 10));
		moreButton = new JButton();
		moreButton.setText(sr.lookup("More"));
		moreButton.setFont(new java.awt.Font("Dialog", Font.BOLD, 10));
		// The More button is laid out but stays hidden.
		moreButton.setVisible(false);

		add(paletteRow, null);
		add(colorsRow, null);
		add(ditherBox, null);
		add(moreButton, null);
	}

	public String GetName(){
		return name;
	}

	/**
	 * Starts a fresh group, since ReleaseData clears the previous one. Listeners are attached only
	 * after the controls are set, so filling in the combo fires no palette command. Flag 0 (index
	 * 1) leaves the count editable with its own listener; flag 1 (index 0) shows 216 in a disabled
	 * field with no count listener. Any other flag is logged and the method returns with only the
	 * dither listener attached.
	 */
	public void FirstData(DataItem di){
		ReleaseData();
		GraphicOptions go = (GraphicOptions)di; // should be safe...
		optionStack.push(go);
		go.setPanel(this);
		paletteFlag = go.paletteFlag;
		ditherBox.setSelected(go.dither);
		ditherListener = new DitherListener(this);
		ditherBox.addActionListener(ditherListener);
		switch(go.paletteFlag){
			case 0:
				colorsText = String.valueOf(go.numColors);
				colorsField.setText(colorsText);
				colorsField.setEnabled(true);
				colorsListener = new NumColorListener(this);
				colorsField.addActionListener(colorsListener);
				paletteCombo.setSelectedIndex(1);
				paletteListener = new PaletteListener(this);
				paletteCombo.addActionListener(paletteListener);
				break;
			case 1:
				colorsField.setText(String.valueOf(216));
				colorsText = "216";
				colorsField.setEnabled(false);
				paletteCombo.setSelectedIndex(0);
				paletteListener = new PaletteListener(this);
				paletteCombo.addActionListener(paletteListener);
				break;
			default:
				DebugLog.logMessage("what are we doing here? illegal palette flag: "
					+ String.valueOf(go.paletteFlag));
				return;
		}			
	}

	public void CoRepresent(DataItem di){
// have to be able to cope with the special negligible differences
// between the GraphicOptions taken only as a group....
// don't know what to do about dithering exactly just yet.
		GraphicOptions go = (GraphicOptions)di; // should be safe...
		optionStack.push(go);
		go.setPanel(this);
		// The palette matches the group, so only an editable count can differ. A web-palette group
		// has a disabled field and needs no change.
		if(go.paletteFlag == paletteFlag){
			if(colorsField.isEnabled()){
				// A blank field, left by an earlier mismatch, holds no count to compare.
				if(colorsField.getText().trim().length() == 0) return;
				int cts = Integer.valueOf(colorsField.getText()).intValue();
				// Different counts, e.g. 64 shown and 128 arriving, blank the field while the
				// colour suppress counter is raised.
				if(cts == go.numColors) return;
				else{
					beginColorSuppress();
					colorsField.setText(" ");
					colorsText = " ";
					endColorSuppress();
				}
			}
			else return;
		}
		else{
			// Palette mismatch: no single count or palette applies. The count listener is dropped,
			// reset switches the combo to the blank entry, and the field is disabled.
			if(colorsListener != null){
				colorsField.removeActionListener(colorsListener);
				colorsListener = null;
			}
			reset();
			colorsField.setEnabled(false);
			colorsField.setText(" ");
			colorsText = " ";
		}
	}

	public void ReRepresent(){
		super.applyStack(optionStack);
	}

	/**
	 * Detaches in order. The pending count edit is posted while its listener is still attached;
	 * then the listeners are removed so later control changes fire no commands. Finally the blank
	 * palette entry is dropped, each option is unlinked and the stack is cleared.
	 */
	public void ReleaseData(){
		if(colorsListener != null){
			// A blank field (mixed counts) holds no count to apply.
			if(colorsField.getText().trim().length() != 0 && !colorsText.equals(colorsField.getText()))
				colorsField.postActionEvent(); // apply the edited text before detaching
			colorsField.removeActionListener(colorsListener);
			colorsListener = null;
		}
		if(paletteListener != null){
			paletteCombo.removeActionListener(paletteListener);
			paletteListener = null;
		}
		if(ditherListener != null){
			ditherBox.removeActionListener(ditherListener);
			ditherListener = null;
		}
		removeBlankPaletteItem();
		int counter = optionStack.size();
		for(int n = 0; n < counter;){
			GraphicOptions go = (GraphicOptions)optionStack.elementAt(n);
			go.setPanel(null); // detach from this panel
			n++;
		}
		optionStack.removeAllElements();
	}

// shows a blank palette entry when the represented options differ
	public void reset(){
		beginPaletteSuppress();
		// Inserts the blank entry only while the combo holds just its two palette items, so
		// repeated resets add at most one.
		if(paletteCombo.getItemCount() <= 2) paletteCombo.insertItemAt(blankItem, 0);
		paletteCombo.setSelectedIndex(0);
		paletteFlag = UNSET_PALETTE;
		endPaletteSuppress();
	}
	
	public void removeBlankPaletteItem(){
		// More than two items means the blank entry is present.
		if(paletteCombo.getItemCount() > 2){
			beginPaletteSuppress();
			paletteCombo.removeItem(blankItem);
			endPaletteSuppress();
		}
	}
	
	public void beginPaletteSuppress(){
		paletteSuppressCount++;	
	}
	
	public void endPaletteSuppress(){
		paletteSuppressCount--;	
	}
	
	public void beginColorSuppress(){
		colorSuppressCount++;	
	}
	
	public void endColorSuppress(){
		colorSuppressCount--;	
	}

// applies the colour count to every represented option and records the undo
	public void U_W_NumColorAction(int n){
		// Both arrays are filled from the stack in order, so count m belongs to option m. The undo
		// snapshot must be taken before applyNumColors overwrites numColors. The returned flag is
		// ignored here because the field already shows the value the user typed.
		int k = optionStack.size();
		GraphicOptions goArray[] = new GraphicOptions[k];
		int flagArray[] = new int[k];
		for(int m = 0; m < k;){
			flagArray[m] = n;
			goArray[m] = (GraphicOptions)optionStack.elementAt(m);
			m++;
		}
		sendNumColorUndo(goArray, 1);
		applyNumColors(flagArray, goArray, 1, false);
	}

	public void U_W_NumColorAction(
			int[] flagArray, GraphicOptions[] goArray, int diff, boolean notify){
		// Undo/redo entry point: it records the inverse first, then re-represents the stack only
		// if a changed option is still shown here.
		sendNumColorUndo(goArray, diff);
		if(applyNumColors(flagArray, goArray, diff, notify))
			applyStack(optionStack);
	}

	public boolean applyNumColors(
			int[] flagArray, GraphicOptions[] goArray, int diff, boolean notify){
		// True when any changed option is still on optionStack. Options from an earlier selection
		// are updated too, but they trigger no refresh.
		boolean foundCommonData = false;
		int k = goArray.length;
		for(int j = 0; j < k; j++){
			goArray[j].W_SetNumColors(flagArray[j], diff, notify);
			int n = optionStack.indexOf(goArray[j]);
			if(n != -1) foundCommonData = true;
		}
		return foundCommonData;
	}

// index 0 selects the web palette, any other the adaptive one
	public void U_W_PaletteAction(){
		// While the blank entry is inserted, selecting it changes nothing and the other indices
		// shift by one.
		int cpi = paletteCombo.getSelectedIndex();
		if(paletteCombo.getItemCount() > 2){
			if(cpi == 0) return;
			cpi--;
		}
		// Example with the blank entry present: index 2 becomes 1, giving paletteFlag 0; index 1
		// becomes 0, giving 1.
		if(cpi == 0) paletteFlag = 1;
		else paletteFlag = 0;
		int k = optionStack.size();
		GraphicOptions goArray[] = new GraphicOptions[k];
		int flagArray[] = new int[k];
		for(int n = 0; n < k;){
			flagArray[n] = paletteFlag;
			goArray[n] = (GraphicOptions)optionStack.elementAt(n);
			n++;
		}
		// The snapshot must precede applyPaletteFlags, which overwrites paletteFlag on each option
		// and then refreshes the panel itself.
		sendPaletteUndo(goArray, 1);
		applyPaletteFlags(flagArray, goArray, 1, false);
	}

// invoked reflectively by the undo commands
	public void U_W_PaletteAction(
			int[] flagArray, GraphicOptions[] goArray, int diff, boolean notify){
		sendPaletteUndo(goArray, diff);
		applyPaletteFlags(flagArray, goArray, diff, notify);
	}

// re-represents the panel only when one of the changed options is shown here
	public void applyPaletteFlags(
			int[] flagArray, GraphicOptions[] goArray, int diff, boolean notify){
		boolean foundCommonData = false;
		int k = goArray.length;
		for(int j = 0; j < k; j++){
			goArray[j].W_SetPaletteFlag(flagArray[j], diff, notify);
			int n = optionStack.indexOf(goArray[j]);
			if(n != -1) foundCommonData = true;
		}
		if(foundCommonData) applyStack(optionStack);
	}

// applies the dither setting to every represented option and records the undo
	public void U_W_DitherAction(boolean dm){
		// Same shape as the colour-count action: every stacked option gets dm and the old values
		// are recorded before they are overwritten. The checkbox already shows the new state, so
		// no refresh follows.
		int k = optionStack.size();
		boolean ditherArray[] = new boolean[k];
		GraphicOptions goArray[] = new GraphicOptions[k];
		for(int n = 0; n < k;){
			ditherArray[n] = dm;
			goArray[n] = (GraphicOptions)optionStack.elementAt(n);
			n++;
		}
		sendDitherUndo(goArray, 1);
		applyDither(ditherArray, goArray, 1, false);
	}

	public void U_W_DitherAction(
			boolean[] ditherArray, GraphicOptions[] goArray, int diff, boolean notify){
		sendDitherUndo(goArray, diff);
		if(applyDither(ditherArray, goArray, diff, notify))
			applyStack(optionStack);
	}

	public boolean applyDither(
			boolean[] ditherArray, GraphicOptions[] goArray, int diff, boolean notify){
		boolean foundCommonData = false;
		int k = goArray.length;
		for(int j = 0; j < k; j++){
			goArray[j].W_SetDither(ditherArray[j], diff, notify);
			int n = optionStack.indexOf(goArray[j]);
			if(n != -1) foundCommonData = true;
		}
		return foundCommonData;
	}

// records an undo command that restores the previous dither values
	public void sendDitherUndo(GraphicOptions[] goArray, int localTime){
		int k = goArray.length;
		boolean oldDith[] = new boolean[k];
		for(int n = 0; n < k;){
			oldDith[n] = goArray[n].dither;
			n++;
		}
		// The command replays with the opposite sign. A user edit sends 1, so the command carries
		// -1; when that undo runs, U_W_DitherAction calls back here with -1 and records a redo
		// carrying 1.
		int yetAnotherLocalReference = -localTime;
		boolean deref = false;
		Object loadArray[] = new Object[4];
		Class valArray[] = new Class[4];
		// The four class entries match the parameter list of the four-argument U_W_DitherAction
		// overload named below; the final false becomes its notify argument.
		loadArray[0] = oldDith; valArray[0] = oldDith.getClass();
		loadArray[1] = goArray; valArray[1] = goArray.getClass();
		loadArray[2] = new Integer(yetAnotherLocalReference);
		valArray[2] = int.class;
		loadArray[3] = new Boolean(deref);
		valArray[3] = boolean.class;
		// The resource key is the profile's undo/redo name plus a suffix, e.g. the name Edit gives
		// the key EditDither.
		String affLab = super.host.app.activeDoc.currentProfile.getUndoRedoName();
		StringBuffer sb = new StringBuffer(String.valueOf(affLab));
		sb.append("Dither");
		String undoName = super.host.app.resources.lookup(sb.toString());
		ReflectiveCall rCommand =
			new ReflectiveCall(this, "U_W_DitherAction", valArray, loadArray, undoName);
		// The command is filed with this panel's undo manager, then with the queue of each
		// affected option, and last with the active profile's undo list.
		rCommand.setOwner(undoManager);
		undoManager.addToPrimary(rCommand);
// SEND TO ALL THE RELEVANT GO's
		for(int n = 0; n < k;){
			GraphicOptions go = goArray[n];
			rCommand.addListener(go.commandQueue);
			go.commandQueue.addToSecondary(rCommand);
			n++;
		}
		super.host.app.activeDoc.currentProfile.addUndoEntry(rCommand);
	}

// records an undo command that restores the previous palette flags
	public void sendPaletteUndo(GraphicOptions[] goArray, int localTime){
		int k = goArray.length;
		int oldFlags[] = new int[k];
		for(int n = 0; n < k;){
			oldFlags[n] = goArray[n].paletteFlag;
			n++;
		}
		// Same sign inversion as the dither undo: diff 1 from the combo is stored as -1.
		int yetAnotherLocalReference = -localTime;
		boolean deref = false;
		Object loadArray[] = new Object[4];
		Class valArray[] = new Class[4];
		loadArray[0] = oldFlags; valArray[0] = oldFlags.getClass();
		loadArray[1] = goArray; valArray[1] = goArray.getClass();
		loadArray[2] = new Integer(yetAnotherLocalReference);
		valArray[2] = int.class;
		loadArray[3] = new Boolean(deref);
		valArray[3] = boolean.class;
		String affLab = super.host.app.activeDoc.currentProfile.getUndoRedoName();
		StringBuffer sb = new StringBuffer(String.valueOf(affLab));
		sb.append("Palette");
		String undoName = super.host.app.resources.lookup(sb.toString());
		// Replays through the four-argument U_W_PaletteAction, which restores oldFlags and
		// re-represents the panel through applyPaletteFlags.
		ReflectiveCall rCommand =
			new ReflectiveCall(this, "U_W_PaletteAction", valArray, loadArray, undoName);
		rCommand.setOwner(undoManager);
		undoManager.addToPrimary(rCommand);
// SEND TO ALL THE RELEVANT GO's
		for(int n = 0; n < k;){
			GraphicOptions go = goArray[n];
			rCommand.addListener(go.commandQueue);
			go.commandQueue.addToSecondary(rCommand);
			n++;
		}
		super.host.app.activeDoc.currentProfile.addUndoEntry(rCommand);
	}

// records an undo command that restores the previous colour counts
	public void sendNumColorUndo(GraphicOptions[] goArray, int localTime){
		int k = goArray.length;
		int oldColors[] = new int[k];
		for(int n = 0; n < k;){
			oldColors[n] = goArray[n].numColors;
			n++;
		}
		// Replays through the four-argument U_W_NumColorAction with the stored counts and the
		// negated diff.
		int yetAnotherLocalReference = -localTime;
		boolean deref = false;
		Object loadArray[] = new Object[4];
		Class valArray[] = new Class[4];
		loadArray[0] = oldColors; valArray[0] = oldColors.getClass();
		loadArray[1] = goArray; valArray[1] = goArray.getClass();
		loadArray[2] = new Integer(yetAnotherLocalReference);
		valArray[2] = int.class;
		loadArray[3] = new Boolean(deref);
		valArray[3] = boolean.class;
		String affLab = super.host.app.activeDoc.currentProfile.getUndoRedoName();
		StringBuffer sb = new StringBuffer(String.valueOf(affLab));
		sb.append("NumColors");
		String undoName = super.host.app.resources.lookup(sb.toString());
		ReflectiveCall rCommand =
			new ReflectiveCall(this, "U_W_NumColorAction", valArray, loadArray, undoName);
		// As with the other commands, the panel's manager gets it as primary and each option's
		// queue gets it as secondary.
		rCommand.setOwner(undoManager);
		undoManager.addToPrimary(rCommand);
// SEND TO ALL THE RELEVANT GO's
		for(int n = 0; n < k;){
			GraphicOptions go = goArray[n];
			rCommand.addListener(go.commandQueue);
			go.commandQueue.addToSecondary(rCommand);
			n++;
		}
		super.host.app.activeDoc.currentProfile.addUndoEntry(rCommand);
	}
}
