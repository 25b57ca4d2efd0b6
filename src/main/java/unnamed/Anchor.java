/*
 * Keeps one named layer of a Doc: a stack of media items, one of them current and shown on the
 * doc's display panel, plus a stack of OutputGroup handles, each owned by a Frame2, that mirror
 * it. It is built with defaults, from a DisplayLayer, or from a ConfigNode whose keys and media
 * children match what Write emits, and only that last path registers it with the doc under its id.
 * Changes such as switching media, renaming, selecting or hiding update the anchor and its current
 * media first, then walk every handle so they stay in step. Most loops test the static
 * Frame2.flags, and the comments below follow the path taken when it is zero.
 */
package unnamed;

import com.event.listener.Listenable;
import com.event.listener.ListenerSupport;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Stack;

public class Anchor implements TaggedWritable, Listenable {
  public Doc doc;
  public String name;
  public boolean visible;
  /**
   * Stack of MediaItem searched from index 0 by findMedia; addMedia, loadMedia and setCurrentMedia
   * take currentMedia from it.
   */
  public Stack media;
  public MediaItem currentMedia;
  /**
   * Stored position; adjustedPosition starts as a separate copy of it, so the two can differ
   * without aliasing.
   */
  public Point position;
  public Point adjustedPosition;
  public boolean selected;
  public int flags;
  /**
   * -1 means no id yet; getID assigns one lazily and clearResolvedIDs resets it to -1.
   */
  private int imlId;
  public boolean isButton;
  /**
   * Stack of OutputGroup, searched by findHandle on each group's owner Frame2.
   */
  public Stack handles;
  public MessageCollection eventList;
  public TwoListManager resources;
  protected int linkID;
  protected ListenerSupport listenerSupport;

  public Anchor(Doc doc, String name) {
    this.doc = doc;
    this.name = name;
    initDefaults();
  }

  /**
   * The layer rectangle's origin becomes the position, and the adjusted position is a distinct
   * Point with the same coordinates.
   */
  public Anchor(Doc doc, DisplayLayer layer) {
    this.doc = doc;
    this.name = layer.layerName;
    initDefaults();
    this.visible = layer.visible;
    this.linkID = layer.linkID;
    this.position = new Point(layer.layerRect.x, layer.layerRect.y);
    this.adjustedPosition = new Point(this.position);
  }

  /**
   * Reads the same keys Write emits, then loads every media child, then registers the anchor in
   * the doc under the id just read.
   */
  public Anchor(ConfigNode config, Doc doc) throws DataFormatError, ReaderError, WriterError {
    this.doc = doc;
    // Must run before the reads below, because they assign into the Point objects it creates.
    initDefaults();

    try {
      this.name = config.getString("original_name", true);
      this.visible = config.getBoolean("visible", true);
      this.position.x = config.getInt("pos_x", true);
      this.position.y = config.getInt("pos_y", true);
      this.adjustedPosition.x = config.getInt("adj_x", true);
      this.adjustedPosition.y = config.getInt("adj_y", true);
      this.imlId = config.getInt("iml_id", true);
      this.isButton = config.getBoolean("is_button", true);
    } catch (DataFormatError e) {
      throw e;
    }

    try {
      ConfigNode[] nodes = config.getChildren(MediaItem.getTypeTag(), true);
      int len = nodes.length;
      int i = 0;
      // With Frame2.flags set, the first element is processed before the bound is checked.
      boolean checkBound = Frame2.flags == 0;

      // With the flag zero, each node is loaded in order and its item pushed, so the first node
      // ends up at index 0 of the media stack.
      while (true) {
        if (checkBound) {
          if (i >= len) {
            break;
          }

          checkBound = false;
        } else {
          this.loadMedia(nodes[i]);
          ++i;
          checkBound = true;
        }
      }
    } catch (DataFormatError e) {
      throw e;
    } catch (ReaderError e) {
      throw e;
    } catch (WriterError e) {
      throw e;
    }

    doc.putById(imlId, this);
  }

