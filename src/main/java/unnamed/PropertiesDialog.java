package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The PropertiesDialog hosts the property tabs available for the current selection.
 *
 */
public class PropertiesDialog {
    /**
     * Hosts the property tabs for the current selection in one of three window kinds, keeping one
     * shared DataPanel per item or tool type.
     */
    public PhotoWebber app;
    // Host window.
    public Window window;
    // Our current linked panel.
    public ActivePanel activePanel;
    public ProfileFrame fileBrowser;
    // Refer to the specific DataPanels which perform common functions.
    private MediaEditor mediaEditor;
    private MediaOutputPanel mediaOutputPanel;
    private RolloverPanel rolloverPanel;
    private LayoutPanel layoutPanel;
    private ImageEditor imageEditor;
    private ColorPanel colorPanel;
    private FileTemplate templatePanel;
    private BackgroundPanel backgroundPanel;
    private OutputSettingsPanel outputSettingsPanel;
    private GeneralPrefsPanel generalPrefsPanel;
    private WarningSettingsPanel warningSettingsPanel;
    private StyleSheetPanel styleSheetPanel;
    private LocationSizePanel locationSizePanel;
    private TextEditPanel textEditPanel;
    private GifSettingsPanel gifSettingsPanel;
    private JpegQualityPanel jpegQualityPanel;
    private MultiTypePanel multiTypePanel;
    private PngPrefsPanel pngPrefsPanel;
    private LinkedFilesPanel linkedFilesPanel;
    // One of the swing window classes hosting the Properties panel.
    protected TitleBarWindow host;
    protected JDialog dialog;
    protected JFrame frame;
    // The components we need to construct the property display area.
    protected JRootPane rootPane;
    protected JPanel glassPane;
    protected JPanel contentPane;
    protected JPanel headerPanel;
    protected JLabel logoLabel;
    protected JLabel nameLabel;
    protected JTextField nameField;
    protected JTabbedPane tabbedPane;
    // Our name field might be linked to a name change for the current window item.
    public ActionListener enterListener;
    // Flag if the window has been initialized and is ready for use.
    public boolean ready;
    // Count of received lock requests.
    public int lockCount;
    private DialogCloseListener windowListener;
    public int selectedTabId;
    public Component selectedTab;
    public String currentName;

    /**
     * A PropertiesDialog can refer to one of three window types:
     * a TitleBarWindow, a JDialog or a JFrame.
     * Each constructor initializes the window components and creates all DataPanels for later use.
     * 
     * @param theApp
     * @param theHost
     */
    public PropertiesDialog(PhotoWebber theApp, TitleBarWindow theHost) {
        // Only the TitleBarWindow constructor leaves rootPane and glassPane unset; code using them
        // must allow null here.
        app = theApp;
        host = theHost;
        window = host;
        ready = false;
        lockCount = 0;
        contentPane = (JPanel) host.getContentPane();
        host.setTitle(app.resources.lookup("Properties"));
        // buildLayout must come first: it creates nameField, logoLabel and tabbedPane, which the
        // panels may use, and registers the window listener.
        buildLayout();
        initPanels();
    } // PropertiesDialog
    
    public PropertiesDialog(PhotoWebber theApp, JDialog theHost) {
        app = theApp;
        dialog = theHost;
        window = dialog;
        ready = false;
        lockCount = 0;
        rootPane = dialog.getRootPane();
        glassPane = (JPanel) rootPane.getGlassPane();
        contentPane = (JPanel) rootPane.getContentPane();
        dialog.setTitle(app.resources.lookup("Properties"));
        buildLayout();
        initPanels();
    } // PropertiesDialog
    
    public PropertiesDialog(PhotoWebber theApp, JFrame theHost) {
        app = theApp;
        frame = theHost;
        window = frame;
        ready = false;
        lockCount = 0;
        rootPane = frame.getRootPane();
        glassPane = (JPanel) rootPane.getGlassPane();
        contentPane = (JPanel) rootPane.getContentPane();
        frame.setTitle(app.resources.lookup("Properties"));
        buildLayout();
        initPanels();
    } // PropertiesDialog

