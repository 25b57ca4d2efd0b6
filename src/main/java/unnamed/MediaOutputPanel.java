/*
 * Provides a Swing panel for editing a FrameMedia's output location, either as a directory plus
 * HTML file or as a placeholder URL. The constructor builds the widgets once through reset.
 * FirstData then binds an item and adds only the listeners and popup its mode and the nodes'
 * renameable flags allow. ReleaseData writes back any changed field text, removes every hook, and
 * returns the widgets to their reset state, so binding and releasing must alternate. lastDirName
 * and lastFileName are shared by these methods: they mark which fields are being edited and hold
 * the last stored name that pending text is compared against.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Swing panel that edits an FrameMedia: normal mode shows a directory field and an HTML file
 * field; placeholder mode hides the directory and treats the file field as a URL with a browse
 * button and file popup.
 */
public class MediaOutputPanel extends DataPanel implements FilePopupClient
{
        /**
         * Sets the inherited type code and title and clears the listener fields, then builds the
         * widgets through reset; nothing is bound until FirstData is called.
         */
        public MediaOutputPanel(PropertiesDialog hostType)
        {
		super(hostType);
		type = 4;
                title = host.app.resources.lookup("Media");
                data = null;
                fileFieldListener = null;
                dirFieldListener = null;
                browseListener = null;
                typeComboListener = null;
                reset();
        }
        
        /**
         * Removes only the two text-field listeners and drops the title before the inherited
         * teardown; any bound item is not released here.
         */
        public void destroy()
        {
                if (fileFieldListener != null)
                {
                        fileField.removeActionListener(fileFieldListener);
                        fileFieldListener = null;
                }
                if (dirFieldListener != null)
                {
                        dirField.removeActionListener(dirFieldListener);
                        dirFieldListener = null;
                }
                title = null;
                super.destroy();
        }
        
        /**
         * Lays the panel out top to bottom: mode combo on row 0, directory row on 1, file row on
         * 2, and a spacer on row 3.
         */
        public void reset()
        {
		this.setLayout(new GridBagLayout());
		
		dirPanel = new JPanel();
		dirPanel.setLayout(new GridBagLayout());
		

		dirLabel = new JLabel();
		dirLabel.setText(host.app.resources.lookup("Directory"));
		dirField = new JTextField();

		// The label keeps the default relative position, so it lands in cell 0,0 to the left of
		// the field placed explicitly at gridx 1.
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.WEST;
		con.insets = new Insets(0, 0, 0, 10);
		dirPanel.add(dirLabel, con);
		
		con.anchor = GridBagConstraints.EAST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridx = 1;
		con.gridy = 0;
		con.insets = new Insets(0, 0, 0, 2);
		con.weightx = 1.0;
		dirPanel.add(dirField, con);
		
		filePanel = new JPanel();
		filePanel.setLayout(new GridBagLayout());

		fileLabel = new JLabel();
		fileLabel.setText(host.app.resources.lookup("HTMLFile"));
		fileField = new JTextField();
		browseButton = new JButton();
                browseButton.setText(""); //$NON-NLS-1$
                browseButton.setMargin(new Insets(2, 2, 2, 2));
                browseButton.setIcon(PhotoWebber.loadIcon(this, "paper.gif"));
		iconLabel = new JLabel();
		iconLabel.setText(""); //$NON-NLS-1$
		iconLabel.setIcon(PhotoWebber.loadIcon(this, "paper_and_magnifier.GIF"));
                iconLabel.setBorder(new BevelBorder(BevelBorder.RAISED));


		// Fresh constraints with relative gridx place each add to the right of the previous one,
		// so label, field, button and icon form one row.
		con = new GridBagConstraints();
		con.anchor = GridBagConstraints.WEST;
		con.insets = new Insets(0, 0, 0, 10);
		filePanel.add(fileLabel, con);
		con.anchor = GridBagConstraints.EAST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(0, 0, 0, 0);
		// Only the text field gets horizontal weight, so it absorbs all extra width while the
		// button and icon keep their preferred sizes once weightx returns to 0.
		con.weightx = 1.0;
		filePanel.add(fileField, con);
		con.anchor = GridBagConstraints.CENTER;
		con.fill = GridBagConstraints.NONE;
		con.insets = new Insets(0, 10, 0, 5);
		con.weightx = 0.0;
		filePanel.add(browseButton, con);
		// Only the insets change here; the CENTER anchor and NONE fill carry over from the browse
		// button.
		con.insets = new Insets(0, 0, 0, 2);
		filePanel.add(iconLabel, con);
		
                // FirstData passes data.outputFlag straight to setSelectedIndex, so entry 0 must
                // stay normal output and entry 1 placeholder to match the flag values.
                String [] itemStrings = new String[2];
                itemStrings[0] = host.app.resources.lookup("NormalOutput");
                itemStrings[1] = host.app.resources.lookup("Placeholder");
		typeCombo = new JComboBox<>(itemStrings);
                
		spacer = new Box(BoxLayout.Y_AXIS);
		
		// Every component of the main panel shares column 0; only gridy and the weights differ
		// between rows.
		con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridx = 0;
		con.gridy = 1;
		con.insets = new Insets(10, 2, 10, 0);
		add(dirPanel, con);

		con.gridy = 2;
		con.insets = new Insets(0, 2, 0, 0);
		con.weightx = 1.0;
		add(filePanel, con);

		// The combo is added last but sits on row 0 above the directory row; fill NONE keeps it at
		// its preferred width instead of stretching across the panel.
		con.fill = GridBagConstraints.NONE;
		con.gridy = 0;
		con.insets = new Insets(2, 2, 10, 0);
		con.weightx = 0.0;
		add(typeCombo, con);

		con.fill = GridBagConstraints.BOTH;
		con.gridy = 3;
		con.insets = new Insets(0, 0, 0, 0);
		// The spacer is the only component with vertical weight, so it takes all spare height and
		// keeps the three rows pinned to the top.
		con.weighty = 0.5;
		add(spacer, con);
                
        }