  protected void finalize() throws Throwable {
    super.finalize();
  }

  /**
   * With the flag zero, unregisters from the doc if an id was assigned, releases the listener,
   * message and resource holders, then pops and destroys every media item, top first, before
   * clearing the references. Every field used by other methods is null afterwards, so the anchor
   * must not be used again.
   */
  public void dispose() {
    int flag = Frame2.flags;
    int dummy = this.imlId;
    if (flag == 0) {
      if (dummy != -1) {
        this.doc.removeById(this.imlId, this);
      }

      this.listenerSupport.dispose();
      this.eventList.dispose();
      this.resources.dispose();
      this.listenerSupport = null;
      this.eventList = null;
      this.resources = null;
      this.handles.removeAllElements();
      this.handles = null;
      // dummy is reused as the loop count: the number of media items to pop.
      dummy = this.media.size();
    }

    int i = 0;
    boolean checkBound = flag == 0;

    while (true) {
      Object mediaItemToDestroy;
      if (checkBound) {
        if (i < dummy) {
          checkBound = false;
          continue;
        }

        this.media = null;
        this.currentMedia = null;
        this.name = null;
        mediaItemToDestroy = this;
        if (flag == 0) {
          this.doc = null;
          return;
        }
      } else {
        mediaItemToDestroy = this.media.pop();
      }

      ((MediaItem) mediaItemToDestroy).destroy();
      ++i;
      checkBound = true;
    }
  }

  /**
   * Shared by every constructor; the -1 id keeps dispose from unregistering an anchor that never
   * got an id.
   */
  private void initDefaults() {
    this.visible = true;
    this.media = new Stack();
    this.handles = new Stack();
    this.linkID = 0;
    this.position = new Point();
    this.adjustedPosition = new Point(this.position);
    this.selected = false;
    this.imlId = -1;
    this.isButton = false;
    this.eventList = new MessageCollection();
    this.resources = new TwoListManager();
    this.listenerSupport = new ListenerSupport(this);
  }

  /**
   * The first item added becomes current; later ones only join the stack until chosen.
   */
  public void addMedia(MediaItem mediaItem) {
    this.media.push(mediaItem);
    if (this.currentMedia == null) {
      this.currentMedia = mediaItem;
    }

  }

  /**
   * Drops the item from every handle before removing and destroying it. The id must match a held
   * item, since the result of findMedia is destroyed without a null check.
   */
  public void removeMedia(int mediaID) {
    int flag = Frame2.flags;
    MediaItem mediaToRemove = this.findMedia(mediaID);
    int l = this.handles.size();
    int i = 0;
    boolean checkBound = flag == 0;

    while (true) {
      Object group;
      if (checkBound) {
        if (i < l) {
          checkBound = false;
          continue;
        }

        this.media.removeElement(mediaToRemove);
        group = mediaToRemove;
        if (flag == 0) {
          mediaToRemove.destroy();
          return;
        }
      } else {
        group = this.handles.elementAt(i);
      }

      ((OutputGroup) group).removeChildAt(mediaID);
      ++i;
      checkBound = true;
    }
  }

  /**
   * Linear search from the bottom of the stack; returns the first item whose mediaId matches, or
   * null when none does or the stack is empty.
   */
  public MediaItem findMedia(int mediaID) {
    int flag = Frame2.flags;
    int n = this.media.size();
    int i = 0;
    boolean checkBound = flag == 0;

    while (true) {
      if (checkBound) {
        if (i >= n) {
          return null;
        }

        checkBound = false;
        continue;
      }

      MediaItem result = (MediaItem) this.media.elementAt(i);
      if (flag != 0) {
        return result;
      }

      if (result.mediaId == mediaID) {
        return result;
      }

      ++i;
      checkBound = true;
    }
  }

