/*
 * Holds a page's background: an opaque color plus an optional tiled image taken either from a
 * document layer or from a graphic file, and pushes both to the frame's canvas through updateView.
 * Each user-facing change goes through a U_W_ method, which first records the current state as a
 * ReflectiveCall to itself on the profile's undo list and then applies the new state. Tile changes
 * share the tile, tileMedia, image and tileState fields, so each setter releases the previous tile
 * and stops listening to the previous layer before building the new one. Non-web-safe colors post
 * a warning whose action snaps the color to the nearest web-safe value.
 */
package unnamed;

import com.media.event.AuxListener;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class Background extends DataItem implements TaggedWritable, AuxListener {
  public Frame2 parent;

  public Color background;

  public ImageIcon image;

  public javaGraphic tileMedia;

  public javaGraphic fillGraphic;//Last fill graphic created.

  protected GraphicLayer tile;

  protected JMenu layerMenu;

  public MessageCollection history;

  public TileElement tileState;

  public MenuItemBinding layerListener;

  public Background(Frame2 f) {
    type = 9;
    parent = f;
    initialize();

    // When parent.parent is set, a new background starts with the document's demo layer as its
    // tile.
    if (parent.parent != null)
      setTileFromLayer(parent.document.demoTile);
  }

  public Background(ConfigNode n, Frame2 f) throws DataFormatError {
    type = 9;
    parent = f;
    initialize();

    try {
      int r = n.getInt("red", true);
      int g = n.getInt("green", true);
      int b = n.getInt("blue", true);
      background = new Color(r, g, b);

      // The tile state is read back if stored, but no tile is rebuilt from it here.
      ConfigNode child = n.getChild(TileElement.typeName(), false);
      if (child != null)
        tileState = new TileElement(child);
    } catch (DataFormatError ex) {
      throw ex;
    }

    // Passing true also updates the panel swatch and runs the web-safe check on the loaded color.
    setBackgroundColor(background, true);
  }
  //--------------------------------------------------------------------------
  //                  deallocation and initialization
  //--------------------------------------------------------------------------
  public void destroy() {
    if (panel != null)
      panel.ReleaseData();

    image = null;
    // The listener is removed before parent is cleared, because the document is only reachable
    // through parent.
    parent.document.removeListener(layerListener);

    layerListener = null;
    parent = null;
    tileMedia = null;

    if (fillGraphic != null) {
      fillGraphic.destroy();
      fillGraphic = null;
    }

    if (tile != null) {
      tile.destroy();
      tile = null;
    }

    history.dispose();

    super.destroy();
  }

  /**
   * Needs parent already set, which is why both constructors assign parent before calling it. It
   * registers the layer listener, replays every existing document item into it so the layer menu
   * starts populated, then paints the default white background.
   */
  public void initialize() { //Uses: parent.document.messages
    image = null;
    tileMedia = null;
    fillGraphic = null;
    tileState = new TileElement(1);

    /* Default background color. */
    background = Color.white;
    history = new MessageCollection();

    /* Create menu of layers. */
    this.layerMenu = new JMenu(parent.document.photoWebber.resources.
                               lookup("Layer"));

    layerListener = new MenuItemBinding(this);
    parent.document.addListener(layerListener);
    updateLayers();
    updateView();
  }

  public void updateLayers() {
    int m = parent.document.items.size();
    for (int i = 0; i < m; i++) {
      Anchor fw = (Anchor) parent.document.items.elementAt(i);
      layerListener.onChanged(fw, i);
    }
  }

  public void resize(Rectangle r) {
  }

  /* Update the canvas with the current background color and tile image. */
  public void updateView() {
    //Set colored background.
    parent.canvas.setBackground(background);

    //Add HTML tiling image on top of background.
    if (image != null)
      parent.canvas.setImage(image.getImage());
    else
      parent.canvas.setImage(null);

    parent.document.docView.rootContainerPane.repaint();
  }

  ////////////////////////////////////////////////////////////////////////////
  //////////////////Background manipulations: Color/////////////////////////
  ////////////////////////////////////////////////////////////////////////////

  public void recordBackgroundChange() {
    // The undo entry captures the current color, so undoing re-invokes U_W_ChangeBackgroundColor
    // with the old value, which in turn records the newer color for redo.
    Object args[] = {
        background, new Boolean(true)};
    Class[] types = {
        background.getClass(), boolean.class};
    String s = parent.profile.getUndoRedoName();
    ReflectiveCall act = new ReflectiveCall(this,
                                            "U_W_ChangeBackgroundColor",
                                            types, args,
                                            parent.document.photoWebber.resources.
                                            lookup(s + "BackgroundColor"));
    commandQueue.addToPrimary(act);
    act.setOwner(commandQueue);
    parent.profile.addUndoEntry(act);
  }

  public void U_W_ChangeBackgroundColor(Color c, boolean b) {
    recordBackgroundChange();
    setBackgroundColor(c, b);
  }

  public void setBackgroundColor(Color c, boolean b) {
    warnIfNotWebSafe(c);
    // Color(int) builds an opaque color from the RGB bits, so any alpha in c is dropped from the
    // stored background.
    background = new Color(c.getRGB());

    updateView();

    if (panel != null && b) {
      ( (BackgroundPanel) panel).setSwatchColor(c);
    }
    updateOpacity();
  }

  /**
   * Only the frame option 1 reaches the loop; for that mode each cell's current page media
   * recomputes its opacity against the new background.
   */
  public void updateOpacity() {
    int s = parent.selectedOption();
    if (s != 1)
      return;
    s = parent.cells.size();

    for (int i = 0; i < s; i++) {
      OutputGroup group = (OutputGroup) parent.cells.elementAt(i);
      group.page.currentMedia.UpdateOpacity();
    }
  }

  /* This method supports the Action to choose closest websafe color.
     */

  public ReflectiveCall chooseClosestColorAction(Color n) {
    Color[] types = {
        n};
    String s = parent.document.photoWebber.resources.lookup(
        "ChooseClosestColor");
    ReflectiveCall act = new ReflectiveCall(this,
                                            "U_ChooseClosestColor",
                                            types,
                                            s);
    return act;
  }

  public void warnIfNotWebSafe(Color c) {
    // The warning is shown only when the profile's link helper enables the (1000, 1) message; an
    // older message for the same key is released first so just one is listed.
    if (!isWebSafe(c) && parent.profile.linkHelper.isEnabled(1000, 1)) {
      history.releaseAt(1000, 1);

      ReflectiveCall[] actions = {
          chooseClosestColorAction(c)};
      String s = parent.name + "  " +
          parent.document.photoWebber.resources.lookup(
          "BackgroundColor") + " : "
          + parent.document.photoWebber.resources.lookup(
          "NotWebSafeColor");
      MessagePanel panel = new MessagePanel(1000, 1,
                                            1, s, actions);
      history.addToPrimary(panel);
      panel.setOwner(history);
      parent.profile.viewHolder.addWarning(panel);
      return;
    }
    // When the color is web safe or the warning is disabled, any pending message for this key is
    // cleared and the list repainted.
    history.resetAt(1000, 1);
    parent.profile.viewHolder.warningList.repaint();
  }

  /**
   * Web-safe means each channel is a multiple of 51, i.e. one of 0, 51, 102, 153, 204, 255. For
   * example, 200 gives 200 % 51 = 47, so the color is rejected.
   */
  public static final boolean isWebSafe(Color c) {
    if (c.getRed() % 51 != 0)
      return false;
    if (c.getGreen() % 51 != 0)
      return false;
    if (c.getBlue() % 51 != 0)
      return false;
    return true;
  }

  /**
   * Rounds to the nearest multiple of 51; 51 / 2 is 25 in integer math, so a remainder of 25
   * rounds down. Example: 200 has remainder 47 > 25 and becomes 204; 60 has remainder 9 and
   * becomes 51. The result stays within 0..255 because 255 is itself a multiple of 51.
   */
  public static final int closestWebSafeComponent(int rgb) {
    int floor = rgb % 51;
    if (floor > (51 / 2))
      return rgb + (51 - floor);
    else
      return rgb - floor;
  }

  public static final Color closestWebSafeColor(Color c) {
    int r = closestWebSafeComponent(c.getRed());
    int g = closestWebSafeComponent(c.getGreen());
    int b = closestWebSafeComponent(c.getBlue());
    return new Color(r, g, b);
  }

  public void U_ChooseClosestColor(Color n) {
    Color c = closestWebSafeColor(n);
    U_W_ChangeBackgroundColor(c, true);
  }

  /////////////////////////////////////////////////////////////////////////////
  //////////////////Background manipulations: Image/////////////////////////
  /////////////////////////////////////////////////////////////////////////////
  public void recordTileChange() {
    // Snapshots the current tile state into a fresh element so later changes to tileState do not
    // alter the undo entry.
    TileElement n = new TileElement(tileState.type);
    n.path = tileState.path;
    n.pathType = tileState.pathType;
    n.pathLink = tileState.pathLink;
    n.omlName = tileState.omlName;

    // For file and layer tiles, the tile's link flag, file name, file type and parent directory
    // are also captured so applyTileState can restore them after the tile is rebuilt.
    if (tileState.type == 2 ||
        tileState.type == 3) {
      n.nodeLink = ( (LinkedMediaItem) tile).linked;
      n.nodeFileName = tile.fileNode.name;
      n.nodeFileType = tile.fileType;
      n.target = (DirectoryNode) tile.fileNode.getParent();
    }

    Object args[] = {
        n};
    String s = parent.profile.getUndoRedoName();
    ReflectiveCall act = new ReflectiveCall(this, "U_W_RestoreTile",
                                            args,
                                            parent.document.photoWebber.resources.
                                            lookup(s + "ChangeTile"));
    act.setOwner(commandQueue);
    commandQueue.addToPrimary(act);
    parent.profile.addUndoEntry(act);
  }

  public void U_W_RestoreTile(TileElement n) {
    recordTileChange();
    restoreTile(n);
  }

  public void restoreTile(TileElement n) {
    switch (n.type) {
      case 1:
        clearTile(true);
        break;
      case 2:
        // Rebuilds a file chooser result from the stored path; the FileType only carries the
        // stored pathType identifier.
        FileType ty = new FileType("xxx", null, "dummy", true,
                                   false, false, false, n.pathType);
        FileNameType nameType = new FileNameType(n.path.getTrimmedPath(),
                                                 ty);
        nameType.linkOptionChosen = n.pathLink;
        nameType.chosenFile = n.path.toFile();
        setTileFromFile(nameType);
        break;
      case 3:
        setTileFromLayer(parent.document.findLayerByName(n.omlName));
        break;
    }

    // Runs after the switch because setTileFromFile and setTileFromLayer create a new
    // GraphicLayer, which would discard node settings applied earlier.
    if (n.type == 2)
      applyTileState(n);
    else if (n.type == 3)
      applyTileState(n);
  }

  public void applyTileState(TileElement n) {
    /* Update the state of the tile itself. */
    if (tile.panel != null)
      tile.panel.ReleaseData();

    ((LinkedMediaItem)tile).linked = n.nodeLink;
    tile.fileType = n.nodeFileType;
    tile.name = n.nodeFileName;

    if (tile.panel != null)
      tile.panel.FirstData(tile);

    // Only a renameable file node gets the type and name pushed through its setters as well.
    if (tile.getFileNode().renameable) {
      tile.setFileType(n.nodeFileType, false);
      tile.setFileName(n.nodeFileName);
    }
  }

  public void U_W_LayerToTile(Anchor fw) {
    recordTileChange();
    setTileFromLayer(fw);
  }

  public void setTileFromLayer(Anchor fw) {
    // Both run before tileState is replaced, since removeFromLayer finds the old layer by the old
    // state's name.
    releaseTile();
    removeFromLayer();

    GraphicMediaType media = (GraphicMediaType) fw.findMedia(1);

    setLayer(fw);

    //Create javaGraphic from OML layer.
    if (media.linkChosen) {
      tileMedia = media.theJGOMedia;
      image = new ImageIcon(tileMedia.GetImage());
    } else {
      tileMedia = parent.document.BS_Composite(media.theJGOMedia, background);
      image = new ImageIcon(tileMedia.GetImage());
    }

    if (panel != null)
      ( (BackgroundPanel) panel).showLayer(fw.name);

    tileState = new TileElement(3);
    tileState.omlName = fw.name;
    // Listening to the layer lets auxDestroyed clear the tile if that layer is destroyed.
    fw.addAuxListener(this);

    updateView();
  }

  public void U_W_NoneTile(boolean m) {
    recordTileChange();
    clearTile(m);
  }

  /* Set the tile to null and release field variables
 */
  public void clearTile(boolean b) {
    image = null;
    removeFromLayer();
    if (tileMedia != null) {
      // A layer tile's media may be the layer's own graphic, so it is destroyed only for other
      // tile types.
      if (tileState.type != 3)
        tileMedia.destroy();
      tileMedia = null;
    }

    tileState = new TileElement(1);
    releaseTile();
    updateView();

    if (panel != null && b)
      ( (BackgroundPanel) panel).showNoneLabel();
  }

  public void U_W_LoadTile(FileNameType nameType) {
    recordTileChange();
    setTileFromFile(nameType);
  }

  public void setTileFromFile(FileNameType nameType) {
    releaseTile();
    removeFromLayer();

    // The loaded graphic is wrapped in a new Anchor and media type so the file tile is handled
    // through the same GraphicLayer as a layer tile.
    tileMedia = parent.document.loadGraphic(nameType.GetPathName());
    if (tileMedia != null) {
      String name = ProfileFrame.stripExtension(nameType.chosenFile.getName());
      Anchor fw = new Anchor(parent.document, name);
      new GraphicMediaType(fw, tileMedia, nameType);
      setLayer(fw);
    }

    // An unlinked file is composited over the background; a linked file is shown directly from its
    // path.
    if (!nameType.linkOptionChosen) {
      tileMedia = parent.document.BS_Composite(tileMedia, background);
      image = new ImageIcon(tileMedia.GetImage());
    } else {
      image = new ImageIcon(nameType.GetPathName().getDisplayPath());
    }

    tileState = new TileElement(2);
    tileState.path = nameType.GetPathName();
    tileState.pathType = nameType.chosenType.uniqueID;
    tileState.pathLink = nameType.linkOptionChosen;

    if (panel != null)
      ( (BackgroundPanel) panel).showFile(tile.graphic.name);

    updateView();
  }

  public boolean importImage() {
    ResourceLookup r = parent.document.photoWebber.resources;
    FileNameType nameType = new FileNameType(r);
    nameType.AddType("gif", "GIFf", "GIF", true, false, false, true,
                     1);
    nameType.AddType("jpg", "JPEG", "JPEG", true, false, false, true,
                     2);
    nameType.AddTypeInfo("jpeg", null);

    try {
      // Only a return value of 2 from the import loads the tile, with an undo entry; an
      // out-of-memory error is reported to the user and the method returns false.
      if (nameType.ImportGraphicFileBS(parent.document) == 2) {
        U_W_LoadTile(nameType);
        return true;
      }
    } catch (java.lang.OutOfMemoryError e) {
      parent.document.photoWebber.showError("NotEnoughMemoryToCompleteOperation");
    }
    return false;
  }

  public void setLayer(Anchor fw) {
    tile = new GraphicLayer(this, fw);
    tile.refreshFileNode();

    if (panel != null)
      ( (BackgroundPanel) panel).showPreview(tile);
  }

  public void detach() {
    parent.activate(false);
    parent.document.photoWebber.propertiesWindow.selectTab(panel);
  }

  /* Clear the preview, detach the file node, and destroy the tile object.

 */
  public void releaseTile() {
    // The file node is detached and the preview cleared before the tile is destroyed and dropped.
    if (tile != null) {
      tile.detachFileNode();

      if (panel != null)
        ( (BackgroundPanel) panel).clearPreview();

      tile.destroy();
      tile = null;
    }
  }

  /**
   * Does nothing without a tile image. A true argument shows the file from its original path;
   * false composites the reloaded graphic over the background.
   */
  public void reloadFromFile(boolean type) {

    if (image == null)
      return;

    tileMedia = parent.document.loadGraphic( ( (LinkedMediaItem) tile).mediaType.
                                            originalFilePath);
    if (type) {
      image = new ImageIcon( ( (LinkedMediaItem) tile).mediaType.originalFilePath.getDisplayPath());
    } else {
      tileMedia = parent.document.BS_Composite(tileMedia, background);
      image = new ImageIcon(tileMedia.GetImage());
    }

    updateView();
  }

  /* Return a javaGraphic that is a tiling of the background media, created on
     first use. In single mode the tiling bounds are shifted left by one pixel. */
  public javaGraphic getTileGraphic() {
    // The tiled fill is built once from the canvas bounds and cached until clearTileGraphic; null
    // is returned when there is no tile media.
    if (tileMedia != null) {
      if (fillGraphic != null)
        return fillGraphic;

      Rectangle r = parent.canvas.getBounds();
      // In frame option 1 the tiling starts one pixel further left.
      if (parent.selectedOption() == 1)
        r.x--;

      fillGraphic = new javaGraphic(r);
      fillGraphic.TileFill(tileMedia);
      return fillGraphic;
    }
    
    return null;
  }

  public void clearTileGraphic() {
    if (fillGraphic != null) {
      fillGraphic.destroy();
      fillGraphic = null;
    }
  }

  /*
  Writes the BGCOLOR attribute and, when there is a tile image, the
  BACKGROUND attribute with the tile path relative to the base path.
  */
  public void writeHtml(FileWriter out) throws IOException {
    String s = ProfileFrame.toHexColor(background);
    try {
      out.write("BGCOLOR=#");
      out.write(s);
      out.write(" ");
    } catch (IOException e) {
      throw e;
    }

    if (image != null) {
      // The BACKGROUND URL is the tile's link path expressed relative to the frame's output file.
      FilePath path = tile.getLinkPath();
      FilePath docPath = parent.contentBinding.getOutputFile();
      FilePath relPath = docPath.relativeTo(path);

      try {
        out.write("BACKGROUND=\"");
        out.write(relPath.toUrlString());
        out.write("\" ");
      } catch (IOException e) {
        throw e;
      }
    }
  }

  /* Write the tile output, only when there is a tile image. */
  public void exportOutput(MediaOutputPrep prep, PendingChange change) {
    if (image != null)
      tile.finishOutput(prep, change);
  }

  public void copyFrom(Background item) {
    // Copies item's color, then records item's tile link, name and type in item's tileState, with
    // the target set to this frame's media node.
    setBackgroundColor(item.background, true);

    if (item.tile != null) {
      item.tileState.nodeLink = ((LinkedMediaItem) item.tile).linked;
      item.tileState.nodeFileName = item.tile.fileNode.name;
      item.tileState.nodeFileType = item.tile.fileType;

      item.tileState.target = parent.contentBinding.mediaNode;
    }

    // A tile must exist before tile.copyFrom, so the demo layer is used when this background has
    // none.
    if (tile == null)
      setTileFromLayer(parent.document.demoTile);

    if (item.tile != null)
      tile.copyFrom(item.tile);
  }

  ////////////////////////////////////////////////////////////////////////////
  ////////////////////////Auxiliary/Listener methods//////////////////////////
  ////////////////////////////////////////////////////////////////////////////
  public void auxAttached(AuxListener media) {}

  public void auxChanged(AuxListener media) {}

  public void auxReset() {}

  public void auxUpdated(AuxListener media) {}

  public void auxDestroyed(AuxListener media) {
    // tileMedia is cleared first so clearTile does not destroy the departing layer's graphic;
    // nothing more happens once parent has been cleared by destroy.
    tileMedia = null;
    if (parent != null) {
      tileState = new TileElement(1);
      clearTile(true);
    }
  }

  /* Stop listening to the layer the tile was taken from, if any. */
  public void removeFromLayer() {
    // Only a tile taken from a layer has an omlName; a layer that no longer exists is skipped.
    if (tileState.omlName != null) {
      Anchor fw = parent.document.findLayerByName(tileState.omlName);
      if (fw != null)
        fw.removeAuxListener(this);
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  ////////////////////////////Tag Methods/////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////
  public static String tagName() {
    return "BACKGROUND";
  }

  public String getTag() {
    return tagName();
  }

  public int getID() {
    return -11;
  }

  public void ResolveAllID() {
    if (parent.parent != null)
      setTileFromLayer(parent.document.demoTile);
  }

  public void Write(ConfigNode n) {
    // Only the three color channels are saved; they are what the ConfigNode constructor reads
    // back.
    n.putInt("red", background.getRed());
    n.putInt("green", background.getGreen());
    n.putInt("blue", background.getBlue());

    //The tile state and tile are currently not written.
    if (tileState.type == 1) {
    }
    if (false)
      n.addChild(tileState);

    if (tile == null) {
    }
    if (false)
      n.addChild(tile);
  }

}
