/*
 * Keeps the overflow mode, the show/hide flag and optional HTML body source for a placeholder, and
 * saves and restores them through ConfigNode. A mode change goes through setOverflow, which first
 * posts or clears a cross-browser warning and then stores the mode; any mode other than visible
 * forces the display flag to hidden. The display flag decides whether this object is registered as
 * a listener on owner.owner.owner, and repaint lays out the owner's pmt within that object's
 * bounds. Loading HTML keeps only the body text and posts a source warning into the commands
 * collection.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class OverflowSetting
        extends DataItem implements TaggedWritable, Repaintable {
    public static final int NONE_PLACEHOLDER = 0;
    public static final int OVERFLOW_VISIBLE = 1;
    public static final int OVERFLOW_SCROLL = 2;
    public static final int OVERFLOW_AUTO = 3;

    public static final int DISPLAY_HIDDEN = 0;
    public static final int DISPLAY_VISIBLE = 1;
    public static final String DISPLAY_FLAG_KEY = "display_flag";
    public static final String OVERFLOW_KEY = "overflow";
    public static final String SOURCE_KEY = "source";
    public static final String SOURCE_UPPER_KEY = "SOURCE";
    public static final String MYID_KEY = "myid";

    /**
     overflow must be one of the OVERFLOW_ constants 
     shown above.  The HTML generator places an overflow
     of OVERFLOW_VISIBLE into an overflow:visible declaration. 
     **/
    int overflow;
    /**
     * Body HTML set by setHtml, setRawSource, copyFrom or loading; null means none, and then Write
     * adds no SOURCE child.
     */
    String source;
    PlaceholderBot owner;
    /**
     * DISPLAY_HIDDEN or DISPLAY_VISIBLE; while it is not hidden, updateDisplay registers this
     * object as a listener, and destroy removes it.
     */
    int displayFlag;
    /**
     * Holds the warning panels this object posts; it is disposed in destroy.
     */
    MessageCollection commands;
    /**
     * Stays -1 until getID assigns the document's next id; later calls keep that value.
     */
    int myId;// myid

    public OverflowSetting(PlaceholderBot _owner) {
        super();
        type = 13;
        owner = _owner;
        myId = -1;
        displayFlag = DISPLAY_HIDDEN;
        overflow = NONE_PLACEHOLDER;
        source = null;
        commands = new MessageCollection();
    }

    public OverflowSetting(ConfigNode node, PlaceholderBot _owner)
            throws DataFormatError {
        this(_owner);
        commands = new MessageCollection();
        ConfigNode n;
        try {
            // When no SOURCE child comes back, source stays null.
            myId = node.getInt(MYID_KEY, true);
            displayFlag = node.getInt(DISPLAY_FLAG_KEY, true);
            overflow = node.getInt(OVERFLOW_KEY, true);
            n = node.getChild(SOURCE_UPPER_KEY, false);

            if (n != null) {
                source = n.getText(true);
            }
        } catch (DataFormatError e) {
            throw e;
        }
        // Applies the loaded mode again so the cross-browser warning matches it and a non-visible
        // mode forces the flag to hidden, without refreshing a panel.
        setOverflow(overflow, false);
    }

    public void destroy() {
        // Matches updateDisplay, which registers this object only while the flag is not hidden.
        if (displayFlag != DISPLAY_HIDDEN)
            owner.owner.owner
                    .removeListener(this);

        owner = null;
        commands.dispose();
        super.destroy();
    }

    public void copyFrom(OverflowSetting over) {
        overflow = over.overflow;
        displayFlag = over.displayFlag;
        // myId and commands are not copied.
        source = over.source;
    }

    public void loadFromFile(FilePath filePath, File f) { 
        // make sure that the file exists, and read in some data
        int flag = Frame2.flags;
        // The File argument is ignored and rebuilt from filePath.
        f = filePath.toFile();
        try {
            if (flag == 0) {
                if (f.canRead()) {
                    long len = f.length();
                    char[] buf = new char[(int) len];
                    FileReader reader = new FileReader(f);
                    // A single read call may return fewer chars than requested, so read until the
                    // end and keep only the chars actually read.
                    int total = 0;
                    int n;
                    while (total < len && (n = reader.read(buf, total, (int) len - total)) > 0) {
                        total += n;
                    }
                    // Passes the text to setHtml, which keeps just the body part when body tags
                    // are present.
                    setHtml(new String(buf, 0, total));
                } else {
                    // A file that cannot be read shows FileCannotRead; any exception while reading
                    // shows TroubleReadingFile instead.
                    owner
                            .owner.owner
                            .document.photoWebber
                            .showMessage("FileCannotRead");
                }
            }
        } catch (Exception e) {
            owner.owner
                    .owner.document.photoWebber.showMessage("TroubleReadingFile");
        }
        return;
    }

    public void setHtml(String str) {
        String lower = str.toLowerCase();
        int bodyStart = 0;
        int bodyEnd = 0;
        // The search runs on the lower-cased copy so tags match in any case, but the cut is taken
        // from the original text to keep its case. Example: for <HTML><BODY bgcolor=x>Hi</BODY>,
        // bodyStart moves past the > to the H of Hi and bodyEnd stops at </BODY, so source becomes
        // Hi.
        bodyStart = lower.indexOf("<body");
        if (bodyStart >= 0) { 
            // Keep only what lies between the body tags.
            bodyEnd = lower.indexOf(">", bodyStart) + 1;
            bodyStart = bodyEnd;
            bodyEnd = lower.indexOf("</body");

            // If no > follows <body, indexOf gives -1 and bodyStart becomes 0; with no </body,
            // bodyEnd is -1. In either case the whole text is kept below.
            if (bodyStart > 0 && bodyEnd > 0) {

                source = str.substring(bodyStart, bodyEnd);
                updateSourceWarning();
                return;
            }

        }

        source = str;
        owner.owner.owner
                .notifyListeners();
        updateSourceWarning();
    }

    public void setRawSource(String arg) {
        // Stores the text exactly as given, with no body extraction and no source warning update,
        // then notifies listeners.
        source = arg;
        owner.owner.owner
                .notifyListeners();
    }

    public void updateSourceWarning() {
        // The warning is posted only while the PHOTOWEBBER_ISSUES_ID group is enabled in the
        // profile's linkHelper; otherwise it is reset and the warning list repainted.
        boolean on = owner.owner
                .owner.profile.linkHelper.isEnabled(WarningSettings.PHOTOWEBBER_ISSUES_ID,
                        WarningSettings.CODE_17);
        if (on) {
            // The same group and code are released before a fresh panel is added to commands and
            // to the profile's warning list.
            commands.releaseAt(WarningSettings.PHOTOWEBBER_ISSUES_ID,
                    WarningSettings.CODE_17);
            // This warning has no choices; its text is the name of owner.owner, then two spaces,
            // then the SourceHTMLNotChecked text.
            ReflectiveCall[] choices = {};
            String baseMessage = owner.owner
                    .name
                    + "  " +
                    owner.owner
                    .owner.document.photoWebber.resources.lookup("SourceHTMLNotChecked");
            MessagePanel thing = new MessagePanel(WarningSettings.PHOTOWEBBER_ISSUES_ID,
                    WarningSettings.CODE_17, 3, baseMessage, choices);
            commands.addToPrimary(thing);
            thing.setOwner(commands);
            owner.owner
                    .owner.profile.viewHolder.addWarning(thing);
        } else {
            // clear the warning
            commands.resetAt(WarningSettings.PHOTOWEBBER_ISSUES_ID,
                    WarningSettings.CODE_17);
            
            owner.owner.owner
                    .profile.viewHolder.warningList.repaint();
        }

    }

    public void updateOverflowWarning(int ovEquate) {
        // We need to contact the profile frame and
        // tell it to add or remove a message.
        boolean on;
        // Only scroll and auto can raise the warning; any other value clears it. Example:
        // setOverflow(OVERFLOW_VISIBLE, ...) resets CODE_16 and returns before any panel is built.
        if (ovEquate == OVERFLOW_AUTO ||
                ovEquate == OVERFLOW_SCROLL) {
            on = owner.owner
                    .owner.profile.linkHelper.isEnabled(WarningSettings.CROSS_BROWSER_ID,
                            WarningSettings.CODE_16);
            
        } else {
            // remove the warning if it exists
            on = false;
        }
        if (!on) {
            commands.resetAt(WarningSettings.CROSS_BROWSER_ID,
                    WarningSettings.CODE_16);
            owner.owner.owner
                    .profile.viewHolder.warningList.repaint();
            return;
        }
        commands.releaseAt(WarningSettings.CROSS_BROWSER_ID,
                WarningSettings.CODE_16);
 
        // Each choice calls setOverflow on this object with the mode and true, letting the user
        // switch to hidden or visible from the warning itself.
        ReflectiveCall[] choices = {createChoice(OverflowSetting.NONE_PLACEHOLDER, "hidden"),
                createChoice(OverflowSetting.OVERFLOW_VISIBLE, "visible")};
        String baseMessage = owner.owner.name
                + "  " + owner.owner.owner.document.photoWebber.resources.lookup("NoNetscapeOverflowSetting");
        MessagePanel thing = new MessagePanel(WarningSettings.CROSS_BROWSER_ID,
                WarningSettings.CODE_16, 1,
                baseMessage, choices);
        commands.addToPrimary(thing);
        thing.setOwner(commands);
        owner.owner
                .owner.profile.viewHolder.addWarning(thing);
    }

    public ReflectiveCall createChoice(int val, String label) {
        // The boxed arguments and primitive parameter types match setOverflow(int, boolean), so
        // the stored call invokes that method with repaint set to true. The local source is the
        // looked-up label text, not the field.
        Object[] args = {new Integer(val), new Boolean(true)};
        Class[] params = {Integer.TYPE, Boolean.TYPE};
        String source = owner.owner.owner.document.photoWebber.resources.lookup(label);
        ReflectiveCall thing = new ReflectiveCall(this, "setOverflow", params, args, source);
        return thing;
    }

    public void setOverflow(int ovEquate, boolean repaint) {
        // The warning is updated first, then the mode is applied; both run even when the mode is
        // unchanged.
        updateOverflowWarning(ovEquate);
        applyOverflow(ovEquate, repaint);
    }

    public void applyOverflow(int ovEquate, boolean repaint) {
        overflow = ovEquate;
        // Any mode but visible forces the flag to hidden; choosing visible leaves the flag as it
        // was rather than turning it on.
        if (overflow != OVERFLOW_VISIBLE) {
            setDisplayFlag(DISPLAY_HIDDEN);
        } 
        // The panel is refreshed only when asked and when a panel is attached; the loading
        // constructor passes false.
        if (repaint && panel != null)
            panel.ReRepresent();

    }

    public void setDisplayFlag(int toFlag) {
        // Returning early on an unchanged flag also ends the nested call that repaint makes, since
        // repaint can call back into this method.
        if (displayFlag == toFlag) {
            return;
        }
        displayFlag = toFlag;
        updateDisplay();
        repaint();

    }

    public void updateDisplay() {
        int flag = Frame2.flags;
        // When Frame2.flags is zero, a hidden flag removes the listener and a visible one adds it;
        // with any nonzero flags value the listener is always added.
        if (flag == 0 && displayFlag == DISPLAY_HIDDEN) {
            owner.owner.owner
                    .removeListener(this);
        } else {
            owner.owner.owner
                    .addListener(this);
        }

    }

    public void writeOverflow(FileWriter writer)
            throws IOException {
        int flag = Frame2.flags;
        // Writes a bare CSS-style pair with no trailing semicolon. Example, with flags zero:
        // overflow 2 writes overflow:scroll, NONE_PLACEHOLDER writes overflow:hidden, and an
        // unknown value writes overflow: with nothing after it.
        writer.write("overflow:");
        try {
            if (flag == 0 && overflow != NONE_PLACEHOLDER) {
                switch (overflow) {
                    case OVERFLOW_VISIBLE:
                        writer.write("visible");
                        break;
                    case OVERFLOW_SCROLL:
                        writer.write("scroll");
                        break;
                    case OVERFLOW_AUTO:
                        writer.write("auto");
                        break;
                    default:
                        break;
                }
            } else { // NONE_PLACEHOLDER
                writer.write("hidden");
                if (flag != 0) {
                    writer.write("scroll");
                    writer.write("auto");
                }
            } 
        } catch (IOException e) {
            throw e;
        } 
        return;
    }

    public void repaint() {
        if (owner.owner != null) {

            // A nonzero selected option forces the flag to hidden. Trace: with the flag visible,
            // setDisplayFlag hides it and calls repaint again. That inner call's own
            // setDisplayFlag returns at once, so layout runs in the inner call and then again
            // here.
            if (owner.owner.owner
                    .selectedOption() != 0)
                setDisplayFlag(DISPLAY_HIDDEN);
            // Layout uses bounds computed now from owner.owner.owner and passes the current flag.
            Rectangle theRectangle =
                    owner.owner.owner.bounds.computeBounds();
            owner.pmt
                    .layout(theRectangle, displayFlag);
        }
    }

    /**
     * Posts the overflow and source warnings again and shows or hides the overlay as flagged, for
     * a placeholder that becomes the current output of its group.
     */
    public void refresh() {
        updateOverflowWarning(overflow);
        if (source != null)
            updateSourceWarning();
        updateDisplay();
    }

    public static String getPlaceholder() {
        return "PLACEHOLDER";
    }

    public String getTag() {
        return getPlaceholder();
    }

    public void ResolveAllID() {
        // Registers or removes the listener to match the loaded flag, then lays out.
        updateDisplay();
        repaint();

    }

    public int getID() {
        if (myId == -1) {
            // The id is fetched only once, so every Write after the first stores the same myid.
            myId = owner.owner.owner.document.nextIdValue();
        }
        return myId;
    }

    public void Write(ConfigNode node) {
        node.putInt(MYID_KEY, getID());
        node.putInt(DISPLAY_FLAG_KEY, displayFlag);
        node.putInt(OVERFLOW_KEY, overflow);
        if (source != null)
            node.addChild(SOURCE_UPPER_KEY).setText(source);
    }

}