  /**
   * The id must match a held item and a current media must already exist. The old bounds are saved
   * before the swap so the repaint covers both the vacated and the new area.
   */
  public void setCurrentMedia(int mediaId) {
    int flag = Frame2.flags;
    MediaItem mediaToActivate = this.findMedia(mediaId);
    Rectangle boundsBeforeSwap = this.currentMedia.getBounds();
    this.doc.docView.displayPanel.remove(this.currentMedia.GetDisplayComponent());
    this.currentMedia = mediaToActivate;
    this.currentMedia.UpdatePosition();
    this.currentMedia.GetDisplayComponent().setVisible(this.visible);
    int l = this.handles.size();
    int i = 0;
    boolean checkBound = flag == 0;

    while (true) {
      Object og;
      if (checkBound) {
        if (i < l) {
          checkBound = false;
          continue;
        }

        this.doc.placeAnchor(this, false);
        this.doc.currentProfile.updateItem(this);
        this.doc.currentProfile.expandCells();
        this.doc.currentProfile.purgeMarkedCells();
        this.doc.currentProfile.refreshView();
        boundsBeforeSwap = boundsBeforeSwap.union(this.currentMedia.getBounds());
        // Example: old bounds (10,10,20,20) and new bounds (15,5,30,10) unite to (10,5,35,25); the
        // one-pixel margin repaints (9,4,37,27).
        this.doc.docView.displayPanel.repaint(boundsBeforeSwap.x - 1, boundsBeforeSwap.y - 1, boundsBeforeSwap.width + 2, boundsBeforeSwap.height + 2);
        og = this.currentMedia;
        if (flag == 0) {
          // graphic media reports change type 1, every other media type 2
          int textType = this.currentMedia.mediaId == 1 ? 1 : 2;
          this.doc.notifyLayerUpdated(this, textType, (String) null);
          this.doc.notifyLayerUpdated(this, 4, (String) null);
          this.doc.currentProfile.layerList.syncSelection(true, false);
          this.doc.currentProfile.layerList.updateAfterChange();
          // Selection is read back from the layer list, and the display component is locked
          // whenever the anchor ends up selected.
          this.selected = this.doc.currentProfile.layerList.isSelected(this);
          ((ViewController) this.currentMedia.GetDisplayComponent()).setLocked(this.selected);
          return;
        }
      } else {
        og = this.handles.elementAt(i);
      }

      ((OutputGroup) og).selectByType(mediaId);
      ++i;
      checkBound = true;
    }
  }

  /**
   * mediaid picks the class: 1 graphic, 2 text, 5 colour rectangle, 6 placeholder; any other id is
   * skipped with nothing added. An item flagged cur_media_type replaces whatever addMedia made
   * current, so Write's marker restores the saved choice.
   */
  public void loadMedia(ConfigNode mediaNode) throws DataFormatError, ReaderError, WriterError {
    boolean cur = mediaNode.getBoolean("cur_media_type", false);

    try {
      int mediaId = mediaNode.getInt("mediaid", true);
      switch(mediaId) {
        case 1:
          try {
            GraphicMediaType mediaItem = new GraphicMediaType(mediaNode, this);
            this.addMedia(mediaItem);
            if (cur) {
              this.currentMedia = mediaItem;
            }
          } catch (DataFormatError e) {
            throw e;
          } catch (ReaderError e) {
            throw e;
          } catch (WriterError e) {
            throw e;
          }
          break;
        case 2:
          TextMediaType mt;
          try {
            mt = new TextMediaType(mediaNode, this);
            this.addMedia(mt);
            if (cur) {
              this.currentMedia = mt;
            }
          } catch (DataFormatError e) {
            throw e;
          }
          break;
        case 5:
          ColorRectItem ci;
          try {
            ci = new ColorRectItem(mediaNode, this);
            this.addMedia(ci);
            if (cur) {
              this.currentMedia = ci;
            }
          } catch (DataFormatError e) {
            throw e;
          }
          break;
        case 6:
          try {
            PlaceholderMedia ph = new PlaceholderMedia(mediaNode, this);
            this.addMedia(ph);
            if (cur) {
              this.currentMedia = ph;
            }
          } catch (DataFormatError e) {
            throw e;
          }
          break;
        default:
          break;
      }

    } catch (DataFormatError e) {
      throw e;
    }
  }

