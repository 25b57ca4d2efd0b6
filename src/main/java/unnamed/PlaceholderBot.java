package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

/*
 * Represents a text placeholder in a page.
 */
public class PlaceholderBot extends OutputType {
    PlaceholderMedia pmt;
    LayerRowPanel placeholderIcon;
    DivElement pmtBody;
    OverflowSetting textPart;

    public PlaceholderBot(PlaceholderMedia ctrlMedia, Document3 owningFrame) {
        super(owningFrame, 6, ((Frame2)owningFrame.owner).document.photoWebber.resources.lookup("PLACEHOLDER"));
        pmt = ctrlMedia;
        pmtBody = new DivElement(this);
        placeholderIcon = new LayerRowPanel(this, Color.white, PhotoWebber.loadIcon(this,"placeholder_icon.gif"));
        textPart = new OverflowSetting(this);
    }

    public PlaceholderBot(PlaceholderBot Source, Document3 SourceOwner) {
        super(SourceOwner, 6,
              ((Frame2)SourceOwner.owner).document.photoWebber.resources.lookup("PLACEHOLDER"));
        pmt = Source.pmt;
        pmtBody = new DivElement(this);
        // The body's settings are copied only when the source has a body; the overflow setting is
        // always copied.
        if (Source.pmtBody!=null)
            pmtBody.copyFrom(Source.pmtBody);
        placeholderIcon = new LayerRowPanel(this, Color.white, PhotoWebber.loadIcon(this,"placeholder_icon.gif"));
        textPart = new OverflowSetting(this);
        textPart.copyFrom(Source.textPart);
    }

    public PlaceholderBot(ConfigNode RNode, Document3 RRoot) 
            throws DataFormatError {
        super(RNode, RRoot);
        // pmt stays null until ResolveAllID looks it up by pmtId.
        pmt = null;
        try {
            ConfigNode pNode = RNode.getChild(getTag(), true);
            pmtId = pNode.getInt("pmtid", true);
            ConfigNode _pNode = pNode.getChild(DivElement.getTagName(), true);
            pmtBody = new DivElement(_pNode, this);
            _pNode = pNode.getChild(OverflowSetting.getPlaceholder(), true);
            textPart = new OverflowSetting(_pNode, this);
        }
        catch (DataFormatError err) {
            throw err;
        }
        placeholderIcon = new LayerRowPanel(this, Color.white, PhotoWebber.loadIcon(this,"placeholder_icon.gif"));
    }

    public void dispose() {
        pmtBody.destroy();
        pmtBody = null;
        textPart.destroy();
        textPart = null;
        if (placeholderIcon!=null) {
            placeholderIcon.clearContext();
            placeholderIcon = null;
        }
        pmt = null;
        super.dispose();
    }

    public void copyFrom(OutputType Source) {
        super.copyFrom(Source);
        // Child id 1 of the source is its body; a missing body or null source leaves this body
        // unchanged.
        if (Source!=null)
            if (pmtBody!=null) {
                DivElement _pCopy = (DivElement) Source.getChild(1);
                if (_pCopy!=null)
                    pmtBody.copyFrom(_pCopy);
            }
        // The text part is refreshed and reset to its own id even when no source was given.
        textPart.refresh();
        textPart.setRawSource(textPart.myId);
    }

    public void attachTo(OutputType mPart) {
        super.attachTo(mPart);
        textPart.commands.refreshCommands();
    }

    public boolean isRenderable() {
        return true;
    }
    public AbstractLayerPanel getPreview() {
        return placeholderIcon;
    }
    public void setHighlight(boolean state, int target) {
        // Target 1 marks the owner's bounds as current and target 2 as dirty; any other value only
        // updates the icon.
        if (target==1)
            owner.bounds.setCurrent(state, owner);
        if (target==2)
            owner.bounds.setDirty(state);
        placeholderIcon.setHiddenState(state);
    }

    public void setLabelText(String text) {
    }

    public void prepare(MediaOutputPrep mOut, PendingChange m) {
    }

