/*
 * Holds the size, position and border settings of one output block, loads and saves them through
 * ConfigNode keys, and writes them as CSS declarations or HTML attribute text. The width, height
 * and position fields hold modes rather than sizes: formatDimension turns a measured rectangle
 * into pixels for mode 0 or a percentage of the visible region for any other mode. Setters run
 * checks that either clear a keyed entry in warnings or post a MessagePanel to the profile's view
 * holder, often with a ReflectiveCall offering a quick fix. Undoable changes push ReflectiveCalls
 * onto undoList and the profile, naming U_ methods by string, so those method names must match the
 * strings.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;

public class DivElement extends DataItem implements TaggedWritable {
    /**
     * formatDimension treats 0 as pixels and any nonzero mode as a percentage, while
     * writeHtmlSizes and checkSizeMode test for exactly 1; the code compares literals, not these
     * constants.
     */
    public static final int UNIT_PIXEL = 0;
    public static final int UNIT_PERCENT = 1;

    /**
     * Every lookup of the profile, document, resources and owner name goes through this chain, so
     * it must be set for almost every method; destroy sets it to null.
     */
    public OutputType context;
    /**
     * Aliases the base class command queue, so undo entries built here live in the same queue the
     * base class holds.
     */
    public TwoListManager undoList;
    /**
     * Warning panels are kept here under (group, code) pairs such as (1000, 2) or (1030, 12); each
     * check resets or replaces only its own pair.
     */
    public MessageCollection warnings;
    /**
     * writeCssBorder writes no border when borderStyle equals this localized text.
     */
    public String noneText;

    public Color borderColor;
    public int borderWidth;
    public int borderSpacing;
    public String borderStyle;
    /**
     * Zero means no border is stored: Write skips the BORDER child and copyFrom skips the colour
     * check.
     */
    public int borderStyleId;

    /**
     * All four values are modes passed to formatDimension, not pixel sizes; the real sizes come
     * from the rectangle given to each write method.
     */
    public int width;
    public int height;
    public int horizontalPos;
    public int verticalPos;

    /**
     * Defaults are pixel mode for all four dimensions and a 1-pixel black border with style "None"
     * and id 0; ot must already link to a document, because noneText is looked up through it here.
     */
    public DivElement(OutputType ot) {
        super.type = 1;
        this.context = ot;
        this.noneText = this.context.owner.owner.document.photoWebber.resources.lookup("None");
        this.undoList = super.commandQueue;
        this.warnings = new MessageCollection();
        this.width = 0;
        this.height = 0;
        this.horizontalPos = 0;
        this.verticalPos = 0;
        this.borderWidth = 1;
        this.borderSpacing = 0;
        this.borderStyle = "None";
        this.borderStyleId = 0;
        this.borderColor = Color.black;
    }

    /**
     * The four mode keys are required, while the BORDER child is optional; without it the border
     * defaults from the other constructor stay.
     */
    public DivElement(ConfigNode cn, OutputType cc) throws DataFormatError {
        this(cc);

        int z;
        ConfigNode border;

        try {
            this.width = cn.getInt("x_sz", true);
            this.height = cn.getInt("y_sz", true);
            this.horizontalPos = cn.getInt("h_pos", true);
            this.verticalPos = cn.getInt("v_pos", true);

            border = cn.getChild("BORDER", false);
            if (border != null) {
                this.borderStyleId = border.getInt("bsi", true);
                this.borderStyle = border.getString("border_name", true);
                this.borderWidth = border.getInt("width", true);
                this.borderSpacing = border.getInt("spacing", true);

                z = border.getInt("red", true);
                int g = border.getInt("green", true);
                int b = border.getInt("blue", true);
                // java.awt.Color throws IllegalArgumentException if a stored component lies
                // outside 0 to 255.
                this.borderColor = new Color(z, g, b);
                // Runs the web-safe check on the loaded colour, so loading a file can already post
                // a warning.
                this.setBorderColor(this.borderColor);
            }

            return;
        } catch (DataFormatError de) {
            throw de;
        }
    }

    /**
     * Once context is null, every method that reaches the profile through it fails, so nothing may
     * call them after destroy.
     */
    public void destroy() {
        this.undoList = null;

        this.context = null;
        this.warnings.dispose();

        super.destroy();
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    // Records the current border color as an undo entry.
    public void applyBorderColor() {
        // Captures the colour before it changes; the entry later calls U_W_ChangeBorderColor with
        // this old value.
        Color[] args = {this.borderColor};
        String str;
        str = this.context.owner.owner.profile.getUndoRedoName();
        String initStr;
        // The label key is the profile's undo/redo prefix followed by "BorderColor", then
        // localized.
        initStr = new StringBuffer(String.valueOf(str)).append("BorderColor").toString();
        String tStr;
        tStr = this.context.owner.owner.document.photoWebber.resources.lookup(initStr);
        ReflectiveCall rc = new ReflectiveCall(this, "U_W_ChangeBorderColor", args, tStr);
        // The entry is added both to the local queue and to the profile's undo list, and setOwner
        // links it back to the local queue.
        this.undoList.addToPrimary(rc);
        rc.setOwner(this.undoList);
        this.context.owner.owner.profile.addUndoEntry(rc);
    }

    /**
     * Records the current colour first, then sets the new one. Example: black border, call with
     * red; the entry holds black and red is set. Running that entry records red and restores
     * black, so undo and redo alternate through this one method.
     */
    public void U_W_ChangeBorderColor(Color c) {
        this.applyBorderColor();
        this.setBorderColor(c);
        // The panel is refreshed only when one is attached.
        if (this.panel != null) {
            this.panel.ReRepresent();
        }
    }

    /**
     * Sets the colour without an undo entry, after the web-safe check has updated the warning.
     */
    public void setBorderColor(Color c) {
        this.warnIfNotWebSafe(c);
        this.borderColor = c;
    }

    public void warnIfNotWebSafe(Color c) {
        // The warning is cleared when the colour is web-safe or when check (1000, 2) is switched
        // off in the profile.
        if (Background.isWebSafe(c) || !this.context.owner.owner.profile.linkHelper.isEnabled(1000, 2)) {
            this.warnings.resetAt(1000, 2);
            this.context.owner.owner.profile.viewHolder.warningList.repaint();
            return;
        }

        // releaseAt runs on the same key before a new panel is added for it.
        this.warnings.releaseAt(1000, 2);

        // The single fix offered replaces the colour with the nearest web-safe one.
        ReflectiveCall[] t1 = {this.makeClosestColorCommand(c)};

        StringBuffer b;
        String t2;
        t2 = this.context.owner.owner.document.photoWebber.resources.lookup(
                "BorderColor");
        String t3;
        t3 = this.context.owner.owner.document.photoWebber.resources.lookup(
                "NotWebSafeColor");
        // The message reads: owner name, two spaces, localized "BorderColor", " : ", localized
        // "NotWebSafeColor".
        b = new StringBuffer(String.valueOf(this.context.owner.name));
        b = b.append("  ");
        b = b.append(t2);
        b = b.append(" : ");
        b = b.append(t3);
        String msg;
        msg = b.toString();
        MessagePanel mp;
        mp = new MessagePanel(1000, 2, 1, msg, t1);
        this.warnings.addToPrimary(mp);
        mp.setOwner(this.warnings);
        this.context.owner.owner.profile.viewHolder.addWarning(mp);

        return;
    }

    /**
     * The command keeps the original colour; the nearest web-safe colour is only computed when
     * U_ChooseClosestColor runs.
     */
    public ReflectiveCall makeClosestColorCommand(Color c) {
        Color[] args = {c};
        String ttxt;
        ttxt = this.context.owner.owner.document.photoWebber.resources.lookup("ChooseClosestColor");
        ReflectiveCall rc = new ReflectiveCall(this, "U_ChooseClosestColor", args, ttxt);
        return rc;
    }

    public void U_ChooseClosestColor(Color c) {

        Color n = Background.closestWebSafeColor(c);
        // Going through U_W_ChangeBorderColor makes the replacement undoable and sends the new
        // colour through the web-safe check again.
        this.U_W_ChangeBorderColor(n);

        return;
    }

    // Mode 0 gives pixels, any other mode a percentage of parentSize.
    private String formatDimension(int raw, int parentSize, int mode) {
        String fmt;
        if (mode != 0) {
            double pct;
            // The product is a double, so raw * 100 cannot overflow int. Example: 150 of 600 gives
            // 25.0, written "25%"; 199 of 600 gives 33.16, truncated to "33%". With parentSize 0 a
            // positive raw gives Infinity, which the cast turns into 2147483647, and raw 0 gives
            // NaN, which becomes 0.
            pct = (raw * 100.0) / parentSize;
            fmt = String.valueOf(String.valueOf((int)pct));
            fmt = new StringBuffer(fmt).append("%").toString();
            return fmt;
        }
        fmt = String.valueOf(String.valueOf(raw));
        fmt = new StringBuffer(fmt).append("px").toString();
        return fmt;
    }

    public void writeCssPosition(Rectangle ext, FileWriter writer) throws IOException {
        // The visible region is the computed bounds clipped to the document's dirtyBounds. If they
        // do not overlap, Rectangle.intersection yields a non-positive width or height, and the
        // percent branch divides by it.
        Rectangle visible = this.context.owner.owner.bounds.computeBounds()
                .intersection(this.context.owner.owner.document.dirtyBounds);

        // ext is rebuilt with coordinates relative to the visible region, and the caller's
        // rectangle is left untouched. Example: ext (120, 80, 200, 100) in visible (100, 50, 400,
        // 200) becomes (20, 30, 200, 100); with horizontalPos 1 left is 20*100/400 = "5%", and
        // with verticalPos 0 top is "30px".
        ext = new Rectangle(
                ext.x - visible.x,
                ext.y - visible.y,
                ext.width,
                ext.height);

        String left, top, w, h;
        left = this.formatDimension(ext.x, visible.width, this.horizontalPos);
        top = this.formatDimension(ext.y, visible.height, this.verticalPos);
        w = this.formatDimension(ext.width, visible.width, this.width);
        h = this.formatDimension(ext.height, visible.height, this.height);

        try {
            // Output is "position:absolute; left:…; top:…; width:…; height:…; ", followed by any
            // border declarations.
            String absPos = "position:absolute; ";
            writer.write(absPos);
            String posLeft = "left:";
            String valEnd;
            valEnd = "; ";
            String sLeft;
            sLeft = new StringBuffer(posLeft).append(left).append(valEnd).toString();
            writer.write(sLeft);
            String posTop = "top:";
            String sTop;
            sTop = new StringBuffer(posTop).append(top).append(valEnd).toString();
            writer.write(sTop);
            String sWidth = "width:";
            String sWidthVal;
            sWidthVal = new StringBuffer(sWidth).append(w).append(valEnd).toString();
            writer.write(sWidthVal);
            String sHeight = "height:";
            String sHeightVal;
            sHeightVal = new StringBuffer(sHeight).append(h).append(valEnd).toString();
            writer.write(sHeightVal);
            this.writeCssBorder(writer);
        } catch (IOException ioe) {
            throw ioe;
        }

        return;
    }

    /**
     * Uses the same offsets and units as writeCssPosition but writes space-separated attributes
     * such as "left=5% top=30px width=50% height=… ", with no quotes and no border.
     */
    public void writeHtmlPosition(Rectangle ext, FileWriter writer) throws IOException {
        Rectangle visible = this.context.owner.owner.bounds.computeBounds()
                .intersection(this.context.owner.owner.document.dirtyBounds);

        ext = new Rectangle(
                ext.x - visible.x,
                ext.y - visible.y,
                ext.width,
                ext.height);

        String left, top, w, h;
        left = this.formatDimension(ext.x, visible.width, this.horizontalPos);
        top = this.formatDimension(ext.y, visible.height, this.verticalPos);
        w = this.formatDimension(ext.width, visible.width, this.width);
        h = this.formatDimension(ext.height, visible.height, this.height);

        try {
            String posLeft = "left=";
            String valEnd;
            valEnd = " ";
            String sLeft;
            sLeft = new StringBuffer(posLeft).append(left).append(valEnd).toString();
            writer.write(sLeft);
            String posTop = "top=";
            String sTop;
            sTop = new StringBuffer(posTop).append(top).append(valEnd).toString();
            writer.write(sTop);
            String sWidth = "width=";
            String sWidthVal;
            sWidthVal = new StringBuffer(sWidth).append(w).append(valEnd).toString();
            writer.write(sWidthVal);
            String sHeight = "height=";
            String sHeightVal;
            sHeightVal = new StringBuffer(sHeight).append(h).append(valEnd).toString();
            writer.write(sHeightVal);
        } catch (IOException ioe) {
            throw ioe;
        }

        return;
    }

    /**
     * Writes only width and height, with no offset, each scaled against the visible region just
     * like the position writers.
     */
    public void writeHtmlSize(Rectangle ext, FileWriter writer) throws IOException {
        Rectangle visible = this.context.owner.owner.bounds.computeBounds()
                .intersection(this.context.owner.owner.document.dirtyBounds);
        String w = this.formatDimension(ext.width, visible.width, this.width);
        String h = this.formatDimension(ext.height, visible.height, this.height);

        try {
            String sWidth = "width=";
            String valEnd;
            valEnd = " ";
            String sWidthVal;
            sWidthVal = new StringBuffer(sWidth).append(w).append(valEnd).toString();
            writer.write(sWidthVal);
            String sHeight = "height=";
            String sHeightVal;
            sHeightVal = new StringBuffer(sHeight).append(h).append(valEnd).toString();
            writer.write(sHeightVal);
        } catch (IOException ioe) {
            throw ioe;
        }

        return;
    }

    /**
     * Does not use the visible region: mode exactly 1 writes "100%" whatever r holds, and any
     * other mode writes r's size in pixels, e.g. r.width 320 gives "width=320px ".
     */
    public void writeHtmlSizes(FileWriter writer, Rectangle r) throws IOException {
        String w;
        if (this.width == 1) {
            w = "100%";
        } else {
            w = String.valueOf(String.valueOf(r.width));
            w = new StringBuffer(w).append("px").toString();
        }

        String h;
        if (this.height == 1) {
            h = "100%";
        } else {
            h = String.valueOf(String.valueOf(r.height));
            h = new StringBuffer(h).append("px").toString();
        }

        try {
            String sWidth = "width=";
            String valEnd;
            valEnd = " ";
            String sWidthVal;
            sWidthVal = new StringBuffer(sWidth).append(w).append(valEnd).toString();
            writer.write(sWidthVal);
            String sHeight = "height=";
            String sHeightVal;
            sHeightVal = new StringBuffer(sHeight).append(h).append(valEnd).toString();
            writer.write(sHeightVal);
        } catch (IOException ioe) {
            throw ioe;
        }

        return;
    }

    public void writeCssBorder(FileWriter writer) throws IOException {
        try {
            // Nothing is written when the style is the localized "None" or the width is zero or
            // negative.
            if (this.borderStyle.equals(this.noneText) || this.borderWidth <= 0) {
                return;
            }

            // All four sides get the same width. Example: width 2 gives "border-bottom-width:2px;
            // " and the same for right, top and left.
            String w = String.valueOf(this.borderWidth);
            String bottomStart = "border-bottom-width:";
            String valEnd;
            valEnd = "px; ";
            String sBottom;
            sBottom = new StringBuffer(bottomStart).append(w).append(valEnd).toString();
            writer.write(sBottom);
            String rightStart = "border-right-width:";
            String sRight;
            sRight = new StringBuffer(rightStart).append(w).append(valEnd).toString();
            writer.write(sRight);
            String topStart = "border-top-width:";
            String sTop;
            sTop = new StringBuffer(topStart).append(w).append(valEnd).toString();
            writer.write(sTop);
            String leftStart = "border-left-width:";
            String sLeft;
            sLeft = new StringBuffer(leftStart).append(w).append(valEnd).toString();
            writer.write(sLeft);
            boolean s;
            // Padding is written only for positive spacing, using the same "px; " ending.
            s = this.borderSpacing > 0;
            if (s) {
                String spacing = String.valueOf(this.borderSpacing);
                String paddingStart = "padding-bottom:";
                String padBottom;
                padBottom = new StringBuffer(paddingStart).append(spacing).append(valEnd).toString();
                writer.write(padBottom);
                String paddingRight = "padding-right:";
                String padRight;
                padRight = new StringBuffer(paddingRight).append(spacing).append(valEnd).toString();
                writer.write(padRight);
                String paddingTop = "padding-top:";
                String padTop;
                padTop = new StringBuffer(paddingTop).append(spacing).append(valEnd).toString();
                writer.write(padTop);
                String paddingLeft = "padding-left:";
                String padLeft;
                padLeft = new StringBuffer(paddingLeft).append(spacing).append(valEnd).toString();
                writer.write(padLeft);
            }
            String bStyle = "border-style:";
            writer.write(bStyle);
            // The style name is written exactly as stored, and the colour as the hex text from
            // ProfileFrame.toHexColor.
            writer.write(this.borderStyle);
            writer.write("; ");
            String bColor = "border-color:";
            writer.write(bColor);
            String sEnd = "; ";
            String rgb;
            rgb = ProfileFrame.toHexColor(this.borderColor);
            writer.write(rgb);
            writer.write(sEnd);
        } catch (IOException ioe) {
            throw ioe;
        }
        return;
    }

    /**
     * Copies only the settings, not context, undoList or warnings; the Color reference is shared,
     * which java.awt.Color's immutability allows. Only the web-safe check runs again, and only
     * when a border style id is set.
     */
    public void copyFrom(DivElement src) {
        this.horizontalPos = src.horizontalPos;
        this.verticalPos = src.verticalPos;
        this.width = src.width;
        this.height = src.height;
        this.borderStyleId = src.borderStyleId;
        this.borderStyle = new String(src.borderStyle);
        this.borderSpacing = src.borderSpacing;
        this.borderWidth = src.borderWidth;
        this.borderColor = src.borderColor;
        if (this.borderStyleId > 0) {
            this.warnIfNotWebSafe(this.borderColor);
        }
    }

    /**
     * Stores the style without an undo entry, then updates its warning.
     */
    public void setBorderStyle(int id, String name) {
        this.borderStyleId = id;
        this.borderStyle = name;
        this.checkBorderStyle();
    }

    public void checkBorderStyle() {
        // The test is a case-sensitive match against literal English names, not localized ones.
        if (this.borderStyle.equals("Dashed")
                || this.borderStyle.equals("Dotted")) {
            if (this.context.owner.owner.profile.linkHelper.isEnabled(1030, 5)) {
                this.warnings.releaseAt(1030, 5);

                // This warning offers no fix command.
                ReflectiveCall[] t1 = new ReflectiveCall[0];
                String msg;
                StringBuffer b;
                String s5;
                s5 = this.context.owner.owner.document.photoWebber.resources.lookup("BorderStyle");
                String s6;
                s6 = this.context.owner.owner.document.photoWebber.resources.lookup("DotDashExclusive");
                b = new StringBuffer(String.valueOf(this.context.owner.name));
                b = b.append("  ");
                b = b.append(s5);
                b = b.append(" : ");
                b = b.append(s6);
                msg = b.toString();
                MessagePanel mp;
                mp = new MessagePanel(1030, 5, 1, msg, t1);
                this.warnings.addToPrimary(mp);
                mp.setOwner(this.warnings);

                this.context.owner.owner.profile.viewHolder.addWarning(mp);
                return;
            }
        }

        this.warnings.resetAt(1030, 5);
        this.context.owner.owner.profile.viewHolder.warningList.repaint();
        return;
    }

    public void checkVerticalPos() {
        // The condition is verticalPos equal to 1, together with either a context typeId other
        // than 5 or Netscape support switched on; any other case falls through to clearing.
        if (this.verticalPos == 2 - 1
                && (this.context.typeId != 5 || this.context.owner.owner.profile.dataHelper.supportNetscape)) {
            if (this.context.owner.owner.profile.linkHelper.isEnabled(1030, 12)) {
                this.warnings.releaseAt(1030, 12);

                // The fix switches the vertical position to absolute through U_AbsoluteVPos.
                ReflectiveCall[] commands = {this.makeAbsoluteVPosCommand()};
                String msg;
                String s;
                s = this.context.owner.owner.document.photoWebber.resources.lookup("NetscapeNoRelativeVPos");
                StringBuffer b;
                // The message is the owner name, five spaces, then the localized text.
                b = new StringBuffer(String.valueOf(this.context.owner.name));
                b = b.append("     ");
                b = b.append(s);
                msg = b.toString();
                MessagePanel mp;
                mp = new MessagePanel(1030, 12, 1, msg, commands);
                this.warnings.addToPrimary(mp);
                mp.setOwner(this.warnings);

                this.context.owner.owner.profile.viewHolder.addWarning(mp);
                return;
            }
        }

        this.warnings.resetAt(1030, 12);
        this.context.owner.owner.profile.viewHolder.warningList.repaint();
        return;
    }

    public void checkSizeMode() {
        // Clears the warning when neither width nor height is in mode 1, when typeId is 5 and
        // Netscape support is off, or when check (1030, 13) is disabled. Example: width 1, height
        // 0, typeId 3, check enabled gives a warning offering U_AbsoluteSizes.
        if ((this.width != 1 && this.height != 1)
                || (this.context.typeId == 5 && !this.context.owner.owner.profile.dataHelper.supportNetscape)
                || !this.context.owner.owner.profile.linkHelper.isEnabled(1030, 13)) {
            this.warnings.resetAt(1030, 13);

            this.context.owner.owner.profile.viewHolder.warningList.repaint();
            return;
        } else {
            this.warnings.releaseAt(1030, 13);

            ReflectiveCall[] t = {this.makeAbsoluteSizesCommand()};

            StringBuffer b;
            String s;
            s = this.context.owner.owner.document.photoWebber.resources.lookup("NetscapeNoRelativeSize");
            b = new StringBuffer(String.valueOf(this.context.owner.name));
            b = b.append("     ");
            b = b.append(s);
            String msg = b.toString();
            MessagePanel mp;
            mp = new MessagePanel(1030, 13, 1, msg, t);
            this.warnings.addToPrimary(mp);
            mp.setOwner(this.warnings);

            this.context.owner.owner.profile.viewHolder.addWarning(mp);
            return;
        }
    }

    /**
     * Both command builders pass no arguments; the U_ methods they name take none.
     */
    public ReflectiveCall makeAbsoluteVPosCommand() {
        Object[] args = new Object[0];
        String ttxt;
        ttxt = this.context.owner.owner.document.photoWebber.resources.lookup("AbsoluteVPos");
        ReflectiveCall rc = new ReflectiveCall(this, "U_AbsoluteVPos", args, ttxt);
        return rc;
    }

    public ReflectiveCall makeAbsoluteSizesCommand() {
        Object[] args = new Object[0];
        String ttxt;
        ttxt = this.context.owner.owner.document.photoWebber.resources.lookup("AbsoluteSizes");
        ReflectiveCall rc = new ReflectiveCall(this, "U_AbsoluteSizes", args, ttxt);
        return rc;
    }

    /**
     * setVerticalMode(1) records U_RelativeVPos as the inverse, then setVerticalPos(0) stores the
     * value and re-runs checkVerticalPos, which now clears that warning.
     */
    public void U_AbsoluteVPos() {
        this.setVerticalMode(2 - 1);
        this.setVerticalPos(0);
        if (this.panel != null) {
            this.panel.ReRepresent();
        }

        return;
    }

    /**
     * The inverse of U_AbsoluteVPos: it records U_AbsoluteVPos for undo and sets the position back
     * to 1, so checkVerticalPos may post the warning again.
     */
    public void U_RelativeVPos() {
        this.setVerticalMode(0);
        this.setVerticalPos(2 - 1);
        if (this.panel != null) {
            this.panel.ReRepresent();
        }

        return;
    }

    // Records an undo entry that restores the given vertical mode.
    public void setVerticalMode(int mode) {
        Object[] args;
        args = new Object[0];

        ReflectiveCall rc;
        String str;
        str = this.context.owner.owner.profile.getUndoRedoName();
        // Mode 1 records U_RelativeVPos and any other mode U_AbsoluteVPos; both labels come from
        // the same prefix plus "DIV3" key, and verticalPos itself is not changed here.
        if (mode == 2 - 1) {
            String tstr;
            tstr = new StringBuffer(String.valueOf(str)).append("DIV3").toString();
            tstr = this.context.owner.owner.document.photoWebber.resources.lookup(tstr);
            rc = new ReflectiveCall(this, "U_RelativeVPos", args, tstr);
        } else {
            String tstr;
            tstr = new StringBuffer(String.valueOf(str)).append("DIV3").toString();
            tstr = this.context.owner.owner.document.photoWebber.resources.lookup(tstr);
            rc = new ReflectiveCall(this, "U_AbsoluteVPos", args, tstr);
        }
        this.undoList.addToPrimary(rc);
        rc.setOwner(this.undoList);
        this.context.owner.owner.profile.addUndoEntry(rc);
        return;
    }

    /**
     * Both modes are set straight to pixels without an undo entry; checkSizeMode then clears the
     * size warning.
     */
    public void U_AbsoluteSizes() {
        this.width = 0;
        this.height = 0;
        this.checkSizeMode();
        if (this.panel != null) {
            this.panel.ReRepresent();
        }

        return;
    }

    /**
     * Unlike the other setters, this one runs no check.
     */
    public void setHorizontalPos(int pos) {
        this.horizontalPos = pos;
        return;
    }

    /**
     * Each change to the vertical position re-runs checkVerticalPos, so the warning follows the
     * value.
     */
    public void setVerticalPos(int pos) {
        this.verticalPos = pos;
        this.checkVerticalPos();
        return;
    }

    /**
     * Width and height both feed one warning, so each setter re-runs checkSizeMode.
     */
    public void setWidth(int w) {
        this.width = w;
        this.checkSizeMode();
        return;
    }

    public void setHeight(int h) {
        this.height = h;
        this.checkSizeMode();
        return;
    }

    /**
     * The static form lets the tag be read without an instance; getTag returns the same text.
     */
    public static String getTagName() {
        String tag = "DIVDATA";
        return tag;
    }

    public String getTag() {
        String tag;
        tag = getTagName();
        return tag;
    }

    /**
     * A fixed id, the same for every instance.
     */
    public int getID() {
        int id = -16;
        return id;
    }

    public void ResolveAllID() {
        return;
    }

    /**
     * Uses the same keys the loading constructor reads. The BORDER child is written only when
     * borderStyleId is nonzero, so a border with id 0 is dropped and comes back with defaults on
     * reload.
     */
    public void Write(ConfigNode cn) {
        cn.putInt("x_sz", this.width);
        cn.putInt("y_sz", this.height);
        cn.putInt("h_pos", this.horizontalPos);
        cn.putInt("v_pos", this.verticalPos);

        if (this.borderStyleId != 0) {
            ConfigNode border = cn.addChild("BORDER");
            border.putInt("bsi", this.borderStyleId);
            border.putString("border_name", this.borderStyle);
            border.putInt("width", this.borderWidth);
            border.putInt("spacing", this.borderSpacing);
            border.putInt("red", this.borderColor.getRed());
            border.putInt("green", this.borderColor.getGreen());
            border.putInt("blue", this.borderColor.getBlue());
        }

        return;
    }
}
