/*
 * Displays and exports an image rollover or popup tied to an Anchor and, once bound, to a hotspot
 * group whose current graphic supplies its bounds. The `rollover` flag chooses the name, whether
 * the position setting is kept, and how visibility scripts and frame links are written.
 * Constructors built from a source graphic or another RolloverBot drop the action and link
 * settings. The config constructor records anchor, hotspot and source ids that ResolveAllID binds
 * before calling layoutSlot. Output routes wrap the text output in the link of the anchor's first
 * handle: prepare, emit, then cleanup.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/** This class represents the visual display of an image rollover
 *  or popup.  The rollover is bound to a hotspot group which holds
 *  the displayed content.
 */
public class RolloverBot extends GraphicItem {
    public static final int HIGHLIGHT_CURRENT = 1;
    public static final int HIGHLIGHT_DIRTY = 2;
    /**
     * Anchor whose first handle's current graphic supplies the link used around output; its id
     * also marks cells already output.
     */
    Anchor fieldItem;
    /**
     * Group whose current graphic gives a rollover's bounds; null while unbound, which makes the
     * item draggable and groupable.
     */
    OutputGroup hotspot;
    /**
     * Graphic this item was built from; copies leave it null, and Write saves it only when it is
     * set.
     */
    GraphicItem sourceBot;
    public boolean rollover;
    /**
     * Preview preferred size captured before the first shrink, so layoutSlot can restore the
     * original height when the hotspot is cleared.
     */
    Dimension savedSize;

    /**
     * Ids of -1 mark nothing pending for ResolveAllID. layoutSlot runs while `mapinfo` is set,
     * because it reads the anchor's visibility. Rollovers also lose their position setting, while
     * popups keep it for writeOpenTag.
     */
    public RolloverBot(GraphicItem itemSource, OutputGroup hotspotItem,
                        Anchor mapinfo, boolean typeRollover) {
        super(itemSource, ((OutputType) itemSource).owner);
        if (typeRollover)
            name = owner.owner.document.photoWebber.resources.lookup("ROLLOVER_C");
        else
            name = owner.owner.document.photoWebber.resources.lookup("POPUP_C");
        typeId = 4;
        hotspot = hotspotItem;
        fieldItem = mapinfo;
        sourceBot = itemSource;
        rollover = typeRollover;
        mimlId = -1;
        molId = -1;
        sgotId = -1;
        savedSize = null;
        layoutSlot();
        if (rollover) {
            placement.destroy();
            placement = null;
        }
        action.destroy();
        action = null;
        link.destroy();
        link = null;
    }

    /**
     * Shares the anchor but resets the hotspot and source to null, so a copy stays unbound until
     * setHotspot or resetState binds it.
     */
    public RolloverBot(RolloverBot Source, OutputGroup SourceOwner) {
        super(Source, SourceOwner);
        rollover = Source.rollover;
        if (rollover)
            name = owner.owner.document.photoWebber.resources.lookup("ROLLOVER_C");
        else
            name = owner.owner.document.photoWebber.resources.lookup("POPUP_C");
        typeId = 4;
        hotspot = null;
        fieldItem = Source.fieldItem;
        sourceBot = null;
        mimlId = -1;
        molId = -1;
        sgotId = -1;
        savedSize = null;
        layoutSlot();
        if (rollover) {
            placement.destroy();
            placement = null;
        }
        action.destroy();
        action = null;
        link.destroy();
        link = null;
    }

    /**
     * Reads the anchor, hotspot and source ids plus the rollover flag from this type's child node.
     * ResolveAllID looks the objects up by id and then calls layoutSlot.
     */
    public RolloverBot(ConfigNode RNode, OutputGroup SParent)
            throws DataFormatError {
        super(RNode, SParent);
        try {
            ConfigNode _pNode = RNode.getChild(getTag(), true);
            mimlId = _pNode.getInt("mimlid", true);
            molId = _pNode.getInt("molid", false);
            sgotId = _pNode.getInt("sgot", false);
            rollover = _pNode.getBoolean("rollover", true);
        }
        catch (DataFormatError err) {
            throw err;
        }
        savedSize = null;
        if (rollover)
            name = owner.owner.document.photoWebber.resources.lookup("ROLLOVER_C");
        else
            name = owner.owner.document.photoWebber.resources.lookup("POPUP_C");
    }

