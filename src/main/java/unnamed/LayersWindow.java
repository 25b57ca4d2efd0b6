/*
 * Builds and drives a Layers window that can live in a TitleBarWindow, a JDialog or a JFrame, each
 * taken by its own constructor. Every constructor records the window, sets the localized title,
 * builds the Manage menu bar through buildMenus and then calls buildUi. buildUi adds a tabbed pane
 * watched by a TabChangeHandler, plus a FrameCloseListener. clearTabs, addTab and removeTab
 * bracket their changes with lockTabs and unlockTabs, so TabChangeHandler skips the events those
 * changes fire. Menu items all report to one MenuActionHandler, which acts on the ProfileFrame set
 * through setProject.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.MenuBar;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;

public class LayersWindow {
  public PhotoWebber app;
  /**
   * Whichever of host, dialog or frame the constructor received; visibility and the close listener
   * go through it.
   */
  public Window window;
  public ProfileFrame project;
  private JDialog dialog;
  private JFrame frame;
  private TitleBarWindow host;
  /**
   * Left null by the TitleBarWindow constructor, as is glassPane.
   */
  protected JRootPane rootPane;
  protected JPanel glassPane;
  protected JPanel contentPane;
  protected JTabbedPane tabbedPane;
  protected JMenuBar menuBar;
  protected JMenu manageMenu;
  protected JMenuItem newFolderItem;
  protected JMenuItem rootDirItem;
  protected JMenu conflictMenu;
  protected JMenuItem overwriteItem;
  protected JMenuItem dontOutputItem;
  protected JMenuItem renameItem;
  protected JMenuItem spareMenuItem;
  protected JMenuItem extraMenuItem;
  protected JMenu viewMenu;
  protected JRadioButtonMenuItem projectFilesItem;
  protected JRadioButtonMenuItem htmlFilesItem;
  protected JRadioButtonMenuItem allFilesItem;
  protected ButtonGroup viewGroup;
  protected MenuActionHandler listener;
  public boolean initialized;
  /**
   * Nesting counter for beginBusy and endBusy; nothing here keeps it from going negative.
   */
  public int busyDepth;
  /**
   * Nonzero while this class is changing tabs, and TabChangeHandler ignores tab events then;
   * buildUi resets it to 0.
   */
  public int tabLockDepth;
  private FrameCloseListener windowListener;
  private WindowActivationListener frameListener;

  public LayersWindow(PhotoWebber owner, TitleBarWindow host) {

    app = owner;
    this.host = host;
    window = this.host;
    initialized = false;
    busyDepth = 0;
    contentPane = (JPanel) this.host.getContentPane();

    this.host.setTitle(app.resources.lookup("Layers"));

    // menuBar exists only after buildMenus, so this must come before the setMenuBar call.
    buildMenus(app.resources);

    this.host.setMenuBar(menuBar);
    buildUi();

  }

  public LayersWindow(PhotoWebber owner, JDialog dialog) {

    app = owner;
    this.dialog = dialog;
    window = this.dialog;
    initialized = false;
    busyDepth = 0;
    rootPane = this.dialog.getRootPane();
    glassPane = (JPanel) rootPane.getGlassPane();
    contentPane = (JPanel) rootPane.getContentPane();

    this.dialog.setTitle(app.resources.lookup("Layers"));

    buildMenus(app.resources);

    this.dialog.setJMenuBar(menuBar);
    buildUi();

  }

  /**
   * Only this constructor fills frame and adds a WindowActivationListener, so setMenuBar works
   * only on windows built here.
   */
  public LayersWindow(PhotoWebber owner, JFrame frame) {

    app = owner;
    this.frame = frame;
    window = this.frame;
    initialized = false;
    busyDepth = 0;
    rootPane = this.frame.getRootPane();
    glassPane = (JPanel) rootPane.getGlassPane();
    contentPane = (JPanel) rootPane.getContentPane();

    this.frame.setTitle(app.resources.lookup("Layers"));

    frameListener = new WindowActivationListener(this);

    this.frame.addWindowListener(frameListener);

    buildMenus(app.resources);

    this.frame.setJMenuBar(menuBar);
    buildUi();

  }

  /**
   * Detaches the close listener added by buildUi and the menu handler; both null checks make a
   * second call do nothing.
   */
  public void unregister() {

    if (windowListener != null) {

      window.removeWindowListener(windowListener);

      windowListener = null;

    }

    if (listener != null) {

      removeMenuListeners();

    }

  }

  protected void buildUi() {

    tabLockDepth = 0;
    tabbedPane = new JTabbedPane();
    // Index -1 appends the pane after the content pane's existing children, in the CENTER region.
    contentPane.add(tabbedPane, BorderLayout.CENTER, -1);
    tabbedPane.addChangeListener(new TabChangeHandler(this));

    windowListener = new FrameCloseListener(this);
    window.addWindowListener(windowListener);

  }

  public void beginBusy() {

    busyDepth++;

  }

  public void endBusy() {

    busyDepth--;

  }

  public void lockTabs() {

    tabLockDepth++;

  }

  public void unlockTabs() {

    tabLockDepth--;

  }

  /**
   * Does nothing when the same frame is passed again; otherwise old tabs are dropped and the View
   * radio group follows the new frame's filter mode. A new frame must not be null, since
   * selectViewMode reads its filterMode.
   */
  public void setProject(ProfileFrame frame) {

    if (project != frame) {

      project = frame;
      clearTabs();
      selectViewMode();

    }

  }

  public void clearTabs() {

    // Locked so the selection change from removing tabs does not reach TabChangeHandler and select
    // a frame.
    lockTabs();
    tabbedPane.removeAll();
    unlockTabs();

  }

  public void addTab(Component contents, String title) {

    lockTabs();
    tabbedPane.addTab(title, contents);
    unlockTabs();

  }

  public void removeTab(Component comp) {

    lockTabs();
    int where = tabbedPane.indexOfComponent(comp);
    tabbedPane.remove(comp);
    unlockTabs();

  }

  /**
   * c must be a tab in the pane; otherwise indexOfComponent gives -1 and setTitleAt throws
   * IndexOutOfBoundsException.
   */
  public void setTabTitle(Component c, String title) {

    int where = tabbedPane.indexOfComponent(c);
    tabbedPane.setTitleAt(where, title);

  }

  /**
   * Leaves the selection alone while the first tab is selected; from any other tab, or with none
   * selected (index -1), it switches to c. No lock is taken, so the switch goes through
   * TabChangeHandler.
   */
  public void selectTab(JComponent c) {

    if (tabbedPane.getSelectedIndex() == 0) {
    } else {

      tabbedPane.setSelectedComponent(c);

    }

  }

  /**
   * Returns the new visibility: true when the window was hidden and is now shown.
   */
  public boolean toggleVisible() {

    if (window.isShowing()) {

      window.setVisible(false);

      return false;

    } else {

      window.setVisible(true);

      return true;

    }

  }

  /**
   * One MenuActionHandler is shared by every item, so its actionPerformed tells items apart by
   * action command. Manage holds New Folder, Set Root Directory, the Conflict submenu and the View
   * submenu, split by separators; all texts are looked up by key.
   */
  public void buildMenus(ResourceLookup resources) {

    listener = new MenuActionHandler(this);

    Font font = new Font("Dialog", Font.PLAIN, 11);

    menuBar = new JMenuBar();

    manageMenu = new JMenu();
    manageMenu.setText(resources.lookup("Manage"));
    manageMenu.setFont(font);

    newFolderItem = new JMenuItem();
    newFolderItem.setText(resources.lookup("NewFolder"));
    newFolderItem.setFont(font);
    newFolderItem.addActionListener(listener);

    rootDirItem = new JMenuItem();
    rootDirItem.setText(resources.lookup("SetRootDirectory"));
    rootDirItem.setFont(font);
    rootDirItem.addActionListener(listener);

    conflictMenu = new JMenu();
    conflictMenu.setIcon(PhotoWebber.loadIcon(this, "small_warn_circle.gif"));
    conflictMenu.setText(resources.lookup("Conflict"));
    conflictMenu.setFont(font);
    // Starts disabled; updateConflictMenu enables it once the conflict count is positive.
    conflictMenu.setEnabled(false);

      overwriteItem = new JMenuItem();
      overwriteItem.setText(resources.lookup("Overwrite"));
      overwriteItem.setFont(font);
      overwriteItem.addActionListener(listener);

      dontOutputItem = new JMenuItem();
      dontOutputItem.setText(resources.lookup("DontOutput"));
      dontOutputItem.setFont(font);
      dontOutputItem.addActionListener(listener);

      renameItem = new JMenuItem();
      renameItem.setText(resources.lookup("Rename"));
      renameItem.setFont(font);
      renameItem.addActionListener(listener);

      conflictMenu.add(overwriteItem);
      conflictMenu.add(dontOutputItem);
      conflictMenu.add(renameItem);

    viewMenu = new JMenu();
    viewMenu.setText(resources.lookup("View"));
    viewMenu.setFont(font);

      projectFilesItem = new JRadioButtonMenuItem();
      projectFilesItem.setText(resources.lookup("ProjectFiles"));
      projectFilesItem.setFont(font);
      projectFilesItem.addActionListener(listener);

      htmlFilesItem = new JRadioButtonMenuItem();
      htmlFilesItem.setText(resources.lookup("HTMLFiles"));
      htmlFilesItem.setFont(font);
      htmlFilesItem.addActionListener(listener);

      allFilesItem = new JRadioButtonMenuItem();
      allFilesItem.setText(resources.lookup("AllFiles"));
      allFilesItem.setFont(font);
      allFilesItem.addActionListener(listener);

      viewMenu.add(projectFilesItem);
      viewMenu.add(htmlFilesItem);
      viewMenu.add(allFilesItem);

      // The ButtonGroup keeps at most one of the three view items selected.
      viewGroup = new ButtonGroup();
      viewGroup.add(projectFilesItem);
      viewGroup.add(htmlFilesItem);
      viewGroup.add(allFilesItem);

    manageMenu.add(newFolderItem);
    manageMenu.addSeparator();
    manageMenu.add(rootDirItem);
    manageMenu.addSeparator();
    manageMenu.add(conflictMenu);
    manageMenu.addSeparator();
    manageMenu.add(viewMenu);

    menuBar.add(manageMenu);

    // No Mac-specific step is taken; the branch holds only a note.
    if (app.platform == PhotoWebber.PLATFORM_MAC) {

      // MRJ: menuBar.setPrincipalMenuBar(false). A Swing JMenuBar already stays in its own window.

    }

  }

  /**
   * Maps filterMode 0 to HTML Files and every other value to All Files, so Project Files is never
   * selected here. Needs a non-null project.
   */
  public void selectViewMode() {

    if (project.filterMode == 0) {

      htmlFilesItem.setSelected(true);

      return;

    } else {

      allFilesItem.setSelected(true);

    }

  }

  /**
   * Detaches the shared handler from New Folder, Set Root Directory, All Files and HTML Files,
   * then drops it so a later call skips the removals.
   */
  public void removeMenuListeners() {

    if (listener != null) {

      newFolderItem.removeActionListener(listener);
      rootDirItem.removeActionListener(listener);
      allFilesItem.removeActionListener(listener);
      htmlFilesItem.removeActionListener(listener);

    }

    listener = null;

  }

  /**
   * Only valid after the JFrame constructor; with the other constructors frame is null.
   */
  public void setMenuBar(MenuBar menuBar) {

    (this.frame).setMenuBar(menuBar);

  }

  /**
   * A count of zero or less disables the Conflict submenu; a count of 2, for example, enables it.
   */
  public void updateConflictMenu(int nConflicts) {

    if (nConflicts > 0) {

      conflictMenu.setEnabled(true);

    } else {

      conflictMenu.setEnabled(false);

    }

  }

}
