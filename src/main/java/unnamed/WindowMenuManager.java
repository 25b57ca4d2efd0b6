/*
 * Keeps one document's menus in step across the application's windows: mainMenu is the primary
 * set, and updateWindowMenus gives the layer, properties, warning and main windows their own
 * WorkspaceMenus copies, built from mainMenu, when a window's tracked object differs from the
 * document's current profile. Each copy sits both in its own field and in windowMenus, and each
 * broadcast method applies a change to mainMenu first and then to every copy in windowMenus order.
 * After dispose, doc and windowMenus are null, and no other method may be called.
 */
package unnamed;

import java.awt.MenuBar;
import java.awt.MenuItem;
import java.util.Vector;

public class WindowMenuManager
{
  Doc doc;
  /**
   * Each of the four window copies, when non-null, is also an element of windowMenus.
   */
  WorkspaceMenus mainMenu, layerMenu, propMenu, warnMenu, docMenu;
  /**
   * Holds only window copies, never mainMenu; its order is insertion order, which
   * updateWindowMenus changes by re-adding each rebuilt menu at the end.
   */
  Vector windowMenus;

  public WindowMenuManager(Doc doc)
  {
    this.doc = doc;

    // The main set is created with this manager as owner and lasts for the manager's whole life;
    // window copies start absent.
    mainMenu = new WorkspaceMenus(this);

    layerMenu = null;
    propMenu = null;
    warnMenu = null;
    docMenu = null;
    windowMenus = new Vector();
  }

  public void dispose()
  {
    // Window copies are disposed after the vector is emptied, and each is skipped if it was never
    // created.
    mainMenu.dispose();

    windowMenus.removeAllElements();
    windowMenus = null;

    if(layerMenu != null)
    {
      layerMenu.dispose();
      layerMenu = null;
    }

    if(propMenu != null)
    {
      propMenu.dispose();
      propMenu = null;
    }

    if(warnMenu != null)
    {
      warnMenu.dispose();
      warnMenu = null;
    }

    if(docMenu != null)
    {
      docMenu.dispose();
      docMenu = null;
    }

    doc = null;
  }

  public MenuBar getMenuBar()
  {
    // The main bar is built from no template (null), unlike window bars, which are built from
    // mainMenu.
    return(mainMenu.createMenuBar(null));
  }

  // Gives each tool window that is not on this document's profile a fresh
  // copy of the main menu bar.
  public void updateWindowMenus()
  {
    // Each block installs the new bar before disposing the old set, so the window never holds a
    // disposed bar, then swaps old for new in windowMenus; with copies held as [layer, prop],
    // rebuilding only the layer copy leaves [prop, layer].
    if(doc.photoWebber.layerWindow.project != doc.currentProfile)
    {
      DebugLog.logNote("updating layer window menu");
      WorkspaceMenus oldMenu = layerMenu;
      layerMenu = new WorkspaceMenus(this);
      doc.photoWebber.layerWindow.setMenuBar(
          layerMenu.createMenuBar(mainMenu));

      if(oldMenu != null)
      {
        windowMenus.removeElement(oldMenu);
        oldMenu.dispose();
      }

      windowMenus.addElement(layerMenu);
    }

    if(doc.photoWebber.propertiesWindow.fileBrowser != doc.currentProfile)
    {
      DebugLog.logNote("updating prop window menu");
      WorkspaceMenus oldMenu = propMenu;
      propMenu = new WorkspaceMenus(this);
      doc.photoWebber.propertiesWindow.setMenu(
          propMenu.createMenuBar(mainMenu));

      // Cut, copy, paste and clear are enabled explicitly on the properties window copy once its
      // bar is built.
      propMenu.cutItem.setEnabled(true);
      propMenu.copyItem.setEnabled(true);
      propMenu.pasteItem.setEnabled(true);
      propMenu.clearItem.setEnabled(true);

      if(oldMenu != null)
      {
        windowMenus.removeElement(oldMenu);
        oldMenu.dispose();
      }

      windowMenus.addElement(propMenu);
    }

    if(doc.photoWebber.warningWindow.currentOwner != doc.currentProfile)
    {
      DebugLog.logNote("updating warn window menu");
      WorkspaceMenus oldMenu = warnMenu;
      warnMenu = new WorkspaceMenus(this);
      doc.photoWebber.warningWindow.setMenuBar(
          warnMenu.createMenuBar(mainMenu));

      if(oldMenu != null)
      {
        windowMenus.removeElement(oldMenu);
        oldMenu.dispose();
      }

      windowMenus.addElement(warnMenu);
    }

    if(doc.photoWebber.mainWindow.document != doc.currentProfile)
    {
      DebugLog.logNote("updating docum window menu");
      WorkspaceMenus oldMenu = docMenu;
      docMenu = new WorkspaceMenus(this);
      doc.photoWebber.mainWindow.setMenuBar(
          docMenu.createMenuBar(mainMenu));

      if(oldMenu != null)
      {
        windowMenus.removeElement(oldMenu);
        oldMenu.dispose();
      }

      windowMenus.addElement(docMenu);
    }
  }

