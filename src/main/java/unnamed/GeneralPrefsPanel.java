/*
 * Builds a two-tab preferences panel: a general tab with country and language fields, a choice
 * between two startup documents and a read-only root-directory field with a set button, and a
 * browsers tab with a single-selection table and add, remove and edit buttons. The constructor
 * lays out every widget once. FirstData binds one Preferences item, fills the widgets from it and
 * attaches the listener objects. ReleaseData detaches those listeners and drops the item, so the
 * two calls must alternate. A busy counter raised by reset and lowered by endUpdate can be read by
 * other classes through the static getBusyCount.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Stack;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class GeneralPrefsPanel extends DataPanel
{
	protected JPanel mainPanel;
	protected JPanel localePanel;
	protected JLabel countryLabel;
	protected JTextField countryField;
	protected JLabel languageLabel;
	protected JTextField languageField;
	protected JPanel startupPanel;
	protected JLabel startupLabel;
	protected JPanel startupChoicesPanel;
	protected ButtonGroup startupGroup;
	protected JRadioButton styleSheetsButton;
	protected JRadioButton tablesButton;
	protected javax.swing.Box spacer;

	protected JPanel rootDirPanel;
	protected JLabel rootDirLabel;
	protected JTextField rootDirField;
	protected JButton setRootButton;

	protected JPanel browsersPanel;
	protected JLabel browsersLabel;
	protected JTable browsersTable;
	protected AbstractTableModel browsersModel;
	protected JButton addBrowserButton;
	protected JButton removeBrowserButton;
	protected JButton editBrowserButton;

	protected JTabbedPane tabs;

	public Preferences generalOptions;

	/**
	 * FirstData raises this counter before it sets the locale fields and the table model and
	 * lowers it afterwards, so the value is above zero only while those widgets are being filled.
	 */
	private int busyCount;
	/**
	 * Both documents are built with this panel as their argument and are installed in place of the
	 * fields' default documents in buildUi.
	 */
	private SecondTextDocument languageDocument;
	private TextDocument countryDocument;
	private OptionToggleAction styleListener;
	private ListRefreshAction rootDirListener;
	private TableButtonAction browserListener;

	/**
	 * Tab titles, read by buildUi when it adds the two tabs.
	 */
	String generalTabName;
	String browsersTabName;

	public GeneralPrefsPanel(PropertiesDialog pd)
	{
		super(pd);
		type = 11;
		generalOptions = null;
		busyCount = 0;
		languageDocument = null;
		countryDocument = null;
		styleListener = null;
		rootDirListener = null;
		browserListener = null;
		ResourceLookup rl = host.app.resources;
		name = rl.lookup("Preferences");
		// Both tab titles must be looked up before buildUi runs, because buildUi passes them to
		// addTab.
		generalTabName = rl.lookup("PrefGeneralName");
		browsersTabName = rl.lookup("PrefAddBrowserName");
		buildUi(rl);
	}

	public void destroy()
	{
		generalOptions = null;
		super.destroy();
	}

	public void buildUi(ResourceLookup rl)
	{
		mainPanel = new JPanel();
		GridLayout grid1 = new GridLayout();
		grid1.setColumns(1);
		grid1.setRows(0);
		setLayout(grid1);
		localePanel = new JPanel();
		countryLabel = new JLabel();
		countryLabel.setText(rl.lookup("Country"));
		countryField = new JTextField();
		countryField.setText("     ");
		// The five spaces only give the field a text height to measure; the width is then forced
		// to 35 pixels, and the language field reuses the same Dimension object.
		Dimension dim = countryField.getPreferredSize();
		dim.width = 35;
		countryField.setPreferredSize(dim);
		countryDocument = new TextDocument(this);
		// A field shows the contents of its document, so after this swap it shows what the new
		// document holds, not the spaces set above.
		countryField.setDocument(countryDocument);
		spacer = new javax.swing.Box(javax.swing.BoxLayout.X_AXIS);
		spacer.setSize(new java.awt.Dimension(20, 5));
		languageLabel = new JLabel();
		languageLabel.setText(rl.lookup("Language"));
		languageField = new JTextField();
		languageField.setText("     ");
		languageField.setPreferredSize(dim);
		languageDocument = new SecondTextDocument(this);
		languageField.setDocument(languageDocument);

		localePanel.add(countryLabel, null);
		localePanel.add(countryField, null);
		localePanel.add(spacer, null);
		localePanel.add(languageLabel, null);
		localePanel.add(languageField, null);

		startupPanel = new JPanel();
		startupLabel = new JLabel();
		startupLabel.setText(rl.lookup("StartupDoc"));
		startupChoicesPanel = new JPanel();
		GridLayout grid3 = new GridLayout();
		grid3.setColumns(1);
		grid3.setRows(0);
		startupChoicesPanel.setLayout(grid3);
		styleSheetsButton = new JRadioButton();
		styleSheetsButton.setText(rl.lookup("StyleSheets"));
		tablesButton = new JRadioButton();
		tablesButton.setText(rl.lookup("Tables"));
		startupGroup = new ButtonGroup();
		startupGroup.add(styleSheetsButton);
		startupGroup.add(tablesButton);
		startupChoicesPanel.add(styleSheetsButton, null);
		startupChoicesPanel.add(tablesButton, null);

		startupPanel.add(startupLabel, null);
		startupPanel.add(startupChoicesPanel, null);
		rootDirPanel = new JPanel();

		rootDirLabel = new JLabel();
		rootDirLabel.setText(rl.lookup("DefaultRootDirectory"));
		rootDirField = new JTextField();
		rootDirField.setPreferredSize(new Dimension(200, 19));
		rootDirField.setText("");
		// Not editable, so the text changes only through FirstData and showRootDir.
		rootDirField.setEditable(false);
		setRootButton = new JButton();
		setRootButton.setText(rl.lookup("SetRootDirectory"));
		rootDirPanel.add(rootDirLabel);
		rootDirPanel.add(rootDirField);
		rootDirPanel.add(setRootButton);

		mainPanel.add(localePanel, null);
		mainPanel.add(startupPanel, null);
		mainPanel.add(rootDirPanel, null);

		browsersPanel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		browsersPanel.setLayout(gbl);
		browsersLabel = new JLabel();
		browsersLabel.setText(rl.lookup("BrowserListLabel"));
		Vector vec = new Vector();
		browsersTable = new JTable();
		browsersTable.setShowGrid(false);
		browsersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		browsersTable.setBackground(Color.white);
		browsersTable.setOpaque(false);
		browsersTable.getTableHeader().setReorderingAllowed(false);
		browsersTable.getTableHeader().setResizingAllowed(false);

		JScrollPane sp = new JScrollPane(browsersTable);
		sp.setColumnHeader(null);
		sp.setMinimumSize(new Dimension(100, 80));
		sp.setBackground(Color.white);
		sp.setOpaque(true);
		addBrowserButton = new JButton();
		addBrowserButton.setText(rl.lookup("AddBrowser"));
		removeBrowserButton = new JButton();
		removeBrowserButton.setText(rl.lookup("RemoveBrowser"));
		editBrowserButton = new JButton();
		editBrowserButton.setText(rl.lookup("EditBrowser"));
		// One constraints object is reused, so each add keeps every field set for earlier
		// components unless it is overwritten. The label sits at (0,0). The scroll pane fills
		// column 0 over rows 1 to 3 and takes all extra space. Each button sits in column 1, one
		// row each at rows 1, 2 and 3, stretched horizontally and anchored west.
		GridBagConstraints gbConstraints = new GridBagConstraints();
		{
			gbConstraints.gridwidth = 1;
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 0;
			browsersPanel.add(browsersLabel, gbConstraints);
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.gridheight = 3;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridy = 1;
			gbConstraints.insets = new Insets(5, 5, 5, 15);
			gbConstraints.weightx = 1;
			gbConstraints.weighty = 1;
			browsersPanel.add(sp, gbConstraints);
			gbConstraints.anchor = GridBagConstraints.WEST;
			gbConstraints.fill = GridBagConstraints.HORIZONTAL;
			gbConstraints.gridheight = 1;
			gbConstraints.gridx = 1;
			gbConstraints.insets = new Insets(0, 0, 0, 10);
			gbConstraints.weightx = 0;
			gbConstraints.weighty = 0.3;
			browsersPanel.add(addBrowserButton, gbConstraints);
			gbConstraints.gridy = 2;
			browsersPanel.add(removeBrowserButton, gbConstraints);
			gbConstraints.gridy = 3;
			browsersPanel.add(editBrowserButton, gbConstraints);
		}

		tabs = new JTabbedPane();
		tabs.addTab(generalTabName, mainPanel);
		tabs.addTab(browsersTabName, browsersPanel);
		// Replaces the one-column grid set at the start of this method, so the tabbed pane alone
		// fills the panel.
		setLayout(new java.awt.BorderLayout());
		add(tabs, java.awt.BorderLayout.CENTER);
	}

	String GetName()
	{
		return (name);
	}

	public void FirstData(DataItem di)
	{
		// The item must be a Preferences, or the cast throws ClassCastException.
		generalOptions = (Preferences) di;
		generalOptions.setPanel(this);
		reset();
		countryField.setText(generalOptions.country);
		languageField.setText(generalOptions.language);
		// This block runs exactly once; the break in the else branch leaves at the point the loop
		// would end anyway.
		do
		{
			if (browsersModel == null)
			{
				// A model is created only when none is held. ReleaseData clears the field, so each
				// FirstData that follows a ReleaseData builds a fresh model from its own item.
				browsersModel = (AbstractTableModel) generalOptions.createTableModel();
				browsersTable.setModel(browsersModel);
			}
			// Passing -1 tells the table that no single column caused the resize, so the width is
			// shared across all columns.
			browsersTable.sizeColumnsToFit(-1);
			revalidate();
			repaint();
			endUpdate();

			if (generalOptions.openStyleSheets)
			{
				styleSheetsButton.setSelected(true);
			}
			else
			{
				tablesButton.setSelected(true);
				break;
			}
		} while (false);

		// Listeners are attached only after the widgets already hold the item's values.
		styleListener = new OptionToggleAction(this);
		styleSheetsButton.addActionListener(styleListener);
		tablesButton.addActionListener(styleListener);
		browserListener = new TableButtonAction(this);
		addBrowserButton.addActionListener(browserListener);
		editBrowserButton.addActionListener(browserListener);
		removeBrowserButton.addActionListener(browserListener);

		// With no root directory stored, the field is left empty.
		if (generalOptions.defaultRootDir != null)
		{
			rootDirField.setText(generalOptions.defaultRootDir.getTrimmedPath());
		}
		else
		{
			rootDirField.setText("");
		}
		rootDirListener = new ListRefreshAction(this);
		setRootButton.addActionListener(rootDirListener);
	}

	/**
	 * Further items are ignored; this panel shows only the item passed to FirstData.
	 */
	public void CoRepresent(DataItem di)
	{
	}

	/**
	 * Each step checks for null first, so this can run before FirstData or twice in a row without
	 * failing.
	 */
	public void ReleaseData()
	{
		if (generalOptions != null)
		{
			generalOptions.setPanel((DataPanel) null);
		}

		if (styleListener != null)
		{
			styleSheetsButton.removeActionListener(styleListener);
			tablesButton.removeActionListener(styleListener);
			styleListener = null;
		}
		if (rootDirListener != null)
		{
			setRootButton.removeActionListener(rootDirListener);
			rootDirListener = null;
		}
		if (browserListener != null)
		{
			addBrowserButton.removeActionListener(browserListener);
			editBrowserButton.removeActionListener(browserListener);
			removeBrowserButton.removeActionListener(browserListener);
			browserListener = null;
		}
		// The table keeps showing the old model until the next FirstData installs a new one.
		browsersModel = null;
		generalOptions = null;
	}

	public void ReRepresent()
	{
		// The single bound item is wrapped in a stack so it can go through the shared applyStack
		// path.
		Stack optionsStack = new Stack();
		optionsStack.push(generalOptions);
		super.applyStack(optionsStack);
	}

	/**
	 * Each reset must be matched by one endUpdate, or the counter stays raised.
	 */
	public void reset()
	{
		busyCount++;
	}

	public void endUpdate()
	{
		busyCount--;
	}

	/**
	 * The directory is dereferenced, so it must not be null.
	 */
	public void showRootDir(FilePath dir)
	{
		rootDirField.setText(dir.getTrimmedPath());
	}

	static int getBusyCount(GeneralPrefsPanel gpp)
	{
		return (gpp.busyCount);
	}
}