  /**
   * With no id-5 item, builds one from the current media and pushes a matching ColorAreaObject
   * into every handle's children; otherwise, unless that item is itself current, clamps its size
   * to the current media's size.
   */
  public void ensureLinkMedia() {
    int flag = Frame2.flags;
    MediaItem linkMedia = this.findMedia(5);
    if (flag == 0 && linkMedia == null) {
      ColorRectItem created = new ColorRectItem(this.currentMedia, this);
      int l = this.handles.size();
      for (int i = 0; i < l; i++) {
        OutputGroup group = (OutputGroup) this.handles.elementAt(i);
        ColorAreaObject cao = new ColorAreaObject(created, group);
        group.children.push(cao);
      }
      return;
    }

    if (linkMedia == this.currentMedia) {
      return;
    }

    ((ColorRectItem) linkMedia).setSizeClamped(this.currentMedia.size, true);
  }

  /**
   * Same scheme as ensureLinkMedia for id 6, using PlaceholderMedia with a PlaceholderBot per
   * handle and applySize instead of clamping.
   */
  public void ensureRolloverMedia() {
    int flag = Frame2.flags;
    MediaItem rolloverMedia = this.findMedia(6);
    if (flag == 0 && rolloverMedia == null) {
      PlaceholderMedia created = new PlaceholderMedia(this.currentMedia, this);
      int l = this.handles.size();
      for (int i = 0; i < l; i++) {
        OutputGroup group = (OutputGroup) this.handles.elementAt(i);
        PlaceholderBot pb = new PlaceholderBot(created, group);
        group.children.push(pb);
      }
      return;
    }

    if (rolloverMedia == this.currentMedia) {
      return;
    }

    ((PlaceholderMedia) rolloverMedia).applySize(this.currentMedia.size, true);
  }

  /**
   * Changes only the adjusted point; position keeps its stored value until resetAdjustedPosition
   * or a setter copies it back.
   */
  public void setAdjustedPosition(int x, int y) {
    this.adjustedPosition = new Point(x, y);
    this.currentMedia.UpdatePosition();
  }

  /**
   * Both points become the shifted position, discarding any separate adjustment. Example: position
   * (10,20), adjusted (12,20), offset (3,-5) gives (13,15) for both.
   */
  public void offsetPosition(int xdiff, int ydiff) {
    this.position.x = this.adjustedPosition.x = this.position.x + xdiff;
    this.position.y = this.adjustedPosition.y = this.position.y + ydiff;
    this.currentMedia.UpdatePosition();
  }

  public void setPosition(int x, int y) {
    this.adjustedPosition.x = x;
    this.position.x = x;
    this.adjustedPosition.y = y;
    this.position.y = y;
    this.currentMedia.UpdatePosition();
  }

  /**
   * A new Point rather than the same object, so later edits of one point do not move the other.
   */
  public void resetAdjustedPosition() {
    this.adjustedPosition = new Point(this.position);
    this.currentMedia.UpdatePosition();
  }

  /**
   * An anchor with no handles leaves the layer list selection untouched.
   */
  public void selectThis() {
    if (this.handles.size() > 0) {
      SortedVector sv = new SortedVector();
      sv.addElement(this);
      this.doc.currentProfile.layerList.reset(sv);
    }

  }