  public void refresh()
  {
    // The same broadcast pattern is used by the methods below: the main set first, then each
    // window copy.
    mainMenu.addPreviewEntries();

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).addPreviewEntries();
  }

  public void addDocument(Doc doc)
  {
    // A Doc added here appears in every set; removeDocument and renameDocument mirror this across
    // the same sets.
    mainMenu.addDocumentItem(doc);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).addDocumentItem(doc);
  }

  public void removeDocument(Doc doc)
  {
    mainMenu.removeDocumentItem(doc);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).removeDocumentItem(doc);
  }

  public void renameDocument(Doc doc)
  {
    mainMenu.renameDocumentItem(doc);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).renameDocumentItem(doc);
  }

  public void setSelectionState(boolean canTile, boolean maximized)
  {
    mainMenu.updateLayerItems(canTile, maximized);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).updateLayerItems(
                                                    canTile, maximized);

  }

  public void setUndoAction(ReflectiveCall undoAction)
  {
    mainMenu.updateUndoItem(undoAction);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).
          updateUndoItem(undoAction);
  }

  public void setRedoAction(ReflectiveCall redoAction)
  {
    mainMenu.updateRedoItem(redoAction);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).updateRedoItem(redoAction);
  }

  public void setToolEnabled(boolean enabled)
  {
    // Controls the save items of every set.
    mainMenu.setSaveEnabled(enabled);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).setSaveEnabled(enabled);

  }

  public void setRevertEnabled(boolean enabled)
  {
    mainMenu.setEraseLastBuildEnabled(enabled);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).
          setEraseLastBuildEnabled(enabled);

  }

  public void clearMenuItems()
  {
    mainMenu.clearSetTypeItems();

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).clearSetTypeItems();

  }

  // items[0] goes to the main menu, items[i + 1] to the i-th window menu
  public void addMenuItems(MenuItem[] items)
  {
    // items must hold at least windowMenus.size() + 1 entries, or indexing throws; because rebuilt
    // copies move to the end of windowMenus, entry i + 1 follows the current vector order, not a
    // fixed window.
    mainMenu.addSetTypeItem(items[0]);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).addSetTypeItem(items[i + 1]);

  }

  public void addFrame(Frame2 prefs)
  {
    mainMenu.addBuildTarget(prefs);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).addBuildTarget(prefs);

  }

  public void removeFrame(Frame2 prefs)
  {
    mainMenu.removeBuildTarget(prefs);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).removeBuildTarget(prefs);

  }

  public void enableItems()
  {
    mainMenu.suppressUpdates();

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).suppressUpdates();
  }

  public void disableItems()
  {
    mainMenu.resumeUpdates();

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).resumeUpdates();
  }

  public void setLayersWindowState(boolean state)
  {
    // Every set is expected to have a layersWindowItem; the same check state goes to each, so all
    // windows' menus agree.
    mainMenu.layersWindowItem.setState(state);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).layersWindowItem.setState(state);

  }

  public void setPropertiesWindowState(boolean state)
  {
    mainMenu.propertiesWindowItem.setState(state);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).propertiesWindowItem.setState(state);

  }

  public void setWarningsWindowState(boolean state)
  {
    mainMenu.warningsWindowItem.setState(state);

    for(int i = 0; i < windowMenus.size(); i++)
      ((WorkspaceMenus) windowMenus.elementAt(i)).warningsWindowItem.setState(state);

  }
}
