/*
 * Wraps a placeholder media item as a page output element with type code 6, shown in the layer
 * list by a row icon. Three constructors build it fresh, copy it from another instance, or read it
 * from a config node; the config path stores only the media id, and ResolveAllID must bind `pmt`
 * before anything that dereferences it runs (getSubItems, getDataItem 14, Write, writeOpenTag).
 * The element owns a DivElement body for CSS position and an OverflowSetting text part. On export
 * it writes the text part's raw source as its body and a z-index taken from the document's place
 * in the item list.
 */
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

    /**
     * Starts with a default body and text part; the type code 6 and a localized name are handed to
     * the superclass.
     */
    public PlaceholderBot(PlaceholderMedia ctrlMedia, OutputGroup owningFrame) {
        super(owningFrame, 6, owningFrame.owner.document.photoWebber.resources.lookup("PLACEHOLDER"));
        pmt = ctrlMedia;
        pmtBody = new DivElement(this);
        placeholderIcon = new LayerRowPanel(this, Color.white, PhotoWebber.loadIcon(this,"placeholder_icon.gif"));
        textPart = new OverflowSetting(this);
    }

    /**
     * Shares the source's media reference rather than copying it. The body is copied only when the
     * source has one, but the text part is always copied.
     */
    public PlaceholderBot(PlaceholderBot Source, OutputGroup SourceOwner) {
        super(SourceOwner, 6,
              SourceOwner.owner.document.photoWebber.resources.lookup("PLACEHOLDER"));
        pmt = Source.pmt;
        pmtBody = new DivElement(this);
        if (Source.pmtBody!=null)
            pmtBody.copyFrom(Source.pmtBody);
        placeholderIcon = new LayerRowPanel(this, Color.white, PhotoWebber.loadIcon(this,"placeholder_icon.gif"));
        textPart = new OverflowSetting(this);
        textPart.copyFrom(Source.textPart);
    }

    /**
     * Reads the body and text part from child nodes under this type's tag and keeps `pmt` null
     * with only its id. A DataFormatError from any read propagates, so the icon is never created
     * for a failed load.
     */
    public PlaceholderBot(ConfigNode RNode, OutputGroup RRoot) 
            throws DataFormatError {
        super(RNode, RRoot);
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

    /**
     * Destroys the owned body and text part before the superclass disposes; the icon is checked
     * for null before it is cleared.
     */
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

    /**
     * Copies the body from the source's data item 1, which is its body, when both exist. It then
     * refreshes the text part and reapplies its own source to it.
     */
    public void selectFrom(OutputType Source) {
        super.selectFrom(Source);
        if (Source!=null)
            if (pmtBody!=null) {
                DivElement _pCopy = (DivElement) Source.getDataItem(1);
                if (_pCopy!=null)
                    pmtBody.copyFrom(_pCopy);
            }
        textPart.refresh();
        textPart.setRawSource(textPart.source);
    }

    public void deselectFrom(OutputType mPart) {
        super.deselectFrom(mPart);
        textPart.commands.releaseAll();
    }

    public boolean isDraggable() {
        return true;
    }
    public AbstractLayerPanel getPanel() {
        return placeholderIcon;
    }
    /**
     * Target 1 selects the owner within its page, and target 2 sets the page's own selection
     * state. The icon's hidden state follows `state` for every target.
     */
    public void setSelectedState(boolean state, int target) {
        if (target==1)
            owner.page.setSelected(state, owner);
        if (target==2)
            owner.page.setSelectedState(state);
        placeholderIcon.setHiddenState(state);
    }

    public void setFileName(String text) {
    }

    public void outputTo(MediaOutputPrep mOut, PendingChange m) {
    }

    public void finishOutput(MediaOutputPrep mOut, PendingChange m) {
    }
    public void outputRegion(MediaOutputPrep mOut, SplitCell inCell, PendingChange deSaver) {
    }
    public void outputCells(MediaOutputPrep mOut, CellGrid SPlan, PendingChange deSaver) {
    }
    public boolean canGroup() {
        return false;
    }
    public boolean canBeDivided() {
        return false;
    }
    /**
     * True only when this element is selected and the owner's page is visible.
     */
    public boolean isSelectedAndVisible() {
        if (!selected)
            return false;
        if (owner.page.visible)
            return true;
        else
            return false;
    } //isFixed
    public void setHiddenState(boolean value) {
        placeholderIcon.setHiddenState(value);
    }
    /**
     * Pushes the body only when it exists and the document's selected option is 0. The resizer and
     * text part are pushed after it, so popping yields the text part first.
     */
    public Stack getSubItems() {
        Stack pList = new Stack();
        if ((pmtBody!=null) && (owner.owner.selectedOption()==0))
            pList.push(pmtBody);
        pList.push(pmt.resizer);
        pList.push(textPart);
        return pList;
    }
    public FileNode getFileNode() {
        return null;
    }
    /**
     * Maps 1 to the body, 13 to the text part and 14 to the media's resizer; any other id gives
     * null.
     */
    public DataItem getDataItem(int id) {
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
    public void resetState() {
    }
    public void setDisplayed(boolean inTable) {
    }
    public void setEnabled(boolean toOn) {
    }
    public int getChildCount() {
        return 0;
    }
    public OutputGroup getChildByType(int i) {
        return null;
    }
    public int getOptionState() {
        return 0;
    }
    public OutputGroup getChildGroup(int i) {
        return null;
    }

    public int getTypeCode() {
        return 6;
    }
   
    public void attach(Visitor Perform) {
    }
    public void attach(Exporter Export) {
        Export.addStyle(this);
        Export.addChild(this);
    }
    public void attach(CellWriter wVisitor) {
        wVisitor.addBodyHandler(this);
    }
    /* Placeholders write their text in place of an image tag.
     */
    public void writeBody(FileWriter F, String tabs,SplitCell inCell)
        throws IOException {
        try {
            writeAttributes(F);
        }
        catch (IOException e) {
            throw e;
        }
    }
    /**
     * Writes the text part's source verbatim when it is set and nothing otherwise, so a null
     * source produces an empty body.
     */
    public void writeAttributes(FileWriter F)
        throws IOException {
        if (textPart.source!=null)
            try {
                F.write(textPart.source);
            }
            catch (IOException e) {
                throw e;
            }
    }
    public void writeOpenTag(FileWriter F)
        throws IOException {
        Rectangle r = getBounds();
        try {
            pmtBody.writeCssPosition(r, F);
            textPart.writeOverflow(F);
            F.write(";");
            // layer count minus this document's layer position
            int iTopmost = ((MediaItem)pmt).document.doc.items.size();
            iTopmost -= ((MediaItem)pmt).document.doc.indexInItems(
                      ((MediaItem)pmt).document);
            // With 5 items and this document at index 1, this writes z-index:4; the document at
            // index 0 gets 5, so earlier entries stack higher.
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
    /**
     * Nests the body and text part under this type's tag with the media id, which the config
     * constructor reads back in the same layout.
     */
    public void Write(ConfigNode SNode) {
        super.Write(SNode);
        String I = getTag();
        ConfigNode pNode = SNode.addChild(I);
        pNode.addChild(pmtBody);
        pNode.addChild(textPart);
        pNode.putInt("pmtid", pmt.getID());
    }

    /**
     * Looks up the media only when it is still null, so fresh or copied instances keep their
     * reference. An id that maps to another type fails the cast with ClassCastException.
     */
    public void ResolveAllID() {
        Doc doc;
        if (pmt==null) {
            doc = owner.owner.document;
            pmt = (PlaceholderMedia) doc.getById(pmtId);
        }
        textPart.ResolveAllID();
    }

    private int pmtId;
}