    public void dispose() {
        hotspot = null;
        fieldItem = null;
        sourceBot = null;
        super.dispose();
    }

    /**
     * When a rollover's bound hotspot is cleared, the saved size on the link of the hotspot's
     * current graphic is reset before the reference is dropped. The preview is then laid out
     * again.
     */
    public void setHotspot(OutputGroup m) {
        if ((m == null) && (hotspot != null))
            if (rollover) {
                GraphicItem I = (GraphicItem) hotspot.current;
                LinkItem H = I.link;
                H.savedSize = null;
            }
        hotspot = m;
        layoutSlot();
    }

    /**
     * The height is saved only when savedSize is null, so repeated calls while bound never
     * overwrite it with 36. For example, a preferred height of 80 is saved, becomes 36 while a
     * hotspot is set, and returns to 80 when it is cleared. Each call removes the right panel's
     * first component while it has more than one. The visibility toggle is selected when the
     * anchor is hidden.
     */
    public void layoutSlot() {
        preview.setEnabledState(true);
        preview.fileNameLabel.setVisible(false);
        if (hotspot != null) {
            if (savedSize == null)
                savedSize = preview.getPreferredSize();
            Dimension d = preview.getPreferredSize();
            d.height = 36;
            preview.setPreferredSize(d);
            Dimension dm = preview.getMaximumSize();
            dm.height = 36;
            preview.setMaximumSize(dm);
        }
        else if (savedSize != null) {
            Dimension d = preview.getPreferredSize();
            d.height = savedSize.height;
            preview.setPreferredSize(d);
            Dimension dm = preview.getMaximumSize();
            dm.height = savedSize.height;
            preview.setMaximumSize(dm);
        }
        FlowLayout fl = (FlowLayout) preview.thumbPanel.getLayout();
        fl.setVgap(1);
        fl.setHgap(5);
        Container C = preview.rightPanel;
        if (C.getComponentCount()>1)
            preview.rightPanel.remove(0);
        GridLayout gl = (GridLayout) preview.rightPanel.getLayout();
        gl.setVgap(1);
        gl.setHgap(5);
        gl.setRows(1);
        gl.setColumns(1);
        preview.visibilityToggle.setSelected(!fieldItem.visible);
        preview.validate();
    }

    public int getOptionState() {
        return 1;
    }
    public OutputGroup getChildGroup(int i) {
        // Returns the owner for every index.
        return owner;
    }
    /**
     * A bound rollover reports its hotspot's current graphic bounds; popups and unbound rollovers
     * compute their own.
     */
    public Rectangle getBounds() {
        if ((hotspot != null) && (rollover)) {
            GraphicItem I = (GraphicItem) hotspot.current;
            return (I.getBounds());
        }
        return computeBounds();
    }
    /**
     * Popups return at once. An unbound rollover reuses the anchor's handle for this document if
     * one exists. Otherwise it creates a group from the anchor's first handle at the computed
     * bounds, adds that group to the document and binds it. Finally it ungroups the hotspot if it
     * is grouped.
     */
    public void resetState() {
        if (!rollover)
            return;
        if (hotspot == null) {
            OutputGroup oRolloverHandle = fieldItem.findHandle(owner.owner);
            if (oRolloverHandle != null)
                setHotspot(oRolloverHandle);
            else {
                OutputGroup oSourceObj = (OutputGroup) fieldItem.handles.elementAt(0);
                OutputGroup oNewHandle = new OutputGroup(oSourceObj, getBounds(), owner.owner);
                owner.owner.addCell(oNewHandle);
                setHotspot(oNewHandle);
                oNewHandle.refresh();
            }
        }
        if (hotspot.grouped) {
            hotspot.grouped = false;
            hotspot.refresh();
        }
    } // clearCache

