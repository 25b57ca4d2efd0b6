/*
 * Holds a page profile that builds HTML output into a root folder: the folder, the file tree shown
 * for it, the output and warning settings, the page's meta data and the split of the page into
 * child frames. Edits are recorded as ReflectiveCall entries on two stacks, and undoMode decides
 * whether an entry recorded while another entry runs lands on the undo or the redo stack, so the
 * U_W_ edits record their inverse as a new entry. Builds add PendingChange records that move from
 * pendingChanges to committedChanges for a real build, or from tempChanges to frozenChanges for a
 * browser preview, so their files can be deleted later. Layers are deleted and restored by
 * serializing them to bytes and reading them back. The profile is saved by Write and reloaded by
 * the ConfigNode constructor followed by ResolveAllID.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

/**
 * The profile is itself the top Frame2 of the page: super.document, super.contentBinding and
 * super.children belong to it, and activeFrame starts as the profile and moves to child frames as
 * the user picks them.
 */
public class ProfileFrame extends Frame2
{
    /**
     * Filter mode numbers; setFilterMode0, setFilterMode1 and setFilterMode2 store 0, 1 or 2 in
     * filterMode, which Write saves as fftype.
     */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_IMAGES = 1;
    /**
     * Undo modes tell addUndoEntry where a new entry goes: UNDO pushes it on undoStack, REDO on
     * redoStack, and OTHER on neither, though the entry still gets undoHandler as listener and the
     * document is still marked modified.
     */
    public static final int UNDO_MODE_UNDO = 0;
    public static final int UNDO_MODE_REDO = 1;
    public static final int UNDO_MODE_OTHER = 2;
    protected static final int KIND_DEFAULT = 0;
    protected static final int KIND_ALT = 1;
    /**
     * Top directory node of the file tree; setRootPath renames it after the chosen root folder.
     */
    DirectoryNode rootNode;
    /**
     * File node of the profile's own page, taken from the content binding; the loading constructor
     * leaves it null until ResolveAllID sets it.
     */
    FileNode rootFile;
    String profileName;
    /**
     * Frame that divider insertions work on; it starts as the profile and changes in
     * selectFrameByComponent.
     */
    Frame2 activeFrame;
    /**
     * Last number handed out by nextFrameName; saved as fncounter so frame names keep counting
     * after a reload.
     */
    int frameCounter;
    /**
     * Filler graphic anchor, null until getFillerFrame builds it and again after releaseFiller.
     */
    Anchor filler;
    /**
     * Filler cell read from a FILLER node while loading; ResolveAllID moves it into the filler
     * frame.
     */
    private PlainGraphicLayer fillerCell;
    /**
     * Output root folder; null until one is set, and getRootPath asks the user for one while it is
     * null.
     */
    FilePath rootPath;
    FilenameFilter fileFilter;
    int filterMode;
    /**
     * Undo and redo entries as ReflectiveCall objects; updateUndoMenu and updateRedoMenu show the
     * top of each in the menu.
     */
    Stack undoStack;
    Stack redoStack;
    /**
     * UNDO except while undo() runs an entry, when it is REDO.
     */
    int undoMode;
    UndoHandler undoHandler;
    /**
     * Owner of the text undo entries made by U_UndoText and recordTextChange; the layer entries
     * use the inherited super.undoManager instead.
     */
    TwoListManager undoManager;
    /**
     * Nesting depth of undo suppression; recordTextChange makes no entry while it is above zero.
     */
    public int undoSuppressDepth;
    WarningsPanel viewHolder;
    DesignHelper designHelper;
    /**
     * Change records of the last finished build, kept so revertChanges and auto-erase can delete
     * their files later.
     */
    Vector committedChanges;
    /**
     * Records gathered by a normal build until finalizeChanges makes them the committed list.
     */
    Vector pendingChanges;
    /**
     * Records of the last preview build; flushPendingChanges deletes their files.
     */
    Vector frozenChanges;
    /**
     * Records gathered while building is true; commitChanges moves them to frozenChanges.
     */
    Vector tempChanges;
    /**
     * True only inside buildToTemp; it routes addChangeRecord to tempChanges and keeps runBuildAll
     * from reverting committed files.
     */
    boolean building;
    /**
     * Counts preview builds, giving each its own temp folder and file name suffix.
     */
    int tempCounter;
    HtmlDataPanel metaTags;
    SelectionManager layerList;
    FileTreePanel treePanel;
    OutputSettings dataHelper;
    WarningSettings linkHelper;
    /**
     * 10 when idle and 3 during a preview build, as set by initialize and buildToTemp.
     */
    int buildProgress;
    Vector commandList;
    /**
     * Message collection for the profile-wide warning handled in checkNetscapeSupport.
     */
    MessageCollection commandCentre;
    /**
     * MessageSink objects the broadcast methods write to, in the order they were added.
     */
    protected Vector listeners2;

    /**
     * Builds a new, empty profile for doc named s. initialize() runs before the root node, tree
     * panel and settings objects are made; the content binding is built on rootNode and rootFile
     * is read back from it. When the registration holds a default root folder it becomes the root
     * path at once through setRootPath, which also renames the root node.
     */
    public ProfileFrame(Doc doc, String s)
    {
        super(doc);
        super.document = doc;
        profileName = s;
        activeFrame = this;
        frameCounter = 0;
        rootPath = null;
        initialize();
        rootNode = new DirectoryNode(this, super.document.photoWebber.resources.lookup("RootDir"));
        rootNode.setFlags(false, false);
        treePanel = new FileTreePanel(this);
        dataHelper = new OutputSettings(this);
        linkHelper = new WarningSettings(this);
        super.contentBinding = new FrameMedia(this, rootNode);
        rootFile = super.contentBinding.getFileNode();
        rootFile.setFlags(true, true);
        // Opens the first tree row so the root's children show.
        treePanel.tree.expandRow(0);
        metaTags = new HtmlDataPanel(this);
        commandCentre = new MessageCollection();
        super.backgroundBinding.setTileFromLayer(super.document.demoTile);
        if(super.document.photoWebber.registration.defaultRootDir != null)
            setRootPath(new FilePath(super.document.photoWebber.registration.defaultRootDir));
    }

    /**
     * Rebuilds a saved profile from the node written by Write. The PROFILE child is read first for
     * the two settings objects, then loadFrom runs on the whole node. The rest, including rootFile
     * and the placing of a loaded filler cell, is finished later by ResolveAllID.
     */
    public ProfileFrame(ConfigNode pwprofileDatanode, Doc doc)
        throws DataFormatError
    {
        super.profile = this;
        super.document = doc;
        commandCentre = new MessageCollection();
        try
        {
            ConfigNode profileDatanode = pwprofileDatanode.getChild(getTag(), true);
            ConfigNode dataHelperDatanode = profileDatanode.getChild(OutputSettings.getTagName(), true);
            dataHelper = new OutputSettings(dataHelperDatanode, this);
            ConfigNode linkHelperDatanode = profileDatanode.getChild(WarningSettings.getSettingsTag(), true);
            linkHelper = new WarningSettings(linkHelperDatanode, this);
            initialize();
            loadFrom(pwprofileDatanode, doc, this, null);

            activeFrame = this;
            // super.loadData = null; Frame2 keeps no load data, so nothing is left to release

            profileName = profileDatanode.getString("pname", true);
            // Read with the keys Write uses; root_path is read with false, matching Write, which
            // only stores it when a root folder is set.
            frameCounter = profileDatanode.getInt("fncounter", true);
            rootPath = profileDatanode.getPath("root_path", false);
            ConfigNode webSourceDatanode = profileDatanode.getChild(HtmlDataPanel.typeName(), true);
            metaTags = new HtmlDataPanel(webSourceDatanode, this);

            ConfigNode rootNodeDatanode = profileDatanode.getChild(AbstractNode.defaultTag(), true);
            rootNode = new DirectoryNode(rootNodeDatanode, this);

            // Write adds FILLER only when the profile had a filler, so it is read with false and
            // may be missing.
            ConfigNode fillerDatanode = profileDatanode.getChild("FILLER", false);
            if(fillerDatanode != null)
            {
                fillerCell = new PlainGraphicLayer(fillerDatanode, null, this);
            }
        }
        catch(DataFormatError pe)
        {
            throw pe;
        }
        // The tree panel is built last, after rootNode has been loaded.
        treePanel = new FileTreePanel(this);
    }

    /**
     * Sets the state both constructors share: empty change lists, a fresh undo system in UNDO
     * mode, the image file filter and an idle build state. The parts made on demand, filler and
     * designHelper, start out null.
     */
    private void initialize()
    {
        tempCounter = 0;
        undoSuppressDepth = 0;
        filler = null;
        fileFilter = new ImageFileFilter(this);
        filterMode = FILTER_ALL;
        committedChanges = null;
        pendingChanges = null;
        commandList = new Vector();
        listeners2 = new Vector();

        frozenChanges = null;
        tempChanges = null;
        building = false;
        // 10 is the idle value; buildToTemp sets 3 during a preview and restores 10 afterwards.
        buildProgress = 10;
        layerList = new SelectionManager(this, super.document);
        viewHolder = new WarningsPanel(this);
        designHelper = null;
        undoStack = new Stack();
        redoStack = new Stack();
        undoMode = UNDO_MODE_UNDO;
        undoHandler = new UndoHandler(this);
        undoManager = new TwoListManager();
    }

    /**
     * Only drops references when the collector reclaims the profile; destroy() is the method that
     * disposes the parts.
     */
    protected void finalize()
        throws Throwable
    {
        super.finalize();
        rootNode = null;
        rootFile = null;
        commandList = null;
        listeners2 = null;
        super.document = null;
        profileName = null;
        metaTags = null;
    }

    /**
     * Tears the profile down; most fields are null afterwards. Leftover preview files are deleted
     * first, and the tree panel's listeners are removed before super.destroy() runs.
     */
    public void destroy()
    {
        flushPendingChanges();
        treePanel.removeListeners();
        // The document is saved before super.destroy() and set again after it, so the steps below
        // that go through super.document find it; it is cleared as the very last step.
        Doc tempDoc = super.document;
        super.destroy();
        super.document = tempDoc;
        releaseFiller();
        treePanel.dispose();
        treePanel = null;
        if(metaTags != null)
        {
            metaTags.destroy();
            metaTags = null;
        }
        activeFrame = null;
        // A root node still attached to a parent is detached before it is destroyed.
        if(rootNode.getParent() != null)
            rootNode.removeFromParent();
        rootNode.destroy();
        rootNode = null;
        profileName = null;
        if(designHelper != null)
        {
            designHelper.dispose();
            designHelper = null;
        }
        undoManager.dispose();
        undoManager = null;
        undoHandler.dispose();
        undoHandler = null;
        undoStack = null;
        redoStack = null;
        commandCentre.dispose();
        // The warnings tab is removed only when this profile owns the warning window, as
        // activateUndoQueue sets it.
        if(super.document.photoWebber.warningWindow.currentOwner == this)
            super.document.photoWebber.warningWindow.removeTab(viewHolder.scrollPane);
        viewHolder.dispose();
        viewHolder = null;
        linkHelper.destroy();
        linkHelper = null;
        dataHelper.destroy();
        dataHelper = null;
        super.document = null;
    }