  /**
   * Example: position (50,40) and offset (45,40) set the adjusted point to (45,40) and move the
   * selection by (5,0) before relayout; an offset equal to position does nothing.
   */
  public void U_W_AdjustPosition(Point offset) {
    if (offset.x - this.position.x != 0 || offset.y - this.position.y != 0) {
      this.setAdjustedPosition(offset.x, offset.y);
      SortedVector sv = new SortedVector();
      sv.addElement(this);
      this.doc.moveSelected(sv, this.position.x - offset.x, this.position.y - offset.y);
      this.doc.relayoutItems(sv, true);
    }

  }

  /**
   * A positive code that the link helper enables under 1040 raises a warning; any other case
   * clears the 1040 entries with 0 as the second key and repaints the warning list.
   */
  public void checkIllegalPosition(int dummy) {
    if (dummy > 0 && this.doc.currentProfile.linkHelper.isEnabled(1040, dummy)) {
      this.eventList.releaseAt(1040, dummy);
      ReflectiveCall[] actions = this.buildErrorActions(dummy);
      StringBuffer msgBuf = new StringBuffer();
      msgBuf.append(this.name);
      msgBuf.append("  ");
      msgBuf.append(this.doc.photoWebber.resources.lookup("IllegalPosition"));
      msgBuf.append(" : ");
      // The detail key joins the code and the media id, so code 9 on media id 1 looks up
      // "IllegalPosition91".
      msgBuf.append(this.doc.photoWebber.resources.lookup("IllegalPosition" + String.valueOf(dummy) + String.valueOf(this.currentMedia.mediaId)));
      MessagePanel messagePanel = new MessagePanel(1040, dummy, 3, msgBuf.toString(), actions);
      this.eventList.addToPrimary(messagePanel);
      messagePanel.setOwner(this.eventList);
      this.doc.currentProfile.viewHolder.addWarning(messagePanel);
    } else {
      this.eventList.resetAt(1040, 0);
      this.doc.currentProfile.viewHolder.warningList.repaint();
    }

  }

  /**
   * Only when both flags are true and code 1050/18 is enabled does it post a warning; otherwise
   * that entry is cleared and the list repainted.
   */
  public void checkUnreliableRollovers(boolean hasHoloArea, boolean hasRollover) {
    if (hasHoloArea && hasRollover && this.doc.currentProfile.linkHelper.isEnabled(1050, 18)) {
      this.eventList.releaseAt(1050, 18);
      ReflectiveCall[] actions = this.buildErrorActions(18);
      StringBuffer msgBuf = new StringBuffer();
      msgBuf.append(this.name);
      msgBuf.append(" ");
      msgBuf.append(this.doc.photoWebber.resources.lookup("LinkLayersUnreliableRollovers"));
      MessagePanel messagePanel = new MessagePanel(1050, 18, 1, msgBuf.toString(), actions);
      this.eventList.addToPrimary(messagePanel);
      messagePanel.setOwner(this.eventList);
      this.doc.currentProfile.viewHolder.addWarning(messagePanel);
    } else {
      this.eventList.resetAt(1050, 18);
      this.doc.currentProfile.viewHolder.warningList.repaint();
    }

  }

