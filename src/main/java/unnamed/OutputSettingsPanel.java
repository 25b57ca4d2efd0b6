/*
 * Edits an OutputSettings item through a tabbed Swing panel with two built-in tabs: a
 * file-management tab with a name-conflict combo and an auto-erase box, and a general tab with an
 * HTML suffix combo and a Netscape support box. The constructor looks up the titles and builds the
 * widgets. FirstData then links the item to this panel, loads its values into the widgets and
 * attaches listeners. It also pulls three more panels from the host's tool tabs, binds each to one
 * of the item's option groups and adds it as a tab. ReleaseData undoes all of this; it is paired
 * with FirstData before another item is bound, since each FirstData call adds listeners and tabs
 * again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Stack;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class OutputSettingsPanel extends DataPanel
{
    /**
     * Combo positions of the four conflict choices; buildUi fills the label array by these
     * indexes, so changing one moves its label within the list.
     */
    private static int markIndex = 0;
    private static int overwriteIndex = 1;
    private static int dontOutputIndex = 2;
    private static int renameIndex = 3;
    private static int conflictOptionCount = 4;
    /**
     * Stored conflictSetting values start at 2, so this offset (2 when markIndex is 0) maps
     * settings 2..5 to combo indexes 0..3; for example, setting 3 gives index 1, Overwrite.
     */
    private static int conflictOffset = 2 - markIndex;
    /**
     * Combo positions of the two HTML suffix choices.
     */
    private static int htmIndex = 0;
    private static int htmlIndex = 1;
    private static int suffixOptionCount = 2;

    protected	JTabbedPane	tabs;
    protected	JPanel	conflictPanel;
    protected	JLabel	conflictLabel;
    protected	JComboBox	conflictCombo;
    protected	JCheckBox	autoEraseBox;
    protected	JPanel	suffixPanel;
    protected	JLabel	suffixLabel;
    protected	JComboBox	suffixCombo;
    protected	JCheckBox	netscapeBox;

    public String title;
    String fileManagementTitle;
    String generalTitle;
    GifSettingsPanel fileManagementPanel;
    JpegQualityPanel generalPanel;
    PngPrefsPanel extraPanel;
    
    OutputSettings	settings;
    private ConflictListener conflictListener;
    private AutoEraseListener autoEraseListener;
    private SuffixListener suffixListener;
    private NetscapeListener netscapeListener;

    public OutputSettingsPanel(PropertiesDialog dialog)
    {
	super(dialog);
	type = 10;

	settings = null;
	// Titles are resolved before buildUi runs, because buildUi uses the two tab titles when it
	// adds the tabs.
	ResourceLookup res = host.app.resources; 
	title = res.lookup("OutputSettings");
	fileManagementTitle = res.lookup("FileManagement");
	generalTitle = res.lookup("General");
	fileManagementPanel = null;
	generalPanel = null;
	extraPanel = null;
	buildUi(res);
    }

    public void destroy()
    {
	settings = null;
	super.destroy();
    }

    public void buildUi(ResourceLookup res){
	conflictPanel = new JPanel();
	FlowLayout behave1 = new FlowLayout();
	behave1.setVgap(15);
	behave1.setHgap(20);
	conflictPanel.setLayout(behave1);
       
	conflictLabel = new JLabel();
	conflictLabel.setText(res.lookup("NameConflict"));
       
	// Sized by conflictOptionCount and filled by the index constants, so the combo order follows
	// the constants, not the order of these lines.
	String[] strs1 = new String[conflictOptionCount];
	
	strs1[markIndex] = res.lookup("MarkFiles");
	strs1[overwriteIndex] = res.lookup("Overwrite");
	strs1[dontOutputIndex] = res.lookup("DontOutput");
	strs1[renameIndex] = res.lookup("Rename");
	conflictCombo = new JComboBox(strs1);
	autoEraseBox = new JCheckBox();
	autoEraseBox.setText(res.lookup("AutoErase"));
	conflictPanel.add(conflictLabel, null);
	conflictPanel.add(conflictCombo, null);
	conflictPanel.add(autoEraseBox, null);

	suffixPanel = new JPanel();
	FlowLayout behave2 = new FlowLayout();
	behave2.setVgap(15);
	behave2.setHgap(20);
	suffixPanel.setLayout(behave2);

	suffixLabel = new JLabel();
	suffixLabel.setText(res.lookup("HTMLSuffix"));
       
	String[] strs2 = new String[suffixOptionCount];
	
	// The suffix labels are literal extensions, not resource lookups.
	strs2[htmIndex] = ".htm";
	strs2[htmlIndex] = ".html";
	suffixCombo = new JComboBox(strs2);
	netscapeBox = new JCheckBox();
	netscapeBox.setText(res.lookup("SupportNetscape"));
	suffixPanel.add(suffixLabel, null);
	suffixPanel.add(suffixCombo, null);
	suffixPanel.add(netscapeBox, null);

	// The two built-in tabs come first; FirstData appends three more after them.
	tabs = new JTabbedPane();
	tabs.addTab(fileManagementTitle, conflictPanel);
	tabs.addTab(generalTitle, suffixPanel);

	this.setLayout(new BorderLayout());
	this.add(tabs, BorderLayout.CENTER);
   }   
    
    String GetName()
    {
	return title;
    }

    public void FirstData(DataItem data)
    {
	// flags for this method
	boolean melted, digested;
	
	settings = (OutputSettings) data;
	settings.setPanel(this);

	// Values are loaded before the listeners are attached, so these initial settings do not fire
	// them. A conflictSetting of 1 gives index -1, which clears the selection; values outside 1..5
	// make JComboBox throw.
	conflictCombo.setSelectedIndex(settings.conflictSetting - conflictOffset);
	conflictListener = new ConflictListener(this);
	conflictCombo.addActionListener(conflictListener);

	autoEraseBox.setSelected(settings.autoErase);
	autoEraseListener = new AutoEraseListener(this);
	autoEraseBox.addActionListener(autoEraseListener);

	melted = false;
	digested = false;
	// Only the exact string html selects the .html entry; any other value, including .html with a
	// leading dot, selects .htm, and a null suffix throws.
	if(!melted) {
	    if(settings.htmlSuffix.equals("html")) {
		suffixCombo.setSelectedIndex(htmlIndex);
		if(melted || digested) suffixCombo.setSelectedIndex(htmIndex);
	    }
	    else
		suffixCombo.setSelectedIndex(htmIndex);
	}
	if(melted || digested) suffixCombo.setSelectedIndex(htmIndex);
	suffixListener = new SuffixListener(this);
	suffixCombo.addActionListener(suffixListener);

	netscapeBox.setSelected(settings.supportNetscape);
	netscapeListener = new NetscapeListener(this);
	netscapeBox.addActionListener(netscapeListener);

	// Tool tabs 1 to 3 are cast to fixed panel types, so a different panel at any of those
	// positions throws ClassCastException; each panel is bound to its own option group of the
	// settings.
	fileManagementPanel = (GifSettingsPanel) host.getToolTab(1);
	fileManagementPanel.FirstData(settings.primaryOptions);
        
	generalPanel = (JpegQualityPanel) host.getToolTab(2);
	generalPanel.FirstData(settings.secondaryOptions);

	extraPanel = (PngPrefsPanel) host.getToolTab(3);
	extraPanel.FirstData(settings.tertiaryOptions);
	
        // Added after the two built-in tabs, so these appear as the third to fifth tabs.
        tabs.addTab(fileManagementPanel.GetName(), fileManagementPanel);
	tabs.addTab(generalPanel.GetName(), generalPanel);
        tabs.addTab(extraPanel.GetName(), extraPanel);
    }

    public void CoRepresent(DataItem data)
    {
    }

    public void ReleaseData()
    {
	// The settings item's back link to this panel is cleared before the parts are torn down.
	if (settings != null)
	    settings.setPanel((DataPanel) null);
	// Each sub-panel is removed from the tabs before it is released; the null checks make a call
	// without an earlier FirstData a no-op for that part.
	if (fileManagementPanel != null) {
	    tabs.remove(fileManagementPanel);
	    fileManagementPanel.ReleaseData();
	    fileManagementPanel = null;
	}
	if (generalPanel != null) {
	    tabs.remove(generalPanel);
	    generalPanel.ReleaseData();
	    generalPanel = null;
	}
        if (extraPanel != null) {
	    tabs.remove(extraPanel);
	    extraPanel.ReleaseData();
	    extraPanel = null;
	}


	// Listener fields are nulled after removal, so a second ReleaseData call skips them.
	if (conflictListener != null) {
	    conflictCombo.removeActionListener(conflictListener);
	    conflictListener = null;
	}
	if (autoEraseListener != null) {
	    autoEraseBox.removeActionListener(autoEraseListener);
	    autoEraseListener = null;
	}
	if (suffixListener != null) {
	    suffixCombo.removeActionListener(suffixListener);
	    suffixListener = null;
	}
	if (netscapeListener != null) {
	    netscapeBox.removeActionListener(netscapeListener);
	    netscapeListener = null;
	}
	settings = null;
    }

    public void ReRepresent()
    {
	// Wraps the current item in a one-element stack for the inherited applyStack; after
	// ReleaseData that element is null.
	Stack stack = new Stack();
	stack.push(settings);
	applyStack(stack);
    }

    /**
     * Lets other classes in the package read the offset and suffix index used to map between combo
     * positions and stored values.
     */
    static int getConflictOffset()
    {
	return conflictOffset;
    }

    static int getHtmlIndex()
    {
	return htmlIndex;
    }
}
