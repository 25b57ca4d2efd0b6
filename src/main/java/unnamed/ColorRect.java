/*
 * Holds one colored area's color for its owning ColorRectItem and writes it as a CSS background
 * color or an HTML bgcolor attribute. Color changes go through U_W_ChangeColor, which puts the
 * previous color on the undo list before setColor applies the new one and tells the owner. Like
 * Background, it posts a warning for a non-web-safe color, using Background's helpers to snap to
 * the nearest web-safe value.
 */
package unnamed;

import java.awt.Color;
import java.io.FileWriter;
import java.io.IOException;

public class ColorRect extends DataItem {
  ColorRectItem owner;

  Color color;

  MessageCollection history;

  public ColorRect(ColorRectItem owner) {
    type = 5;
    this.owner = owner;
    // A new area starts with a random color from the owner's document.
    color = ( (MediaItem) this.owner).document.doc.randomColor();
    history = new MessageCollection();
  }

  //////////////////////////////////////////////////////////////////////////////
  ///////////////////Constructor/Allocator/Deallocator//////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  public void destroy() {
    history.dispose();
    owner = null;
    color = null;
    super.destroy();
  }

  protected void finalize() throws Throwable {
    super.finalize();
  }

  /**
   * Writes the color as a CSS background-color declaration followed by font-size:1px, so text size
   * does not enlarge the area.
   */
  public void writeCss(FileWriter out) throws IOException {
    try {
      String s = ProfileFrame.toHexColor(color);
      out.write("background-color:#");
      out.write(s);
      out.write("; ");

      out.write("font-size:1px");

    } catch (IOException e) {
      throw e;
    }
  }

  public void writeHtmlAttributes(FileWriter out) throws IOException {
    try {
      String s = ProfileFrame.toHexColor(color);
      out.write("bgcolor=#");
      out.write(s);
    } catch (IOException e) {
      throw e;
    }
  }

  //////////////////////////////////////////////////////////////////////////
  //////////////////////User Action Recorders///////////////////////////////
  //////////////////////////////////////////////////////////////////////////
  public void recordColorChange() {
    // The undo entry holds the current color, so undoing re-invokes U_W_ChangeColor with it and
    // records the newer color for redo.
    Color[] args = {
        color};
    String s = ( (MediaItem) owner).document.doc.currentProfile.getUndoRedoName();
    ReflectiveCall act = new ReflectiveCall(this, "U_W_ChangeColor",
                                            args,
                                            ( (MediaItem) owner).document.doc.
                                            photoWebber.resources.lookup(s +
        "ColorRectColor"));
    commandQueue.addToPrimary(act);
    act.setOwner(commandQueue);
    ( (MediaItem) owner).document.doc.currentProfile.addUndoEntry(act);
  }

  public void U_W_ChangeColor(Color n) {
    recordColorChange();
    setColor(n);
  }

  public void setColor(Color c) {
    warnIfNotWebSafe(c);
    // The check runs before the assignment, and the owner is notified after it so applyColor sees
    // the new value.
    color = c;
    //Have the owner reflect the change in color.
    owner.applyColor(color);

    if (panel != null)
      ( (ColorPanel) panel).setSwatchColor(c);
  }

  public void warnIfNotWebSafe(Color c) {
    // The warning key here is (1000, 7), so it is listed apart from a background warning; any
    // earlier message for that key is released first.
    if (!Background.isWebSafe(c)
        && ( (MediaItem) owner).document.doc.currentProfile.linkHelper.isEnabled(1000, 7)) {
      history.releaseAt(1000, 7);

      ReflectiveCall[] actions = {
          chooseClosestColorAction(c)};
      String s = ( (MediaItem) owner).document.doc.photoWebber.resources.lookup(
          "ColorArea") + " : "
          +
          ( (MediaItem) owner).document.doc.photoWebber.resources.lookup(
          "NotWebSafeColor");
      MessagePanel panel = new MessagePanel(1000, 7,
                                            1, s, actions);
      history.addToPrimary(panel);
      panel.setOwner(history);
      ( (MediaItem) owner).document.doc.currentProfile.viewHolder.addWarning(panel);
      return;
    }
    history.resetAt(1000, 2);
    ( (MediaItem) owner).document.doc.currentProfile.viewHolder.warningList.repaint();
  }

  /* This method supports the Action to choose closest websafe color.
     */

  public ReflectiveCall chooseClosestColorAction(Color n) {
    Color[] types = {
        n};
    String s = ( (MediaItem) owner).document.doc.photoWebber.resources.lookup(
        "ChooseClosestColor");
    ReflectiveCall act = new ReflectiveCall(this,
                                            "U_ChooseClosestColor",
                                            types,
                                            s);
    return act;
  }

  public void U_ChooseClosestColor(Color n) {
    Color c = Background.closestWebSafeColor(n);
    U_W_ChangeColor(c);
  }

}