    /**
     * Example: an 800 x 600 scroll pane gives a 795 x 596 rectangle at 0, 0, which is then widened
     * as far as needed to cover document.dirtyBounds.
     */
    public void fitToScrollPane()
    {
        Dimension dimension = super.document.docView.scrollPane2.getSize();
        dimension.width -= 5;
        dimension.height -= 4;
        setBounds((new Rectangle(dimension)).union(super.document.dirtyBounds));
    }

    /**
     * Does nothing when the layer window already shows this profile; otherwise it takes the window
     * over, adds the file tree tab and refreshes the properties panels and layer list.
     */
    public void display()
    {
        if(super.document.photoWebber.layerWindow.project != this)
        {
            super.document.photoWebber.layerWindow.setProject(this);
            super.document.photoWebber.layerWindow.addTab(treePanel.scrollPane, treePanel.title);
            super.showPropertiesPanels();
            layerList.updateAfterChange();
        }
    }

    /**
     * Gives the warning window to this profile and adds its warnings tab, only when another owner
     * held it before.
     */
    public void activateUndoQueue()
    {
        if(super.document.photoWebber.warningWindow.currentOwner != this)
        {
            super.document.photoWebber.warningWindow.setOwner(this);
            super.document.photoWebber.warningWindow.addTab(viewHolder.scrollPane, viewHolder.title);
        }
    }

    /**
     * flag forces the panels to be set again even when this profile is already the active panel of
     * the properties window.
     */
    public void refreshSelection(boolean flag)
    {
        if(super.document.photoWebber.propertiesWindow.activePanel != this || flag)
        {
            super.document.photoWebber.propertiesWindow.setPanel(this);
            super.document.photoWebber.propertiesWindow.addTab(metaTags, metaTags.htmlName);
            super.loadLayerPanels();
        }
    }

    /**
     * The profile itself is activated but never passed to MBM.addFrame; only child frames are.
     */
    public void enterFrame(Frame2 document2)
    {
        document2.activate(true);
        if(document2 != this)
            super.document.docView.MBM.addFrame(document2);
    }

    /**
     * Mirrors enterFrame; leaving the profile while it is the active frame forces
     * refreshSelection, putting the profile's panels back into the properties window.
     */
    public void leaveFrame(Frame2 document2)
    {
        document2.deactivate();
        if(document2 != this)
            super.document.docView.MBM.removeFrame(document2);
        if(document2 == this && document2 == activeFrame)
            refreshSelection(true);
    }