        /**
         * Binds the panel to a new layer. Any previous binding is released first, so pending text
         * edits are committed and old listeners removed before new ones are added. The cast means
         * d must be an FrameMedia.
         */
        public void FirstData(DataItem d)
        {
                if (data != null)
                {
                        ReleaseData();
                }
                data = (FrameMedia)d;
                data.setPanel(this);
                
                // With no parent project the mode combo is hidden and gets no listener, so the
                // mode cannot be changed from this panel.
                if (data.project2.parent == null)
                {
                        typeCombo.setVisible(false);
                }
                else
                {
                        // The selection is set before the listener is attached, so setting it here
                        // does not send an action event to OutputListener.
                        typeCombo.setSelectedIndex(data.outputFlag);
                        typeComboListener = new OutputListener(this);
                        typeCombo.addActionListener(typeComboListener);
                }


                // Default mode hides the browse controls; placeholder mode hides the directory row
                // and wires the browse button, the URL label and the file popup instead.
                if (data.outputFlag == FrameMedia.OUTPUT_DEFAULT)
                {
                        browseButton.setVisible(false);
                        iconLabel.setVisible(false);
                }
                else
                {
                        dirField.setVisible(false);
                        dirLabel.setVisible(false);

                        browseListener = new ActionRunListener(this);
                        browseButton.addActionListener(browseListener);
                        fileLabel.setText(host.app.resources.lookup("URL"));
                        popupClient = new HtmlFileFilter(this);
                        popupHandler = new FilePopupHandler(popupClient, host.app,
                                                            this);
                        popupHandler.PrepPopupFromRootDir();
                        iconMouseListener = new IconMouseListener(this);
                        iconLabel.addMouseListener(iconMouseListener);
                }

                // The directory text is filled even in placeholder mode, where the row is hidden.
                dirField.setText(data.mediaNode.name);
                // Directory editing is enabled only for a renameable node in default mode; setting
                // lastDirName marks the field as editable for ReleaseData.
                if ((data.mediaNode.renameable) && (data.outputFlag == FrameMedia.OUTPUT_DEFAULT))
                {
                        dirFieldListener = new DirNameListener(this);
                        dirField.addActionListener(dirFieldListener);
                        lastDirName = new String(data.mediaNode.name);
                }
                else dirField.setEnabled(false);
                fileField.setText(data.fileNode.name);
                if (data.fileNode.renameable)
                {
                        fileFieldListener = new FileNameListener(this);
                        fileField.addActionListener(fileFieldListener);
                        lastFileName = new String(data.fileNode.name);
                }
                else fileField.setEnabled(false);
        }

        public void CoRepresent(DataItem d)
        {
                
        }
        
        /**
         * Rebuilds the display from the same item; the local copy is needed because ReleaseData
         * clears data, and releasing first writes back pending edits and restores the widget
         * defaults.
         */
        public void ReRepresent()
        {
                if (data != null)
                {
                        FrameMedia d = data;
                        ReleaseData();
                        FirstData(d);
                }
        }

        String GetName()
        {
                return title;
        }

