/*
 * Edits an OverflowSetting item through an overflow combo, an exact-size versus overflowing radio
 * pair, and a text area holding source HTML with a browse button and a popup icon. FirstData links
 * the item to this panel and shows or hides the size and display sections according to the owner's
 * mode. It then loads the item's values, attaches listeners and prepares a file popup handler from
 * the root directory. The source text can be replaced by loadFile, which opens a native or Swing
 * file dialog, or by FileChosen, which receives a file already picked. Both load the file into the
 * item and copy its source back into the text area. ReleaseData detaches everything FirstData
 * attached.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class StyleSheetPanel extends DataPanel implements FilePopupClient
{
    OverflowSetting settings;
    String placeholder;
    /**
     * Counter raised by reset and lowered by release; it starts at 0.
     */
    int	activeCount;
    FilePopupHandler popupHandler;

    protected	JPanel	sizePanel;
    protected	JPanel	displayPanel;
    protected	JPanel	sourcePanel;
    protected	JLabel	overflowLabel;
    protected	JComboBox	overflowCombo;
    protected	JRadioButton	exactSizeButton;
    protected	JRadioButton	overflowingButton;
    protected	JTextArea	sourceArea;
    protected	JButton	browseButton;
    protected	JLabel	browseIconLabel;
    protected	ButtonGroup	displayGroup;
    private ListSelectionAction overflowListener;
    private DisplayListener displayListener;
    private NameDocument sourceDocument;
    private DialogRefreshAction browseListener;
    private ShowFilePopupListener sourceMouseListener;
    private FileClient fileClient;

    public StyleSheetPanel(PropertiesDialog dialog)
    {
	super(dialog);
        type = 13;

        placeholder = host.app.resources.lookup("Placeholder");
	activeCount = 0;
	overflowListener = null;
	displayListener = null;
	sourceMouseListener = null;
	fileClient = null;
	buildUi(host.app.resources);
    }

    public void buildUi(ResourceLookup res){
	this.setLayout(new GridBagLayout());
	sizePanel = new JPanel();
	sizePanel.setBorder(BorderFactory.createTitledBorder(null, res.lookup("StyleSheetSetting"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Dialog", Font.PLAIN, 10), new Color(0, 0, 0)));
	overflowLabel = new JLabel();
	overflowLabel.setText(res.lookup("Overflow"));

    // FirstData uses settings.overflow directly as the combo index, so the order of these four
    // entries matches that stored value; updateDisplay treats position 1 specially.
    String[] strs = new String[4];
    strs[0] = res.lookup("hidden");
    strs[1] = res.lookup("visible");
    strs[2] = res.lookup("scroll");
    strs[3] = res.lookup("auto");
    overflowCombo = new JComboBox(strs);
	sizePanel.add(overflowLabel, null);
	sizePanel.add(overflowCombo, null);

	displayPanel = new JPanel();
	displayPanel.setBorder(BorderFactory.createTitledBorder(null, res.lookup("Display"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Dialog", Font.PLAIN, 10), new Color(0, 0, 0)));
	exactSizeButton = new JRadioButton();
	exactSizeButton.setText(res.lookup("ExactSize"));
	overflowingButton  = new JRadioButton();
	overflowingButton.setText(res.lookup("Overflowing"));
	// The button group keeps at most one of the two display buttons selected.
	displayGroup = new ButtonGroup();
	displayGroup.add(exactSizeButton);
	displayGroup.add(overflowingButton);

	displayPanel.add(exactSizeButton, null);
	displayPanel.add(overflowingButton, null);

	sourcePanel = new JPanel();
	sourcePanel.setBorder(BorderFactory.createTitledBorder(null, res.lookup("SourceHTML"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new Font("Dialog", Font.PLAIN, 10), new Color(0, 0, 0)));
   	sourcePanel.setLayout(new GridBagLayout());
	
	
	sourceArea = new JTextArea();
	sourceArea.setBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(255, 255, 255), new Color(0, 0, 0)));
	sourceArea.setLineWrap(true);
	sourceArea.setWrapStyleWord(false);
	// A NameDocument bound to this panel replaces the text area's default document.
	sourceDocument = new NameDocument(this);
	sourceArea.setDocument(sourceDocument);
	
	JScrollPane sourceScrollPane = new JScrollPane(sourceArea);
	browseButton = new JButton();
	browseButton.setText("");
	browseButton.setMargin(new Insets(2, 2, 2, 2));
	browseButton.setIcon(PhotoWebber.loadIcon(this,"paper.gif"));
	browseIconLabel = new JLabel();
	browseIconLabel.setText("");
	browseIconLabel.setIcon(PhotoWebber.loadIcon(this,"paper_and_magnifier.GIF"));
	browseIconLabel.setBorder(new BevelBorder(BevelBorder.RAISED));
	
	// The scroll pane spans two columns and three rows and takes all extra space; the browse
	// button and popup icon sit in column 2, rows 0 and 1, at their natural size.
	GridBagConstraints g1 = new GridBagConstraints();

	g1.anchor = GridBagConstraints.NORTHWEST;
	g1.fill = GridBagConstraints.BOTH;
	g1.gridheight = 3;
	g1.gridwidth = 2;
	g1.gridx = 0;
	g1.gridy = 0;
	g1.weightx = 1.0;
	g1.weighty = 1.0;

	sourcePanel.add(sourceScrollPane, g1);

	g1.anchor = GridBagConstraints.CENTER;
	g1.fill = GridBagConstraints.NONE;
	g1.gridheight = 1;
	g1.gridwidth = 1;
	g1.gridx = 2;
	g1.insets = new Insets(5, 2, 2, 2);
	g1.weightx = 0;
	g1.weighty = 0;
	sourcePanel.add(browseButton, g1);

	g1.gridy = 1;
	sourcePanel.add(browseIconLabel, g1);

	// Size and display sections stretch only horizontally; the source section is the only one with
	// weights, so it takes the leftover space in both directions.
	GridBagConstraints g2 = new GridBagConstraints();

	g2.anchor = GridBagConstraints.WEST;
	g2.fill = GridBagConstraints.HORIZONTAL;
	this.add(sizePanel, g2);

	g2.gridx = 0;
	g2.gridy = 1;
	this.add(displayPanel, g2);

	g2.fill = GridBagConstraints.BOTH;
	g2.gridy = 2;
	g2.weightx = 1.0;
	g2.weighty = 1.0;

	this.add(sourcePanel, g2);
   }

    public void destroy()
    {
	// Releasing first detaches the listeners and destroys the popup handler before the inherited
	// teardown.
	ReleaseData();
	settings = null;
	super.destroy();
    }

    public String GetName()
    {
        return placeholder;
    }

    public void FirstData(DataItem data)
    {
	boolean melted, digested;
	
	// copy data object reference and make bidirectional link
	settings = (OverflowSetting) data;
	// Links the item back to this panel; ReleaseData clears this link.
	settings.setPanel(this);

	melted = false;
	digested = false;
	// mode 0 shows the size and display settings, other modes hide them
	modeCheck: {
	    if(!melted) {
		PlaceholderBot owner = settings.owner;
		if(owner.pmt.mode == 0) {
		    sizePanel.setVisible(true);
		    displayPanel.setVisible(true);
		    updateDisplay(settings.overflow);
		    if(!melted) break modeCheck;
		}
		sizePanel.setVisible(false);
		displayPanel.setVisible(false);
	    }
	    overflowingButton.setEnabled(true);
	}
	// The stored overflow value must be -1 to 3 for the combo; listeners are attached only after
	// loading, so these initial values do not fire them.
	overflowCombo.setSelectedIndex(settings.overflow);
	overflowListener = new ListSelectionAction(this);
	overflowCombo.addActionListener(overflowListener);

	// A displayFlag of 0 selects exact size; any other value selects overflowing.
	if(!melted) {
	    if(settings.displayFlag == 0) {
		exactSizeButton.setSelected(true);
		if(melted || digested) overflowingButton.setSelected(true);
	    }
	    else overflowingButton.setSelected(true);
	}
	if(melted || digested) overflowingButton.setSelected(true);
	displayListener = new DisplayListener(this);
	exactSizeButton.addActionListener(displayListener);
	overflowingButton.addActionListener(displayListener);
	sourceArea.setText(settings.source);
	browseListener = new DialogRefreshAction(this);
	browseButton.addActionListener(browseListener);
	// The file client and popup handler are created for each binding and are dropped or destroyed
	// in ReleaseData.
	fileClient = new FileClient(this);
	popupHandler = new FilePopupHandler(fileClient, host.app, this);
	popupHandler.PrepPopupFromRootDir();
	sourceMouseListener = new ShowFilePopupListener(this);
	browseIconLabel.addMouseListener(sourceMouseListener);
    }
    
    public void CoRepresent(DataItem data)
    {
    }

    public void ReleaseData()
    {
	// Each part is checked for null, so calling this before FirstData or twice does nothing for
	// parts already gone; destroy depends on this.
	if (settings != null)
	    settings.setPanel((DataPanel) null);

	// disconnect listeners
	if (overflowListener != null) {
	    overflowCombo.removeActionListener(overflowListener);
	    overflowListener = null;
	}
	
	if (displayListener != null) {
	    exactSizeButton.removeActionListener(displayListener);
	    overflowingButton.removeActionListener(displayListener);
	    displayListener = null;
	}
	
	if (browseListener != null) {
	    browseButton.removeActionListener(browseListener);
	    browseListener = null;
	}
	
	if (sourceMouseListener != null) {
	    browseIconLabel.removeMouseListener(sourceMouseListener);
	    sourceMouseListener = null;
	}
	
	// The popup handler gets its own destroy call before its reference is dropped.
	if (popupHandler != null) {
	    popupHandler.destroy();
	    popupHandler = null;
	}
	
	if(fileClient != null)
	    fileClient = null;
	if (settings != null)
	    settings = null;
    }

    public void ReRepresent()
    {
	// Wraps the current item in a one-element stack for the inherited applyStack.
	Stack stack = new Stack();
	stack.push(settings);
	applyStack(stack);
    }

    /**
     * Choice 1 enables the overflowing button and returns at once. Choices 0, 2 or 3 disable it
     * and force exact size, so overflowing stays available only when overflow is the second combo
     * entry.
     */
    public void updateDisplay(int choice)
    {
	boolean melted = false;
	if(choice == 1) {
	    overflowingButton.setEnabled(true);
	    if(!melted) {
		return;
	    }
	}
	overflowingButton.setEnabled(false);
	exactSizeButton.setSelected(true);
    }

    public void reset()
    {
	activeCount++;
    }
    
    public void release()
    {
	activeCount--;
    }

    public void loadFile()
    {
	// local declaration for this method
        int ret;

	// The file type takes its resources through the owner's document chain; htm is registered
	// under the HTMLFile label, and html is added through AddTypeInfo.
	FileNameType fileType = new FileNameType(((MediaItem) settings.owner.pmt).document.doc.photoWebber.resources);	
        fileType.AddType("htm", null, host.app.resources.lookup("HTMLFile"), false, false, false, false, 10);
	fileType.AddTypeInfo("html", null);

	try {
	    // flag to decide between the BS and Swing file dialogs
	    boolean fileChooser, armored;
            
	    armored = false;
            
	    // When the native library is loaded the BS dialog is used, otherwise the Swing dialog; ret
	    // receives the dialog's result code.
	    fileChooser = ((MediaItem) settings.owner.pmt).document.doc.photoWebber.nativeLibraryLoaded;
	    
	    if(!armored) {
		if(!fileChooser) {
		    ret = fileType.FindFileSwing(((MediaItem) settings.owner.pmt).document.doc);
		}
		else {
		    ret = fileType.FindFileBS(((MediaItem) settings.owner.pmt).document.doc);
		    if(armored) {
			ret = fileType.FindFileSwing(((MediaItem) settings.owner.pmt).document.doc);
		    }
		}
	    }
	    else
		ret = fileChooser ? 1 : 0;
	    
	    // Only a result of 2 goes on to load the file, and the code logs that as a successful
	    // open; any other result leaves the settings and the text area unchanged.
	    if(ret == 2) {
		DebugLog.logNote("successful file open " + fileType.chosenFilePath);
		// The path is taken from the file type before the native cleanup and destroy calls below
		// run.
		FilePath newPath = fileType.GetPathName();
		if(!armored) {
		    if(((MediaItem) settings.owner.pmt).document.doc.photoWebber.nativeLibraryLoaded) {
			((MediaItem) settings.owner.pmt).document.doc.BS_CleanUp(fileType, ((MediaItem) settings.owner.pmt).document.doc.photoWebber.sessionState);
			fileType.destroy();
		    }
		}
		// The item rereads its source from the file, and the text area is refreshed from that
		// source rather than from the file directly.
		settings.loadFromFile(newPath, fileType.chosenFile);
		sourceArea.setText(settings.source);
		sourceArea.repaint(); 
	    }
	}
	catch(OutOfMemoryError ome) {
            // An OutOfMemoryError during the dialog or the load is reported by message key; other
            // errors propagate to the caller.
            host.app.showMessage("NotEnoughMemoryToCompleteOperation");
        }
    }

    /**
     * Performs the same load and refresh as the end of loadFile, for a file already chosen, with
     * the path built directly from the File.
     */
    public void FileChosen(File chosenFile)
    {
        FilePath newPath = new FilePath(chosenFile);
        settings.loadFromFile(newPath, chosenFile);
        sourceArea.setText(settings.source);
	sourceArea.repaint();
    }
}