    /**
     * Components of the file tree's scroll pane never change the active frame; any other component
     * selects the frame found for it, and false means no frame matched.
     */
    public boolean selectFrameByComponent(Component component)
    {
        if(component != treePanel.scrollPane)
        {
            Frame2 temp = findFrameForPanel(component);
            if(temp != null)
            {
                activeFrame = temp;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the value containsFrame leaves in a holder that starts at 0.
     */
    public int getFrameDepth(Frame2 document2)
    {
        IntHolder intHolder = new IntHolder(0);
        containsFrame(intHolder, document2);
        return intHolder.value;
    }

    /**
     * Runs the split with OperationThread mode 1 under a modal progress dialog; show() blocks
     * until the dialog closes, then progress is marked completed and the thread released.
     */
    public void insertHorizontalDivider()
    {
        ProgDialog progDialog = new ProgDialog(super.document.docView, 0, 0, super.document.photoWebber.resources.lookup("InsertingDivider"), false);
        OperationThread operationThread = new OperationThread(this, progDialog, 1);
        // Run on the event thread once the modal dialog shows: the split changes the output tree.
        javax.swing.SwingUtilities.invokeLater(operationThread);
        progDialog.show();
        progDialog.setProgress(0, super.document.photoWebber.resources.lookup("Completed"));
        operationThread.destroy();
    }

    /**
     * Same as insertHorizontalDivider, with OperationThread mode 0.
     */
    public void insertVerticalDivider()
    {
        ProgDialog progDialog = new ProgDialog(super.document.docView, 0, 0, super.document.photoWebber.resources.lookup("InsertingDivider"), false);
        OperationThread operationThread = new OperationThread(this, progDialog, 0);
        // Run on the event thread once the modal dialog shows: the split changes the output tree.
        javax.swing.SwingUtilities.invokeLater(operationThread);
        progDialog.show();
        progDialog.setProgress(0, super.document.photoWebber.resources.lookup("Completed"));
        operationThread.destroy();
    }

    /**
     * Splits the chosen frame at its vertical middle; a frame that already has children is
     * replaced by findLeaf(), so the boundary goes into the leaf it returns. Example: bounds y =
     * 100 and height = 301 give 100 + 150 = 250, the integer division dropping the half.
     */
    public void insertHorizontalFrameBoundary(ProgDialog progDialog)
    {
        progDialog.advance(super.document.photoWebber.resources.lookup("amoment"));
        Frame2 document2 = activeFrame;
        if(activeFrame.children != null)
            document2 = findLeaf();
        Rectangle rectangle = document2.bounds.computeBounds();
        int i2 = rectangle.y + rectangle.height / 2;
        progDialog.advance(null);
        document2.U_W_InsertHorizontalFramesetBoundary(i2, "InsertHorizontalFrameBoundary", progDialog);
    }

    /**
     * Same as the horizontal case, splitting at x + width / 2: x = 0 and width = 640 give 320.
     */
    public void insertVerticalFrameBoundary(ProgDialog progDialog)
    {
        progDialog.advance(super.document.photoWebber.resources.lookup("amoment"));
        Frame2 document2 = activeFrame;
        if(activeFrame.children != null)
            document2 = findLeaf();
        Rectangle rectangle = document2.bounds.computeBounds();
        int i2 = rectangle.x + rectangle.width / 2;
        progDialog.advance(null);
        document2.U_W_InsertVerticalFramesetBoundary(i2, "InsertVerticalFrameBoundary", progDialog);
    }

    /**
     * The tree model is reloaded so the new node shows at once.
     */
    public void addNode(FileNode filenode)
    {
        rootNode.addNode(filenode);
        treePanel.treeModel.reload();
    }

    /**
     * The counter is raised before use, so the first name is the Frame resource followed by 1,
     * such as Frame 1, then Frame 2.
     */
    public String nextFrameName()
    {
        frameCounter++;
        return (new StringBuffer(String.valueOf(super.document.photoWebber.resources.lookup("Frame")))).append(" ").append(String.valueOf(frameCounter)).toString();
    }

    /**
     * Entries made while undo() runs land on the redo stack because undoMode is REDO then; at
     * other times they land on the undo stack. The newest entry is shown in the menu at once.
     */
    public void addUndoEntry(ReflectiveCall undoAction)
    {
        if(undoMode == UNDO_MODE_UNDO)
        {
            super.document.docView.MBM.setUndoAction(undoAction);
            undoStack.push(undoAction);
        } else
        if(undoMode == UNDO_MODE_REDO)
        {
            super.document.docView.MBM.setRedoAction(undoAction);
            redoStack.push(undoAction);
        }
        undoAction.addListener(undoHandler);
        super.document.markModified();
    }

    /**
     * Removes the newest entry of the stack undoMode selects. With flag true the entry below it is
     * shown in the menu, which needs at least two entries, as Stack.pop throws EmptyStackException
     * otherwise. The removed entry is detached and cleared.
     */
    public void popUndoEntry(boolean flag)
    {
        ReflectiveCall undoAction = null;
        if(undoMode == UNDO_MODE_UNDO)
        {
            undoAction = (ReflectiveCall)undoStack.pop();
            if(flag)
            {
                ReflectiveCall undoAction1 = (ReflectiveCall)undoStack.pop();
                super.document.docView.MBM.setUndoAction(undoAction1);
                undoStack.push(undoAction1);
            }
        } else
        if(undoMode == UNDO_MODE_REDO)
        {
            undoAction = (ReflectiveCall)redoStack.pop();
            if(flag)
            {
                ReflectiveCall undoAction2 = (ReflectiveCall)redoStack.pop();
                super.document.docView.MBM.setRedoAction(undoAction2);
                redoStack.push(undoAction2);
            }
        }
        undoAction.detach();
        undoAction.clear();
    }

    /**
     * The word picks the resource key for an entry's label: inside undo() it gives Redo, so
     * undoing a color area extraction labels the new redo entry with RedoExtractColorArea.
     */
    public String getUndoRedoName()
    {
        if(undoMode == UNDO_MODE_UNDO)
            return "Undo";
        else
            return "Redo";
    }

    /**
     * Pops the newest entry and runs it with undoMode set to REDO, so the inverse it records goes
     * to the redo stack. Only an entry that still has a target after running is detached and
     * cleared here. The stack must not be empty, as pop throws EmptyStackException.
     */
    public void undo()
    {
        ReflectiveCall undoAction = (ReflectiveCall)undoStack.pop();
        undoMode = UNDO_MODE_REDO;
        undoAction.invoke();
        if(undoAction.target != null)
        {
            undoAction.detach();
            undoAction.clear();
        }
        updateUndoMenu();
        // Back to UNDO so later edits record onto the undo stack again.
        undoMode = UNDO_MODE_UNDO;
    }

    /**
     * Runs the newest redo entry in UNDO mode, so the inverse it records goes back onto the undo
     * stack. On the Mac it returns quietly during an undo or when nothing is left to redo;
     * elsewhere the caller must make sure the redo stack is not empty.
     */
    public void redo()
    {
        if(super.document.photoWebber.platform == PhotoWebber.PLATFORM_MAC && (undoMode != UNDO_MODE_UNDO || redoStack.size() == 0))
            return;
        ReflectiveCall undoAction = (ReflectiveCall)redoStack.pop();
        undoAction.invoke();
        if(undoAction.target != null)
        {
            undoAction.detach();
            undoAction.clear();
        }
        updateRedoMenu();
    }

    /**
     * Shows the top entry without removing it, or null when the stack is empty.
     */
    public void updateUndoMenu()
    {
        ReflectiveCall undoAction = null;
        if(undoStack.size() > 0)
            undoAction = (ReflectiveCall)undoStack.peek();
        super.document.docView.MBM.setUndoAction(undoAction);
    }

    public void updateRedoMenu()
    {
        ReflectiveCall undoAction = null;
        if(redoStack.size() > 0)
            undoAction = (ReflectiveCall)redoStack.peek();
        super.document.docView.MBM.setRedoAction(undoAction);
    }

    /**
     * Undo side of a text edit, run from undo() in REDO mode: it records a U_RedoText entry
     * holding the same event, which lands on the redo stack, then undoes the event. An event that
     * can no longer be undone is skipped and nothing is recorded.
     */
    public void U_UndoText(AbstractDocument.DefaultDocumentEvent defaultdocumentevent)
    {
        if(defaultdocumentevent.canUndo())
        {
            Object aobj[] = {
                defaultdocumentevent
            };
            ReflectiveCall undoAction = new ReflectiveCall(this, "U_RedoText", aobj, super.document.photoWebber.resources.lookup("RedoText"));
            undoAction.setOwner(undoManager);
            undoManager.addToPrimary(undoAction);
            addUndoEntry(undoAction);
            defaultdocumentevent.undo();
        }
    }

    /**
     * Redo side, run from redo() in UNDO mode: recordTextChange pushes a U_UndoText entry onto the
     * undo stack, then the event is redone.
     */
    public void U_RedoText(AbstractDocument.DefaultDocumentEvent defaultdocumentevent)
    {
        if(defaultdocumentevent.canRedo())
        {
            recordTextChange(defaultdocumentevent);
            defaultdocumentevent.redo();
        }
    }

    /**
     * Records a text edit as a U_UndoText entry unless suppression is active; the document is
     * marked modified either way.
     */
    public void recordTextChange(AbstractDocument.DefaultDocumentEvent defaultdocumentevent)
    {
        if(undoSuppressDepth == 0)
        {
            Object aobj[] = {
                defaultdocumentevent
            };
            ReflectiveCall undoAction = new ReflectiveCall(this, "U_UndoText", aobj, super.document.photoWebber.resources.lookup("UndoText"));
            undoAction.setOwner(undoManager);
            undoManager.addToPrimary(undoAction);
            addUndoEntry(undoAction);
        }
        super.document.markModified();
    }

    /**
     * Ends a frame edit (inserting or removing a frame boundary): the layer list, locked by
     * setLocked(true, true) when the edit began, is unlocked again.
     */
    public void endEdit()
    {
        layerList.setLocked(false, true);
    }

    /**
     * Calls nest: two increments need two decrements before recording starts again.
     */
    public void incrementUndoSuppress()
    {
        undoSuppressDepth++;
    }

    /**
     * Clamped at zero, so a surplus decrement can't leave the depth negative, which would keep
     * recordTextChange from ever recording.
     */
    public void decrementUndoSuppress()
    {
        undoSuppressDepth--;
        if(undoSuppressDepth < 0)
            undoSuppressDepth = 0;
    }

    public String encodeName(String s)
    {
        return sanitizeName(s);
    }

    /**
     * Replaces the extension with the output HTML suffix and makes the name unique among
     * filenode's siblings: photo.jpg with suffix html gives photo.html, or photo2.html when a
     * sibling already uses that name.
     */
    public String buildFileName(String s, FileNode filenode)
    {
        return withExtension(stripExtension(s), dataHelper.htmlSuffix, filenode);
    }

    /**
     * Only a dot after the first character counts: a.b.html gives a.b, while .htaccess and names
     * without a dot come back whole.
     */
    public static final String stripExtension(String s)
    {
        String s1 = null;
        int i2 = s.lastIndexOf(".");
        if(i2 > 0)
            s1 = s.substring(0, i2);
        else
            s1 = new String(s);
        return s1;
    }

    // Raises the number at the end of the base name by one, or appends 2 when there is none.
    public static final String incrementFileName(String s)
    {
        // Without an extension the whole string is the base name.
        int i3 = s.lastIndexOf(".");
        if(i3 == -1)
            i3 = s.length();
        String s1 = s.substring(0, i3);
        int i5 = i3 - 1;
        // An empty base name has no tail to parse, like a name without digits: "" gives "2".
        String s2 = s1.substring(Math.max(i5, 0));
        try
        {
            // Walks leftwards while the tail still parses as a number. Example: page9.html has
            // base page9; 9 parses, e9 doesn't, so the digits start at index 4 and the result is
            // page10.html. index.html has no digits and gives index2.html.
            do
            {
                Integer.parseInt(s2);
                // An all-digit base runs past index 0; the thrown exception ends the loop the same
                // way, so 123.htm gives 124.htm.
                if(--i5 < 0)
                    throw new NumberFormatException("profile::incrementfilename");
                s2 = s1.substring(i5);
            } while(true);
        }
        catch(NumberFormatException numberformatexception)
        {
            // Steps back to the first index of the digit run; i5 equal to i3 means no digits were
            // found.
            i5++;
            int k1;
            if(i5 < i3)
            {
                k1 = Integer.parseInt(s1.substring(i5));
                k1++;
            } else
            {
                k1 = 2;
            }
            return (new StringBuffer(String.valueOf(s1.substring(0, i5)))).append(String.valueOf(k1)).append(s.substring(i3)).toString();
        }
    }

    // Builds a file name that no sibling of the given node already uses.
    public String withExtension(String s, String s1, FileNode filenode)
    {
        // Starts from the sanitized name with the new extension; without a node, or for a node
        // with no parent, no uniqueness check is made.
        String s2 = withExtension(s, s1);
        if(filenode == null)
            return s2;
        AbstractNode rootnode = (DirectoryNode)filenode.getParent();
        if(rootnode == null)
            return withExtension(s, s1);
        // A probe node carrying the candidate name is used to search the siblings by name.
        FileNode filenode1 = new FileNode(s2, true, false, this);
        AbstractNode filenode2 = rootnode.findChildByName(filenode1);
        // The name is kept when it is free or belongs to filenode itself, so giving a node its own
        // name doesn't bump it.
        if(filenode2 == filenode)
            return s2;
        if(filenode2 == null)
            return s2;
        // Tries page2.html, page3.html and so on until no other sibling uses the name.
        do
        {
            s2 = incrementFileName(s2);
            filenode1.name = s2;
            filenode2 = rootnode.findChildByName(filenode1);
            if(filenode2 == filenode)
                return s2;
        } while(filenode2 != null);
        // Incrementing can push the name past the 25 characters sanitizeName allows; then the name
        // is built again from the stripped candidate, so it is shortened and checked for clashes
        // once more.
        String s4 = sanitizeName(s2);
        if(s4.equals(s2))
            return s2;
        return withExtension(stripExtension(s2), s1, filenode);
    }

    /**
     * Sanitizes s, then replaces its last extension with s1 or appends s1 when there is none: My
     * Page.htm with html gives MyPage.html.
     */
    public String withExtension(String s, String s1)
    {
        String s2 = null;
        String s3 = sanitizeName(s);
        int i2 = s3.lastIndexOf(".");
        if(i2 > 0)
        {
            String s4 = (new StringBuffer(String.valueOf(s3.substring(0, i2)))).append(".").append(s1).toString();
            s2 = s4;
        } else
        {
            String s5 = (new StringBuffer(String.valueOf(s3))).append(".").append(s1).toString();
            s2 = s5;
        }
        return s2;
    }

    // Keeps only ASCII letters, digits, '_' and '.', and shortens the result to 25 characters.
    public static String sanitizeName(String s)
    {
        String s1 = removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(s, '['), ':'), ']'), ' '), '%'), '\\'), '/'), ';'), '?'), '@'), '='), '&'), '<'), '>'), '"'), '#'), '{'), '}'), '|'), '^'), '+'), '!'), '*'), '('), ')'), '\''), '`'), '\r'), '\n'), '\t'), '\b');
        // Drops each character that isn't a letter, digit, '_' (95) or '.' (46); going from the
        // end keeps the indices of the characters still to be checked valid.
        for(int j3 = s1.length() - 1; j3 >= 0; j3--)
        {
            int j2 = s1.charAt(j3);
            if(!Character.isLetterOrDigit((char)j2) && j2 != 95 && j2 != 46)
            {
                String s11 = s1.substring(0, j3);
                String s12 = s1.substring(j3 + 1);
                s1 = (new StringBuffer(String.valueOf(s11))).append(s12).toString();
            }
        }

        // Letters outside ASCII pass isLetterOrDigit and are removed here: Café.html becomes
        // Caf.html.
        for(int i4 = s1.length() - 1; i4 >= 0; i4--)
        {
            int k2 = s1.charAt(i4);
            if(k2 > 127)
            {
                String s2 = s1.substring(0, i4);
                String s3 = s1.substring(i4 + 1);
                s1 = (new StringBuffer(String.valueOf(s2))).append(s3).toString();
            }
        }

        // A name with nothing left becomes pwlayer plus the original length, so !!! gives
        // pwlayer3.
        if(s1.length() == 0)
            s1 = (new StringBuffer("pwlayer")).append(String.valueOf(s.length())).toString();
        // Longer names keep their first 5 and last 20 characters, so the extension survives.
        // Example: a 30-character name loses its characters 5 to 9 and ends up 25 long.
        if(s1.length() > 25)
        {
            int i5 = s1.length() - 25;
            String s6 = s1.substring(0, 5);
            String s7 = s1.substring(5 + i5, s1.length());
            s1 = (new StringBuffer(String.valueOf(s6))).append(s7).toString();
        }
        return s1;
    }

    /**
     * Removes carriage returns, line feeds, tabs and backspaces only.
     */
    public static String stripControlChars(String s)
    {
        return removeChar(removeChar(removeChar(removeChar(s, '\r'), '\n'), '\t'), '\b');
    }

    public String sanitizeFileName(FilePath filepath)
    {
        return sanitizeName(filepath.getName());
    }

    /**
     * Parses s as a path for the current platform and returns only its last part, sanitized.
     */
    public String toFileUrl(String s)
    {
        return sanitizeFileName(new FilePath(s, super.document.photoWebber.platform));
    }

    /**
     * Output uses CRLF line ends whatever the platform.
     */
    public String lineSeparator()
    {
        return "\r\n";
    }

    /**
     * Looks s up in the unnamed.JavaScriptResource bundle for the application's locale; a missing
     * key gives null. getBundle runs outside the try, so a missing bundle still throws
     * MissingResourceException.
     */
    public String getResourceString(String s)
    {
        String s1 = null;
        ResourceBundle resourceBundle = ResourceBundle.getBundle("unnamed.JavaScriptResource", super.document.photoWebber.locale);
        try
        {
            s1 = resourceBundle.getString(s);
        }
        catch(Exception exception) { }
        return s1;
    }

    /**
     * Reads the first six characters as red, green and blue hex pairs: ff8000 gives 255, 128, 0.
     * Any failure, such as a leading #, fewer than six characters, non-hex digits or null, yields
     * black.
     */
    public static final Color parseHexColor(String s)
    {
        Color color = new Color(0, 0, 0);
        try
        {
            String s1 = s.substring(0, 2);
            String s2 = s.substring(2, 4);
            String s3 = s.substring(4, 6);
            color = new Color(Integer.parseInt(s1, 16), Integer.parseInt(s2, 16), Integer.parseInt(s3, 16));
        }
        catch(Exception exception) { }
        return color;
    }

    /**
     * Pads each channel to two lower-case hex digits, the form parseHexColor reads: 255, 8, 0
     * gives ff0800.
     */
    public static final String toHexColor(Color color)
    {
        String s = Integer.toHexString(color.getRed());
        if(s.length() < 2)
            s = (new StringBuffer("0")).append(s).toString();
        String s1 = Integer.toHexString(color.getGreen());
        if(s1.length() < 2)
            s1 = (new StringBuffer("0")).append(s1).toString();
        String s2 = Integer.toHexString(color.getBlue());
        if(s2.length() < 2)
            s2 = (new StringBuffer("0")).append(s2).toString();
        return (new StringBuffer(String.valueOf(s))).append(s1).append(s2).toString();
    }

    // Keeps only ASCII letters and digits and makes sure the result starts with a letter.
    public static final String toJavaIdentifier(String s)
    {
        String s1 = removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(removeChar(s, ' '), '.'), ','), ';'), ':'), '!'), '_'), '['), ']'), '\\'), '/'), '?'), '@'), '='), '&'), '<'), '>'), '"'), '#'), '%'), '{'), '}'), '|'), '^'), '`'), '\''), '$'), '*'), '('), ')'), '~'), '+');
        // Removes whatever is left that isn't a letter or digit, here including '_' and '.', going
        // from the end so indices stay valid.
        for(int i2 = s1.length() - 1; i2 >= 0; i2--)
        {
            int i3 = s1.charAt(i2);
            if(!Character.isLetterOrDigit((char)i3))
            {
                String s2 = s1.substring(0, i2);
                String s3 = s1.substring(i2 + 1);
                s1 = (new StringBuffer(String.valueOf(s2))).append(s3).toString();
            }
        }

        for(int j2 = s1.length() - 1; j2 >= 0; j2--)
        {
            int k2 = s1.charAt(j2);
            if(k2 > 127)
            {
                String s5 = s1.substring(0, j2);
                String s6 = s1.substring(j2 + 1);
                s1 = (new StringBuffer(String.valueOf(s5))).append(s6).toString();
            }
        }

        // An empty result becomes pwlayer plus the input length; a result not starting with a
        // letter gets a D in front, so 3d view gives D3dview.
        if(s1.length() == 0)
            s1 = (new StringBuffer("pwlayer")).append(String.valueOf(s.length())).toString();
        if(!Character.isLetter(s1.charAt(0)))
            s1 = (new StringBuffer("D")).append(s1).toString();
        return s1;
    }

    /**
     * Removes every occurrence of c, searching again from the start after each removal.
     */
    public static final String removeChar(String s, char c)
    {
        String s1 = new String(s);
        for(int i2 = s1.indexOf(c); i2 != -1; i2 = s1.indexOf(c))
        {
            String s3 = s1.substring(0, i2);
            String s4 = s1.substring(i2 + 1);
            s1 = (new StringBuffer(String.valueOf(s3))).append(s4).toString();
        }

        return s1;
    }

    public static final String frameSetTag()
    {
        return "div";
    }

    /**
     * Asks for a root folder when none is set; still returns null when the user cancels either
     * dialog or picks a folder that doesn't exist.
     */
    public FilePath getRootPath()
    {
        if(rootPath == null && confirmRootFolder())
            locateRootDirectory();
        return rootPath;
    }

    /**
     * True only when the user picks Set, the first option; Cancel or closing the dialog gives
     * false.
     */
    public boolean confirmRootFolder()
    {
        ResourceLookup stringresources = super.document.photoWebber.resources;
        String s = stringresources.lookup("Set");
        Object aobj[] = new Object[2];
        aobj[0] = s;
        aobj[1] = stringresources.lookup("Cancel");
        int i2 = JOptionPane.showOptionDialog(super.document.docView, stringresources.lookup("NoRootFolderSet"), stringresources.lookup("BuildWhere"), 0, 2, null, aobj, s);
        return i2 == 0;
    }

    /**
     * Maps the pressed button to an action code: Overwrite gives 3, DontOutput 4, Rename 5, and
     * Cancel or closing the dialog, which returns -1, gives 20.
     */
    public int askConflictAction()
    {
        ResourceLookup stringresources = super.document.photoWebber.resources;
        String s = stringresources.lookup("Overwrite");
        Object aobj[] = new Object[4];
        aobj[0] = s;
        aobj[1] = stringresources.lookup("DontOutput");
        aobj[2] = stringresources.lookup("Rename");
        aobj[3] = stringresources.lookup("Cancel");
        int i2 = JOptionPane.showOptionDialog(super.document.docView, stringresources.lookup("SomeFilesConflict"), stringresources.lookup("FileConflict"), 1, 2, null, aobj, s);
        switch(i2)
        {
        case 0:
            return 3;

        case 2:
            return 5;

        case 1:
            return 4;

        case 3:
            return 20;
        }
        return 20;
    }

    /**
     * Makes a temp folder under the canonical working directory and returns its path, or null when
     * the folder can't be created or the working directory can't be resolved.
     */
    public FilePath createTempRoot()
    {
        File file = new File(".");
        try
        {
            String s = file.getCanonicalPath();
            DebugLog.logNote((new StringBuffer("root preview path ")).append(s).toString());
            FilePath filepath = new FilePath(s, 4);
            filepath.appendPath((new StringBuffer("temp")).append(File.separatorChar).toString(), 4);
            if(DirectoryNode.createDirectory(filepath.toFile(), null) != 0)
                return null;
            return filepath;
        }
        catch(IOException ioexception)
        {
            DebugLog.logException(ioexception, "failed to get temp directory");
        }
        return null;
    }

    /**
     * Each call raises tempCounter and puts _n before the last dot of the page's file name:
     * index.html on the third call gives index_3.html. The name must contain a dot, since
     * substring(0, -1) throws otherwise.
     */
    public String nextTempName()
    {
        tempCounter++;
        String s = new String(super.contentBinding.fileNode.name);
        int i2 = s.lastIndexOf(".");
        String s1 = (new StringBuffer("_")).append(String.valueOf(tempCounter)).toString();
        return new String((new StringBuffer(String.valueOf(s.substring(0, i2)))).append(s1).append(s.substring(i2)).toString());
    }

    /**
     * Builds the whole profile into a fresh preview folder and returns the path of the built page,
     * or null when a folder can't be made. The page name, root path and building flag are swapped
     * for the build and restored after it. The preview's records end in frozenChanges, so its
     * files stay until the next flushPendingChanges, at the following preview or in destroy(). A
     * cancelled build throws ReaderError after everything is restored.
     */
    public FilePath buildToTemp()
        throws ReaderError
    {
        flushPendingChanges();
        String s = super.contentBinding.fileNode.name;
        // Temp name in use while building; both failure returns below put the real name back.
        super.contentBinding.fileNode.name = nextTempName();
        FilePath temp1 = createTempRoot();
        if(temp1 == null)
        {
            super.contentBinding.fileNode.name = s;
            return null;
        }
        // Each preview gets its own subfolder, named after the frame and tempCounter.
        temp1.appendPath((new StringBuffer(String.valueOf(super.name))).append(String.valueOf(tempCounter)).append(File.separator).toString(), 4);
        if(DirectoryNode.createDirectory(temp1.toFile(), null) != 0)
        {
            super.contentBinding.fileNode.name = s;
            return null;
        }
        FilePath temp = rootPath;
        rootPath = temp1;
        super.document.photoWebber.propertiesWindow.refreshTabs();
        // While building is set, addChangeRecord sends the build's records to tempChanges and
        // runBuildAll leaves the committed files alone.
        building = true;
        buildProgress = 3;
        ProgDialog progDialog = new ProgDialog(super.document.docView, 0, 0, super.document.photoWebber.resources.lookup("Building"), true);
        // Started once the modal dialog shows: a quick end can't come before the dialog and leave it open.
        javax.swing.SwingUtilities.invokeLater(new OperationCompleteThread(this, progDialog, 3)::start);
        progDialog.show();
        // Recording the temp folder while building is set also makes sure tempChanges is not null
        // when commitChanges reads it.
        PendingChange pendingchange = new PendingChange(rootPath, super.name, 1);
        pendingchange.addNode(new FilePath(temp1));
        addChangeRecord(pendingchange);
        commitChanges();
        buildProgress = 10;
        building = false;
        rootPath = temp;
        if(filler != null)
            ((PlainGraphicLayer)((GraphicItem)getFillerFrame().current).text).outputDone = false;
        // The returned path takes the temp page name, so it is built before the real name is
        // restored on the next line.
        temp1.appendPath(super.contentBinding.fileNode.name, temp1.pathType);
        super.contentBinding.fileNode.name = s;
        if(progDialog.cancelled)
        {
            throw new ReaderError(null);
        } else
        {
            return temp1;
        }
    }

    /**
     * Opens the address stored under the eastereggurl resource key, through rundll32 on platforms
     * other than the Mac and BrowserLauncher on the Mac; failures are shown as
     * UnableToCompleteOperation.
     */
    public void openHelpUrl()
    {
        PhotoWebber photowebber = super.document.photoWebber;
        if(photowebber.platform != PhotoWebber.PLATFORM_MAC)
        {
            String s = (new StringBuffer("rundll32 url.dll,FileProtocolHandler ")).append(super.document.photoWebber.resources.lookup("eastereggurl")).toString();
            DebugLog.logNote((new StringBuffer("commandLine: ")).append(s).toString());
            try
            {
                Runtime.getRuntime().exec(s);
            }
            catch(Exception exception)
            {
                super.document.photoWebber.showError("UnableToCompleteOperation", exception.getMessage());
            }
            return;
        }
        try
        {
            BrowserLauncher.open(photowebber.resources.lookup("eastereggurl"));
        }
        catch(Exception exception1)
        {
            super.document.photoWebber.showError("UnableToCompleteOperation", exception1.getMessage());
        }
    }

    public void previewInBrowser()
    {
        try
        {
            FilePath filepath = buildToTemp();
            if(filepath != null)
            {
                if(super.document.photoWebber.platform != PhotoWebber.PLATFORM_MAC)
                {
                    String s = (new StringBuffer("rundll32 url.dll,FileProtocolHandler file://")).append(filepath.getDisplayPath()).toString();
                    DebugLog.logNote((new StringBuffer("commandLine: ")).append(s).toString());
                    try
                    {
                        Runtime.getRuntime().exec(s);
                    }
                    catch(Exception exception)
                    {
                        super.document.photoWebber.showError("UnableToCompleteOperation", exception.getMessage());
                    }
                    return;
                }
                try
                {
                    BrowserLauncher.open((new StringBuffer("file://")).append(filepath.getDisplayPath()).toString());
                }
                catch(Exception exception1)
                {
                    super.document.photoWebber.showError("UnableToCompleteOperation", exception1.getMessage());
                }
                return;
            }
            super.document.photoWebber.showMessage("PreviewFail");
        }
        catch(ReaderError readexception) { }
    }

    /**
     * Runs the program at filepath with the preview page as its one argument; passing an array
     * keeps paths with spaces whole.
     */
    public void previewWithCommand(FilePath filepath)
    {
        try
        {
            FilePath filepath1 = buildToTemp();
            if(filepath1 != null)
            {
                if(super.document.photoWebber.platform != PhotoWebber.PLATFORM_MAC)
                {
                    String s = (new StringBuffer(String.valueOf(filepath.getDisplayPath()))).append(" ").append(filepath1.getDisplayPath()).toString();
                    DebugLog.logNote((new StringBuffer("commandLine: ")).append(s).toString());
                    try
                    {
                        Runtime.getRuntime().exec(new String[] {
                            filepath.getDisplayPath(), filepath1.getDisplayPath()
                        });
                    }
                    catch(Exception exception)
                    {
                        super.document.photoWebber.showError("UnableToCompleteOperation", exception.getMessage());
                    }
                    return;
                }
                try
                {
                    DebugLog.logNote((new StringBuffer("Preview command: ")).append(filepath.getDisplayPath()).append(filepath1.getDisplayPath()).toString());
                    Runtime.getRuntime().exec(new String[] {
                        filepath.getDisplayPath(), filepath1.getDisplayPath()
                    });
                }
                catch(Exception exception1)
                {
                    super.document.photoWebber.showError("UnableToCompleteOperation", exception1.getMessage());
                }
                return;
            }
            super.document.photoWebber.showMessage("PreviewFail");
        }
        catch(ReaderError readexception) { }
    }

    /**
     * Uses the native folder dialog when its library is loaded and the Swing chooser otherwise; an
     * exception from the native dialog counts as a cancel. A null choice or the folder already set
     * changes nothing, and a folder that doesn't exist only shows a message.
     */
    public void locateRootDirectory()
    {
        String s = null;
        if(super.document.photoWebber.nativeLibraryLoaded)
        {
            FileNameType filenametype = new FileNameType(super.document.photoWebber.resources);
            try
            {
                s = filenametype.LocateDirBS(super.document);
            }
            catch(Exception exception) { }
            DebugLog.logNote((new StringBuffer("BS_LocateDir:  ")).append(s).toString());
        }
        else s = FileNameType.LocateDirSwing(super.document);
        if(s == null)
            return;
        FilePath filepath = new FilePath(s, super.document.photoWebber.platform);
        if(filepath.isSamePathAs(rootPath))
            return;
        if(!filepath.toFile().exists())
        {
            ((Frame2)super.profile).document.photoWebber.showMessage("DirectoryDoesNotExist");
            return;
        } else
        {
            setRootPath(filepath);
            return;
        }
    }

    /**
     * Sets the root and renames the root node to the RootDir resource plus the path, with
     * suppressEvents set during the rename.
     */
    public void setRootPath(FilePath filepath)
    {
        rootPath = filepath;
        rootNode.suppressEvents = true;
        rootNode.PropogateNewName((new StringBuffer(String.valueOf(super.document.photoWebber.resources.lookup("RootDir")))).append(" ").append(rootPath.getDisplayPath()).toString());
        rootNode.suppressEvents = false;
        // Records of builds into the old root are dropped without deleting their files, so
        // auto-erase and hasChangeForPath no longer see them.
        if(committedChanges != null)
        {
            committedChanges.removeAllElements();
            committedChanges = null;
        }
        treePanel.treeModel.reload();
        // The tree is pruned and reloaded so it lists the new folder.
        rootNode.pruneChildren();
        rootNode.priority = 3;
        treePanel.setExpansionTracking(true);
        treePanel.treeModel.reload();
        treePanel.expandRoot();
        if(super.document.photoWebber.propertiesWindow != null)
            super.document.photoWebber.propertiesWindow.refreshTabs();
        super.document.markModified();
    }

    /**
     * Mode 2 installs DirectoryFilter; the tree is reloaded only when a root folder is set.
     */
    public void setFilterMode2()
    {
        fileFilter = null;
        fileFilter = new DirectoryFilter(this);
        filterMode = 2;
        if(rootPath != null)
        {
            treePanel.treeModel.reload();
            treePanel.expandRoot();
        }
    }

    /**
     * Mode 1 installs AnyFileFilter, with the same reload rule.
     */
    public void setFilterMode1()
    {
        fileFilter = null;
        fileFilter = new AnyFileFilter(this);
        filterMode = 1;
        if(rootPath != null)
        {
            treePanel.treeModel.reload();
            treePanel.expandRoot();
        }
    }

    /**
     * Mode 0 installs ImageFileFilter, the filter initialize starts with.
     */
    public void setFilterMode0()
    {
        fileFilter = null;
        fileFilter = new ImageFileFilter(this);
        filterMode = 0;
        if(rootPath != null)
        {
            treePanel.treeModel.reload();
            treePanel.expandRoot();
        }
    }

    /**
     * Returns the filler's first frame group, building it on first use: a 1 x 1 gif graphic anchor
     * named by the filler resource, placed at 0, 0. Later calls reuse the anchor's first handle
     * until releaseFiller disposes it.
     */
    public OutputGroup getFillerFrame()
    {
        OutputGroup document3;
        if(filler == null)
        {
            String s = super.document.photoWebber.resources.lookup("filler");
            FileType filetype = new FileType("gif", null, "gif", false, false, false, true, 1);
            FileNameType filenametype = new FileNameType("", filetype);
            javaGraphic javagraphic = new javaGraphic(1, 1);
            filler = new Anchor(super.document, s);
            new GraphicMediaType(filler, javagraphic, filenametype);
            Rectangle rectangle = new Rectangle(0, 0, 1, 1);
            // The filler's file node is selected in the tree while it is built; the batch keeps
            // that selection out of the layer list, which would show the link about to be dropped.
            layerList.beginBatch();
            document3 = new OutputGroup(filler, rectangle, this);
            GraphicItem frameslot = (GraphicItem)document3.current;
            // The slot's text item is swapped for a PlainGraphicLayer built from it, and its link,
            // action and placement items are destroyed and cleared, leaving a bare image cell.
            LinkedMediaItem fillercell = new PlainGraphicLayer(frameslot.text);
            frameslot.text.destroy();
            frameslot.text = fillercell;
            frameslot.link.destroy();
            frameslot.link = null;
            frameslot.action.destroy();
            frameslot.action = null;
            frameslot.placement.destroy();
            frameslot.placement = null;
            fillercell.refreshFileNode();
            layerList.endBatch();
        } else
        {
            document3 = (OutputGroup)filler.handles.elementAt(0);
        }
        return document3;
    }

    /**
     * Keeps the filler in step with the layout: an absolute layout needs it, any other layout
     * releases it.
     */
    public void ensureFiller()
    {
        if(usesAbsoluteLayout())
        {
            // The filler's file lives in the root folder. When the user sets none, no filler is
            // built now; getFillerFrame builds it when it is next needed.
            if(rootPath == null)
                return;
            getFillerFrame();
            return;
        }
        if(filler == null)
            return;
        releaseFiller();
    }

    /**
     * Each handle is popped and released before the anchor is disposed; afterwards getFillerFrame
     * builds a new one.
     */
    public void releaseFiller()
    {
        if(filler != null)
        {
            while(filler.handles.size() > 0)
                ((OutputGroup)filler.handles.pop()).release();
            filler.dispose();
            filler = null;
        }
    }

    /**
     * Shows properties tab 10, filled from dataHelper, in a settings dialog.
     */
    public void showFirstDataDialog()
    {
        DataPanel outputtype = super.document.photoWebber.propertiesWindow.getTab(10);
        outputtype.FirstData(dataHelper);
        SettingsDialog settingsdialog = new SettingsDialog(super.document.docView, outputtype.GetName(), outputtype, dataHelper, true, true);
        settingsdialog.show();
    }

    /**
     * Same as showFirstDataDialog with tab 12 and linkHelper.
     */
    public void showSecondDataDialog()
    {
        DataPanel outputtype = super.document.photoWebber.propertiesWindow.getTab(12);
        outputtype.FirstData(linkHelper);
        SettingsDialog settingsdialog = new SettingsDialog(super.document.docView, outputtype.GetName(), outputtype, linkHelper, true, true);
        settingsdialog.show();
    }

    /**
     * Made on first use and kept until destroy().
     */
    public void ensureDesignHelper()
    {
        if(designHelper == null)
            designHelper = new DesignHelper(super.document.photoWebber.resources, this);
    }

    /**
     * After the buttons change, the layer list selection is brought back in step.
     */
    public void automateButtons(boolean flag)
    {
        ensureDesignHelper();
        designHelper.U_W_AutomateButtons(flag);
        layerList.syncSelection(true, false);
    }

    public void automateButtons(Vector vector)
    {
        ensureDesignHelper();
        designHelper.U_W_AutomateButtons(vector, false);
        layerList.syncSelection(true, false);
    }

    /**
     * Collects the anchors held in page by the selected groups, skipping null ones, and extracts
     * them when any are found. Emptying the list afterwards leaves the undo entry intact, as
     * recordExtractColorArea copies the list into arrays.
     */
    public void U_W_ExtractColorArea()
    {
        SortedVector colorarealist = new SortedVector();
        int size = layerList.selections.size();
        for(int i2 = 0; i2 < size; i2++)
        {
            OutputGroup document3 = (OutputGroup)layerList.selections.elementAt(i2);
            if(document3.page != null)
                colorarealist.addSorted(document3.page, false);
        }

        if(colorarealist.size() > 0)
            U_W_ExtractColorArea(colorarealist);
        colorarealist.removeAllElements();
    }

    /**
     * Records the undo entry first, while each anchor's current media can still be read, then
     * gives every anchor link media and makes media 5 current.
     */
    public void U_W_ExtractColorArea(SortedVector colorarealist)
    {
        recordExtractColorArea(colorarealist);
        int size = colorarealist.size();
        for(int i2 = 0; i2 < size; i2++)
        {
            Anchor frameset = (Anchor)colorarealist.elementAt(i2);
            frameset.ensureLinkMedia();
            frameset.setCurrentMedia(5);
        }

    }

    /**
     * Undoes an extraction: records the extraction again as the inverse, restores each anchor's
     * earlier media id and removes media 5 only where the extraction added it. Example: an anchor
     * with current media 1 and no media 5 is set back to 1 and loses media 5.
     */
    public void U_W_UndoExtractColorArea(Anchor aframeset[], int ai[], boolean aflag[])
    {
        recordUndoExtractColorArea(aframeset);
        for(int i2 = 0; i2 < aframeset.length; i2++)
        {
            aframeset[i2].setCurrentMedia(ai[i2]);
            if(aflag[i2])
                aframeset[i2].removeMedia(5);
        }

    }

    /**
     * Captures for each anchor the current media id and whether media 5 was missing, and stores
     * them in an entry that calls U_W_UndoExtractColorArea. The parameter classes are passed
     * explicitly to match that method's array parameters. The entry belongs to super.undoManager
     * and is also listed with each anchor's resources, which become its listeners.
     */
    public void recordExtractColorArea(SortedVector colorarealist)
    {
        int i2 = colorarealist.size();
        Anchor aframeset[] = new Anchor[i2];
        int ai[] = new int[i2];
        boolean aflag[] = new boolean[i2];
        for(int j2 = 0; j2 < i2; j2++)
        {
            aframeset[j2] = (Anchor)colorarealist.elementAt(j2);
            ai[j2] = aframeset[j2].currentMedia.mediaId;
            aflag[j2] = aframeset[j2].findMedia(5) == null;
        }

        Object aobj[] = {
            aframeset, ai, aflag
        };
        Class aclass[] = {
            aframeset.getClass(), ai.getClass(), aflag.getClass()
        };
        String s = getUndoRedoName();
        String s1 = super.document.photoWebber.resources.lookup((new StringBuffer(String.valueOf(s))).append("ExtractColorArea").toString());
        ReflectiveCall undoaction = new ReflectiveCall(this, "U_W_UndoExtractColorArea", aclass, aobj, s1);
        undoaction.setOwner(super.undoManager);
        super.undoManager.addToPrimary(undoaction);
        for(int k2 = 0; k2 < i2; k2++)
        {
            Anchor frameset = aframeset[k2];
            undoaction.addListener(frameset.resources);
            frameset.resources.addToSecondary(undoaction);
        }

        addUndoEntry(undoaction);
    }

    /**
     * Records the inverse of an undo: an entry that runs U_W_ExtractColorArea on a sorted list of
     * the same anchors, tied to each anchor's resources like the forward entry.
     */
    public void recordUndoExtractColorArea(Anchor aframeset[])
    {
        int i2 = aframeset.length;
        SortedVector colorarealist = new SortedVector();
        for(int j2 = 0; j2 < i2; j2++)
            colorarealist.addSorted(aframeset[j2], true);

        Object aobj[] = {
            colorarealist
        };
        String s = getUndoRedoName();
        String s1 = super.document.photoWebber.resources.lookup((new StringBuffer(String.valueOf(s))).append("ExtractColorArea").toString());
        ReflectiveCall undoaction = new ReflectiveCall(this, "U_W_ExtractColorArea", aobj, s1);
        undoaction.setOwner(super.undoManager);
        super.undoManager.addToPrimary(undoaction);
        for(int k2 = 0; k2 < i2; k2++)
        {
            Anchor frameset = aframeset[k2];
            undoaction.addListener(frameset.resources);
            frameset.resources.addToSecondary(undoaction);
        }

        addUndoEntry(undoaction);
    }

    /**
     * Same pattern as U_W_ExtractColorArea, using rollover media and media id 6.
     */
    public void U_W_ExtractPlaceholder()
    {
        SortedVector colorarealist = new SortedVector();
        int size = layerList.selections.size();
        for(int i2 = 0; i2 < size; i2++)
        {
            OutputGroup document3 = (OutputGroup)layerList.selections.elementAt(i2);
            if(document3.page != null)
                colorarealist.addSorted(document3.page, false);
        }

        if(colorarealist.size() > 0)
            U_W_ExtractPlaceholder(colorarealist);
        colorarealist.removeAllElements();
    }

    public void U_W_ExtractPlaceholder(SortedVector colorarealist)
    {
        recordExtractPlaceholder(colorarealist);
        int size = colorarealist.size();
        for(int i2 = 0; i2 < size; i2++)
        {
            Anchor frameset = (Anchor)colorarealist.elementAt(i2);
            frameset.ensureRolloverMedia();
            frameset.setCurrentMedia(6);
        }

    }

    /**
     * Inverse of U_W_ExtractPlaceholder; media 6 is removed only where the extraction added it.
     */
    public void U_W_UndoExtractPlaceholder(Anchor aframeset[], int ai[], boolean aflag[])
    {
        recordUndoExtractPlaceholder(aframeset);
        for(int i2 = 0; i2 < aframeset.length; i2++)
        {
            aframeset[i2].setCurrentMedia(ai[i2]);
            if(aflag[i2])
                aframeset[i2].removeMedia(6);
        }

    }

    /**
     * Same capture as recordExtractColorArea, checking media 6 and calling
     * U_W_UndoExtractPlaceholder.
     */
    public void recordExtractPlaceholder(SortedVector colorarealist)
    {
        int i2 = colorarealist.size();
        Anchor aframeset[] = new Anchor[i2];
        int ai[] = new int[i2];
        boolean aflag[] = new boolean[i2];
        for(int j2 = 0; j2 < i2; j2++)
        {
            aframeset[j2] = (Anchor)colorarealist.elementAt(j2);
            ai[j2] = aframeset[j2].currentMedia.mediaId;
            aflag[j2] = aframeset[j2].findMedia(6) == null;
        }

        Object aobj[] = {
            aframeset, ai, aflag
        };
        Class aclass[] = {
            aframeset.getClass(), ai.getClass(), aflag.getClass()
        };
        String s = getUndoRedoName();
        String s1 = super.document.photoWebber.resources.lookup((new StringBuffer(String.valueOf(s))).append("ExtractPlaceholder").toString());
        ReflectiveCall undoaction = new ReflectiveCall(this, "U_W_UndoExtractPlaceholder", aclass, aobj, s1);
        undoaction.setOwner(super.undoManager);
        super.undoManager.addToPrimary(undoaction);
        for(int k2 = 0; k2 < i2; k2++)
        {
            Anchor frameset = aframeset[k2];
            undoaction.addListener(frameset.resources);
            frameset.resources.addToSecondary(undoaction);
        }

        addUndoEntry(undoaction);
    }

    /**
     * Same as recordUndoExtractColorArea, with an entry that calls U_W_ExtractPlaceholder.
     */
    public void recordUndoExtractPlaceholder(Anchor aframeset[])
    {
        int i2 = aframeset.length;
        SortedVector colorarealist = new SortedVector();
        for(int j2 = 0; j2 < i2; j2++)
            colorarealist.addSorted(aframeset[j2], true);

        Object aobj[] = {
            colorarealist
        };
        String s = getUndoRedoName();
        String s1 = super.document.photoWebber.resources.lookup((new StringBuffer(String.valueOf(s))).append("ExtractPlaceholder").toString());
        ReflectiveCall undoaction = new ReflectiveCall(this, "U_W_ExtractPlaceholder", aobj, s1);
        undoaction.setOwner(super.undoManager);
        super.undoManager.addToPrimary(undoaction);
        for(int k2 = 0; k2 < i2; k2++)
        {
            Anchor frameset = aframeset[k2];
            undoaction.addListener(frameset.resources);
            frameset.resources.addToSecondary(undoaction);
        }

        addUndoEntry(undoaction);
    }

    /**
     * Adds the warning when any layer shows media 5, dataHelper's support flag is off and warning
     * kind 1030/14 is enabled; otherwise clears it. The old message is released before a new one
     * is added, so repeated checks keep a single message, whose action is the command dataHelper
     * makes for turning the support on.
     */
    public void checkNetscapeSupport()
    {
        boolean flag = hasRenderableLayer();
        if(!dataHelper.supportNetscape && flag && linkHelper.isEnabled(1030, 14))
        {
            commandCentre.releaseAt(1030, 14);
            ReflectiveCall aundoaction[] = {
                dataHelper.makeSupportNetscapeCommand()
            };
            String s = super.document.photoWebber.resources.lookup("NetscapeSupportNeededForColorAreas");
            MessagePanel clickableelement = new MessagePanel(1030, 14, 1, s, aundoaction);
            commandCentre.addToPrimary(clickableelement);
            clickableelement.setOwner(commandCentre);
            viewHolder.addWarning(clickableelement);
        } else
        {
            commandCentre.resetAt(1030, 14);
            viewHolder.warningList.repaint();
        }
    }

    // Warns when the file lies outside the root folder; without a root folder no warning is given.
    public void checkOutsideRoot(MessageCollection eventlist, FilePath filepath, ReflectiveCall aundoaction[])
    {
        boolean flag = true;
        if(rootPath != null)
        {
            String s1 = rootPath.getDisplayPath();
            // A separator is added to the root before the prefix test, so a file under /site2
            // doesn't count as inside /site.
            flag = filepath.getDisplayPath().startsWith(s1.endsWith(File.separator) ? s1 : s1 + File.separator);
        }
        if(flag)
        {
            eventlist.resetAt(1050, 21);
            viewHolder.warningList.repaint();
            return;
        }
        // Outside the root, and with warning kind 1050/21 enabled, the old message is released and
        // a new one offering aundoaction is shown.
        if(linkHelper.isEnabled(1050, 21))
        {
            eventlist.releaseAt(1050, 21);
            String s = (new StringBuffer(String.valueOf(filepath.getName()))).append("     ").append(super.document.photoWebber.resources.lookup("FileOutsideRootFolder")).toString();
            MessagePanel clickableelement = new MessagePanel(1050, 21, 1, s, aundoaction);
            eventlist.addToPrimary(clickableelement);
            clickableelement.setOwner(eventlist);
            viewHolder.addWarning(clickableelement);
            return;
        }
        eventlist.resetAt(1050, 21);
        viewHolder.warningList.repaint();
    }

    /**
     * Scans the document's layers for one whose current media id is 5, the id U_W_ExtractColorArea
     * sets.
     */
    public boolean hasRenderableLayer()
    {
        int i2 = super.document.items.size();
        for(int j2 = 0; j2 < i2; j2++)
        {
            int k2 = ((Anchor)super.document.items.elementAt(j2)).currentMedia.mediaId;
            if(k2 == 5)
                return true;
        }

        return false;
    }

    /**
     * The entry holds the serialized layers and runs U_W_RestoreLayers; it is not tied to any
     * anchor's resources, since those anchors are being removed.
     */
    public void recordLayerDeletion(TransferableBytes transferablebytes)
    {
        TransferableBytes atransferablebytes[] = {
            transferablebytes
        };
        String s = getUndoRedoName();
        ReflectiveCall undoaction = new ReflectiveCall(this, "U_W_RestoreLayers", atransferablebytes, super.document.photoWebber.resources.lookup((new StringBuffer(String.valueOf(s))).append("DeleteLayer").toString()));
        super.undoManager.addToPrimary(undoaction);
        undoaction.setOwner(super.undoManager);
        addUndoEntry(undoaction);
    }

    /**
     * The entry runs U_W_DeleteLayers on the restored anchors and is tied to each anchor's
     * resources.
     */
    public void recordLayerRestore(Vector vector)
    {
        Vector avector[] = new Vector[1];
        avector[0] = vector;
        String s = getUndoRedoName();
        String s1 = super.document.photoWebber.resources.lookup((new StringBuffer(String.valueOf(s))).append("DeleteLayer").toString());
        ReflectiveCall undoaction = new ReflectiveCall(this, "U_W_DeleteLayers", avector, s1);
        super.undoManager.addToPrimary(undoaction);
        undoaction.setOwner(super.undoManager);
        for(int i2 = 0; i2 < vector.size(); i2++)
        {
            Anchor frameset = (Anchor)vector.elementAt(i2);
            frameset.resources.addToSecondary(undoaction);
            undoaction.addListener(frameset.resources);
        }

        addUndoEntry(undoaction);
    }

    /**
     * Nothing happens with an empty selection; otherwise the anchors collectFrameSets(2) returns
     * are deleted.
     */
    public void U_W_DeleteSelectedLayers()
    {
        if(layerList.selections.size() == 0)
            return;
        U_W_DeleteLayers(layerList.collectFrameSets(2));
    }

    /**
     * Serializing must come first: removeLayers disposes the anchors and empties the vector,
     * leaving nothing to save for undo afterwards.
     */
    public void U_W_DeleteLayers(Vector vector)
    {
        recordLayerDeletion(serializeLayers(vector));
        removeLayers(vector);
    }

    /**
     * Removes the anchors from the end of the vector backwards inside one layer-list update. Each
     * group of an anchor is deselected when selected, then detached and discarded before the
     * anchor leaves the document. The vector is empty afterwards.
     */
    public void removeLayers(Vector vector)
    {
        int i2 = vector.size() - 1;
        layerList.beginUpdate();
        for(; i2 >= 0; i2--)
        {
            Anchor frameset = (Anchor)vector.elementAt(i2);
            while(frameset.handles.size() > 0)
            {
                OutputGroup document3 = (OutputGroup)frameset.handles.pop();
                if(layerList.selections.indexOf(document3) != -1)
                    layerList.deselect(document3, false, false, 0);
                document3.detach();
                document3.discard(true);
            }
            super.document.removeLayer(frameset);
            frameset.dispose();
        }

        layerList.endUpdate();
        vector.removeAllElements();
        super.document.docView.displayPanel.repaint();
        layerList.updateAfterChange();
        PhotoWebber.collectGarbage();
    }

    /**
     * Writes the layers under a CLIP root and returns the written bytes with a label for transfer;
     * an IOException gives null.
     */
    public TransferableBytes serializeLayers(Vector vector)
    {
        com.b.a.b.s xmlDocument = new com.b.a.b.s();
        b.a.a.i root = xmlDocument.k("CLIP");
        xmlDocument.d(root);
        writeLayers(new ConfigNode((com.b.a.b.r)root, xmlDocument), vector);
        try
        {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            xmlDocument.b(new OutputStreamWriter(bytearrayoutputstream));
            byte abyte0[] = bytearrayoutputstream.toByteArray();
            return new TransferableBytes(abyte0, super.document.photoWebber.resources.lookup("PhotoWebberLayers"));
        }
        catch(IOException ioexception)
        {
            return null;
        }
    }

    /**
     * Writes each anchor with its depth as z, then one OLR node per frame group naming its owner
     * frame by fid. Owners are registered by ID in the document so readLayers can look them up
     * again. The caller's vector is reordered in place, and resolved IDs are cleared before and
     * after writing.
     */
    public void writeLayers(ConfigNode datanode, Vector vector)
    {
        // In depth order, so that restoring each layer at its index rebuilds the order.
        vector.sort(java.util.Comparator.comparingInt(super.document.items::indexOf));
        int i2 = vector.size();
        for(int j2 = 0; j2 < i2; j2++)
        {
            Anchor frameset = (Anchor)vector.elementAt(j2);
            frameset.clearResolvedIDs();
            datanode.addChild(frameset).putInt("z", super.document.indexInItems(frameset));
        }

        for(int l2 = 0; l2 < i2; l2++)
        {
            Anchor frameset1 = (Anchor)vector.elementAt(l2);
            int i3 = frameset1.handles.size();
            for(int j3 = 0; j3 < i3; j3++)
            {
                OutputGroup document3 = (OutputGroup)frameset1.handles.elementAt(j3);
                ConfigNode layerRef = datanode.addChild("OLR");
                layerRef.putInt("fid", document3.owner.getID());
                super.document.putById(document3.owner.getID(), document3.owner);
                layerRef.addChild(document3);
            }

        }

        for(int k3 = 0; k3 < i2; k3++)
            ((Anchor)vector.elementAt(k3)).clearResolvedIDs();

    }

    public void U_W_RestoreLayers(TransferableBytes transferablebytes)
    {
        recordLayerRestore(readLayers(transferablebytes));
    }

    /**
     * Rebuilds layers from bytes written by serializeLayers and returns the anchors put back.
     * Groups are rebuilt only for owner frames that still exist and have no children; anchors are
     * inserted at their saved depth. Failures of single items are logged and skipped, and any
     * other exception is logged and returns the anchors restored so far.
     */
    public Vector readLayers(TransferableBytes transferablebytes)
    {
        Vector vector = new Vector();
        Vector vector1 = new Vector();
        try
        {
            com.b.a.b.s xmlDocument = com.b.a.b.s.a(transferablebytes, false);
            com.b.a.b.r element = (com.b.a.b.r)xmlDocument.s();
            ConfigNode datanode = new ConfigNode(element, xmlDocument);
            ConfigNode adatanode[] = datanode.getChildren("OLR", false);
            if(adatanode != null)
            {
                for(int i2 = 0; i2 < adatanode.length; i2++)
                {
                    int k2 = adatanode[i2].getInt("fid", true);
                    try
                    {
                        Frame2 document2 = (Frame2)super.document.getById(k2);
                        if(document2.children == null)
                        {
                            ConfigNode datanode1 = adatanode[i2].getChild(OutputGroup.tagPrefix(), true);
                            vector1.addElement(new OutputGroup(datanode1, document2));
                        }
                    }
                    catch(SettingsError notfoundexception)
                    {
                        DebugLog.logNote((new StringBuffer("Couldn't find FrameSet ")).append(notfoundexception.getMessage()).toString());
                    }
                }

            }
            ConfigNode adatanode1[] = datanode.getChildren(Anchor.typeName(), true);
            for(int l2 = 0; l2 < adatanode1.length; l2++)
            {
                Anchor frameset = new Anchor(adatanode1[l2], super.document);
                // A depth out of range goes to the front: with 3 layers, z = 7 or z = -1 both give
                // index 0, while z = 3 appends.
                int i3 = adatanode1[l2].getInt("z", true);
                if(i3 > super.document.items.size())
                    i3 = 0;
                if(i3 < 0)
                    i3 = 0;
                super.document.items.insertElementAt(frameset, i3);
                super.document.placeAnchor(frameset, true);
                super.document.notifyLayerAdded(frameset, i3);
                vector.addElement(frameset);
            }

            // Groups are resolved and added to their frames only after every anchor has been
            // created and inserted.
            for(int l3 = 0; l3 < vector1.size(); l3++)
            {
                OutputGroup document5 = (OutputGroup)vector1.elementAt(l3);
                try
                {
                    document5.ResolveAllID();
                    document5.owner.addCell(document5);
                }
                catch(SettingsError notfoundexception1)
                {
                    DebugLog.logNote((new StringBuffer("Resolve OL Exception ")).append(notfoundexception1.getMessage()).toString());
                }
            }

            for(int i4 = 0; i4 < vector.size(); i4++)
            {
                Anchor frameset1 = (Anchor)vector.elementAt(i4);
                try
                {
                    frameset1.ResolveAllID();
                }
                catch(SettingsError notfoundexception2)
                {
                    DebugLog.logNote((new StringBuffer("Resolve IML Exception ")).append(notfoundexception2.getMessage()).toString());
                }
            }

            super.document.markUnmodified();
            super.document.relayoutAll();
            // The relayout rebuilt the frames' lists; they show the restored selection again.
            layerList.syncSelection(true, false);
            return vector;
        }
        catch(Exception exception)
        {
            DebugLog.logException(exception, (new StringBuffer("more serious exception in W_RestoreLayers ")).append(exception.getMessage()).toString());
        }
        return vector;
    }

    /**
     * With auto-erase on, deletes the files of committed records that match mode i2 and either the
     * path string s, when filepath is null, or the base filepath, then removes their emptied
     * folders. Returns true when any record matched, and false when auto-erase is off or nothing
     * is committed.
     */
    public boolean removeFrameRecords(FilePath filepath, String s, int i2)
    {
        boolean flag = false;
        if(dataHelper.autoErase)
        {
            if(committedChanges == null)
                return false;
            Vector vector = new Vector();
            for(int j2 = committedChanges.size() - 1; j2 >= 0; j2--)
            {
                PendingChange pendingchange = (PendingChange)committedChanges.elementAt(j2);
                boolean flag1;
                if(filepath == null)
                    flag1 = pendingchange.path.equals(s) && i2 == pendingchange.mode;
                else
                    flag1 = pendingchange.base.isSamePathAs(filepath) && i2 == pendingchange.mode;
                if(flag1)
                {
                    pendingchange.collectFiles(vector);
                    committedChanges.removeElementAt(j2);
                    pendingchange.release();
                    flag = true;
                }
            }

            deleteEmptyDirectories(vector);
        }
        return flag;
    }

    // Deletes the listed directories that are empty, repeating while any gets deleted.
    public void deleteEmptyDirectories(Vector vector)
    {
        // Example: with a and a/b listed and b empty, b is deleted first, and a, now empty, goes
        // in the same or the next pass. Entries for which list() gives null, such as plain files,
        // are deleted too. The vector is emptied in every case.
        if(vector.size() > 0)
        {
            boolean flag;
            do
            {
                flag = false;
                for(int i2 = vector.size() - 1; i2 >= 0; i2--)
                {
                    File file = (File)vector.elementAt(i2);
                    if(file.exists())
                    {
                        String as[] = file.list(null);
                        if(as == null)
                        {
                            vector.removeElementAt(i2);
                            file.delete();
                            flag = true;
                        } else
                        if(as.length == 0)
                        {
                            vector.removeElementAt(i2);
                            file.delete();
                            flag = true;
                        }
                    }
                }

            } while(flag);
        }
        vector.removeAllElements();
    }

    /**
     * Records go to tempChanges during a preview build and to pendingChanges otherwise, each list
     * made on first use.
     */
    public void addChangeRecord(PendingChange pendingchange)
    {
        if(!building)
        {
            if(pendingChanges == null)
                pendingChanges = new Vector();
            pendingChanges.addElement(pendingchange);
            return;
        }
        if(tempChanges == null)
            tempChanges = new Vector();
        tempChanges.addElement(pendingchange);
    }

    /**
     * Ends a preview build: failed writes are reported, the previous preview's files deleted, and
     * this build's records become frozenChanges.
     */
    public void commitChanges()
    {
        collectFailedWrites();
        flushPendingChanges();
        frozenChanges = tempChanges;
        tempChanges = null;
    }

    /**
     * Shows the names of files that failed to write, gathered through pushObject, in one message,
     * one per line. The list in use, tempChanges or pendingChanges, must not be null.
     */
    public void collectFailedWrites()
    {
        Vector vector;
        if(building)
            vector = tempChanges;
        else
            vector = pendingChanges;
        String s = new String();
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();)
        {
            PendingChange pendingchange = (PendingChange)enumeration.nextElement();
            if(pendingchange.objects.size() > 0)
            {
                for(Enumeration enumeration2 = pendingchange.objects.elements(); enumeration2.hasMoreElements();)
                    s = (new StringBuffer(String.valueOf(s))).append((String)enumeration2.nextElement()).append("\n").toString();

            }
        }

        if(s.length() > 0)
        {
            String s2 = super.document.photoWebber.resources.lookup("FilesNotWritten");
            super.document.photoWebber.showMessage((new StringBuffer(String.valueOf(s2))).append("\n\n").append(s).toString());
        }
    }

    /**
     * Ends a normal build: the previous build's records are released and the new ones become the
     * committed list, which enables Revert.
     */
    public void finalizeChanges()
    {
        collectFailedWrites();
        clearCommittedChanges();
        committedChanges = pendingChanges;
        pendingChanges = null;
        super.document.docView.MBM.setRevertEnabled(true);
    }

    public void clearCommittedChanges()
    {
        if(committedChanges == null)
            return;
        for(int i2 = committedChanges.size() - 1; i2 >= 0; i2--)
        {
            PendingChange pendingchange = (PendingChange)committedChanges.elementAt(i2);
            committedChanges.removeElementAt(i2);
            pendingchange.release();
        }

        committedChanges = null;
    }

    /**
     * Deletes the files of the last preview and its emptied folders; does nothing when there is no
     * preview.
     */
    public void flushPendingChanges()
    {
        if(frozenChanges == null)
            return;
        Vector vector = new Vector();
        for(int i2 = frozenChanges.size() - 1; i2 >= 0; i2--)
        {
            PendingChange pendingchange = (PendingChange)frozenChanges.elementAt(i2);
            pendingchange.collectFiles(vector);
            frozenChanges.removeElementAt(i2);
            pendingchange.release();
        }

        frozenChanges = null;
        deleteEmptyDirectories(vector);
    }

    /**
     * Deletes every file of the last committed build and its emptied folders, then disables
     * Revert; committedChanges must not be null.
     */
    public void revertChanges()
    {
        Vector vector = new Vector();
        for(int i2 = committedChanges.size() - 1; i2 >= 0; i2--)
        {
            PendingChange pendingchange = (PendingChange)committedChanges.elementAt(i2);
            pendingchange.collectFiles(vector);
            committedChanges.removeElementAt(i2);
            pendingchange.release();
        }

        committedChanges = null;
        deleteEmptyDirectories(vector);
        super.document.docView.MBM.setRevertEnabled(false);
    }

    public boolean hasChangeForPath(FilePath filepath)
    {
        if(committedChanges == null)
            return false;
        int i2 = committedChanges.size();
        for(int j2 = 0; j2 < i2; j2++)
        {
            if(((PendingChange)committedChanges.elementAt(j2)).containsNode(filepath))
                return true;
        }

        return false;
    }

    /**
     * With auto-erase on, the previous build's files are deleted before a full build, but not
     * during a preview, where building is true.
     */
    public void runBuildAll(ProgDialog progdialog)
    {
        if(dataHelper.autoErase && committedChanges != null && !building)
            revertChanges();
        super.runBuildAll(progdialog);
    }

    /**
     * Writes the profile page and, for a split page, the child pages, recording the result for
     * auto-erase and revert. CheckConflict is asked before and after the old records for this page
     * are removed, and a false answer skips the write. A failed write adds the page name to the
     * record instead of throwing, for collectFailedWrites to report.
     */
    public void writePage(ProgDialog progdialog)
    {
        if(!super.contentBinding.fileNode.CheckConflict())
            return;
        PendingChange pendingchange = new PendingChange(super.contentBinding.getOutputFile(), super.name, 2);
        rootNode.countFiles(pendingchange);
        removeFrameRecords(super.contentBinding.getOutputFile(), super.name, 2);
        if(!super.contentBinding.fileNode.CheckConflict())
            return;
        Visitor visitor = new Visitor();
        if(super.children != null)
        {
            visitor = new Visitor();
            attach(visitor);
            visitor.closeBody();
            try
            {
                visitor.writeFile(rootFile.getPathString(), this, progdialog);
            }
            catch(IOException ioexception)
            {
                pendingchange.pushObject(super.contentBinding.fileNode.name);
            }
            writeChildPages(progdialog);
        } else
        {
            layoutPage(visitor);
            try
            {
                visitor.writeFile(rootFile.getPathString(), this, progdialog);
            }
            catch(IOException ioexception1)
            {
                pendingchange.pushObject(super.contentBinding.fileNode.name);
            }
        }
        pendingchange.addNode(rootFile.getPathString());
        addChangeRecord(pendingchange);
        visitor.reset();
        // A file node with priority 10 keeps its conflict state; otherwise auto-erase clears it.
        if(super.contentBinding.fileNode.priority == 10)
            return;
        if(dataHelper.autoErase)
            super.contentBinding.fileNode.clearConflict(true);
    }

    public void writeBody(FileWriter filewriter, String s)
        throws IOException
    {
        try
        {
            writeFrameset(filewriter, s, " ");
        }
        catch(IOException ioexception)
        {
            throw ioexception;
        }
    }

    /**
     * Head parts are written in this order: title, keywords, content type, scripts.
     */
    public void writeHead(FileWriter filewriter, String s)
        throws IOException
    {
        try
        {
            writeTitle(filewriter, s);
            writeKeywords(filewriter, s);
            writeContentType(filewriter, s);
            writeScripts(filewriter, s);
        }
        catch(IOException ioexception)
        {
            throw ioexception;
        }
    }

    /**
     * s is the line end and is written twice, leaving a blank line; an empty title writes nothing.
     */
    public void writeTitle(FileWriter filewriter, String s)
        throws IOException
    {
        try
        {
            String s1 = metaTags.titleField.getText();
            if(s1.length() > 0)
            {
                filewriter.write("<TITLE>");
                filewriter.write(s1);
                filewriter.write("</TITLE>");
                filewriter.write(s);
                filewriter.write(s);
            }
        }
        catch(IOException ioexception)
        {
            throw ioexception;
        }
    }

    /**
     * Written like the title; an empty keyword text writes nothing.
     */
    public void writeKeywords(FileWriter filewriter, String s)
        throws IOException
    {
        try
        {
            String s1 = metaTags.keywordsArea.getText();
            if(s1.length() > 0)
            {
                filewriter.write("<meta NAME=\"keywords\" CONTENT=\"");
                filewriter.write(s1);
                filewriter.write("\" >");
                filewriter.write(s);
                filewriter.write(s);
            }
        }
        catch(IOException ioexception)
        {
            throw ioexception;
        }
    }

    /**
     * The content type is fixed at text/html in iso-8859-1.
     */
    public void writeContentType(FileWriter filewriter, String s)
        throws IOException
    {
        try
        {
            filewriter.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">");
            filewriter.write(s);
        }
        catch(IOException ioexception)
        {
            throw ioexception;
        }
    }

    /**
     * A script block is written when the page has button or visibility scripts or child frames,
     * the multi-frame block being chosen for a split page; a missing resource writes only the line
     * end. Only a page without children adds the inherited scripts.
     */
    public void writeScripts(FileWriter filewriter, String s)
        throws IOException
    {
        try
        {
            if(super.hasButtonScripts || hasVisibilityScripts || super.children != null)
            {
                String s1;
                if(super.children == null)
                    s1 = getResourceString("Root_Scripts");
                else
                    s1 = getResourceString("Root_Scripts_MultiFrame");
                if(s1 != null)
                    filewriter.write(s1);
                filewriter.write(s);
            }
            if(super.children == null)
                super.writeScripts(filewriter, s);
        }
        catch(IOException ioexception)
        {
            throw ioexception;
        }
    }

    public static String getProfileTag()
    {
        return "PROFILE";
    }

    public String getTag()
    {
        return getProfileTag();
    }

    /**
     * Saves the inherited frame data, renames the node PROFILEF and adds a PROFILE child with the
     * profile's keys; root_path and FILLER are written only when set.
     */
    public void Write(ConfigNode datanode)
    {
        super.Write(datanode);
        datanode.setTag("PROFILEF");
        ConfigNode datanode1 = datanode.addChild(getTag());
        datanode1.putString("pname", profileName);
        datanode1.putInt("fncounter", frameCounter);
        if(rootPath != null)
            datanode1.putPath("root_path", rootPath);
        datanode1.putInt("fftype", filterMode);
        datanode1.addChild(metaTags);
        datanode1.addChild(dataHelper);
        datanode1.addChild(linkHelper);
        datanode1.addChild(rootNode);
        if(filler != null)
            datanode1.addChild(((GraphicItem)getFillerFrame().current).text).setTag("FILLER");
    }

    /**
     * Finishes loading once every object exists: reads rootFile from the content binding and moves
     * a loaded filler cell into a freshly built filler frame. The cell's typeID is mapped to the
     * new filler's graphic media, media 1, before the cell resolves its IDs. A saved root folder
     * that no longer exists as a directory is dropped, so getRootPath asks again.
     */
    public void ResolveAllID()
    {
        super.ResolveAllID();
        rootNode.ResolveAllID();
        rootFile = super.contentBinding.getFileNode();
        if(fillerCell != null)
        {
            OutputGroup document3 = getFillerFrame();
            GraphicMediaType graphicmediatype = (GraphicMediaType)filler.findMedia(1);
            super.document.putById(fillerCell.typeID, graphicmediatype);
            GraphicItem frameslot = (GraphicItem)document3.current;
            ((LinkedMediaItem)fillerCell).context = frameslot;
            fillerCell.ResolveAllID();
            frameslot.text.detachFileNode();
            frameslot.text.destroy();
            frameslot.text = null;
            frameslot.text = fillerCell;
            frameslot.text.refreshFileNode();
        }
        if(rootPath != null)
        {
            File file = rootPath.toFile();
            if(file.exists() && file.isDirectory())
            {
                rootNode.priority = 3;
                treePanel.setExpansionTracking(true);
                treePanel.treeModel.reload();
                treePanel.expandRoot();
            } else
            {
                rootPath = null;
            }
        }
        if(super.backgroundBinding == null)
            return;
        super.backgroundBinding.setTileFromLayer(super.document.demoTile);
    }

    /**
     * Sends s to each listener's write in order; broadcastReset and broadcastPair do the same with
     * flush and writeKeyValue.
     */
    public void broadcastMessage(String s)
    {
        int i2 = listeners2.size();
        for(int j2 = 0; j2 < i2; j2++)
            ((MessageSink)listeners2.elementAt(j2)).write(s);

    }

    public void broadcastReset()
    {
        int i2 = listeners2.size();
        for(int j2 = 0; j2 < i2; j2++)
            ((MessageSink)listeners2.elementAt(j2)).flush();

    }

    public void broadcastPair(String s, String s1)
    {
        int i2 = listeners2.size();
        for(int j2 = 0; j2 < i2; j2++)
            ((MessageSink)listeners2.elementAt(j2)).writeKeyValue(s, s1);

    }

    /**
     * Listeners are kept in order; a sink added twice receives each message twice, and
     * removeListener drops one copy.
     */
    public void addListener(MessageSink messagesink)
    {
        listeners2.addElement(messagesink);
    }

    public void removeListener(MessageSink messagesink)
    {
        listeners2.removeElement(messagesink);
    }
}
