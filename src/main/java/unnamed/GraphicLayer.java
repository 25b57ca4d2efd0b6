/*
 * Supplies a Background's tile image from an Anchor, as a linked media item. How the Anchor is
 * saved depends on the Background's tile type: type 2 embeds it inside this layer's config, and
 * type 3 stores only its id, which ResolveAllID looks up. ResolveAllID then sets the owner's
 * tileMedia and icon image, compositing with the owner's background when the item is linked and
 * the native library is loaded. The file-node methods move the layer's FileNode between the
 * project root when linked and the frame's content media directory when embedded, and finishOutput
 * writes the tile image for unlinked layers.
 */
package unnamed;

import java.io.IOException;
import java.util.Stack;

import javax.swing.ImageIcon;

public class GraphicLayer
extends LinkedMediaItem {
    /**
     * The Background whose tileMedia and image this layer fills in, and whose tileState.type
     * decides how Write saves the graphic.
     */
    private final Background owner;
    public Anchor graphic;
    /**
     * Set only by the config constructor for type 3 tiles; -1 otherwise.
     */
    private int tileId;

    /**
     * The Anchor's current media must be a GraphicMediaType, because it is cast as one here.
     */
    public GraphicLayer(Background background, Anchor anchor) {
        super((GraphicMediaType)anchor.currentMedia, background.parent.profile);
        this.owner = background;
        this.graphic = anchor;
        this.tileId = -1;
    }

    public GraphicLayer(Background background, ConfigNode config, TileElement tile, ProfileFrame profile) throws DataFormatError, ReaderError, WriterError {
        super(config, null, profile);
        this.owner = background;
        this.tileId = -1;
        // The tile passed in picks the format here, while Write tests owner.tileState.type. Any
        // other type reads neither, leaving graphic null and tileId -1.
        if (tile.type == 2) {
            try {
                config = config.getChild(Anchor.typeName(), true);
                this.graphic = new Anchor(config, background.parent.document);
            }
            catch (DataFormatError e) {
                throw e;
            }
            catch (ReaderError e) {
                throw e;
            }
            catch (WriterError e) {
                throw e;
            }
        } else if (tile.type == 3) {
            try {
                this.tileId = config.getInt("tile_iml_id", true);
            }
            catch (DataFormatError e) {
                throw e;
            }
            catch (ReaderError e) {
                throw e;
            }
            catch (WriterError e) {
                throw e;
            }
        }
    }

    /**
     * Whatever the superclass returns, dropping the background is switched off for this layer.
     */
    public GraphicOptions getOptions(int index) {
        GraphicOptions graphicOptions = super.getOptions(index);
        graphicOptions.canDropBackground = false;
        return graphicOptions;
    }

    public void Write(ConfigNode config) {
        int flag = Frame2.flags;
        super.Write(config);
        int type = this.owner.tileState.type;
        int expected = 2;
        // With Frame2.flags zero, type 2 embeds the Anchor's own config as a child, and type 3
        // writes only its id under tile_iml_id, the key the config constructor reads back.
        if (flag == 0) {
            if (type == expected) {
                config.addChild(this.graphic);
                return;
            }
            type = this.owner.tileState.type;
            expected = 3;
        }
        if (type == expected) {
            config.putInt("tile_iml_id", this.graphic.getID());
        }
    }

    public void ResolveAllID() throws SettingsError {
        super.ResolveAllID();
        try {
            if (this.tileId != -1) {
                this.graphic = (Anchor)(this.owner.parent).document.getById(this.tileId);
            }
            if (this.graphic != null) {
                this.graphic.ResolveAllID();
            }
        }
        catch (SettingsError e) {
            throw e;
        }
        // A graphic must exist by now, from either constructor or the id lookup.
        this.owner.tileMedia = ((GraphicMediaType)this.graphic.currentMedia).theJGOMedia;
        // The condition holds only when the item is linked and the native library is loaded. The
        // tile media is then replaced by its composite with the owner's background before the icon
        // is built.
        if (this.linked ? this.owner.parent.document.photoWebber.nativeLibraryLoaded : this.linked) {
            this.owner.tileMedia = this.owner.parent.document.BS_Composite(this.owner.tileMedia, this.owner.background);
        }
        this.owner.image = new ImageIcon(this.owner.tileMedia.GetImage());
    }

    public OutputGroup getOutputSpec() {
        return null;
    }

    public void refresh() {
        this.owner.detach();
    }

    public void refreshFileNode() {
        int flag = Frame2.flags;
        // With Frame2.flags zero, nothing happens while a file node already exists.
        if (flag == 0 && this.fileNode != null) {
            return;
        }
        if (flag == 0) {
            // A linked layer gets a node for the original file's trimmed path under the project
            // root, and the node records this layer through AddOtherMediaData. The node is added
            // to the project only when createFileNode left it without a parent.
            if (this.linked) {
                this.fileNode = this.createFileNode(true, super.project.rootNode, super.mediaType.originalFilePath.getTrimmedPath());
                this.fileNode.AddOtherMediaData(this);
                if (this.fileNode.getParent() != null) {
                    return;
                }
                super.project.addNode(this.fileNode);
                return;
            }
            // An unlinked layer gets a node named after itself, parented to this layer and filed
            // in the frame's content media directory.
            this.fileNode = this.createFileNode(false, this.owner.parent.contentBinding.mediaNode, this.name);
            this.fileNode.SetParent(this);
        }
        this.owner.parent.contentBinding.mediaNode.addNode(this.fileNode);
    }

    public void detachFileNode() {
        int flag = Frame2.flags;
        if (flag == 0 && this.fileNode == null) {
            return;
        }
        // Linked layers only unregister from the node; unlinked ones take their own node out of
        // the tree. The field is cleared either way.
        if (flag == 0 && this.linked) {
            this.fileNode.RemoveOtherMediaData(this);
        } else {
            this.fileNode.removeFromParent();
        }
        this.fileNode = null;
    }

    public void setLinkState(boolean linked) {
        int flag = Frame2.flags;
        this.linked = linked;
        super.mediaType.SetLink(linked);
        if (flag == 0) {
            // Linking destroys the embedded node, renames the layer after the original path and
            // creates a root-level node for that path. The layer-list update it opens is closed
            // before it returns.
            if (linked) {
                this.setFileType(super.mediaType.originalUniqueID, false);
                super.project.layerList.beginUpdate();
                this.fileNode.removeFromParent();
                this.fileNode.destroy();
                this.fileNode = null;
                String string = super.mediaType.originalFilePath.getTrimmedPath();
                this.setDisplayName(string);
                this.fileNode = this.createFileNode(true, super.project.rootNode, string);
                this.fileNode.AddOtherMediaData(this);
                super.project.addNode(this.fileNode);
                super.project.layerList.endUpdate();
                return;
            }
            // Unlinking unregisters from the current node and creates a node named after the
            // original file in the active frame's content media directory. The endUpdate after the
            // branch closes this update.
            super.project.layerList.beginUpdate();
            this.fileNode.RemoveOtherMediaData(this);
            this.fileNode = this.createFileNode(false, super.project.activeFrame.contentBinding.mediaNode, super.mediaType.originalFilePath.getName());
            this.fileNode.SetParent(this);
            this.setFileName(super.mediaType.originalFilePath.getName());
            super.project.activeFrame.contentBinding.mediaNode.addNode(this.fileNode);
        }
        super.project.layerList.endUpdate();
    }

    /**
     * The file node is renamed only when it exists and is renameable; an open media editor shows
     * the new name.
     */
    public void setDisplayName(String string) {
        this.name = string;
        if (this.fileNode != null) {
            if (this.fileNode.renameable) {
                this.fileNode.setName(string);
            }
        }
        if (this.panel != null) {
            ((MediaEditor)this.panel).setItemName(this.name);
        }
    }

    public void finishOutput(MediaOutputPrep mediaOutputPrep, PendingChange walker) {
        // Linked layers are skipped.
        if (this.linked) {
            return;
        }
        FileType fileType = this.findFileType();
        // The target is the link path with its file type. It passes through PropogateIntoFNTO
        // before the write and PropogateFromFNTO after it, and is added to walker before any write
        // is tried.
        FileNameType fileNameType = new FileNameType(this.getLinkPath().getTrimmedPath(), fileType);
        mediaOutputPrep.PropogateIntoFNTO(fileNameType);
        walker.addNode(fileNameType.GetPathName());
        GraphicOptions graphicOptions = this.owner.parent.profile.dataHelper.getOptionByFid(fileType.uniqueID);
        graphicOptions.canDropBackground = false;
        VersionInfo handle = this.owner.parent.document.photoWebber.sessionState;
        try {
            // Output needs the file type's beautyShopperYes and the native library. The single
            // tile image is composited over the frame's background colour.
            if (fileType.beautyShopperYes) {
                Stack stack = new Stack();
                stack.addElement(this.owner.tileMedia);
                if (((Frame2)super.project).document.photoWebber.nativeLibraryLoaded) {
                    mediaOutputPrep.BS_CompositeCropAndOutput(stack, 0, this.owner.tileMedia, this.owner.parent.getBackgroundColor(), null, fileNameType, graphicOptions, handle);
                    mediaOutputPrep.PropogateFromFNTO(fileNameType);
                }
            }
        }
        catch (IOException ex) {
            // A failed write is logged and the file node's name is pushed onto walker;
            // out-of-memory errors are rethrown.
            DebugLog.logNote("Problem writing file");
            walker.pushObject(this.fileNode.name);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            throw outOfMemoryError;
        }
    }
}