    public void cleanup(MediaOutputPrep mOut, PendingChange m) {
    }
    public void prepareEntry(MediaOutputPrep mOut, SplitCell inCell, PendingChange deSaver) {
    }
    public void prepareTree(MediaOutputPrep mOut, CellGrid SPlan, PendingChange deSaver) {
    }
    public boolean needsWrapper() {
        return false;
    }
    public boolean isFloating() {
        return false;
    }
    public boolean isFixed () {
        if (!selected)
            return false;
        if (owner.bounds.isFixed)
            return true;
        else
            return false;
    } //isFixed
    public void setHighlight(boolean value) {
        placeholderIcon.setSwatchColor(value);
    }
    public Stack getChildren() {
        Stack pList = new Stack();
        // The body is listed only when the frame's owner is empty; resizer and text part are
        // always listed, so pmt must be resolved.
        if ((pmtBody!=null) && (owner.owner.getSize()==0))
            pList.push(pmtBody);
        pList.push(pmt.resizer);
        pList.push(textPart);
        return pList;
    }
    public FileNode getFileNode() {
        return null;
    }
    /**
     * Ids 1, 13 and 14 select body, text part and resizer; any other id gives null.
     */
    public DataItem getChild(int id) {
        switch(id) {
            case 1 : {
                return pmtBody;
            }
            case 13: {
             return textPart;
            }
            case 14: {
                return pmt.resizer;
            }
        }
        return null;
    }
    public void clearCache() {
    }
    public void setActive(boolean inTable) {
    }
    public void setHotspot(boolean toOn) {
    }
    public int getCount() {
        return 0;
    }
    public Document3 getHotspotAt(int i) {
        return null;
    }
    public int getPartCount() {
        return 0;
    }
    public Document3 getPart(int i) {
        return null;
    }

    public int getDepth() {
        return 6;
    }
   
    public void visit(Visitor Perform) {
    }
    public void accept(Exporter Export) {
        Export.visitPlaceholder(this);
        Export.visitOutput(this);
    }
    public void accept(CellWriter wVisitor) {
        wVisitor.visitPlaceholder(this);
    }
    /* Placeholders write their text in place of an image tag.
     */
    public void writeImgTag(FileWriter F, String tabs,SplitCell inCell)
        throws IOException {
        try {
            writeText(F);
        }
        catch (IOException e) {
            throw e;
        }
    }
    public void writeText(FileWriter F)
        throws IOException {
        // No source text writes nothing, leaving the cell empty.
        if (textPart.source!=null)
            try {
                F.write(textPart.source);
            }
            catch (IOException e) {
                throw e;
            }
    }
    public void writeStyle(FileWriter F)
        throws IOException {
        Rectangle r = getBounds();
        try {
            pmtBody.writePosition(r, F);
            textPart.writeOverflow(F);
            F.write(";");
            // layer count minus this document's layer position
            int iTopmost = ((MediaItem)pmt).document.LAYER_BACKGROUND.items.size();
            iTopmost -= ((MediaItem)pmt).document.LAYER_BACKGROUND.indexOfLayer(
                      ((MediaItem)pmt).document);
            String extract1 =  String.valueOf(iTopmost);
            String starts = "z-index:";
            F.write(starts.concat(extract1));
        }
        catch (IOException e) {
            throw e;
        }
    }
    public static String getTypeName(){
        return "PLACEHOLDEROT";
    }
    public String getTag(){
        return PlaceholderBot.getTypeName();
    }
    public void Write(ConfigNode SNode) {
        super.Write(SNode);
        String I = getTag();
        ConfigNode pNode = SNode.addChild(I);
        pNode.addChild(pmtBody);
        pNode.addChild(textPart);
        // Requires pmt to be resolved; the id written here is read back as pmtid.
        pNode.putInt("pmtid", pmt.getID());
    }

    public void ResolveAllID() {
        Doc doc;
        // An already-set pmt, as in copies, is kept instead of being looked up again.
        if (pmt==null) {
            doc = ((Frame2)owner.owner).document;
            pmt = (PlaceholderMedia) doc.getById(pmtId);
        }
        textPart.ResolveAllID();
    }

    private int pmtId;
}