        /**
         * Must only be called while an item is bound, since data is dereferenced without a check.
         */
        public void ReleaseData()
        {
                // Text typed but not yet stored is written back before data is cleared, because
                // the setters go through data; with stored name pics and field text pics2, pics2
                // is written, while unchanged text writes nothing.
                if (lastDirName != null)
                {
                        String tmp = dirField.getText();
                        if (!tmp.equals(lastDirName)) U_W_SetDirName(tmp);
                }
                if (lastFileName != null)
                {
                        String tmp = fileField.getText();
                        if (!tmp.equals(lastFileName)) U_W_SetFileName(tmp);
                }
                // Clearing both markers leaves the fields not editable until the next FirstData
                // sets them again.
                lastDirName = null;
                lastFileName = null;

                data.setPanel(null);
                data = null;

                if (dirFieldListener != null)
                {
                        dirField.removeActionListener(dirFieldListener);
                        dirFieldListener = null;
                }

                if (fileFieldListener != null)
                {
                        fileField.removeActionListener(fileFieldListener);

                        fileFieldListener = null;
                }
                // Each hook is removed and nulled only if present, so releasing works the same
                // whichever mode FirstData set up.
                if (typeComboListener != null)
                {
                        typeCombo.removeActionListener(typeComboListener);
                        typeComboListener = null;
                }
                if (browseListener != null)
                {
                        browseButton.removeActionListener(browseListener);
                        browseListener = null;
                }
                if (iconMouseListener != null)
                {
                        iconLabel.removeMouseListener(iconMouseListener);
                        iconMouseListener = null;
                }
                if (popupHandler != null)
                {
                        popupHandler.destroy();
                        popupHandler = null;
                }

                if (popupClient != null)
                {
                        popupClient = null;
                }
                        
                // Returns every widget to the visible and enabled state from reset, so the next
                // FirstData only has to hide or disable what its own mode needs.
                dirField.setEnabled(true);
                fileField.setEnabled(true);
                browseButton.setVisible(true);
                iconLabel.setVisible(true);
                dirField.setVisible(true);
                dirLabel.setVisible(true);
                typeCombo.setVisible(true);

                fileLabel.setText(host.app.resources.lookup("HTMLFile"));
        }

        public void U_W_SetDirName(String name)
        {
		data.U_W_SetDirName(name);
                // The stored text is read back from the node rather than taken from name, since
                // FrameMedia may normalize the value. Later comparisons then use what was actually
                // stored.
                lastDirName = new String(data.mediaNode.name);
        }

        /**
         * Works like U_W_SetDirName for the file node, reading the stored name back into
         * lastFileName.
         */
        public void U_W_SetFileName(String name)
        {
                data.U_W_SetFileName(name);
                lastFileName = new String(data.fileNode.name);
        }

        // Switches between normal output (directory + file) and placeholder output (URL with file popup)
        public void switchMode(int outputMode)
        {
                // Default mode removes the popup and browse hooks and brings back the directory
                // row.
                if (outputMode == FrameMedia.OUTPUT_DEFAULT)
                {
                        iconLabel.setVisible(false);
                        browseButton.setVisible(false);

                        if (iconMouseListener != null)
                        {
                                iconLabel.removeMouseListener(iconMouseListener);
                                iconMouseListener = null;
                        }
                        if (browseListener != null)
                        {
                                browseButton.removeActionListener(browseListener);
                                browseListener = null;
                        }
                        dirLabel.setVisible(true);
                        dirField.setVisible(true);
                        dirField.setEnabled(true);

                                        
                        // A listener is added only when none exists, so switching back and forth
                        // does not stack duplicate listeners on the field.
                        if (dirFieldListener == null)
                        {
                                dirFieldListener = new DirNameListener(this);
                                dirField.addActionListener(dirFieldListener);
                        }
                        fileLabel.setText(host.app.resources.lookup("HTMLFile"));
                        if (popupHandler != null)
                        {
                                popupHandler.destroy();
                                popupHandler = null;
                        }
                        if (popupClient != null)
                        {
                                popupClient = null;
                        }
                        // The file text is read back from the node rather than kept from the
                        // field, so the display matches what is stored after the mode change.
                        fileField.setText(data.fileNode.name);
                        // The visibility changes alter which cells take space, so revalidate makes
                        // GridBagLayout lay the panel out again.
                        revalidate();
                }
                else
                {
                        iconLabel.setVisible(true);
                        browseButton.setVisible(true);                        
                        // Placeholder mode shows the browse controls and builds a new popup
                        // handler rooted at the root directory.
                        popupClient = new HtmlFileFilter(this);
                        popupHandler = new FilePopupHandler(popupClient, host.app, this);
                        popupHandler.PrepPopupFromRootDir();


                        // The null checks keep repeated switches from attaching a second mouse or
                        // action listener.
                        if (iconMouseListener == null)
                        {
                                iconMouseListener = new IconMouseListener(this);
                                iconLabel.addMouseListener(iconMouseListener);
                        }
                        if (browseListener == null)
                        {
                                browseListener = new ActionRunListener(this);
                                browseButton.addActionListener(browseListener);
                        }
                        dirLabel.setVisible(false);
                        dirField.setVisible(false);
                        // The hidden directory field is also disabled and loses its listener, so
                        // its text cannot be changed or sent while in placeholder mode.
                        dirField.setEnabled(false);
                                        
                        if (dirFieldListener != null)
                        {
                                dirField.removeActionListener(dirFieldListener);
                                dirFieldListener = null;
                        }
                        fileLabel.setText(host.app.resources.lookup("URL"));
                        fileField.setText(data.fileNode.name);
                        revalidate();
                }
        }
        
