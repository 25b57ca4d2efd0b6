/*
 * Ties a frame (Frame2) to the directory and file nodes that name its output, and to the choice
 * between the default output and an external file. The first constructor creates a file node under
 * the given directory. The config constructor either keeps ids that ResolveAllID later turns into
 * nodes, or builds detached nodes from the stored url and directory name. The U_W_ rename methods
 * record an undo call through executeCommand before applying the change. U_W_SetOutput switches
 * the frame between its cells and a grey placeholder panel and rebuilds the file node each way,
 * while Write, getOutputFile and writeSource save or emit the current choice; many branches also
 * test the static Frame2.flags, read at the start of each method.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

public class FrameMedia extends MediaObject implements TaggedWritable {

   /**
    * The two values outputFlag takes in this code: the default output keeps a file named through
    * the project inside the media directory, and the external output points the file node at a
    * path given from outside.
    */
   public static int OUTPUT_DEFAULT = 0;
    public static int OUTPUT_EXTERNAL = 1;
    public Frame2 project2;
    public DirectoryNode mediaNode;
    public FileNode fileNode;
    MessageCollection statusLog;
    public int outputFlag;
    /**
     * -1 means no id yet; getID then draws one from the document, while the config constructor
     * reads the stored one.
     */
    private int fmdId;
    /**
     * Ids read by the config constructor and resolved by ResolveAllID; -1 when they weren't read,
     * which leaves the nodes the constructor built.
     */
    private int dnId;
    private int fnId;
    protected JPanel panel;
    protected JLabel placeholderLabel;

    /**
     * The new file node is added to the directory right away, and fmdId stays -1 until getID is
     * first called.
     */
    public FrameMedia(Frame2 frame, DirectoryNode directory) {
        super(frame.profile);
        super.type = 4;
        this.fmdId = -1;
        this.project2 = frame;
        this.mediaNode = directory;
        this.fileNode = new FileNode(this);
        directory.addNode(this.fileNode);
        this.statusLog = new MessageCollection();
        this.outputFlag = OUTPUT_DEFAULT;
        this.createPanel();
    }

    public FrameMedia(ConfigNode config, Frame2 frame) throws DataFormatError {
        super(frame.profile);
        // Frame2.flags is read once here, and every branch below uses this copy.
        int flag = Frame2.flags;
        super.type = 4;
        this.project2 = frame;
        this.dnId = -1;
        this.fnId = -1;
        this.createPanel();
        this.statusLog = new MessageCollection();
        try {
            this.fmdId = config.getInt("fmdid", true);
            this.outputFlag = config.getInt("output_flag", true);
            // any output other than the default one is stored by url and directory name
            boolean byName = flag == 0 && this.outputFlag != OUTPUT_DEFAULT;
            // Traces: with the flag zero and the default output, dnid and fnid are read and byName
            // stays false, so the nodes come from ResolveAllID. With the flag zero and an external
            // output, only url and dname are read. With a nonzero flag, fnid is read, then byName
            // turns true, so url and dname are read as well.
            if (!byName) {
                if (flag == 0) {
                    this.dnId = config.getInt("dnid", true);
                }
                this.fnId = config.getInt("fnid", true);
                byName = flag != 0;
            }
            if (byName) {
                String string = config.getString("url", true);
                String string2 = config.getString("dname", true);
                // The nodes for a stored name are built detached. The directory only carries the
                // saved name, and the file node for the url records this media through
                // AddOtherMediaData instead of being added under the directory.
                this.mediaNode = new DirectoryNode(this.project2);
                this.mediaNode.name = string2;
                this.fileNode = new FileNode(string, false, true, this.project);
                this.fileNode.setFlags(true, true);
                this.fileNode.AddOtherMediaData(this);
            }
        }
        catch (DataFormatError e) {
            throw e;
        }
        ((Frame2)this.project).document.putById(this.fmdId, this);
    }

    /**
     * Both nodes are taken out of their parents before they are destroyed. super.destroy runs last
     * and disposes the command queue, so the object must not be used afterwards.
     */
    public void destroy() {
        this.fileNode.removeFromParent();
        this.mediaNode.removeFromParent();
        this.fileNode.destroy();
        this.fileNode = null;
        this.statusLog.dispose();
        this.statusLog = null;
        this.mediaNode.destroy();
        this.mediaNode = null;
        this.project2 = null;
        super.destroy();
    }

    /**
     * Derives the path from the frame's name through the project with no file node passed, rather
     * than from fileNode.
     */
    public String getFilePath() {
        return this.project.buildFileName(this.project2.name, (FileNode)null);
    }

    public DirectoryNode getMediaNode() {
        return this.mediaNode;
    }

    public FileNode getFileNode() {
        return this.fileNode;
    }

    /**
     * Builds the grey placeholder that replaces the frame's cells for an external output. Both
     * constructors call it, so panel and placeholderLabel are set once construction ends.
     */
    public void createPanel() {
        this.panel = new JPanel();
        this.panel.setBorder(new SoftBevelBorder(3));
        this.panel.setBackground(Color.gray);
        this.placeholderLabel = new JLabel();
        this.placeholderLabel.setText("Placeholder");
        this.placeholderLabel.setForeground(new Color(255, 255, 255));
        this.placeholderLabel.setFont(new Font("Dialog", 1, 24));
        this.panel.add(this.placeholderLabel, null, -1);
    }

    /**
     * Goes straight to applyFileName without recording an undo step; U_W_SetFileName is the
     * variant that records one.
     */
    public void setFileName(String string) {
        this.applyFileName(string);
    }

    /**
     * Text shown on the placeholder panel that stands in for an external output.
     */
    public void setLabel(String string) {
        this.placeholderLabel.setText(string);
    }

    /**
     * The directory is renamed whenever it exists. The file is renamed only for the default
     * output, so an external output keeps its file path.
     */
    public void setDisplayName(String string) {
        if (this.mediaNode != null) {
            this.setDirectoryName(string);
        }
        if (this.outputFlag == OUTPUT_DEFAULT) {
            this.applyFileName(string);
        }
    }

    /**
     * The recorded call invokes this same method with the current name, so undoing replays
     * U_W_SetDirName with the old one. Nothing is recorded or changed when the directory isn't
     * renameable.
     */
    public void U_W_SetDirName(String string) {
        if (this.mediaNode.renameable) {
            this.executeCommand("U_W_SetDirName", this.mediaNode.name, "DirectoryName");
            this.setDirectoryName(string);
        }
    }

    public void setDirectoryName(String string) {
        int flag = Frame2.flags;
        if (flag == 0 && !this.mediaNode.renameable) {
            return;
        }
        Frame2 frame = this.project2.parent;
        String string2;
        // the name is encoded only when the frame has a parent
        if (flag == 0 && frame == null) {
            string2 = new String(string);
        } else {
            if (flag == 0) {
                frame = this.project2;
            }
            string2 = frame.profile.encodeName(string);
            if (flag != 0) {
                string2 = new String(string);
            }
        }
        // The name is set and the directory is then added again to its current parent. With
        // Frame2.flags zero and no parent, the method stops after the rename.
        this.mediaNode.setName(string2);
        // super.panel is the properties panel, cast to MediaOutputPanel; it is not this class's
        // placeholder panel. Its directory field is kept in step with the new name.
        if (flag == 0 && super.panel != null) {
            ((MediaOutputPanel)super.panel).dirField.setText(string2);
        }
        AbstractNode parent = (AbstractNode)this.mediaNode.getParent();
        if (flag == 0 && parent == null) {
            return;
        }
        parent.addNode(this.mediaNode);
    }

    /**
     * Wraps a reflective call to methodName with string as its only argument. The label is the
     * resource looked up by the project's undo/redo name followed by string2, for example that
     * name plus "FileName". The call is owned by and queued in this media's commandQueue and is
     * also entered in the project's undo list.
     */
    public void executeCommand(String methodName, String string, String string2) {
        Object[] commandArgs = new Object[]{string};
        String commandName = this.project.getUndoRedoName();
        ReflectiveCall call = new ReflectiveCall(this, methodName, commandArgs, ((Frame2)this.project).document.photoWebber.resources.lookup(String.valueOf(commandName) + string2));
        call.setOwner(this.commandQueue);
        this.commandQueue.addToPrimary(call);
        this.project.addUndoEntry(call);
    }

    /**
     * Same pattern as U_W_SetDirName: the current file name is recorded for undo, then
     * applyFileName renames the node.
     */
    public void U_W_SetFileName(String string) {
        if (this.fileNode.renameable) {
            this.executeCommand("U_W_SetFileName", this.fileNode.name, "FileName");
            this.applyFileName(string);
        }
    }

    public void applyFileName(String string) {
        int flag = Frame2.flags;
        if (this.fileNode.renameable) {
            String string2 = new String(string);
            // With Frame2.flags zero and the default output, the typed name goes through the
            // profile's buildFileName together with the current node. Otherwise the text is used
            // as given and the status log is reset with the same pair 1050, 21 that relinkFileNode
            // uses.
            if (flag == 0) {
                if (this.outputFlag == OUTPUT_DEFAULT) {
                    string2 = this.project2.profile.buildFileName(string, this.fileNode);
                    if (flag != 0) {
                        this.statusLog.resetAt(1050, 21);
                    }
                } else {
                    this.statusLog.resetAt(1050, 21);
                }
            } else {
                this.statusLog.resetAt(1050, 21);
            }
            this.fileNode.setName(string2);
            MediaOutputPanel outputPanel = (MediaOutputPanel)super.panel;
            // With Frame2.flags zero the field is updated only when a properties panel exists.
            if (flag != 0 || outputPanel != null) {
                outputPanel.fileField.setText(string2);
            }
        }
    }

    /**
     * Deactivates the frame, then brings this media's properties panel forward in the properties
     * window.
     */
    public void refresh() {
        this.project2.activate(false);
        this.project2.document.photoWebber.propertiesWindow.selectTab(super.panel);
    }

    /**
     * A copied frame writes where its source writes. The default output keeps the file named
     * after this frame; an external output takes over the source's file, placeholder text and
     * overlay and, once the frame has its cells, shows the placeholder in their place as
     * U_W_SetOutput does.
     */
    public void attachTo(FrameMedia frameMedia) {
        // A source with the default output leaves this frame untouched, its output flag included.
        if (frameMedia.outputFlag == OUTPUT_DEFAULT) {
            return;
        }
        this.outputFlag = frameMedia.outputFlag;
        // The file node is rebuilt detached before applyOutputFile swaps in the source's path.
        // resetFileNode also removes the media directory if that leaves it empty.
        this.resetFileNode(true, false);
        this.applyOutputFile(frameMedia.getOutputFile());
        this.setLabel(frameMedia.placeholderLabel.getText());
        this.project2.toggleOverlay();
        if (this.project2.cells != null) {
            this.project2.setPanel(this.panel);
            this.project2.clearCells();
        }
    }

    /**
     * For an external output the file node's name is the whole path. When no file exists there,
     * pathType is set to 3, and writeSource then writes the path as is instead of relative. The
     * default output's path comes from the node itself.
     */
    public FilePath getOutputFile() {
        if (this.outputFlag == OUTPUT_EXTERNAL) {
            FilePath filePath = new FilePath(this.fileNode.name, this.project2.document.photoWebber.platform);
            if (!filePath.toFile().exists()) {
                filePath.pathType = 3;
            }
            return filePath;
        }
        return this.fileNode.getPathString();
    }

    public void writeSource(FileWriter fileWriter) throws IOException {
        int flag = Frame2.flags;
        // In every other case the path is rewritten relative to the content binding's output file
        // before it is turned into a URL.
        FilePath filePath = this.getOutputFile();
        // Off Mac and Windows every local path has the platform's type, 3, as well: only an external
        // output is written as is.
        String string = flag != 0 | (filePath.pathType == 3 && this.outputFlag == OUTPUT_EXTERNAL) ? filePath.toUrlString() : (filePath = ((Frame2)(this.project2).profile).contentBinding.getOutputFile().relativeTo(filePath)).toUrlString();
        try {
            // The value is written as SRC="…" followed by a space that separates it from what
            // comes next.
            fileWriter.write("SRC=\"");
            fileWriter.write(string);
            fileWriter.write("\" ");
        }
        catch (IOException e) {
            throw e;
        }
    }

    public void U_W_SetOutput(int output) {
        int flag = Frame2.flags;
        int current = output;
        int expected = this.outputFlag;
        // With Frame2.flags zero, a request for the current output does nothing. Otherwise the new
        // value is stored, and the branch is picked by comparing it with OUTPUT_DEFAULT.
        if (flag == 0) {
            if (current == expected) {
                return;
            }
            this.outputFlag = output;
            current = this.outputFlag;
            expected = OUTPUT_DEFAULT;
        }
        // Going back to the default: the frame's scroll pane and items return, and relinkFileNode
        // builds a file node named after the frame under the media directory.
        if (current == expected) {
            this.project2.toggleOverlay();
            this.project2.setPanel(this.project2.view.scrollPane);
            this.project2.addAllItems();
            this.relinkFileNode();
            if (flag == 0) {
                this.project2.refreshView();
                this.project2.document.markModified();
                return;
            }
        }
        // Going to the external output: the placeholder panel replaces the cells, and
        // resetFileNode rebuilds the file node detached with its old name. Both branches toggle
        // the overlay once.
        this.project2.toggleOverlay();
        this.project2.setPanel(this.panel);
        this.project2.clearCells();
        this.resetFileNode(true, false);
        this.project2.refreshView();
        this.project2.document.markModified();
    }

    /**
     * Replaces the file node with a new detached one that carries the old name. The new node is
     * tied to this media through AddOtherMediaData, and the two options go to setFlags. All node
     * changes happen between beginUpdate and endUpdate on the layer list.
     */
    public void resetFileNode(boolean firstOption, boolean secondOption) {
        this.project.layerList.beginUpdate();
        this.fileNode.removeFromParent();
        // The name is read before destroy runs on the old node.
        String string = new String(this.fileNode.name);
        this.fileNode.destroy();
        this.fileNode = null;
        this.fileNode = new FileNode(string, false, true, this.project);
        this.fileNode.setFlags(firstOption, secondOption);
        this.fileNode.AddOtherMediaData(this);
        // A media directory left with no children is taken out of the tree.
        if (this.mediaNode.getChildCount() == 0) {
            this.mediaNode.removeFromParent();
        }
        this.project.layerList.endUpdate();
    }

    /**
     * Unregisters this media from the current node without destroying that node, and creates a
     * node named after the frame. The media directory goes back under the project root if it had
     * been detached, and the new node is filed in it.
     */
    public void relinkFileNode() {
        this.project.layerList.beginUpdate();
        this.fileNode.RemoveOtherMediaData(this);
        String string = this.project.buildFileName(this.project2.name, (FileNode)null);
        this.fileNode = new FileNode(string, true, true, this.project);
        this.fileNode.setFlags(true, true);
        this.fileNode.SetParent(this);
        if (this.mediaNode.getParent() == null) {
            this.project.rootNode.addNode(this.mediaNode);
        }
        this.mediaNode.addNode(this.fileNode);
        this.project.layerList.endUpdate();
        this.statusLog.resetAt(1050, 21);
    }

    /**
     * Swaps in a new detached node for filePath's trimmed path, flagged (true, false) as
     * resetFileNode is by attachTo.
     */
    public void applyOutputFile(FilePath filePath) {
        this.fileNode.RemoveOtherMediaData(this);
        String string = filePath.getTrimmedPath();
        this.fileNode = new FileNode(string, false, true, this.project);
        this.fileNode.setFlags(true, false);
        this.fileNode.AddOtherMediaData(this);
        // With a root path set, the resulting output file is checked against it, with messages
        // going into statusLog and an empty array of calls passed along.
        if (this.project2.profile.rootPath != null) {
            ReflectiveCall[] arrreflectiveCall = new ReflectiveCall[0];
            this.project2.profile.checkOutsideRoot(this.statusLog, this.getOutputFile(), arrreflectiveCall);
        }
        this.project2.document.markModified();
    }

    public static String getTypeName() {
        return "FRAMEMEDIADATA";
    }

    public String getTag() {
        return FrameMedia.getTypeName();
    }

    /**
     * Ids are assigned lazily from the document's counter and then kept, so Write always stores
     * the same one.
     */
    public int getID() {
        if (this.fmdId == -1) {
            this.fmdId = this.project2.document.nextIdValue();
        }
        return this.fmdId;
    }

    public void Write(ConfigNode config) {
        int flag = Frame2.flags;
        config.putInt("fmdid", this.getID());
        config.putInt("output_flag", this.outputFlag);
        // Mirrors the config constructor. With Frame2.flags zero, the default output saves only
        // node ids and an external one saves url and dname; with a nonzero flag only dname follows
        // the two ints.
        if (flag == 0) {
            if (this.outputFlag == OUTPUT_DEFAULT) {
                config.putInt("dnid", this.mediaNode.getID());
                config.putInt("fnid", this.fileNode.getID());
                return;
            }
            config.putString("url", this.fileNode.name);
        }
        config.putString("dname", this.mediaNode.name);
    }

    /**
     * Turns the ids saved by the config constructor into nodes; an id left at -1 keeps the node
     * built while reading.
     */
    public void ResolveAllID() {
        if (this.dnId != -1) {
            this.mediaNode = (DirectoryNode)(this.project2).document.getById(this.dnId);
        }
        if (this.fnId != -1) {
            this.fileNode = (FileNode)(this.project2).document.getById(this.fnId);
        }
        // An external output gets the same switch to the placeholder as U_W_SetOutput makes,
        // including the overlay toggle.
        if (this.outputFlag == OUTPUT_EXTERNAL) {
            this.project2.toggleOverlay();
            this.project2.setPanel(this.panel);
            this.project2.clearCells();
        }
    }
}