  /**
   * Codes 8 and 18 give a "DontLink" action only for graphic media whose first handle's graphic
   * has text, else an empty array. Code 9 always gives the first handle owner's fix call, preceded
   * by the same "DontLink" action when that condition holds. Other codes give an empty array.
   * Codes 8, 9 and 18 need at least one handle.
   */
  public ReflectiveCall[] buildErrorActions(int dummy) {
    if (dummy != 8 && dummy != 18) {
      if (dummy == 9) {
        OutputGroup firstHolo = (OutputGroup) this.handles.elementAt(0);
        Frame2 frame = firstHolo.owner;
        ReflectiveCall fixCall = frame.options.createFixCall();
        if (this.currentMedia.mediaId == 1) {
          GraphicItem gi = (GraphicItem) firstHolo.current;
          if (gi.text != null) {
            Object[] args = new Object[]{new Boolean(false)};
            Class[] types = new Class[]{Boolean.TYPE};
            ReflectiveCall brokeLinkCall = new ReflectiveCall(gi.text, "U_W_DoLinkAndUpdate", types, args, this.doc.photoWebber.resources.lookup("DontLink"));
            return new ReflectiveCall[]{brokeLinkCall, fixCall};
          }
        }

        return new ReflectiveCall[]{fixCall};
      }
    } else if (this.currentMedia.mediaId == 1) {
      GraphicItem gi = (GraphicItem) ((OutputGroup) this.handles.elementAt(0)).current;
      if (gi.text != null) {
        Object[] args = new Object[]{new Boolean(false)};
        Class[] types = new Class[]{Boolean.TYPE};
        ReflectiveCall brokeLinkCall = new ReflectiveCall(gi.text, "U_W_DoLinkAndUpdate", types, args, this.doc.photoWebber.resources.lookup("DontLink"));
        return new ReflectiveCall[]{brokeLinkCall};
      }
    }

    return new ReflectiveCall[0];
  }

  /**
   * The doc may alter the requested name; the returned value is what was stored on the anchor and
   * on every handle.
   */
  public String setName(String newName) {
    int flag = Frame2.flags;
    String realName = this.doc.uniqueName(newName);
    // Listeners are told before the field changes, so during the notification the anchor still
    // holds its old name.
    this.doc.notifyLayerUpdated(this, 3, realName);
    this.name = realName;
    this.doc.markModified();
    int l = this.handles.size();
    int i = 0;
    boolean checkBound = flag == 0;

    while (true) {
      Object group;
      if (checkBound) {
        if (i < l) {
          checkBound = false;
          continue;
        }

        group = realName;
        if (flag == 0) {
          return realName;
        }
      } else {
        group = this.handles.elementAt(i);
      }

      ((OutputGroup) group).setName(realName);
      ++i;
      checkBound = true;
    }
  }

  /**
   * Selecting needs at least one handle, while deselecting is always allowed; the originating
   * handle is skipped when the change is passed on.
   */
  void setSelected(boolean value, OutputGroup source) {
    if (!value || this.handles.size() != 0) {
      this.selected = value;
      this.currentMedia.Select(value);
      this.updateOtherHandles(value, source, true, true);
    }

  }

  /**
   * Like setSelected but touches no other handle, for use when the caller already updates them.
   */
  void setSelectedState(boolean value) {
    if (!value || this.handles.size() != 0) {
      this.selected = value;
      this.currentMedia.Select(value);
    }

  }

  /**
   * Each handle except source is selected or deselected to match value, with the whole walk
   * between beginUpdate and endUpdate on the layer list.
   */
  public void updateOtherHandles(boolean value, OutputGroup source, boolean handleSheets, boolean close) {
    int flag = Frame2.flags;
    this.doc.currentProfile.layerList.beginUpdate();
    int l = this.handles.size();
    int i = 0;
    boolean checkBound = flag == 0;

    while (true) {
      Object next;
      if (checkBound) {
        if (i < l) {
          checkBound = false;
          continue;
        }

        next = this.doc.currentProfile.layerList;
        if (flag == 0) {
          this.doc.currentProfile.layerList.endUpdate();
          return;
        }
      } else {
        next = this.handles.elementAt(i);
      }

      OutputGroup group = (OutputGroup) next;
      if (group != source) {
        if (value) {
          this.doc.currentProfile.layerList.select(group, handleSheets, close, 0);
          if (flag != 0) {
            this.doc.currentProfile.layerList.deselect(group, handleSheets, close, 0);
          }
        } else {
          this.doc.currentProfile.layerList.deselect(group, handleSheets, close, 0);
        }
      }

      ++i;
      checkBound = true;
    }
  }

