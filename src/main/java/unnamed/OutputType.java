/*
 * Base for an output entry that belongs to an OutputGroup owner, keeping its name, type code,
 * selection flag and a set of checkbox menu items whose checked state follows selection. The
 * constructors create the menu items, and the loading constructor also registers the stored object
 * id in the document's id table, which dispose removes again. An id is otherwise given out lazily
 * by getID and saved by Write together with the type code and name. Subclasses supply the panel,
 * output, grouping and visitor hooks. The write methods here output nothing unless overridden.
 */
package unnamed;

import java.awt.CheckboxMenuItem;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public abstract class OutputType implements FrameContainer, 
					    DivElement2, 
					    TableCellHandler, 
					    TaggedWritable
{
  public static final int KIND_1 = 1;
  public static final int KIND_2 = 2;
  public static final int KIND_3 = 3;
  public static final int KIND_4 = 4;
  public static final int KIND_5 = 5;
  public static final int KIND_6 = 6;

  public String name;
  public int typeId;
  /**
   * Must be set before createMenuItems, which reaches the document through owner.owner; bounds,
   * page and frame are all read through it as well.
   */
  public OutputGroup owner;
  public boolean active;
  public boolean visible;
  public boolean selected;
  /**
   * One item on most platforms and five on the Mac, all built with this object's name.
   */
  public CheckboxMenuItem[] menuItems;
  public JMenuItem menuItem;
  /**
   * Raised around the state changes this class makes itself. dispose increments it without a
   * decrement, so it stays above zero afterwards.
   */
  public int busyCount;
  private LayerItemListener itemListener;
  /**
   * A value of -1 means no id has been assigned yet.
   */
  private int objectId;

  public OutputType(OutputGroup aParent, int aID, String aName)
  {
    owner = aParent;
    typeId = aID;
    objectId = -1;
    name = aName;
    selected = false;
    menuItem = null;
    // Runs after name and owner are set, since the items are labeled with the name and the
    // platform is read through the owner.
    createMenuItems(false);
    busyCount = 0;
  }

  public OutputType(ConfigNode aNode, OutputGroup aParent)
    throws DataFormatError
  {
    owner = aParent;
    boolean isCurrent;
    try {
      typeId = aNode.getInt("typeid", true);
      objectId = aNode.getInt("aotid", true);
      name = aNode.getString("name_of_type", true);
      // This flag is optional and only sets the items' starting checked state.
      isCurrent = aNode.getBoolean("cur_output_type", false);
    }
    catch(DataFormatError e) {
      throw e;
    }
    selected = false;
    menuItem = null;
    createMenuItems(isCurrent);
    busyCount = 0;
    // Registering the stored id lets other loaded objects find this one in their ResolveAllID
    // step.
    owner.owner.document.putById(objectId, this);
  }

  public void dispose()
  {
    // Must run while owner is still set, and only when an id was ever assigned.
    if (objectId != -1)
      owner.owner.document.removeById(objectId, this);
    name = null;
    owner = null;
    busyCount++;
    // Each item loses its listener and is removed from its menu if it has one.
    for (int idx = 0; idx < menuItems.length; idx++) {
      menuItems[idx].removeItemListener(itemListener);
      MenuContainer parent = menuItems[idx].getParent();
      if (parent != null)
        parent.remove(menuItems[idx]);
    }
    itemListener = null;
    menuItem = null;
  }

  public abstract boolean isDraggable();

  public void onClick(MouseEvent aEvent, int anID) {
    getPanel().onClick(aEvent, anID);
  }

  public abstract AbstractLayerPanel getPanel();

  public boolean isPassThrough(MouseEvent aEvent) {
    return getPanel().isPassThrough(aEvent);
  }

  private void createMenuItems(boolean aSelect)
  {
    itemListener = new LayerItemListener(this);
    int count = 1;
    if (owner.owner.document.photoWebber.platform == PhotoWebber.PLATFORM_MAC)
      count = 5;
    menuItems = new CheckboxMenuItem[count];
    for (int idx = 0; idx < menuItems.length; idx++) {
      menuItems[idx] = new CheckboxMenuItem(name);
      menuItems[idx].setState(aSelect);
      menuItems[idx].addItemListener(itemListener);
    }
  }

  public Rectangle getBounds()
  {
    return owner.bounds;
  }

  public Rectangle getOwnerBounds() {
    return owner.bounds;
  }

  public void setLevel(int aLevel) {}

  public void onChange() {}

  public void selectFrom(OutputType anOT)
  {
    selected = true;
    // The panel's hidden state is taken from the owner's page visibility.
    getPanel().setHiddenState(owner.page.visible);
    getPanel().setLabelText(owner.name);
    // Checking the menu items is bracketed by busyCount, just as deselectFrom does.
    busyCount++;
    for (int idx = 0; idx < menuItems.length; idx++)
      menuItems[idx].setState(true);
    busyCount--;
  }

  public void deselectFrom(OutputType anOT)
  {
    busyCount++;
    for (int idx = 0; idx < menuItems.length; idx++)
      menuItems[idx].setState(false);
    busyCount--;
    selected = false;
  }

  public MenuItem[] getMenuItems() {
    return menuItems;
  }

  public JMenuItem getMenuItem(ImageIcon anIcon) {
    return menuItem;
  }

  public abstract void setSelectedState(boolean aState, int aMode);

  public abstract void setFileName(String aFile);

  public abstract void outputTo(MediaOutputPrep aPrep, PendingChange aChange);

  public abstract void finishOutput(MediaOutputPrep aPrep, PendingChange aChange);

  public abstract void outputRegion(MediaOutputPrep aPrep, SplitCell aRegion, PendingChange aChange);

  public abstract void outputCells(MediaOutputPrep aPrep, CellGrid aRect, PendingChange aChange);

  public abstract boolean canGroup();

  public abstract boolean canBeDivided();

  public abstract boolean isSelectedAndVisible();

  public abstract void setHiddenState(boolean aState);

  public abstract Stack getSubItems();

  public abstract FileNode getFileNode();

  public abstract DataItem getDataItem(int anID);

  public abstract void resetState();

  public abstract void setDisplayed(boolean aState);

  public abstract void setEnabled(boolean aState);

  public abstract int getChildCount();

  public abstract OutputGroup getChildByType(int aKind);

  public abstract int getOptionState();

  public abstract OutputGroup getChildGroup(int aRow);

  public abstract int getTypeCode();

  /**
   * True when this output is written with the page: it is the current output of a visible layer.
   */
  public boolean isEnabled() {
    return isSelectedAndVisible();
  }

  /**
   * True when this output stands on its own in the page, not bound under another output the way a
   * rollover or popup is bound under its button.
   */
  public boolean hasLink() {
    return isDraggable();
  }

  /**
   * True when this output is written cell by cell, as a button with rollovers is.
   */
  public boolean isLayered() {
    return canBeDivided();
  }

  /**
   * True when this output writes an image file of its own.
   */
  public boolean hasImage() {
    return getFileNode() != null;
  }

  public OutputGroup getParentGroup() {
    return null;
  }

  public abstract void attach(Visitor aVisitor);

  /**
   * This and the other write methods below are hooks that write nothing by default; subclasses
   * override the ones their exporter or cell writer calls.
   */
  public void writeBody(FileWriter aWriter, String aStr)
    throws IOException
  {
  }

  public void writeFooter(FileWriter aWriter, String aStr)
    throws IOException
  {
  }

  public void writeOnLoad(FileWriter aWriter, String aStr)
    throws IOException
  {
  }

  public void writeHead(FileWriter aWriter, String aStr)
    throws IOException
  {
  }

  public void writeBodyAttribute(FileWriter aWriter)
    throws IOException
  {
  }

  public void writeScript(FileWriter aWriter, String aStr)
    throws IOException
  {
  }

  public void writeBodyOpen(FileWriter aWriter)
    throws IOException
  {
  }

  public abstract void attach(Exporter aVisitor);

  public void writeStyle(FileWriter aWriter, String aStr)
    throws IOException
  {
  }

  public void writeOpenTag(FileWriter aWriter)
    throws IOException
  {
  }

  public void writeAttributes(FileWriter aWriter)
    throws IOException
  {
  }

  public void writeContent(FileWriter aWriter)
    throws IOException
  {
  }

  public void writeCloseTag(FileWriter aWriter)
    throws IOException
  {
  }

  public void writeBlock(FileWriter aWriter, String aStr)
    throws IOException
  {
  }

  public abstract void attach(CellWriter aWriter);

  public void writeStart(FileWriter aWriter, String aStr, SplitCell aCell)
    throws IOException
  {
  }

  public void writeBody(FileWriter aWriter, String aStr, SplitCell aCell)
    throws IOException
  {
  }

  public void writeEnd(FileWriter aWriter, String aStr, SplitCell aCell)
    throws IOException
  {
  }

  public static String getTypeName() {
    return "OUTPUTTYPE";
  }

  public String getTag() {
    return getTypeName();
  }

  public int getID()
  {
    // The id is lazy: the first call takes the document's next id value, later calls return that
    // same value, and after resetID the next call takes a fresh one.
    if (objectId == -1)
      objectId = owner.owner.document.nextIdValue();
    return objectId;
  }

  public void Write(ConfigNode aParent)
  {
    aParent.putInt("typeid", typeId);
    aParent.putInt("aotid", getID());

    aParent.putString("name_of_type", name);
    // getTypeName is static, so this always sets the tag to "OUTPUTTYPE", even when a subclass
    // calls super.Write.
    aParent.setTag(getTypeName());
  }

  public void ResolveAllID() {}

  public void resetID() {
    // The old id is not removed from the document's table here.
    objectId = -1;
  }
}