    public boolean isDraggable() {
        if (hotspot == null)
            return true;
        else
            return false;
    }
    public OutputGroup getParentGroup() {
        return hotspot;
    }
    /**
     * True when selected and either unbound or bound to a hotspot whose page is visible.
     */
    public boolean canBeDivided() {
        if (!selected)
            return false;
        if (hotspot==null)
            return true;
        else
            if (hotspot.page.visible) return true;
        return false;
    }
    /**
     * True only when selected, unbound and the document's selected option is 1.
     */
    public boolean canGroup() {
        if (!selected)
            return false;
        if ((hotspot==null) && (owner.owner.selectedOption()==1))
            return true;
        else
            return false;
    }
    /**
     * True only when selected, unbound and the document's selected option is not 1.
     */
    public boolean isSelectedAndVisible() {
        if (!selected)
            return false;
        if (owner.owner.selectedOption()==1)
            return false;
        if (hotspot==null)
            return true;
        else
            return false;
    } // isFixed
    /**
     * The anchor needs at least one handle, since elementAt(0) throws
     * ArrayIndexOutOfBoundsException otherwise. The text output is bracketed by the link's prepare
     * and cleanup only when that graphic has a link.
     */
    public void outputTo(MediaOutputPrep mOut, PendingChange m) {
        OutputGroup oPart = (OutputGroup) fieldItem.handles.elementAt(0);
        GraphicItem I = (GraphicItem) oPart.current;
        LinkItem E = I.link;
        if (E!=null)
            E.prepare(mOut);
        text.outputTo(mOut, m);
        if (E!=null)
            E.cleanup(mOut);
    }
    public void finishOutput(MediaOutputPrep mOut, PendingChange m) {
    }
    /**
     * Emits the text output with no link bracketing.
     */
    public void finish(MediaOutputPrep mOut, PendingChange m) {
        text.outputTo(mOut, m);
    }
    /**
     * The region is moved into page coordinates only when no table offset has been applied, and it
     * is used only for the data check. Rollovers and items owned by the filler frame always
     * output; other items output only where the current media holds real data in the region.
     */
    public void prepareRegion(MediaOutputPrep mOut, SplitCell inCell,
                                    PendingChange deSaver, int pRotate) {
        Rectangle oRegion = new Rectangle(inCell.bounds);
        if (owner.owner.tableLayout.offsetApplied==0)
            oRegion.translate(owner.owner.bounds.getLeft(),owner.owner.bounds.getTop());
        if ((this.rollover) ||
            (owner==owner.owner.profile.getFillerFrame())) {
                text.outputRegion(mOut, inCell, deSaver);
        }
        else {
            GraphicMediaType T = (GraphicMediaType) owner.page.currentMedia;
            if (T.theJGOMedia.ContainsRealData(oRegion))
                text.outputRegion(mOut, inCell, deSaver);
        }
    } // prepareRegion(...)
    /**
     * Each cell is stamped with the anchor id before the data check, so it is skipped on later
     * visits even when output was declined. For example, with cells A and B for anchor 7, where A
     * already carries 7, only B is stamped and considered.
     */
    public void outputCells(MediaOutputPrep mOut, CellGrid SPlan,
                            PendingChange deSaver) {
        Vector Cells = SPlan.cellsInside(getBounds());
        Rectangle oRegion;
        int irec = Cells.size();
        for (int i=0; i<irec; ++i) {
            SplitCell inCell = (SplitCell) Cells.elementAt(i);
            // each cell is handled once per anchor
            if (inCell.splitIndex!=fieldItem.getID()) {
                inCell.splitIndex = fieldItem.getID();
                oRegion = new Rectangle(inCell.bounds);
                if (owner.owner.tableLayout.offsetApplied==0)
                    oRegion.translate(owner.owner.bounds.getLeft(),owner.owner.bounds.getTop());
                if ((this.rollover) ||
                    (owner==owner.owner.profile.getFillerFrame())) {
                        outputRegion(mOut, inCell, deSaver);
                }
                else {
                    GraphicMediaType T = (GraphicMediaType) owner.page.currentMedia;
                    if (T.theJGOMedia.ContainsRealData(oRegion))
                        outputRegion(mOut, inCell, deSaver);
                }
            }
        } // for i
    } // prepareTree(...)
    /**
     * Brackets the per-cell text output with the link of the anchor's first handle, as outputTo
     * does.
     */
    public void outputRegion(MediaOutputPrep mOut, SplitCell inCell,
                                    PendingChange deSaver) {
        OutputGroup oPart = (OutputGroup) fieldItem.handles.elementAt(0);
        GraphicItem I = (GraphicItem) oPart.current;
        LinkItem E = I.link;
        if (E!=null)
            E.prepare(mOut);
        text.outputRegion(mOut, inCell, deSaver);
        if (E!=null)
            E.cleanup(mOut);
    } // cleanupEntry(...)
    /**
     * Flags the document as needing visibility scripts in addition to the superclass's attachment.
     */
    public void attach(Visitor Perform) {
        super.attach(Perform);
        owner.owner.hasVisibilityScripts = true;
    }
    public void attach(Exporter Export) {
        super.attach(Export);
        Export.addFooter(this);
    }
    /**
     * The source is written by the filler frame's graphic, whose owner is pointed at this document
     * for the call and then restored to the profile. A 40x20 cell gives width=40 height=20.
     */
    public void writeBody(FileWriter F, String tabs,SplitCell inCell)
        throws IOException {
        try {
            F.write("<IMG ");
            OutputGroup oFiller = owner.owner.profile.getFillerFrame();
            GraphicItem I = (GraphicItem) oFiller.current;
            oFiller.owner=owner.owner;
            I.text.writeHtmlSource(F, inCell.key);
            oFiller.owner=owner.owner.profile;
            F.write(" width=");
            F.write(String.valueOf(inCell.bounds.width));
            F.write(" height=");
            F.write(String.valueOf(inCell.bounds.height));
            F.write(" ");
            writeAttributes(F, inCell.title, inCell.key);
            F.write(">");
        }
        catch (IOException e) {
            throw e;
        }
    }
    public void writeBody(FileWriter F, String tabs)
            throws IOException {
        try {
            owner.writeBody(F, tabs);
        }
        catch (IOException e) {
            throw e;
        }
    }
    /**
     * Emits a script block that hides the owner frame through PW_SetVisible with its identifier
     * plus the frame-set tag, with `tabs` written between the lines.
     */
    public void writeBlock(FileWriter F, String tabs)
            throws IOException {
        try {
            F.write("<script language=\"javascript\">");
            F.write(tabs);
            F.write("<!--");
            F.write(tabs);
            String I = ProfileFrame.toJavaIdentifier(owner.name);
            String starts = "PW_SetVisible('";
            String ends = "', false);";
            String extract1 = ProfileFrame.frameSetTag();
            F.write(starts + I + extract1 + ends);
            F.write(tabs);
            F.write("//--> ");
            F.write(tabs);
            F.write("</script>");
            F.write(tabs);
        }
        catch (IOException e) {
            throw e;
        }
    }
    /**
     * The z-index is the item count plus one, above any value PlaceholderBot.writeOpenTag can
     * produce; 5 items give z-index:6.
     */
    public void writeOpenTag(FileWriter F)
            throws IOException {
        Rectangle r = getBounds();
        try {
            placement.writeCssPosition(r, F);
            int iTopmost = (media.document.doc.items.size()) + 1;
            String extract1 =  String.valueOf(iTopmost);
            String starts = "z-index:";
            F.write(starts.concat(extract1));
        }
        catch (IOException e) {
            throw e;
        }
    }
    /**
     * Under selected option 1, item writing is delegated. Otherwise a popup writes a PW_SetVisible
     * call with true or false. A bound rollover writes a link to its own text's path when visible,
     * or to the hotspot graphic's path when hidden, relative to the source frame's file node and
     * titled by the hotspot's name.
     */
    public void writeVisibility(FileWriter F, Frame2 mSource, boolean visible,
                                int offset, int pMode, int cMode)
            throws IOException {
        if (owner.owner.selectedOption()==1) {
            try {
                writeItems(F, mSource, visible, offset, pMode);
            }
            catch (IOException e) {
                throw e;
            }
        }
        else {
            ProfileFrame mTarget = owner.owner.profile;
            AbstractNode TitleEntry = mSource.contentBinding.fileNode;
                if (!rollover) {
                    String onOff = "true";
                    if (!visible)
                        onOff = "false";
                    String starts = "PW_SetVisible( '";
                    String I = ProfileFrame.toJavaIdentifier(owner.name);
                    String extract1 = ProfileFrame.frameSetTag();
                    String ends = "', ";
                    String ends2 = ");";
                    try {
                        F.write(
                         starts + I + extract1 + ends +
                             onOff + ends2);
                    }
                    catch (IOException e) {
                        throw e;
                    }
                }
            else // rollover case
            if (visible) {
                try {
                    FilePath F1 = text.getLinkPath();
                    String title = ProfileFrame.toJavaIdentifier(hotspot.name);
                    LinkItem.writeLinkTo(F, TitleEntry.getPathString().relativeTo(F1), title);
                }
                catch (IOException e) {
                    throw e;
                }
            }
            else {
                try {
                    GraphicItem I = (GraphicItem) hotspot.current;
                    FilePath F1 = I.text.getLinkPath();
                    String title = ProfileFrame.toJavaIdentifier(hotspot.name);
                    LinkItem.writeLinkTo(F, TitleEntry.getPathString().relativeTo(F1), title);
                }
                catch (IOException e) {
                    throw e;
                }
            }
        }
    } // writeVisibility((...)
    /**
     * Under option 1, the superclass's writeItemsAll is called with mode 2. A popup passes the
     * inverted visibility to the superclass. A rollover picks the same path as writeVisibility but
     * makes it relative to the profile's root node, and writes a link entry with the target's
     * depth and this document's frame depth.
     */
    public void writeFrameVisibility(FileWriter F, Frame2 mTarget,
                                     boolean visible, int offset, int cMode)
            throws IOException {
        if (owner.owner.selectedOption()==1) {
            try {
                writeItemsAll(F, mTarget, visible,2, offset);
            }
            catch (IOException e) {
                throw e;
            }
        }
        else {
            if (!rollover) {
                try {
                    super.writeFrameVisibility(F, mTarget, !visible, offset, cMode);
                }
                catch (IOException e) {
                    throw e;
                }
            }
            else { // rollover case
                FilePath FDir;
                if (visible) {
                    FDir = text.getLinkPath();
                }
                else {
                    GraphicItem GI = (GraphicItem) hotspot.current;
                    FDir = GI.text.getLinkPath();
                }
                ProfileFrame mSource = owner.owner.profile;
                FilePath FOut = mSource.rootNode.getPathString().relativeTo(FDir);
                int FModeOut = mSource.getFrameDepth(owner.owner);
                int Regions = mTarget.depth();
                String title = ProfileFrame.toJavaIdentifier(hotspot.name);
                try {
                    LinkItem.writeLinkEntry(F, Regions, FModeOut, FOut, title,
                                             null);
                }
                catch (IOException e) {
                    throw e;
                }
            } // rollover case
        }
    } // writeFrameVisibility

