/*
 * A media item that stands in as a resizable box, 468 by 60 when new and drawn by a resize handle
 * panel. Mode 0 keeps both stored dimensions, while mode 1 keeps the width and stretches the
 * height to the bottom of the first handle's owner bounds. Size changes made through
 * U_W_SetNewSize first queue a reflective undo command holding the size being replaced, then apply
 * the new one. Sizes below 10 in either dimension are raised to 10.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class PlaceholderMedia extends MediaItem
{
  AdSizeSetting resizer;
  ResizeHandlePanel displayComponent;
  TwoListManager commandQueue;
  /**
   * 0 for a fixed size, 1 for a height stretched to the container; layout stores whichever mode it
   * is given.
   */
  int mode;

  public PlaceholderMedia(Anchor aProxy)
  {
    super(aProxy, 6, aProxy.doc.photoWebber.resources.lookup("PLACEHOLDER"));

    size = new Dimension(468, 60);
    displayComponent = new ResizeHandlePanel(this);
    displayComponent.setSize(size);

    mode = 0;
    resizer = new AdSizeSetting(this, true, true);
    commandQueue = new TwoListManager();

    // Only this constructor adds the item to the document's media; the config constructor does
    // not.
    document.addMedia(this);
  }

  public PlaceholderMedia(MediaItem aMedia, Anchor aProxy)
  {
    this(aProxy);

    applySize(aMedia.size, true);
  }

  public PlaceholderMedia(ConfigNode aNode, Anchor aProxy)
    throws DataFormatError
  {
    super(aNode, aProxy);
    try {
      // The child node is only checked to exist; nothing is read from it.
      aNode.getChild(getTag(), true);
    }
    catch(DataFormatError e) {
      throw e;
    }

    displayComponent = new ResizeHandlePanel(this);
    displayComponent.setSize(size);
    resizer = new AdSizeSetting(this, true, true);
    commandQueue = new TwoListManager();
  }

  public void destroy()
  {
    commandQueue.dispose();
    commandQueue = null;
    resizer.destroy();
    resizer = null;
    displayComponent.dispose();
    displayComponent = null;
    super.destroy();
  }

  public Component GetDisplayComponent() {
    return displayComponent;
  }

  public void UpdatePosition()
  {
    displayComponent.setLocation(document.adjustedPosition);
    if (mode == 1)
      layout(getContainerBounds(), mode);
  }

  public void UpdateOpacity() {}

  // Registers an undoable command that restores the current size.
  public void queueResize()
  {
    // The size is copied so the command keeps the value from before the change.
    Object[] args = {
      new Dimension(size),
      new Boolean(true)
    };
    Class[] params = {
      size.getClass(),
      Boolean.TYPE
    };
      // The command's display name is looked up with the profile's undo/redo name plus
      // "ColorResize".
      String key = document.doc.currentProfile.getUndoRedoName()+"ColorResize";
      ReflectiveCall cmd = new ReflectiveCall(this, "U_W_SetNewSize", params, args, document.doc.photoWebber.resources.lookup(key));
      cmd.setOwner(commandQueue);
      commandQueue.addToPrimary(cmd);
      document.doc.currentProfile.addUndoEntry(cmd);
  }

  public void U_W_SetNewSize(Dimension aDim, boolean aResize)
  {
    // Queued before applying, so replaying the command queues the inverse resize in turn.
    queueResize();
    applySize(aDim, aResize);
  }

  public void applySize(Dimension aDim, boolean aResize)
  {
    // For example, 4 by 30 becomes 10 by 30 and forces a layout even when aResize was false.
    if (aDim.width < 10) {
      aDim.width = 10;
      aResize = true;
    }
    if (aDim.height < 10) {
      aDim.height = 10;
      aResize = true;
    }
    size.width = aDim.width;
    // In mode 1 the height is not stored, because layout derives it.
    if (mode == 0)
      size.height = aDim.height;
    if (aResize) {
      layout(getContainerBounds(), mode);
    }
  }

  public void Moving(Point aPoint) {
    resizer.setLocation(aPoint);
  }

  public void Sizing(Dimension aDim) {
    resizer.setSize(aDim);
  }

  private Rectangle getContainerBounds()
  {
    return ((OutputGroup)document.handles.elementAt(0)).owner.bounds.computeBounds();
  }

  public void layout(Rectangle aParentArea, int aMode)
  {
    this.mode = aMode;
    if (mode == 0) {
      displayComponent.setSize(size);
      displayComponent.revalidate();
      return;
    }

    // Otherwise the height stretches down to the bottom of the parent area.
    int height = aParentArea.height + aParentArea.y - document.adjustedPosition.y;
    Dimension dim = new Dimension(size.width, height);
    displayComponent.setSize(dim);
    displayComponent.revalidate();
  }

  public void Select(boolean aStatus) {
    displayComponent.setLocked(aStatus);
  }

  public boolean CanBeDivided() {
    return false;
  }

  public javaGraphic GetJGO() {
    return null;
  }

  public Color GetRepresentativeColor() {
    return Color.lightGray;
  }
public String getTag() {
    return "PLACEHOLDERMEDIA";
  }

  public void Write(ConfigNode aParent) {
    super.Write(aParent);
    aParent.addChild(getTag());
  }
}