    /**
     * Initialize a reference to all DataPanels used in the property display.
     */
    private void initPanels() {
        mediaEditor = new MediaEditor(this);
        mediaOutputPanel = new MediaOutputPanel(this);
        rolloverPanel = new RolloverPanel(this);
        layoutPanel = new LayoutPanel(this);
        imageEditor = new ImageEditor(this);
        colorPanel = new ColorPanel(this);
        templatePanel = new FileTemplate(this);
        backgroundPanel = new BackgroundPanel(this);
        // These panels start null and are created on first request in getTab.
        outputSettingsPanel = null;
        generalPrefsPanel = null;
        warningSettingsPanel = null;
        generalPrefsPanel = null;
        styleSheetPanel = new StyleSheetPanel(this);
        locationSizePanel = new LocationSizePanel(this);
        textEditPanel = new TextEditPanel(this);
        gifSettingsPanel = new GifSettingsPanel(this);
        jpegQualityPanel = new JpegQualityPanel(this);
        multiTypePanel = new MultiTypePanel(this);
        pngPrefsPanel = new PngPrefsPanel(this);
        linkedFilesPanel = new LinkedFilesPanel(this);
    }

    /**
     * Clean up the DataPanels as we are destroyed.
     */
    public void destroy() {
        // Removing the window listener first stops close events from reaching a dialog being
        // destroyed.
        if (windowListener != null) {
            window.removeWindowListener(windowListener);
            windowListener = null;
        }
        // Every panel is null-checked, since getTab may never have created the lazily built ones.
        if (mediaEditor != null)
            mediaEditor.destroy();
        if (mediaOutputPanel != null)
            mediaOutputPanel.destroy();
        if (rolloverPanel != null)
            rolloverPanel.destroy();
        if (layoutPanel != null)
            layoutPanel.destroy();
        if (imageEditor != null)
            imageEditor.destroy();
        if (colorPanel != null)
            colorPanel.destroy();
        if (templatePanel != null)
            templatePanel.destroy();
        if (gifSettingsPanel != null)
            gifSettingsPanel.destroy();
        if (jpegQualityPanel != null)
            jpegQualityPanel.destroy();
        if (multiTypePanel != null)
            multiTypePanel.destroy();
        if (pngPrefsPanel != null)
            pngPrefsPanel.destroy();
        if (linkedFilesPanel != null)
            linkedFilesPanel.destroy();
        if (backgroundPanel != null)
            backgroundPanel.destroy();
        if (warningSettingsPanel != null)
            warningSettingsPanel.destroy();
        if (outputSettingsPanel != null)
            outputSettingsPanel.destroy();
        if (generalPrefsPanel != null)
            generalPrefsPanel.destroy();
        if (styleSheetPanel != null)
            styleSheetPanel.destroy();
        if (locationSizePanel != null)
            locationSizePanel.destroy();
        if (textEditPanel != null)
            textEditPanel.destroy();
    }

    /**
     * The display has a header holding the logo and the name field, with a TabbedPane below it.
     * The content panel as provided by the containing window is just a BorderLayout to contain
     * these two components.
     */
    void buildLayout() {
        headerPanel = new JPanel();
        headerPanel.setLayout(new GridBagLayout());

        logoLabel = new JLabel();
        logoLabel.setText("PHOTOWEBBER");
        Font font = logoLabel.getFont();
        // Platform 2 shows the logo in bold at the same size.
        if (app.platform == PhotoWebber.PLATFORM_WINDOWS) {
            Font font2 = new Font(font.getName(), Font.BOLD, font.getSize());
            logoLabel.setFont(font2);
        }
        logoLabel.setHorizontalAlignment(JLabel.CENTER);
        Dimension tempSize = logoLabel.getPreferredSize();
        // Only the width is fixed, at 100; the preferred height is kept.
        tempSize.width = 100;
        logoLabel.setPreferredSize(tempSize);
        logoLabel.setBorder(BorderFactory.createEtchedBorder());
        nameLabel = new JLabel();
        nameLabel.setText(app.resources.lookup("Name"));
        nameField = new JTextField();
        nameField.addActionListener(new NameFieldAction(this));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The logo spans all remaining rows of the header on its own column.
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        headerPanel.add(logoLabel, gridBagConstraints);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridx = 1;
        // Constraints are reused, so each changed field carries forward; insets are reset to zero
        // below for the name field.
        gridBagConstraints.insets = new Insets(0, 10, 0, 5);
        gridBagConstraints.weightx = 0.0;
        headerPanel.add(nameLabel, gridBagConstraints);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridx = 2;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.ipadx = 10;
        // The large weight gives the name field almost all extra header width.
        gridBagConstraints.weightx = 20.0;
        headerPanel.add(nameField, gridBagConstraints);

        tabbedPane = new JTabbedPane();

        contentPane.setLayout(new BorderLayout());
        contentPane.add(headerPanel, "North");
        contentPane.add(tabbedPane, "Center");
        // Each buildLayout adds a fresh listener, so it should run only once per window.
        windowListener = new DialogCloseListener(this);
        window.addWindowListener(windowListener);
        // -1 matches no panel type, so no tab is reselected until setPanel records one.
        selectedTabId = -1;
        selectedTab = null;
    }