  /**
   * Shows or hides the current component and passes the same flag to each handle's current item,
   * all inside one layer-list batch; becoming visible also selects this anchor before the batch
   * ends.
   */
  public void setVisibleState(boolean done) {
    this.visible = done;
    this.currentMedia.GetDisplayComponent().setVisible(done);
    this.doc.currentProfile.layerList.beginBatch();
    int l = this.handles.size();
    int i = 0;
    boolean checkBound = Frame2.flags == 0;

    while (true) {
      if (checkBound) {
        if (i >= l) {
          if (done) {
            this.selectThis();
          }

          this.doc.currentProfile.layerList.endBatch();
          return;
        }

        checkBound = false;
        continue;
      }

      OutputGroup group = (OutputGroup) this.handles.elementAt(i);
      group.current.setHiddenState(done);
      ++i;
      checkBound = true;
    }
  }

  /**
   * Refreshes each handle in stack order; nothing happens when there are none.
   */
  public void refreshHandles() {
    int l = this.handles.size();
    int i = 0;
    boolean checkBound = Frame2.flags == 0;

    while (true) {
      if (checkBound) {
        if (i >= l) {
          return;
        }

        checkBound = false;
        continue;
      }

      OutputGroup group = (OutputGroup) this.handles.elementAt(i);
      group.refresh();
      ++i;
      checkBound = true;
    }
  }

  /**
   * Each handle is rebuilt by the view of the Frame2 that owns it.
   */
  public void rebuildHandles() {
    int l = this.handles.size();
    int i = 0;
    boolean checkBound = Frame2.flags == 0;

    while (true) {
      if (checkBound) {
        if (i >= l) {
          return;
        }

        checkBound = false;
        continue;
      }

      OutputGroup group = (OutputGroup) this.handles.elementAt(i);
      LayerList view = group.owner.view;
      view.rebuild(group);
      ++i;
      checkBound = true;
    }
  }

  /**
   * Only dirty handles are touched. The layer list gets one updateAfterChange between the passes,
   * and only when the anchor was selected on entry.
   */
  public void commitHandles() {
    int flag = Frame2.flags;
    int wasSelected = this.selected ? 1 : 0;
    int last = this.handles.size() - 1;
    int i = last;
    boolean checkBound = flag == 0;

    // first pass: refresh and deselect the dirty handles, last to first
    while (true) {
      if (checkBound) {
        if (i < 0) {
          break;
        }

        checkBound = false;
        continue;
      }

      OutputGroup group = (OutputGroup) this.handles.elementAt(i);
      if (flag == 0) {
        if (group.dirty) {
          group.refresh();
          this.doc.currentProfile.layerList.deselect(group, true, true, 2);
        }
      } else {
        group.refresh();
        this.doc.currentProfile.layerList.deselect(group, true, true, 2);
      }

      --i;
      checkBound = true;
    }

    int start = wasSelected;
    if (flag == 0) {
      if (wasSelected != 0) {
        this.doc.currentProfile.layerList.updateAfterChange();
      }

      start = last;
    }

    // second pass: apply the changes of the dirty handles, last to first
    int j = start;
    checkBound = flag == 0;

    while (true) {
      if (checkBound) {
        if (j < 0) {
          return;
        }

        checkBound = false;
        continue;
      }

      OutputGroup group = (OutputGroup) this.handles.elementAt(j);
      if (flag == 0) {
        if (group.dirty) {
          group.applyChanges();
          group.redraw();
        }
      } else {
        group.redraw();
      }

      --j;
      checkBound = true;
    }
  }

  /**
   * Returns the first handle owned by w, or null when no handle belongs to it.
   */
  public OutputGroup findHandle(Frame2 w) {
    int flag = Frame2.flags;
    int l = this.handles.size();
    int i = 0;
    boolean checkBound = flag == 0;

    while (true) {
      if (checkBound) {
        if (i >= l) {
          return null;
        }

        checkBound = false;
        continue;
      }

      OutputGroup result = (OutputGroup) this.handles.elementAt(i);
      if (flag != 0) {
        return result;
      }

      if (result.owner == w) {
        return result;
      }

      ++i;
      checkBound = true;
    }
  }