        /**
         * Opens a file chooser limited to htm files, with html added as a second extension for the
         * same type.
         */
        public void findHtmlFile()
	{
		FileNameType tmp = new FileNameType(((Frame2)((MediaObject)data).project).document.photoWebber.resources);
		tmp.AddType("htm", null, host.app.resources.lookup("HTMLFile"), false, false, false, false, 10);
		tmp.AddTypeInfo("html", null);
                try
                {
                
                        int stat;
                        // The native chooser is used when the native library is loaded; otherwise
                        // the Swing chooser is used.
                        if (((Frame2)((MediaObject)data).project).document.photoWebber.nativeLibraryLoaded)
                        {
                                stat = tmp.FindFileBS(((Frame2)((MediaObject)data).project).document);
                        }
                        else stat = tmp.FindFileSwing(((Frame2)((MediaObject)data).project).document);
                        // Only a status of 2 applies the chosen path; any other status leaves the
                        // item and the field unchanged.
                        if (stat == 2)
                        {
                                FilePath tmpPath = tmp.GetPathName();
                                data.applyOutputFile(tmpPath);
                                // Native cleanup and destroy run only on the native path, after
                                // the chosen path has been applied.
                                if (((Frame2)((MediaObject)data).project).document.photoWebber.nativeLibraryLoaded)
                                {
                                        ((Frame2)((MediaObject)data).project).document.BS_CleanUp(tmp, ((Frame2)((MediaObject)data).project).document.photoWebber.sessionState);
                                        tmp.destroy();
                                }
                                // The field shows the node name after applyOutputFile, not the raw
                                // path that was chosen.
                                fileField.setText(data.fileNode.name);
                        }
                }
                catch (OutOfMemoryError e)
                {
                        host.app.showMessage("NotEnoughMemoryToCompleteOperation");
                }
	}

        /**
         * Receives a file through the FilePopupClient callback, wraps it as a FilePath, applies
         * it, and shows the resulting node name.
         */
        public void FileChosen(File f)
        {
                FilePath tmp = new FilePath(f);
                data.applyOutputFile(tmp);
                fileField.setText(data.fileNode.name);
                
        }
        
        /**
         * Created once in reset and reused for every bound item; visibility and enabled state
         * change with each binding and mode.
         */
        protected JPanel dirPanel;
	protected JPanel filePanel;
	protected JLabel dirLabel;
        protected JTextField dirField;
	protected JLabel fileLabel;
	protected JTextField fileField;
	protected Box spacer;
        protected JComboBox typeCombo;
	protected JButton browseButton;
	protected JLabel iconLabel;
        
        public String title;
        /**
         * The bound item; it is null between ReleaseData and the next FirstData.
         */
        public FrameMedia data;

        /**
         * Each listener field is non-null only while its listener is attached, which is what the
         * removal checks depend on.
         */
        private FileNameListener fileFieldListener;
        private DirNameListener dirFieldListener;
        private OutputListener typeComboListener;
        private ActionRunListener browseListener;
        private IconMouseListener iconMouseListener;
        
        /**
         * Present only in placeholder mode; ReleaseData and the switch to default mode destroy it
         * and set it to null.
         */
        FilePopupHandler popupHandler;
        private HtmlFileFilter popupClient;
        
        /**
         * Non-null only while the matching field is editable; it holds the last stored name that
         * ReleaseData compares the field text against.
         */
        String lastDirName;
        String lastFileName;
       
}