    /**
     * Increase our count for received lock-requests.
     */
    public void incrementLock() {
        // The count is only stored here; it is not checked or clamped in this class, and
        // decrementLock can take it below zero.
        lockCount++;
    }

    /**
     * Decrease our count for received lock-requests.
     */
    public void decrementLock() {
        lockCount--;
    }

    /**
     * Set the logo text, then load the name and its listener into the name entry.
     */
    public void setHeading(String theTag, String theName, ActionListener theListener) {
        logoLabel.setText(theTag);
        setNameEntry(theName, theListener);
    }

    public void setLogoText(String theTag) {
        logoLabel.setText(theTag);
    }

    /**
     * SetName loads an item name into the name entry. If there is a listener and the current value doesn't
     * match, send a postAction event so the listener can process the current item. We can then update the
     * name box for the new item, remove the old listener, attach and activate the new listener if we have one.
     */
    public void setNameEntry(String theName, ActionListener theListener) {
        // Pending edits in the name field go to the old listener before it is swapped out; test is
        // compared with the last loaded name.
        if (enterListener != null) {
            String test = nameField.getText();
            if (!test.equals(currentName))
                nameField.postActionEvent();
        }
        // Throws NullPointerException if theName is null.
        currentName = new String(theName);
        nameField.setText(theName);
        // The old listener is removed only after posting, so it receives that final event.
        if (enterListener != null)
            nameField.removeActionListener(enterListener);
        enterListener = theListener;
        if (enterListener != null) {
            nameField.setEnabled(true);
            nameField.addActionListener(enterListener);
        } else {
            // With no listener the name cannot be edited.
            nameField.setEnabled(false);
        }
    }

    /**
     * Sends an edit still pending in the window to its item before the document is built: a name
     * typed but not yet entered goes to its listener, as setNameEntry does before a swap.
     */
    public void applyEdits() {
        if ((enterListener != null) && !nameField.getText().equals(currentName))
            nameField.postActionEvent();
    }

    /**
     * Force an update of the name box, don't activate the listener.
     * @param theName
     */
    public void setNameText(String theName) {
        // Neither the listener nor postActionEvent is triggered here, so edits in progress are
        // overwritten without being sent.
        currentName = new String(theName);
        nameField.setText(theName);
    }

