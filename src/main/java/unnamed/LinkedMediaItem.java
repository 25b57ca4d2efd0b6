/*
 * Binds the image exported for a graphic item to a node in the project's file tree, either as a
 * link to the media type's original file or as an owned file that is generated on output. State
 * comes from a GraphicMediaType through applyMediaType, or from a saved ConfigNode, in which case
 * mediaType, fileNode and parentFolder are kept as IDs until ResolveAllID looks them up.
 * refreshFileNode builds and attaches the node, detachFileNode takes it down while remembering its
 * folder and priority, and setLinkState swaps one kind of node for the other. File type changes
 * flow through setFileType into the name's extension and the PNG notices, and undoable edits are
 * queued as ReflectiveCall entries that name U_W_ methods. outputTo and outputRegion render owned
 * files through MediaOutputPrep, and writeHtmlSource emits the matching SRC attribute.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;

public class LinkedMediaItem extends MediaObject implements TaggedWritable
{
    /**
     * Holds the warning panels this item raises: updateTypeMenu adds PNG notices to it and
     * checkOutsideRoot receives it. detachFileNode clears it and destroy disposes it.
     */
    public MessageCollection undoState;
    public int pageIndex;
    /**
     * Saved ID of parentFolder, read from the optional "lkpid" key; ResolveAllID looks it up and
     * sets it to -1 when the lookup fails.
     */
    private int lookupID;
    /**
     * Graphic item whose image this file holds. Most methods cast it to OutputType to reach the
     * output group, page and content binding; it is null only when the item is built with the
     * ProfileFrame constructor.
     */
    public GraphicItem context;
    /**
     * Node for this file in the project tree, or null while detached. A linked item shares its
     * node with other items through AddOtherMediaData, while an owned item's node has this item as
     * its parent.
     */
    public FileNode fileNode;
    /**
     * Document-wide ID, -1 until getID assigns one on demand or the loading constructor reads
     * "gmdid".
     */
    private int uniqueID;
    /**
     * uniqueID of the FileType that findFileType matches. Values 1, 2 and 3 also select
     * gifOptions, jpegOptions and pngOptions in getOptions, and 3 makes updateTypeMenu raise the
     * PNG notices.
     */
    public int fileType;
    /**
     * Folder that an owned node sat in when it was detached, or the saved "lkpid" folder.
     * refreshFileNode and attachToParent put a rebuilt node back there, and fall back to the
     * output's media folder when this is null.
     */
    public DirectoryNode parentFolder;
    // Status of the file node, kept while the node is detached
    public int savedStatus;
    /**
     * Saved ID of fileNode from the optional "fnid" key; ResolveAllID resolves it and sets it to
     * -1 when the node cannot be found.
     */
    private int fileNodeID;
    /**
     * True when the item points at the media type's original file instead of an owned file written
     * on output; outputTo and outputRegion skip linked items.
     */
    public boolean linked;
    public String name;
    /**
     * Saved ID of mediaType from "gmtid"; it is -1 for items built directly from a media type.
     */
    protected int typeID;
    public GraphicMediaType mediaType;
    /**
     * Per-format export options, null until getOptions loads the defaults; Write saves only the
     * sets marked as user-customized.
     */
    private GraphicOptions gifOptions;
    private GraphicOptions jpegOptions;
    private GraphicOptions pngOptions;
    
    /**
     * Builds an item for a graphic item, which must be an OutputType, and reaches the profile
     * through its output group. The IDs start at -1 so that getID allocates a fresh document ID;
     * applyMediaType then derives the link state, file type and name.
     */
    public LinkedMediaItem(GraphicMediaType mediatype, GraphicItem graphicitem) {
        super(((OutputType) graphicitem).owner.owner.profile);
        type = 0;
        uniqueID = -1;
        typeID = -1;
        fileNodeID = -1;
        context = graphicitem;
        // mediaType has to be set before applyMediaType, because getFilePath reads it to build the
        // name.
        mediaType = mediatype;
        pageIndex = 0;
        undoState = new MessageCollection();
        applyMediaType(mediatype);
    }
    
    /**
     * Builds an item with no graphic item: context stays null, so applyName leaves the preview
     * alone.
     */
    public LinkedMediaItem(GraphicMediaType mediatype, ProfileFrame profileframe) {
        super(profileframe);
        type = 0;
        uniqueID = -1;
        typeID = -1;
        fileNodeID = -1;
        context = null;
        mediaType = mediatype;
        pageIndex = 0;
        undoState = new MessageCollection();
        applyMediaType(mediatype);
    }
    
    /**
     * Rebuilds an item from saved data. Missing required keys throw DataFormatError, while "fnid"
     * and "lkpid" are optional. mediaType, fileNode and parentFolder stay null here and are filled
     * in by ResolveAllID once every saved object is registered.
     */
    public LinkedMediaItem(ConfigNode confignode, GraphicItem graphicitem, ProfileFrame profileframe) throws DataFormatError {
        super(profileframe);
        int flags = Frame2.flags;
        type = 0;
        context = graphicitem;
        pageIndex = 0;
        undoState = new MessageCollection();
        gifOptions = null;
        jpegOptions = null;
        pngOptions = null;
        mediaType = null;
        fileNode = null;
        try {
            typeID = confignode.getInt("gmtid", true);
            uniqueID = confignode.getInt("gmdid", true);
            linked = confignode.getBoolean("link", true);
            fileType = confignode.getInt("ft", true);
            name = confignode.getString("name", true);
            fileNodeID = confignode.getInt("fnid", false);
            lookupID = confignode.getInt("lkpid", false);
        } catch (DataFormatError err) {
            throw err;
        } 
        // Each option child carries an "fid" that readOption maps to one of the three format
        // slots.
        ConfigNode[] foundnodes = confignode.getChildren(GraphicOptions.getATag(), false);
        if (flags == 0) {
            if (foundnodes != null) {
                for (int index = 0; index < foundnodes.length; index++) {
                    try {
                        readOption(foundnodes[index]);
                    } catch (DataFormatError err) {
                        throw err;
                    }
                }
            }
            ((Frame2) project).document.putById(uniqueID, this);
        }
    }
    
    /**
     * Unregisters the item only if it ever received an ID, destroys each option set, and detaches
     * the file node: an owned node is destroyed, while a shared linked node only loses this item.
     * The warning panels are then disposed, and the context and media type references are dropped
     * before the superclass cleanup.
     */
    public void destroy() {
        if(uniqueID != -1)
            ((Frame2) project).document.removeById(uniqueID, this);
        if(gifOptions != null) {
            gifOptions.destroy();
            gifOptions = null;
        }
        if(pngOptions != null) {
            pngOptions.destroy();
            pngOptions = null;
        }
        if(jpegOptions != null) {
            jpegOptions.destroy();
            jpegOptions = null;
        }
        if(fileNode != null)
            detachFileNode();
        undoState.dispose();
        context = null;
        mediaType = null;
        super.destroy();
    }
    
    protected void finalize() throws Throwable {
        super.finalize();
    }
    
    /**
     * Resets the link state, file type and name from a media type. The name comes from
     * getFilePath: for a linked choice it is the original file's trimmed path, otherwise the
     * encoded name of the media document. Clearing the three option sets makes the next getOptions
     * call load the current defaults.
     */
    public void applyMediaType(GraphicMediaType graphicmediatype) {
        int flags = Frame2.flags;
        linked = graphicmediatype.linkChosen;
        name = getFilePath();
        parentFolder = null;
        if (flags == 0) {
            // 10 is the priority that outputTo and outputRegion test before clearing conflicts;
            // refreshFileNode copies savedStatus into a newly built owned node.
            savedStatus = 10;
            // Only a linkable media type keeps its original file's type; any other falls back to
            // type 1, the GIF slot in getOptions. fileType has to be set before setFileName,
            // because findFileType looks up the extension by it.
            if(graphicmediatype.linkable)
                fileType = graphicmediatype.originalUniqueID;
            else
                fileType = 1;
            // An owned file gets the type's extension through setFileName, while a linked file
            // keeps the original path unchanged through applyName.
            if(!linked)
                setFileName(name);
            else
                applyName(name);
        } else {
            fileType = 10;
            applyName(name);
        }
        gifOptions = null;
        jpegOptions = null;
        pngOptions = null;
    }
    
    /**
     * Stores the options child in the slot chosen by its "fid": 1 for GIF, 2 for JPEG, 3 for PNG.
     * Other values are ignored, and a later child with the same fid replaces an earlier one.
     */
    public void readOption(ConfigNode confignode) throws DataFormatError {
        int flags = Frame2.flags;
        try {
            int i = confignode.getInt("fid", true);
            if (flags == 0) {
                switch(i) {
                    case 1:
                        gifOptions = new GraphicOptions(confignode);
                        break;
                    case 2:
                        jpegOptions = new GraphicOptions(confignode);
                        break;
                    case 3:
                        pngOptions = new GraphicOptions(confignode);
                        break;
                }
            }
        } catch (DataFormatError err) {
            throw err;
        } 
    }
    
    /**
     * Output group that owns the context; context has to be an OutputType.
     */
    public OutputGroup getOutputSpec() {
        return ((OutputType)context).owner;
    }
    
    /**
     * A linked choice returns the original file's trimmed path. Otherwise the media document's
     * name is passed through project.encodeName, which requires mediaType to be a MediaItem.
     */
    public String getFilePath() {
        if(mediaType.linkChosen)
            return mediaType.originalFilePath.getTrimmedPath();
        return project.encodeName(((MediaItem)mediaType).document.name);
    }
    
    public DirectoryNode getMediaNode() {
        return null;
    }
    
    public FileNode getFileNode() {
        return fileNode;
    }
    
    /**
     * A probe node named s is first looked up among directorynode's children. With flag false that
     * result is ignored and a fresh owned node is returned. With flag true an existing child of
     * that name is reused, so several linked items can share one node; only when none exists is a
     * new external node built from the original file path. The returned node is not added to any
     * folder here.
     */
    public FileNode createFileNode(boolean flag, DirectoryNode directorynode, String s) {
        FileNode filenode = (FileNode) directorynode.findChildByName(new FileNode(s, true, false, project));
        if(!flag) {
            FileNode newNode = new FileNode(s, true, true, project);
            newNode.setFlags(true, true);
            return newNode;
        }
        if(filenode == null) {
            FileNode externalNode = new FileNode(mediaType.originalFilePath.getTrimmedPath(), false, true, project);
            externalNode.setFlags(false, false);
            return externalNode;
        }
        return filenode;
    }
    
    /**
     * Undoable entry point for toggling the link. The change is recorded with the media editor
     * before setLinkState runs, so the editor captures the state from before the switch. When this
     * item has no open panel, the editor tab for this object's type is taken from the properties
     * window.
     */
    public void U_W_DoLinkAndUpdate(boolean flag) {
        MediaEditor mediaeditor = (MediaEditor)panel;
        if(mediaeditor == null)
            mediaeditor = (MediaEditor)((Frame2) project).document.photoWebber.propertiesWindow.getTab(type);
        mediaeditor.recordLinkChange(new LinkedMediaItem[] {this});
        setLinkState(flag);
        if(panel != null)
            panel.ReRepresent();
    }
    
    /**
     * Switches between a linked node and an owned node. When Frame2.flags is zero, a call that
     * does not change linked returns at once. Each branch wraps its tree edits in beginUpdate and
     * endUpdate on the layer list and adds the new node to the tree only when the context's page
     * is visible, copying the context's selection. fileNode must be non-null on entry, because the
     * old node is taken apart first.
     */
    public void setLinkState(boolean flag) {
        int flags = Frame2.flags;
        boolean state = linked;
        if (flags == 0) {
            if(state == flag)
                return;
            linked = flag;
            state = flag;
        }
        linkSwitch: {
            if (flags == 0) {
                if (state) {
                    // Switching to linked adopts the original file's type. Passing false skips the
                    // panel refresh, which U_W_DoLinkAndUpdate performs at the end.
                    setFileType(mediaType.originalUniqueID, false);
                    boolean ownerLinked = ((OutputType)context).selected;
                    project.layerList.beginUpdate();
                    // The owned node is removed and destroyed rather than kept, since the linked
                    // side uses a node named after the original path.
                    fileNode.removeFromParent();
                    fileNode.destroy();
                    fileNode = null;
                    String s = mediaType.originalFilePath.getTrimmedPath();
                    // applyName runs while fileNode is null, so it updates the name, preview and
                    // panel without renaming any node; the shared node is then found or created
                    // under the project root.
                    applyName(s);
                    fileNode = createFileNode(true, project.rootNode, s);
                    fileNode.AddOtherMediaData(this);
                    if (context.owner.page.visible) {
                        project.addNode(fileNode);
                        fileNode.setSelected(ownerLinked);
                    }
                    project.layerList.endUpdate();
                    break linkSwitch;
                }
                // On the way to owned, state is reused to hold the context's selection for the new
                // node.
                state = ((OutputType)context).selected;
            }
            boolean ownerState = state;
            project.layerList.beginUpdate();
            // Only this item is removed from the shared node; the node itself stays for any other
            // items linked to the same file.
            fileNode.RemoveOtherMediaData(this);
            fileNode = createFileNode(false, ((OutputType)context).owner.owner.contentBinding.mediaNode, ((MediaItem)context.media).document.name);
            fileNode.SetParent(this);
            // The name gets its extension after the new node exists, so setFileName can rename
            // that node as well.
            setFileName(project.encodeName(((MediaItem)context.media).document.name));
            if (flags == 0) {
                if (context.owner.page.visible) {
                    ((OutputType)context).owner.owner.contentBinding.mediaNode.addNode(fileNode);
                    fileNode.setSelected(ownerState);
                }
            }
            project.layerList.endUpdate();
        }
        // Both branches end here. The media type and the display learn the new state; then, if a
        // view is open, the link path is checked against the project root, with actions taken from
        // the media document.
        mediaType.SetLink(flag);
        updateDisplay(flag);
        if(project.viewHolder != null) {
            ReflectiveCall[] actions = new ReflectiveCall[0];
            if (flags == 0) {
                if(((MediaItem)mediaType).document != null)
                    actions = ((MediaItem)mediaType).document.buildErrorActions(8);
            }
            // An owned file's path starts at the root folder: with none set yet there is nothing to check.
            if(linked || project.rootPath != null)
            project.checkOutsideRoot(undoState, getLinkPath(), actions);
        }
    }
    
    /**
     * Refreshes selection handles after a link change; the flag argument is not read. When
     * Frame2.flags is zero, nothing happens without a context. A context whose typeId is 4 is
     * treated as a RolloverBot, and its page's handles are refreshed only if rollover is set. Any
     * other context has its link anchor's handles refreshed when both the link and the anchor
     * exist.
     */
    public void updateDisplay(boolean flag) {
        int flags = Frame2.flags;
        GraphicItem graphicitem = context;
        if (flags == 0) {
            if(graphicitem == null)
                return;
            graphicitem = context;
        }
        if (flags == 0) {
            if(((OutputType)graphicitem).typeId == 4) {
                GraphicItem rolloverItem = (RolloverBot)context;
                if (flags == 0) {
                    if(!((RolloverBot)rolloverItem).rollover)
                        return;
                    rolloverItem = context;
                }
                ((OutputType)rolloverItem).owner.page.refreshHandles();
                if (flags == 0)
                    return;
            }
            graphicitem = context;
        }
        LinkItem linkitem = graphicitem.link;
        if (flags == 0) {
            if(linkitem == null)
                return;
            linkitem = context.link;
        }
        Anchor anchor = linkitem.anchor;
        if (flags == 0) {
            if(anchor == null)
                return;
            anchor = context.link.anchor;
        }
        anchor.refreshHandles();
    }
    
    /**
     * Called by refreshFileNode for a node with no parent, and does nothing while the context's
     * page is hidden. A linked node is added at the project level; an owned node goes to the
     * remembered parentFolder, or to the output's media folder when there is none. Either way the
     * node takes the context's selection.
     */
    private void attachToParent() {
        int flags = Frame2.flags;
        boolean visible = context.owner.page.visible;
        if (flags == 0) {
            if (!visible)
                return;
            visible = linked;
        }
        if (visible) {
            project.addNode(fileNode);
            if (flags == 0) {
                boolean ownerLinked = ((OutputType)context).selected;
                fileNode.setSelected(ownerLinked);
                return;
            }
        }
        DirectoryNode node = parentFolder;
        if (flags == 0) {
            if (node != null) {
                parentFolder.addNode(fileNode);
            } else {
                node = ((OutputType)context).owner.owner.contentBinding.mediaNode;
                node.addNode(fileNode);
            }
        } else {
            node.addNode(fileNode);
        }
        boolean ownerLinked = ((OutputType)context).selected;
        fileNode.setSelected(ownerLinked);
    }
    
    /**
     * Rebuilds a missing file node, as after detachFileNode or a load without a saved node, then
     * refreshes the display and re-checks the link path. An existing node is left as it is, and
     * only the display is refreshed.
     */
    public void refreshFileNode() {
        int flags = Frame2.flags;
        if (flags == 0) {
            if(fileNode == null) {
                // A linked item finds or creates the shared node for its original path under the
                // project root, and joins it as extra media data.
                if(linked) {
                    fileNode = createFileNode(true, project.rootNode, mediaType.originalFilePath.getTrimmedPath());
                    fileNode.AddOtherMediaData(this);
                } else {
                    DirectoryNode directorynode = ((OutputType)context).owner.owner.contentBinding.mediaNode;
                    if(parentFolder != null)
                        directorynode = parentFolder;
                    // An owned item gets a fresh node named by the current name, placed in its
                    // remembered folder or the media folder, with the priority saved at detach
                    // time.
                    fileNode = createFileNode(false, directorynode, name);
                    fileNode.SetParent(this);
                    fileNode.priority = savedStatus;
                }
                // A reused shared node may already sit in the tree, so the node is attached only
                // when it has no parent.
                if(fileNode.getParent() == null)
                    attachToParent();
                updateDisplay(linked);
            } else {
                updateDisplay(linked);
            }
        }
        if(project.viewHolder != null) {
            ReflectiveCall[] actions = new ReflectiveCall[0];
            if (flags == 0) {
                if(((MediaItem)mediaType).document != null)
                    actions = ((MediaItem)mediaType).document.buildErrorActions(8);
            }
            // An owned file's path starts at the root folder: with none set yet there is nothing to check.
            if(linked || project.rootPath != null)
            project.checkOutsideRoot(undoState, getLinkPath(), actions);
        }
    }
    
    /**
     * Reverses refreshFileNode. A linked item only leaves the shared node, which stays for the
     * others. An owned item stores its folder and priority in parentFolder and savedStatus, so
     * refreshFileNode can rebuild the node in the same place, and then removes and destroys the
     * node. The warning panels are cleared even when there was no node.
     */
    public void detachFileNode() {
        int flags = Frame2.flags;
        if (flags == 0) {
            if(fileNode != null) {
                if(linked) {
                    fileNode.RemoveOtherMediaData(this);
                } else {
                    parentFolder = (DirectoryNode) fileNode.getParent();
                    savedStatus = fileNode.priority;
                    fileNode.removeFromParent();
                    fileNode.destroy();
                }
                fileNode = null;
            }
        }
        undoState.clearAll();
    }
    
    /**
     * Returns the export options for format slot i (1 GIF, 2 JPEG, 3 PNG), and null for any other
     * value. A missing set is loaded from dataHelper by fid, and a stored set whose userCustomized
     * is 0 is replaced by a fresh default on every call, so only customized sets persist. For
     * example, with fileType 2 and untouched JPEG options, each output fetches the current JPEG
     * defaults.
     */
    public GraphicOptions getOptions(int i) {
        int flags = Frame2.flags;
        switch(i) {
            case 1: {
                GraphicOptions options = gifOptions;
                if (flags == 0) {
                    if (options == null) {
                        gifOptions = project.dataHelper.getOptionByFid(i);
                        return gifOptions;
                    }
                    options = gifOptions;
                }
                if(options.userCustomized == 0)
                    gifOptions = project.dataHelper.getOptionByFid(i);
                return gifOptions;
            }
            case 2: {
                GraphicOptions options = jpegOptions;
                if (flags == 0) {
                    if (options == null) {
                        jpegOptions = project.dataHelper.getOptionByFid(i);
                        return jpegOptions;
                    }
                    options = jpegOptions;
                }
                if (flags != 0)
                    return options;
                if(options.userCustomized == 0)
                    jpegOptions = project.dataHelper.getOptionByFid(i);
                return jpegOptions;
            }
            case 3: {
                GraphicOptions options = pngOptions;
                if (flags == 0) {
                    if (options == null) {
                        pngOptions = project.dataHelper.getOptionByFid(i);
                        return pngOptions;
                    }
                    options = pngOptions;
                }
                if (flags != 0)
                    return options;
                if(options.userCustomized == 0)
                    pngOptions = project.dataHelper.getOptionByFid(i);
                return pngOptions;
            }
            default:
                return null;
        }
    }
    
    /**
     * Pushes an undo entry that calls U_W_SetType with the current fileType. Callers make this
     * entry before they change the type, so it holds the old value. Its label comes from the
     * resources under the project's undo-redo prefix plus "ChangeType".
     */
    public void addChangeTypeAction() {
        Object aobj[] = {
            new Integer(fileType), new Boolean(true)
        };
        Class aclass[] = {
            Integer.TYPE, Boolean.TYPE
        };
        String s = project.getUndoRedoName();
        String label = ((Frame2) project).document.photoWebber.resources.lookup(s + "ChangeType");
        ReflectiveCall call = new ReflectiveCall(this, "U_W_SetType", aclass, aobj, label);
        call.setOwner(commandQueue);
        commandQueue.addToPrimary(call);
        project.addUndoEntry(call);
    }
    
    /**
     * Records the old type, then applies the new one. Because the recorded call is U_W_SetType
     * again, running it records the reverse change in turn.
     */
    public void U_W_SetType(int i, boolean flag) {
        addChangeTypeAction();
        setFileType(i, flag);
    }
    
    /**
     * After the type changes, updateTypeMenu re-evaluates the PNG notices and setFileName
     * re-applies the name, so the extension follows the new type. The panel is refreshed only when
     * flag is true and a panel is open.
     */
    public void setFileType(int i, boolean flag) {
        fileType = i;
        updateTypeMenu();
        setFileName(name);
        if(flag && panel != null)
            ((MediaEditor)panel).ReRepresent();
    }
    
    // Shows or removes the PNG compatibility messages for the current file type
    public void updateTypeMenu() {
        int flags = Frame2.flags;
        int shown = 0;
        int state = fileType;
        int expected = 3;
        // When Frame2.flags is zero and fileType is 3, up to two notices are raised, each gated by
        // a linkHelper check (1010 and 1020, both with 4). Each notice offers switch-to-GIF and
        // switch-to-JPEG actions, and its label starts with the output group's name, or with the
        // file node's name when there is no group.
        if (flags == 0) {
            if (state == expected) {
                OutputGroup outputgroup = getOutputSpec();
                String label;
                if (outputgroup == null)
                    label = getFileNode().name;
                else
                    label = outputgroup.name;
                state = project.linkHelper.isEnabled(1010, 4) ? 1 : 0;
                if (state != 0) {
                    // The earlier notice is released before a new one is added, so repeated calls
                    // do not stack panels.
                    undoState.releaseAt(1010, 4);
                    ReflectiveCall[] actions = {
                        createSwitchAction(1, "GIF"), createSwitchAction(2, "JPEG")
                    };
                    String text = label + "  " + "PNG" + " : " + ((Frame2) project).document.photoWebber.resources.lookup("PNG4Browsers");
                    MessagePanel messagepanel = new MessagePanel(1010, 4, 1, text, actions);
                    undoState.addToPrimary(messagepanel);
                    messagepanel.setOwner(undoState);
                    project.viewHolder.addWarning(messagepanel);
                    shown = 1;
                }
                state = project.linkHelper.isEnabled(1020, 4) ? 1 : 0;
                if (state != 0) {
                    // The release happens here only when the first check added nothing; both
                    // notices are filed under 1010 and 4.
                    if (shown == 0)
                        undoState.releaseAt(1020, 4);
                    ReflectiveCall[] actions = new ReflectiveCall[2];
                    actions[0] = createSwitchAction(1, "GIF");
                    actions[1] = createSwitchAction(2, "JPEG");
                    String text = label + "  " + "PNG" + " : " + ((Frame2) project).document.photoWebber.resources.lookup("PNGCrossPlatform");
                    MessagePanel messagepanel = new MessagePanel(1010, 4, 1, text, actions);
                    undoState.addToPrimary(messagepanel);
                    messagepanel.setOwner(undoState);
                    project.viewHolder.addWarning(messagepanel);
                    shown = 1;
                }
                state = shown;
            } else {
                state = shown;
            }
            // shown is compared with 0. A non-PNG type, or a PNG type with neither check enabled,
            // therefore resets the notices under 1010 and 4 and repaints the warning list. For
            // example, after a switch from 3 to 2, shown stays 0 and the old PNG notices are
            // cleared.
            expected = 0;
        }
        if (state == expected) {
            undoState.resetAt(1010, 4);
            project.viewHolder.warningList.repaint();
        }
    }
    
    /**
     * Builds, without queueing it, an undoable call to U_W_SetType(i, true), labelled from the
     * "SwitchTo" resource for s; the PNG notices use it as a button.
     */
    public ReflectiveCall createSwitchAction(int i, String s) {
        Object aobj[] = {
            new Integer(i), new Boolean(true)
        };
        Class aclass[] = {
            Integer.TYPE, Boolean.TYPE
        };
        String label = ((Frame2) project).document.photoWebber.resources.lookup("SwitchTo" + s);
        return new ReflectiveCall(this, "U_W_SetType", aclass, aobj, label);
    }
    
    /**
     * Searches the application's file types in order for the one whose uniqueID equals fileType,
     * and returns null when none matches. When Frame2.flags is nonzero, the first type is returned
     * without a check.
     */
    public FileType findFileType() {
        int flags = Frame2.flags;
        FileType afiletype[] = ((MediaItem)mediaType).document.doc.photoWebber.getFileTypes();
        if (flags != 0)
            return afiletype[0];
        for (int index = 0; index < afiletype.length; index++) {
            FileType filetype = afiletype[index];
            if (filetype.uniqueID == fileType)
                return filetype;
        }
        return null;
    }
    
    /**
     * Queues and registers an undo entry that calls the named method with one string value,
     * labelled by the undo-redo prefix plus labelKey.
     */
    public void addAction(String method, String value, String labelKey) {
        Object aobj[] = {
            value
        };
        String prefix = project.getUndoRedoName();
        String label = ((Frame2) project).document.photoWebber.resources.lookup(prefix + labelKey);
        ReflectiveCall call = new ReflectiveCall(this, method, aobj, label);
        call.setOwner(commandQueue);
        commandQueue.addToPrimary(call);
        project.addUndoEntry(call);
    }
    
    /**
     * Renames only a renameable node, and records the current node name first, so undo restores
     * it. fileNode must be non-null here.
     */
    public void U_W_SetNewName(String s) {
        if(fileNode.renameable) {
            addAction("U_W_SetNewName", fileNode.name, "FileName");
            setFileName(s);
        }
    }
    
    /**
     * Returns without change when the node exists but is not renameable, or when there is no node
     * and the media is linked. Otherwise the first Windows extension of the current file type is
     * applied through project.withExtension. A type that lists no extension passes null on to
     * applyName.
     */
    public void setFileName(String s) {
        if(fileNode != null) {
            if(!fileNode.renameable)
                return;
        } else if(mediaType.linkChosen)
            return;
        String newName = null;
        FileType filetype = findFileType();
        if(filetype.winExtension.size() > 0) {
            String extension = (String)filetype.winExtension.elementAt(0);
            newName = project.withExtension(s, extension, fileNode);
        }
        applyName(newName);
    }
    
    /**
     * Sets the name field and mirrors it to the node (only when renameable), to the preview's sub
     * text, and to the open panel.
     */
    public void applyName(String s) {
        name = s;
        if(fileNode != null && fileNode.renameable)
            fileNode.setName(s);
        // A background tile (GraphicLayer) has no graphic item to show the name in.
        if(context != null)
        context.preview.setSubText(s);
        if(panel != null)
            ((MediaEditor)panel).setItemName(s);
    }
    
    /**
     * A linked node's name holds the original file path, so it is wrapped as a FilePath for the
     * detected platform. An owned node's path comes from its place in the tree. In both cases
     * fileNode must exist.
     */
    public FilePath getLinkPath() {
        if(linked)
            return new FilePath(fileNode.name, PhotoWebber.detectPlatform());
        return fileNode.getPathString();
    }
    
    /**
     * Copies the link state, file type, name and per-format options from another item. An owned
     * copy goes through setFileType and setFileName, so the PNG notices and the extension are
     * updated without a panel refresh; a linked copy takes the type and name as they are. When
     * Frame2.flags is zero, each option set in the source is copied into a new GraphicOptions, and
     * a null set in the source clears the slot here.
     */
    public void copyFrom(LinkedMediaItem linkedmediaitem) {
        int flags = Frame2.flags;
        linked = linkedmediaitem.linked;
        if (flags == 0) {
            if(!linked) {
                setFileType(linkedmediaitem.fileType, false);
                setFileName(linkedmediaitem.name);
            } else {
                fileType = linkedmediaitem.fileType;
                applyName(linkedmediaitem.name);
            }
        } else {
            applyName(linkedmediaitem.name);
        }
        LinkedMediaItem gifTarget = linkedmediaitem;
        gifCopy: {
            if (flags == 0) {
                if(gifTarget.gifOptions == null) {
                    gifOptions = null;
                    break gifCopy;
                }
                gifTarget = this;
            }
            gifTarget.gifOptions = new GraphicOptions(linkedmediaitem.gifOptions, true);
        }
        LinkedMediaItem jpegTarget = linkedmediaitem;
        jpegCopy: {
            if (flags == 0) {
                if(jpegTarget.jpegOptions == null) {
                    jpegOptions = null;
                    break jpegCopy;
                }
                jpegTarget = this;
            }
            jpegTarget.jpegOptions = new GraphicOptions(linkedmediaitem.jpegOptions, true);
        }
        LinkedMediaItem pngTarget = linkedmediaitem;
        if (flags == 0) {
            if(pngTarget.pngOptions == null) {
                pngOptions = null;
                return;
            }
            pngTarget = this;
        }
        pngTarget.pngOptions = new GraphicOptions(linkedmediaitem.pngOptions, true);
    }
    
    /**
     * Writes the SRC and ALIGN attributes of an image tag. For an owned file, a non-null suffix s
     * is applied to the file name first. The path is made relative to the output's HTML file
     * before it is written as a URL string.
     */
    public void writeHtmlSource(FileWriter filewriter, String s) throws IOException {
        FilePath filepath = getLinkPath();
        if(s != null && !linked)
            filepath = filepath.withNameSuffix(s);
        FilePath relativePath = ((OutputType)context).owner.owner.contentBinding.getOutputFile().relativeTo(filepath);
        try {
            filewriter.write("SRC=\"");
            filewriter.write(relativePath.toUrlString());
            filewriter.write("\" ");
            filewriter.write("ALIGN=\"" + "top" + "\" ");
        } catch (IOException ioexception) {
            throw ioexception;
        } 
    }
    
    /**
     * Writes an owned file for the whole output; linked items and nodes whose CheckConflict is
     * false are skipped. The path is added to filelist before writing, and the node's name is
     * pushed onto filelist if an IOException occurs. Rendering happens only when the file type has
     * beautyShopperYes set and the native library is loaded: the media is composited onto the
     * background tile, cropped to the output group's bounds, and saved with the options from
     * getOptions.
     */
    public void outputTo(MediaOutputPrep mediaoutputprep, PendingChange filelist) {
        if(linked)
            return;
        if(!fileNode.CheckConflict())
            return;
        javaGraphic javagraphic = null;
        FileType filetype = findFileType();
        FileNameType filenametype = new FileNameType(getLinkPath().getTrimmedPath(), filetype);
        mediaoutputprep.PropogateIntoFNTO(filenametype);
        filelist.addNode(filenametype.GetPathName());
        // Index of this media document in graphicStack, used both to composite and to restore the
        // entry.
        int i = mediaoutputprep.FindIndex(((MediaItem)context.media).document);
        GraphicOptions graphicoptions = getOptions(filetype.uniqueID);
        VersionInfo versioninfo = ((OutputType)context).owner.owner.document.photoWebber.sessionState;
        try {
            if(filetype.beautyShopperYes && ((OutputType)context).owner.owner.document.photoWebber.nativeLibraryLoaded) {
                if(context != null) {
                    // SwapJGO puts the composited graphic into the stack and returns the previous
                    // one; the finally block swaps it back, so later outputs see the unmodified
                    // graphic even after a failure.
                    javagraphic = mediaoutputprep.SwapJGO(i,
                            ((javaGraphic) mediaoutputprep.graphicStack.elementAt(i)).CompositeThisOntoMe(((OutputType)context).owner.owner.backgroundBinding.getTileGraphic()));
                }
                mediaoutputprep.BS_CompositeCropAndOutput(mediaoutputprep.graphicStack, i, ((OutputType)context).owner.bounds,
                        ((OutputType)context).owner.owner.getBackgroundColor(), ((OutputType)context).owner.owner.backgroundBinding.getTileGraphic(),
                        filenametype, graphicoptions, versioninfo);
                mediaoutputprep.PropogateFromFNTO(filenametype);
            }
        } catch (IOException ioexception) {
            DebugLog.logNote("Problem writing file");
            filelist.pushObject(fileNode.name);
        } catch (OutOfMemoryError outofmemoryerror) {
            throw outofmemoryerror;
        } finally {
            if(javagraphic != null)
                mediaoutputprep.SwapJGO(i, javagraphic);
        }
        // After a write attempt, conflicts are cleared only when the node's priority is not 10 and
        // the profile has autoErase set.
        if(fileNode.priority != 10 && ((OutputType)context).owner.owner.profile.dataHelper.autoErase)
            fileNode.clearConflict(true);
    }
    
    /**
     * Writes one slice of an owned file, cropped to the cell's bounds and named with the cell's
     * key as a suffix when it has one. Skipping, path registration, failure handling and the final
     * conflict rule match outputTo.
     */
    public void outputRegion(MediaOutputPrep mediaoutputprep, SplitCell splitcell, PendingChange filelist) {
        int flags = Frame2.flags;
        boolean proceed = linked;
        if (flags == 0) {
            if(proceed)
                return;
            proceed = fileNode.CheckConflict();
        }
        if(!proceed)
            return;
        Rectangle rectangle = splitcell.bounds;
        FilePath filepath = getLinkPath();
        if(splitcell.key != null)
            filepath = filepath.withNameSuffix(splitcell.key);
        FileType filetype = findFileType();
        FileNameType filenametype = new FileNameType(filepath.getTrimmedPath(), filetype);
        mediaoutputprep.PropogateIntoFNTO(filenametype);
        filelist.addNode(filenametype.GetPathName());
        GraphicOptions graphicoptions = getOptions(filetype.uniqueID);
        VersionInfo versioninfo = ((OutputType)context).owner.owner.document.photoWebber.sessionState;
        int status;
        outputBlock: {
            try {
                status = filetype.beautyShopperYes ? 1 : 0;
                if (flags != 0)
                    break outputBlock;
                if (status != 0) {
                    status = ((OutputType)context).owner.owner.document.photoWebber.nativeLibraryLoaded ? 1 : 0;
                    if (status != 0) {
                        // Under absolute layout, a background that may be dropped is dropped, and
                        // PrepHTMLJGO runs before cropping. Outside it, dropBackground is set back
                        // to false whenever canDropBackground is set.
                        boolean dropEnabled = ((OutputType)context).owner.owner.usesAbsoluteLayout();
                        if (dropEnabled) {
                            if (!graphicoptions.canDropBackground) {
                                mediaoutputprep.BS_MarqueeCropAndOutput(mediaoutputprep.graphicStack, rectangle, ((OutputType)context).owner.owner.getBackgroundColor(),
                                        mediaoutputprep.graphic, filenametype, graphicoptions, versioninfo);
                            } else {
                                graphicoptions.dropBackground = true;
                                mediaoutputprep.PrepHTMLJGO();
                                mediaoutputprep.BS_MarqueeCropAndOutput(mediaoutputprep.graphicStack, rectangle, ((OutputType)context).owner.owner.getBackgroundColor(),
                                        mediaoutputprep.graphic, filenametype, graphicoptions, versioninfo);
                            }
                        } else {
                            if (graphicoptions.canDropBackground)
                                graphicoptions.dropBackground = false;
                            mediaoutputprep.BS_MarqueeCropAndOutput(mediaoutputprep.graphicStack, rectangle, ((OutputType)context).owner.owner.getBackgroundColor(),
                                    mediaoutputprep.graphic, filenametype, graphicoptions, versioninfo);
                        }
                        mediaoutputprep.PropogateFromFNTO(filenametype);
                    }
                }
            } catch (IOException ioexception) {
                DebugLog.logNote("Problem writing file");
                filelist.pushObject(fileNode.name);
            } catch (OutOfMemoryError outofmemoryerror) {
                throw outofmemoryerror;
            } 
            status = fileNode.priority;
        }
        // When Frame2.flags is zero, status holds the node's priority, and the method returns if
        // that is 10. Otherwise status becomes 1 only when autoErase is set, and conflicts are
        // cleared only then. For example, priority 5 with autoErase set reaches
        // clearConflict(true).
        int expected = 10;
        if (flags == 0) {
            if (status == expected)
                return;
            status = ((OutputType)context).owner.owner.profile.dataHelper.autoErase ? 1 : 0;
            expected = 1;
        }
        if (status != expected)
            return;
        fileNode.clearConflict(true);
    }
    
    /**
     * Tag under which these items are written and read back.
     */
    public static String getTypeTag() {
        return "GMD";
    }
    
    public String getTag() {
        return getTypeTag();
    }
    
    /**
     * Allocates the next document ID on first use and caches it, so the ID stays the same across
     * later writes.
     */
    public int getID() {
        if(uniqueID != -1)
            return uniqueID;
        return (uniqueID = ((Frame2) project).document.nextIdValue());
    }
    
    /**
     * Writes the same keys the loading constructor reads. "fnid" and "lkpid" appear only when
     * there is a node or a remembered folder, and option sets only when they are user-customized,
     * so untouched options reload defaults after loading. mediaType must already be resolved,
     * since its ID is written.
     */
    public void Write(ConfigNode confignode) {
        confignode.putInt("gmtid", mediaType.getID());
        confignode.putInt("gmdid", getID());
        if(fileNode != null)
            confignode.putInt("fnid", fileNode.getID());
        confignode.putBoolean("link", linked);
        confignode.putInt("ft", fileType);
        confignode.putString("name", name);
        if(parentFolder != null)
            confignode.putInt("lkpid", parentFolder.getID());
        if(gifOptions != null && gifOptions.userCustomized != 0)
            confignode.addChild(gifOptions);
        if(jpegOptions != null && jpegOptions.userCustomized != 0)
            confignode.addChild(jpegOptions);
        if(pngOptions != null && pngOptions.userCustomized != 0)
            confignode.addChild(pngOptions);
    }
    
    /**
     * Runs after loading, once all objects are registered by ID. A missing media type propagates
     * as SettingsError. A missing file node is logged and its ID reset to -1, leaving fileNode
     * null for refreshFileNode to rebuild; a missing folder only resets lookupID. The PNG notices
     * are then evaluated, except when the context's output is not active.
     */
    public void ResolveAllID() {
        int flags = Frame2.flags;
        try {
            mediaType = (GraphicMediaType) ((Frame2) project).document.getById(typeID);
        } catch (SettingsError err) {
            throw err;
        } 
        int id = fileNodeID;
        if (flags == 0) {
            if(id != -1) {
                try {
                    fileNode = (FileNode) ((Frame2) project).document.getById(fileNodeID);
                } catch (SettingsError err) {
                    DebugLog.logNote("fileNode not found");
                    fileNodeID = -1;
                }
            }
            id = lookupID;
        }
        if(id != -1) {
            try {
                parentFolder = (DirectoryNode) ((Frame2) project).document.getById(lookupID);
            } catch (SettingsError err) {
                lookupID = -1;
            } 
        }
        if (flags != 0) {
            updateTypeMenu();
            return;
        }
        if(context != null) {
            if(!((OutputType)context).active)
                return;
        }
        updateTypeMenu();
    }
}
