/*
 * Links a group's output entry to a colored rectangle area and keeps a layer row swatch showing
 * that area's fill color. A fresh object takes the area directly, and a copy shares the source's
 * area but gets its own copy of the div element. A loaded object holds only the area's id until
 * ResolveAllID looks the area up and refreshes the swatch. During export it writes the area's CSS
 * position, color and z-index, and optionally a LAYER block. A cell writer's body output is handed
 * to the profile's filler frame, and a Visitor pass gives the area's color to uncolored cells
 * inside its bounds.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

public class ColorAreaObject extends OutputType
{
  /**
   * Null for a loaded object until ResolveAllID runs, and getFillColor returns white meanwhile.
   */
  ColorRectItem area;
  DivElement layerContent;
  LayerRowPanel colorPanel;
  /**
   * Only the config constructor sets this, to the stored "crmtid" that Write takes from
   * area.getID(); ResolveAllID uses it to find the area.
   */
  private int areaId;

  public ColorAreaObject(ColorRectItem aCRM, OutputGroup aParent)
  {
    super(aParent, KIND_5, aParent.owner.document.photoWebber.resources.lookup("COLORAREA_C"));
    area = aCRM;
    layerContent = new DivElement(this);
    // Created after area is set, so the swatch starts with the area's color.
    colorPanel = new LayerRowPanel(this, getFillColor(), null);
  }

  public ColorAreaObject(ColorAreaObject aCRO, OutputGroup aParent)
  {
    super(aParent, KIND_5, aParent.owner.document.photoWebber.resources.lookup("COLORAREA_C"));
    area = aCRO.area;
    layerContent = new DivElement(this);
    // The area object is shared with the source, while the div contents are copied into a new
    // element only when the source has one.
    if (aCRO.layerContent != null)
      layerContent.copyFrom(aCRO.layerContent);
    colorPanel = new LayerRowPanel(this, getFillColor(), null);
  }

  public ColorAreaObject(ConfigNode aNode, OutputGroup aParent)
    throws DataFormatError
  {
    super(aNode, aParent);

    area = null;
    try {
      ConfigNode childNode = aNode.getChild(getTag(), true);
      areaId = childNode.getInt("crmtid", true);
      // The div element is stored nested inside this object's own tag node, the same nesting Write
      // produces.
      childNode = childNode.getChild(DivElement.getTagName(), true);
      layerContent = new DivElement(childNode, this);
    }
    catch(DataFormatError e) {
      throw e;
    }

    // Here area is still null, so the swatch starts white until ResolveAllID sets it.
    colorPanel = new LayerRowPanel(this, getFillColor(), null);
  }

  public void dispose()
  {
    layerContent.destroy();
    layerContent = null;
    if (colorPanel != null) {
      colorPanel.clearContext();
      colorPanel = null;
    }
    area = null;
    // Runs last because the base dispose unregisters the id through owner and then clears owner.
    super.dispose();
  }

  protected void finalize()
    throws Throwable
  {
    super.finalize();
  }

  public void selectFrom(OutputType anOT)
  {
    super.selectFrom(anOT);
    if ((anOT != null) && (layerContent != null)) {
      // Type 1 is the layer content, so the position data of the object being left is copied into
      // this one.
      DivElement dE = (DivElement)anOT.getDataItem(1);
      if (dE != null)
        layerContent.copyFrom(dE);
    }
    area.colorState.setColor(area.colorState.color);
  }

  public void deselectFrom(OutputType anOT) {
    super.deselectFrom(anOT);
    // Refreshes the swatch from the area, or white if there is none.
    colorPanel.setSwatchColor(getFillColor());
  }

  public boolean isDraggable() {
    return true;
  }

  public AbstractLayerPanel getPanel() {
    return colorPanel;
  }

  public Color getFillColor()
  {
    if (area != null) {
      return area.colorState.color;
    }
    return Color.white;
  }

  public void setSelectedState(boolean aStatus, int aMode)
  {
    // Mode 1 selects through the page together with the owner and mode 2 sets the page's state;
    // for every mode the panel row is updated.
    if (aMode == 1)
      owner.page.setSelected(aStatus, owner);
    if (aMode == 2) {
      owner.page.setSelectedState(aStatus);
    }
    colorPanel.setSelected(aStatus);
  }

  public void setFileName(String aFile) {
  }

  public void outputTo(MediaOutputPrep aPrep, PendingChange aChange) {
  }

  public void finishOutput(MediaOutputPrep aPrep, PendingChange aChange) {
  }

  public void outputRegion(MediaOutputPrep aPrep, SplitCell aRegion, PendingChange aChange) {
  }

  public void outputCells(MediaOutputPrep aPrep, CellGrid aRect, PendingChange aChange)
  {
  }

  public boolean canGroup() {
    return false;
  }

  public boolean canBeDivided() {
    return false;
  }

  public boolean isSelectedAndVisible()
  {
    if (!selected) return false;
    if (owner.page.visible) return true;
    return false;
  }

  public void setHiddenState(boolean aState)
  {
    colorPanel.setHiddenState(aState);
  }

  public Stack getSubItems()
  {
    Stack handles = new Stack();
    // The layer content is a handle only while the frame's selected option is 0; the area's
    // handles and color state are always pushed, so colorState is popped first.
    if ((layerContent != null) && (owner.owner.selectedOption() == 0))
      handles.push(layerContent);
    handles.push(area.colorHandles);
    handles.push(area.colorState);
    return handles;
  }

  public FileNode getFileNode() {
    return null;
  }

  public DataItem getDataItem(int aType)
  {
    // Codes 1, 5 and 14 map to the div, color state and handles; any other code gives null.
    switch(aType) {
    case 1:
      return layerContent;
    case 5:
      return area.colorState;
    case 14:
      return area.colorHandles;
    }
    return null;
  }

  public void resetState() {
  }

  public void setDisplayed(boolean pState) {
  }

  public void setEnabled(boolean pState) {
  }

  public int getChildCount() {
    return 0;
  }

  public OutputGroup getChildByType(int type) {
    return null;
  }

  public int getOptionState()
  {
    if (owner.owner.options.isEnabled()) {
      return 1;
    }
    return 0;
  }

  public OutputGroup getChildGroup(int row) {
    // The row is ignored; the owner group is always returned.
    return owner;
  }

  public int getTypeCode() {
    return KIND_5;
  }

  public void setColor(Color aColor) {
    colorPanel.setSwatchColor(aColor);
  }

  // Gives every cell inside this area that has no color yet the area's color.
  public void attach(Visitor aVisitor)
  {
    Frame2 f = owner.owner;
    // Nothing happens unless the frame's selected option is 1, and cells that already have a color
    // keep it.
    if (f.selectedOption() != 1)
      return;
    Vector v = f.tableLayout.cellsInside(getBounds());
    int count = v.size();
    for (int idx = 0; idx < count; idx++) {
      SplitCell cell = (SplitCell)v.elementAt(idx);
      if (cell.color == null)
        cell.color = area.colorState.color;
    }
    v.removeAllElements();
  }

  public void attach(Exporter aVisitor) {
  aVisitor.addStyle(this);
    aVisitor.addFooter(this);
  }

  public void attach(CellWriter aWriter) {
    aWriter.addBodyHandler(this);
  }

  public void writeBody(FileWriter aWriter, String aType, SplitCell aCell)
    throws IOException
  {
    // The owner of the filler frame is pointed at this frame and the cell's sheet at the filler
    // frame before its current output writes the body.
    OutputGroup dG = owner.owner.profile.getFillerFrame();
    dG.owner = owner.owner;
    aCell.sheet = dG;
    try {
      dG.current.writeBody(aWriter, aType, aCell);
    }
    catch(IOException e) {
    throw e;
    }
  }

  public void writeOpenTag(FileWriter aWriter)
    throws IOException
  {
    Rectangle cBounds = getBounds();
    try {
      // Written in order: position from the owner's bounds, the color CSS, a separator, then the
      // z-index.
      layerContent.writeCssPosition(cBounds, aWriter);
      area.colorState.writeCss(aWriter);
      aWriter.write("; ");
      // The z-index is the item count minus this area's index, so earlier items sit higher: with 5
      // items, index 0 gives 5 and index 4 gives 1.
      int z = ((MediaItem)area).document.doc.items.size() - ((MediaItem)area).document.doc.indexInItems(((MediaItem)area).document);
      aWriter.write("z-index:" + String.valueOf(z));
    }
    catch(IOException e) {
    throw e;
    }
  }

  public void writeBlock(FileWriter aWriter, String aSep)
    throws IOException
  {
    // Without Netscape support nothing is written.
    if (owner.owner.profile.dataHelper.supportNetscape) {
      Rectangle cBounds = getBounds();
      try {
        aWriter.write("<LAYER ");
        layerContent.writeHtmlPosition(cBounds, aWriter);
        area.colorState.writeHtmlAttributes(aWriter);
        aWriter.write("></LAYER>");
        aWriter.write(aSep);
      }
      catch(IOException e) {
      throw e;
      }
    }
  }

  public static String getTypeName() {
    return "COLORAREAOT";
  }

  public String getTag() {
    return getTypeName();
  }

  public void Write(ConfigNode aParent)
  {
    super.Write(aParent);
    ConfigNode childNode = aParent.addChild(getTag());
    childNode.addChild(layerContent);
    // Needs a resolved area, because the id is taken from it.
    childNode.putInt("crmtid", area.getID());
  }

  public void ResolveAllID()
  {
    // Only a loaded object has a null area; it is fetched by the stored id and the swatch is
    // recolored.
    if (area == null) {
      area = (ColorRectItem)(owner.owner).document.getById(areaId);
      colorPanel.setSwatchColor(getFillColor());
    }
  }
}
