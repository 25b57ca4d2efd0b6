/*
 * A text layer of an output group. It holds the TextMediaType that renders its HTML, an optional
 * DivElement with its position data and a TextLayerPanel for the interface. For export it
 * registers with the CellWriter as a body handler and with the Exporter for style and closing,
 * plus a child entry when the profile's supportNetscape is set. The write methods then emit the
 * text's HTML, a CSS position with a z-index, and a surrounding <LAYER> element. When read from
 * config it keeps only the media id, which ResolveAllID turns into the media before creating the
 * panel; the image-output hooks are empty, so text writes no image files.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class TextLayer
extends OutputType {
    TextMediaType textMedia;
    DivElement textContent;
    TextLayerPanel textState;
    /**
     * -1 unless read from config; ResolveAllID uses it to look up textMedia.
     */
    private int mediaId;

    /**
     * Type code 2 matches getTypeCode; the label comes from the TEXT_C resource.
     */
    public TextLayer(TextMediaType textMedia, OutputGroup group) {
        super(group, 2, group.owner.document.photoWebber.resources.lookup("TEXT_C"));
        this.textMedia = textMedia;
        this.mediaId = -1;
        this.textContent = new DivElement(this);
        this.textState = new TextLayerPanel(this);
    }

    /**
     * Shares the source's media object and copies its div content when there is some; the new
     * layer has no stored media id.
     */
    public TextLayer(TextLayer source, OutputGroup group) {
        super(group, 2, group.owner.document.photoWebber.resources.lookup("TEXT_C"));
        this.textMedia = source.textMedia;
        this.mediaId = -1;
        this.textContent = new DivElement(this);
        if (source.textContent != null) {
            this.textContent.copyFrom(source.textContent);
        }
        this.textState = new TextLayerPanel(this);
    }

    /**
     * textState isn't built here, so setSelectedState and setHiddenState need ResolveAllID first.
     * A missing div child leaves textContent null.
     */
    public TextLayer(ConfigNode config, OutputGroup group) throws DataFormatError {
        super(config, group);
        try {
            ConfigNode node = config.getChild(TextLayer.getTypeName(), true);
            this.mediaId = node.getInt("tmtid", true);
            node = node.getChild(DivElement.getTagName(), false);
            if (node != null) {
                this.textContent = new DivElement(node, this);
            }
            return;
        }
        catch (DataFormatError e) {
            throw e;
        }
    }

    /**
     * Each part is released only if present. The panel's context is cleared before the panel is
     * dropped, and the superclass disposes last.
     */
    public void dispose() {
        if (this.textContent != null) {
            this.textContent.destroy();
            this.textContent = null;
        }
        if (this.textState != null) {
            this.textState.clearContext();
            this.textState = null;
        }
        this.textMedia = null;
        super.dispose();
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public boolean isDraggable() {
        return true;
    }

    public AbstractLayerPanel getPanel() {
        return this.textState;
    }

    public void setSelectedState(boolean selected, int target) {
        // Target 1 selects the page for this layer's owner, and target 2 sets the page's own
        // state; the panel is updated for any target.
        if (target == 1) {
            this.owner.page.setSelected(selected, this.owner);
        }
        if (target == 2) {
            this.owner.page.setSelectedState(selected);
        }
        this.textState.setSelected(selected);
    }

    public void setFileName(String string) {
    }

    public void selectFrom(OutputType layer) {
        super.selectFrom(layer);
        // Copies the other layer's item 1 (its DivElement when that layer is a TextLayer) into
        // this div, only when both sides have one.
        if (layer != null && this.textContent != null) {
            DivElement content = (DivElement)layer.getDataItem(1);
            if (content != null) {
                this.textContent.copyFrom(content);
            }
        }
    }

    public void deselectFrom(OutputType layer) {
        super.deselectFrom(layer);
    }

    public void outputTo(MediaOutputPrep prep, PendingChange walker) {
    }

    public void finishOutput(MediaOutputPrep prep, PendingChange walker) {
    }

    public void outputRegion(MediaOutputPrep prep, SplitCell cell, PendingChange walker) {
    }

    public void outputCells(MediaOutputPrep prep, CellGrid grid, PendingChange walker) {
    }

    public boolean canGroup() {
        return false;
    }

    public boolean canBeDivided() {
        return false;
    }

    public boolean isSelectedAndVisible() {
        if (!this.selected) {
            return false;
        }
        // A selected layer counts as visible exactly when its page is visible.
        if (this.owner.page.visible) {
            return true;
        }
        return false;
    }

    public void setHiddenState(boolean enabled) {
        this.textState.setHiddenState(enabled);
    }

    public Stack getSubItems() {
        Stack stack = new Stack();
        // Pushed in the order div, drag handler, move/size handler, so pops return them in
        // reverse. The div is included only while the owner's owner has option 0 selected, and
        // null handlers are left out.
        if (this.textContent != null && this.owner.owner.selectedOption() == 0) {
            stack.push(this.textContent);
        }
        if (this.textMedia.dragHandler != null) {
            stack.push(this.textMedia.dragHandler);
        }
        if (this.textMedia.moveSizeHandler != null) {
            stack.push(this.textMedia.moveSizeHandler);
        }
        return stack;
    }

    public FileNode getFileNode() {
        return null;
    }

    public DataItem getDataItem(int index) {
        // Index 1 is the div and 6 the drag handler; every other index gives null.
        switch (index) {
            case 1: {
                return this.textContent;
            }
            case 6: {
                return this.textMedia.dragHandler;
            }
        }
        return null;
    }

    public void resetState() {
    }

    public void setDisplayed(boolean locked) {
    }

    public void setEnabled(boolean hidden) {
    }

    public int getChildCount() {
        return 0;
    }

    public int getOptionState() {
        return 0;
    }

    public OutputGroup getChildByType(int index) {
        return null;
    }

    public int getTypeCode() {
        return 2;
    }

    public OutputGroup getChildGroup(int index) {
        return null;
    }

    public JMenuItem getMenuItem(ImageIcon imageIcon) {
        // Built once and cached. The imageIcon argument is not used; the bundled text icon is
        // shown instead. Choosing the item makes this layer current through LayerActionListener
        // unless the layer is busy.
        if (this.menuItem == null) {
            this.menuItem = new JMenuItem();
            this.menuItem.setText("");
            this.menuItem.setIcon(PhotoWebber.loadIcon(this, "text_text_icon.gif"));
            this.menuItem.addActionListener(new LayerActionListener(this));
        }
        return this.menuItem;
    }

    public void attach(Visitor visitor) {
    }

    public void attach(CellWriter cellWriter) {
        cellWriter.addBodyHandler(this);
    }

    public void attach(Exporter exporter) {
        // The child entry is added only under the same supportNetscape test that writeCloseTag
        // uses for </LAYER>.
        exporter.addStyle(this);
        exporter.addCloser(this);
        if (this.owner.owner.profile.dataHelper.supportNetscape) {
            exporter.addChild(this);
        }
    }

    public void writeBody(FileWriter fileWriter, String string, SplitCell splitCell) throws IOException {
        try {
            // The body is the media's HTML for the given string.
            fileWriter.write(this.textMedia.writeHtml(string));
            return;
        }
        catch (IOException e) {
            throw e;
        }
    }

    public void writeOpenTag(FileWriter fileWriter) throws IOException {
        Rectangle rectangle = this.getBounds();
        try {
            this.textContent.writeCssPosition(rectangle, fileWriter);
            // the z-index counts down from the top of the layer's container
            int zIndex = ((MediaItem)this.textMedia).document.doc.items.size() - ((MediaItem)this.textMedia).document.doc.indexInItems(((MediaItem)this.textMedia).document);
            // Example: with 5 items and the media's document at index 1, this writes z-index:4.
            fileWriter.write("z-index:" + String.valueOf(zIndex));
            return;
        }
        catch (IOException e) {
            throw e;
        }
    }

    public void writeCloseTag(FileWriter fileWriter) throws IOException {
        try {
            // The media's HTML for an empty string comes first. The </LAYER> line, after a line
            // separator, is added only when supportNetscape is set.
            fileWriter.write(this.textMedia.writeHtml(""));
            if (this.owner.owner.profile.dataHelper.supportNetscape) {
                fileWriter.write(this.owner.owner.profile.lineSeparator());
                fileWriter.write("</LAYER>");
            }
            return;
        }
        catch (IOException e) {
            throw e;
        }
    }

    public void writeAttributes(FileWriter fileWriter) throws IOException {
        Rectangle rectangle = this.getBounds();
        try {
            // Opens a <LAYER> tag sized from the layer's bounds through writeHtmlSize and ends the
            // line.
            fileWriter.write("<LAYER ");
            this.textContent.writeHtmlSize(rectangle, fileWriter);
            fileWriter.write(">");
            fileWriter.write(this.owner.owner.profile.lineSeparator());
            return;
        }
        catch (IOException e) {
            throw e;
        }
    }

    public static String getTypeName() {
        return "TEXTTYPE";
    }

    public String getTag() {
        return TextLayer.getTypeName();
    }

    public void Write(ConfigNode config) {
        super.Write(config);
        // Nests a TEXTTYPE child holding tmtid and the div, the layout the config constructor
        // reads back. textMedia must be set, because its id is written.
        config = config.addChild(TextLayer.getTypeName());
        config.putInt("tmtid", this.textMedia.getID());
        if (this.textContent != null) {
            config.addChild(this.textContent);
        }
    }

    public void ResolveAllID() {
        super.ResolveAllID();
        try {
            this.textMedia = (TextMediaType)(this.owner.owner).document.getById(this.mediaId);
            if (this.textContent != null) {
                this.textContent.ResolveAllID();
            }
        }
        catch (SettingsError e) {
            throw e;
        }
        // The panel is created last, after the media and the div are resolved.
        this.textState = new TextLayerPanel(this);
    }
}
