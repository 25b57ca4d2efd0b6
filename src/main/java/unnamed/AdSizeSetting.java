/*
 * Holds the location and size of a media item's frame and offers three fixed ad sizes (468x60,
 * 150x150 and 320x240) chosen by index. setLocation and setSize only refresh the fields of an
 * attached LocationSizePanel, while the U_W_ methods change the frame itself. A resize then lays
 * out the frame's document again and refreshes the properties window tabs. sizeToIndex and
 * getSizeLabel map between a Dimension, a preset index and a display label.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;

public class AdSizeSetting
        extends DataItem {
    public static final int BANNER_WIDTH = 468;
    public static final int BANNER_HEIGHT = 60;
    public static final int POSTAGE_WIDTH = 150;
    public static final int POSTAGE_HEIGHT = 150;
    public static final int QUICKTIME_WIDTH = 320;
    public static final int QUICKTIME_HEIGHT = 240;
 
    /**
     * Number of preset sizes; the SIZE_ indexes run from 0 to SIZE_COUNT - 1.
     */
    public static final int SIZE_COUNT = 3;

    public static final int SIZE_BANNER = 0;
    public static final int SIZE_POSTAGE = 1;
    public static final int SIZE_QUICKTIME = 2;

    public MediaItem frame;
    /**
     * Both copies start from the constructor argument, as do visible and currentVisible below.
     */
    boolean resizable;
    boolean currentResizable;// resizability

    boolean visible;
    boolean currentVisible;

    public AdSizeSetting(MediaItem fr,
                         boolean _resizable, boolean _visible) {
        super();
        // Each DataItem subclass in this group sets its own type code: 6, 11, 12, 13 or 14.
        type = 14;
        frame = fr;
        resizable = _resizable;
        currentResizable = _resizable;
        visible = _visible;
        currentVisible = _visible;
    }

    public void destroy() {
        frame = null;
        super.destroy();
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public Point getLocation() {
        // Returns the document's own Point object rather than a new one, so changing the result
        // changes the stored position.
        return frame.document.position;
    }

    public Dimension getSize() {
        return frame.size;
    }

    public void setLocation(Point pnt) {
        // Only updates the panel's displayed fields and leaves the frame where it is; with no
        // panel attached it does nothing.
        if (panel != null) {
            ((LocationSizePanel) panel).updatePointFields(pnt);
        }
    }

    public void setSize(Dimension dim) {
        if (panel != null) {
            ((LocationSizePanel) panel).updateSizeFields(dim);
        }
    }

    // These two reach into the frame's media item
    // to move or resize it.
    public void U_W_SetCurLocation(Point pnt) {
        frame.document.U_W_AdjustPosition(pnt);
    }

    public void U_W_SetCurSize(Dimension dim) {
        // The frame is resized first. Only the frame's document, the single entry in the sorted
        // vector, is then laid out again, and the properties tabs are refreshed to show the new
        // size.
        frame.U_W_SetNewSize(dim, true);

        SortedVector vec = new SortedVector();
        vec.addSorted(frame.document, true);
        frame.document.doc.relayoutItems(vec, true);
        frame.document.doc.photoWebber.propertiesWindow.refreshTabs();
    }

    // Sets the size to one of the preset ad sizes.
    public void U_W_SetSizeByIndex(int index) {
        // When Frame2.flags is zero, each case applies its own size and returns. Otherwise a case
        // falls through and applies every later preset in turn, so index 0 ends at 320x240 after
        // three resizes. An index outside 0 to 2 changes nothing.
        int flag = Frame2.flags;
        switch (index) {
            case SIZE_BANNER:
                U_W_SetCurSize(new Dimension(BANNER_WIDTH, BANNER_HEIGHT));
                if (flag == 0) {
                    return;
                }
                // fall through
            case SIZE_POSTAGE:
                U_W_SetCurSize(new Dimension(POSTAGE_WIDTH, POSTAGE_HEIGHT));
                if (flag == 0) {
                    return;
                }
                // fall through
            case SIZE_QUICKTIME:
                U_W_SetCurSize(new Dimension(QUICKTIME_WIDTH, QUICKTIME_HEIGHT));
                break;
            default:
                return;
        }
    }

    // Returns the preset index matching the size, or -1.
    public int sizeToIndex(Dimension size) {
        // Both sides must match exactly: 150x150 gives SIZE_POSTAGE (1), while 150x151 gives -1.
        if (size.width == BANNER_WIDTH && size.height == BANNER_HEIGHT)
            return SIZE_BANNER;
        if (size.width == POSTAGE_WIDTH && size.height == POSTAGE_HEIGHT)
            return SIZE_POSTAGE;
        if (size.width == QUICKTIME_WIDTH &&
                size.height == QUICKTIME_HEIGHT)
            return SIZE_QUICKTIME;
        return -1;

    }

    public static String getSizeLabel(int n, ResourceLookup loc) {
        switch (n) {
            case SIZE_BANNER:
                // Example: SIZE_BANNER gives the looked-up banner_ad_sz text, then two spaces,
                // then (468 x 60).
                return loc.lookup("banner_ad_sz") + "  (" + String.valueOf(BANNER_WIDTH)
                        + " x " + String.valueOf(BANNER_HEIGHT) + ")";
            case SIZE_POSTAGE:
                return loc.lookup("postage_ad_sz") + "  (" + String.valueOf(POSTAGE_WIDTH)
                        + " x " + String.valueOf(POSTAGE_HEIGHT) + ")";
            case SIZE_QUICKTIME:
                return loc.lookup("quicktime_sz") + "  (" + String.valueOf(QUICKTIME_WIDTH)
                        + " x " + String.valueOf(QUICKTIME_HEIGHT) + ")";
            default:
                // Unknown indexes give null, so callers filling a list should stop at SIZE_COUNT.
                return null;
        }
    }
}