    /**
     * Tag of the child node that Write creates and the config constructor reads.
     */
    public static String getTypeName() {
            return "BOT";
    }
    public String getTag(){
            return RolloverBot.getTypeName();
    }
    public void setHiddenState(boolean onOff) {
    }
    /**
     * Calls the superclass's setHiddenState directly because this class's override does nothing,
     * then repaints and relays out the preview.
     */
    public void refreshState(boolean inTable) {
        super.setHiddenState(inTable);
        preview.repaint();
        preview.updateLayout();
    }
    /**
     * The anchor id is always saved; the hotspot and source ids are saved only when those
     * references are set.
     */
    public void Write(ConfigNode SNode) {
        super.Write(SNode);
        String ends = getTag();
        ConfigNode _pNode = SNode.addChild(ends);
        _pNode.putInt("mimlid", fieldItem.getID());
        if (hotspot!=null)
            _pNode.putInt("molid", hotspot.getID());
        if (sourceBot!=null)
            _pNode.putInt("sgot", sourceBot.getID());
        _pNode.putBoolean("rollover", rollover);
    }

    /**
     * The anchor is always looked up, while the hotspot and source are looked up only for ids
     * other than -1. layoutSlot then runs with the bound references.
     */
    public void ResolveAllID() {
        super.ResolveAllID();
        Doc doc = owner.owner.document;
        try {
            fieldItem =    (Anchor) doc.getById(mimlId);
            if (molId!=-1) hotspot =   (OutputGroup)doc.getById(molId);
            if (sgotId!=-1)
                sourceBot = (GraphicItem) doc.getById(sgotId);
        }
        catch (SettingsError err) {
            throw err;
        }
        layoutSlot();
    }

    private int mimlId, molId, sgotId;

    /**
     * Only an unbound, draggable item defers to its panel; a bound one never passes the event
     * through.
     */
    public boolean isPassThrough(MouseEvent aEvent) {
        if (isDraggable())
            return getPanel().isPassThrough(aEvent);
        else
            return false;
    }
} // class RolloverBot