  public static String typeName() {
    return "IML";
  }

  public String getTag() {
    return typeName();
  }

  /**
   * Emits the keys the ConfigNode constructor reads, plus one child per media item from index 0
   * upward, the order in which that constructor pushes them back.
   */
  public void Write(ConfigNode config) {
    config.putString("original_name", this.name);
    config.putBoolean("visible", this.visible);
    config.putInt("pos_x", this.position.x);
    config.putInt("pos_y", this.position.y);
    config.putInt("adj_x", this.adjustedPosition.x);
    config.putInt("adj_y", this.adjustedPosition.y);
    // getID assigns an id first if the anchor has none, so the saved iml_id is whatever the doc
    // issues rather than the -1 placeholder.
    int dummy = this.getID();
    config.putInt("iml_id", dummy);
    config.putBoolean("is_button", this.isButton);
    int l = this.media.size();
    int i = 0;
    boolean checkBound = Frame2.flags == 0;

    while (true) {
      if (checkBound) {
        if (i >= l) {
          return;
        }

        checkBound = false;
        continue;
      }

      MediaItem mi = (MediaItem) this.media.elementAt(i);
      ConfigNode item = config.addChild(mi);
      if (mi == this.currentMedia) {
        item.putBoolean("cur_media_type", true);
      }

      ++i;
      checkBound = true;
    }
  }

  /**
   * Example: with imlId at -1 the doc's next id is taken and cached, and later calls return that
   * same value until clearResolvedIDs runs.
   */
  public int getID() {
    if (this.imlId == -1) {
      this.imlId = this.doc.nextIdValue();
    }

    return this.imlId;
  }

  /**
   * Resolves ids in every media item, then reapplies the stored visibility to the component and
   * all handles.
   */
  public void ResolveAllID() {
    int flag = Frame2.flags;
    int l = this.media.size();
    int i = 0;
    boolean checkBound = flag == 0;

    while (true) {
      Object mi;
      if (checkBound) {
        if (i < l) {
          checkBound = false;
          continue;
        }

        mi = this;
        if (flag == 0) {
          this.setVisibleState(this.visible);
          return;
        }
      } else {
        mi = this.media.elementAt(i);
      }

      ((MediaItem) mi).ResolveAllID();
      ++i;
      checkBound = true;
    }
  }

  /**
   * Clears the anchor's own id and has every media item and every handle reset theirs, so the next
   * getID draws a fresh id.
   */
  public void clearResolvedIDs() {
    int flag = Frame2.flags;
    this.imlId = -1;
    int l = this.media.size();
    int i = 0;
    boolean checkBound = flag == 0;

    while (true) {
      Object mi;
      if (checkBound) {
        if (i < l) {
          checkBound = false;
          continue;
        }

        mi = this.handles;
        if (flag == 0) {
          int m = this.handles.size();
          for (int j = 0; j < m; j++) {
            OutputGroup group = (OutputGroup) this.handles.elementAt(j);
            group.resetIds();
          }
          return;
        }
      } else {
        mi = this.media.elementAt(i);
      }

      ((MediaItem) mi).resetId();
      ++i;
      checkBound = true;
    }
  }

  /**
   * The listener methods delegate to listenerSupport, which dispose sets to null, so none may be
   * called after dispose.
   */
  public void addListener(Listenable listener) {
    this.listenerSupport.addListener(listener);
  }

  public void removeListener(Listenable listener) {
    this.listenerSupport.removeListener(listener);
  }

  public void notifyListeners() {
    this.listenerSupport.notifyListeners();
  }

  public void addAuxListener(Listenable listener) {
    this.listenerSupport.addAuxListener(listener);
  }

  public void removeAuxListener(Listenable listener) {
    this.listenerSupport.removeAuxListener(listener);
  }
}