    /**
     * We have a new panel attached to this window. If another panel was attached before, it is
     * deactivated. Attach the new panel, remember the type of the selected tab and clear all tabs.
     * @param thePanel
     */
    public void setPanel(ActivePanel thePanel) {
        // A panel set again as itself is not deactivated.
        if ((activePanel != null) && (activePanel != thePanel)) {
            activePanel.deactivate();
        }
        activePanel = thePanel;
        // The cast assumes every tab is a DataPanel; the type of the shown tab is remembered so it
        // can be reselected after rebuilding.
        DataPanel tabPanel = (DataPanel) tabbedPane.getSelectedComponent();
        if (tabPanel == null) {
            selectedTabId = -1;
            clearTabs();
            return;
        }
        selectedTabId = tabPanel.type;
        clearTabs();
    }
    /**
     * Remove all tabs and forget the selected one.
     */
    private void clearTabs() {
        selectedTab = null;
        tabbedPane.removeAll();
        tabbedPane.validate();
    }
    /**
     * Insert a new tab into the tabbed panel. If the id  matches the previously selected type,
     * activate it immediately.
     * @param thePanel
     * @param theName
     */
    public void addTab(DataPanel thePanel, String theName) {
        // Each tab is inserted at index 0, so the last added appears first.
        tabbedPane.insertTab(theName, null, thePanel, null, 0);
        // The remembered tab is reselected after every insertion, because inserting can change the
        // selection.
        if (thePanel.type == selectedTabId)
            selectedTab = thePanel;
        if (selectedTab != null)
            tabbedPane.setSelectedComponent(selectedTab);
    }
    /**
     * Remove a tab from the hosted JTabbedPane.
     * @param thePanel
     */
    public void removeTab(Component thePanel) {
        tabbedPane.remove(thePanel);
    }
    /**
     * Show the tab for a DataItem. If the item has its own panel, that panel is added. Otherwise the shared
     * panel for the item's type is loaded with the item and added.
     * @param theItem
     */
    public void showItem(DataItem theItem) {
        DataPanel tabPanel;
        // An item's own panel is added as it is, without loading data.
        if (theItem.panel == null)
            tabPanel = getTab(theItem.type);
        else {
            addTab(theItem.panel, theItem.panel.GetName());
            return;
        }
        // A null result for an unknown type throws NullPointerException here.
        tabPanel.FirstData(theItem);
        addTab(tabPanel, tabPanel.GetName());
    }
    public void selectTab(Component thePanel) {
        try {
            // Exceptions, e.g. for a panel not in the pane, are ignored.
            tabbedPane.setSelectedComponent(thePanel);
        } catch (Exception theEx) {}
    }
    public void refreshTabs() {
        int count = tabbedPane.getComponentCount();
        // The cast assumes every component is a DataPanel.
        for (int i = 0; i < count; i++)
            ((DataPanel) tabbedPane.getComponent(i)).ReRepresent();
    }
    /**
     * Returns the DataPanel for a DataItem type, creating it when needed.
     * @param theType
     * @return the panel, or null for an unknown type
     */
    public DataPanel getTab(int theType) {
        // Type 8 has no panel and returns null like any unknown type.
        switch (theType) {
            case 0:
                if (mediaEditor == null)
                    mediaEditor = new MediaEditor(this);
                return mediaEditor;
            case 1:
                if (layoutPanel == null)
                    layoutPanel = new LayoutPanel(this);
                return layoutPanel;
            case 2:
                if (imageEditor == null)
                    imageEditor = new ImageEditor(this);
                return imageEditor;
            case 3:
                if (rolloverPanel == null)
                    rolloverPanel = new RolloverPanel(this);
                return rolloverPanel;
            case 4:
                if (mediaOutputPanel == null)
                    mediaOutputPanel = new MediaOutputPanel(this);
                return mediaOutputPanel;
            case 5:
                if (colorPanel == null)
                    colorPanel = new ColorPanel(this);
                return colorPanel;
            case 6:
                if (textEditPanel == null)
                    textEditPanel = new TextEditPanel(this);
                return textEditPanel;
            case 7:
                if (templatePanel == null)
                    templatePanel = new FileTemplate(this);
                return templatePanel;
            case 9:
                if (backgroundPanel == null)
                    backgroundPanel = new BackgroundPanel(this);
                return backgroundPanel;
            case 10:
                if (outputSettingsPanel == null)
                    outputSettingsPanel = new OutputSettingsPanel(this);
                return outputSettingsPanel;
            case 11:
                if (generalPrefsPanel == null)
                    generalPrefsPanel = new GeneralPrefsPanel(this);
                return generalPrefsPanel;
            case 12:
                if (warningSettingsPanel == null)
                    warningSettingsPanel = new WarningSettingsPanel(this);
                return warningSettingsPanel;
            case 13:
                if (styleSheetPanel == null)
                    styleSheetPanel = new StyleSheetPanel(this);
                return styleSheetPanel;
            case 14:
                if (locationSizePanel == null)
                    locationSizePanel = new LocationSizePanel(this);
                return locationSizePanel;
        } // switch
        return null;
    }
    /**
     * Returns the DataPanel for a tool type, creating it when needed.
     * @param theType
     * @return the panel, or null for an unknown type
     */
    public DataPanel getToolTab(int theType) {
        switch (theType) {
            case 1:
                if (gifSettingsPanel == null)
                    gifSettingsPanel = new GifSettingsPanel(this);
                return gifSettingsPanel;
            case 2:
                if (jpegQualityPanel == null)
                    jpegQualityPanel = new JpegQualityPanel(this);
                return jpegQualityPanel;
            case 3:
                if (pngPrefsPanel == null)
                    pngPrefsPanel = new PngPrefsPanel(this);
                return pngPrefsPanel;
            case 10:
                if (multiTypePanel == null)
                    multiTypePanel = new MultiTypePanel(this);
                return multiTypePanel;
            case 11:
                if (linkedFilesPanel == null)
                    linkedFilesPanel = new LinkedFilesPanel(this);
                return linkedFilesPanel;
        } // switch
        return null;
    }
    public void setWindowVisible(boolean theVisible) {
        window.setVisible(theVisible);
    }
    public void setMenu(MenuBar theMenubar) {
        // Only valid for JFrame hosts; otherwise frame is null.
        frame.setMenuBar(theMenubar);
    }
} // PropertiesDialog
