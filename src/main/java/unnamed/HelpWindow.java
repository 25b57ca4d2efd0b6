/*
 * Shows help pages in a read-only editor pane inside a frame, dialog or TitleBarWindow, and opens
 * the documentation index or a tutorial in an outside browser. Each constructor records its host
 * as window, takes the host's content pane, sets a looked-up title and then calls initComponents.
 * initComponents builds the scroll pane, the editor and the link listener. Clicked links come back
 * through DocHyperlinkListener to showPage, which loads the URL and copies the page title into the
 * frame or dialog. openIndex and openTutorial build a file URL from the working directory and a
 * folder named in the resources; off the Mac platform they run rundll32, and on it they call
 * BrowserLauncher.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.Window;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.text.Document;

public class HelpWindow {
    public static final boolean DEBUG = false;

    /**
     * Supplies the resource lookups, the platform check and error display.
     */
    public PhotoWebber app;

    public ProfileFrame document;

    /**
     * Whichever host the constructor received; initComponents sizes it to 400 by 400.
     */
    public Window window;

    /**
     * Only the host passed to the constructor is set; the other two stay null, which
     * setWindowTitle checks for.
     */
    private JDialog dialog;
    private JFrame frame;
    private TitleBarWindow host;

    protected JRootPane rootPane;
    protected JPanel glassPane;
    protected JLayeredPane layeredPane;
    protected JPanel contentPane;
    protected JScrollPane scrollPane;
    protected JViewport viewport;
    protected JScrollBar horizontalBar;
    protected JScrollBar verticalBar;
    protected JEditorPane editorPane;
    protected DocHyperlinkListener linkListener;


    public HelpWindow(PhotoWebber app, JFrame frame) {
        this.app = app;
        this.frame = frame;
        this.window = this.frame;
        this.rootPane = this.frame.getRootPane();
        this.glassPane = (JPanel) this.rootPane.getGlassPane();
        this.layeredPane = this.rootPane.getLayeredPane();
        this.contentPane = (JPanel) this.rootPane.getContentPane();
        this.frame.setTitle(this.app.resources.lookup("Documentation"));
        this.initComponents();
    }

    public HelpWindow(PhotoWebber app, JDialog dialog) {
        this.app = app;
        this.dialog = dialog;
        this.window = this.dialog;
        // findFrame climbs to the enclosing Frame to set the icon, so the dialog must have a Frame
        // among its ancestors.
        this.findFrame(this.dialog).setIconImage(PhotoWebber.loadImage(this, "pw.gif"));
        this.rootPane = this.dialog.getRootPane();
        this.glassPane = (JPanel) this.rootPane.getGlassPane();
        this.layeredPane = this.rootPane.getLayeredPane();
        this.contentPane = (JPanel) this.rootPane.getContentPane();
        this.dialog.setTitle(this.app.resources.lookup("Documentation"));
        this.initComponents();
    }

    public HelpWindow(PhotoWebber app, TitleBarWindow host) {
        this.app = app;
        this.host = host;
        this.window = this.host;
        // This host provides no root pane, so rootPane, glassPane and layeredPane stay null.
        this.contentPane = (JPanel) this.host.getContentPane();
        this.host.setTitle(this.app.resources.lookup("Documentation"));
        this.initComponents();
    }

    /**
     * Walks up the parent chain recursively until it reaches a Frame.
     */
    public Frame findFrame(Container container) {
        if (container instanceof Frame)
            return (Frame) container;

        return this.findFrame(container.getParent());
    }

    /**
     * Calling it again has no effect, because the field is cleared after removal.
     */
    public void removeLinkListener() {
        if (this.linkListener != null) {
            this.editorPane.removeHyperlinkListener(this.linkListener);
            this.linkListener = null;
        }
    }

    /**
     * Needs contentPane and window set first, which each constructor does before calling it.
     */
    public void initComponents() {

        contentPane.setPreferredSize(new Dimension(400, 400));
        scrollPane = new JScrollPane();
        viewport = scrollPane.getViewport();
        editorPane = new JEditorPane();
        editorPane.setEditable(false);
        linkListener = new DocHyperlinkListener(this);
        editorPane.addHyperlinkListener(linkListener);
        viewport.add(editorPane, null, -1);
        horizontalBar = scrollPane.getHorizontalScrollBar();
        verticalBar = scrollPane.getVerticalScrollBar();
        // BorderLayout.CENTER lets the scroll pane fill the content pane.
        contentPane.add(scrollPane, BorderLayout.CENTER, -1);
        window.setSize(400, 400);
    }

    public void setDocument(ProfileFrame doc) {
        if (this.document != doc)
            this.document = doc;
    }

    public void openIndex() {
        boolean ender = true;

        String urlString = "file://" + System.getProperty("user.dir") + System.getProperty("file.separator") + app.resources.lookup("PhotoWebberDocsDir") + System.getProperty("file.separator") + "index.html";

        if (app.platform != PhotoWebber.PLATFORM_MAC) {
            String exec = "rundll32 url.dll,FileProtocolHandler " + urlString;
            DebugLog.logNote("commandLine: " + exec);

            try {
                Runtime.getRuntime().exec(exec);
            } catch (Exception e) {
                // Launch failures are reported through showError with the exception message, not
                // thrown.
                app.showError("UnableToCompleteOperation", e.getMessage());
            }
            // Clearing ender skips the BrowserLauncher branch, so each platform takes exactly one
            // route.
            ender = false;
        }

        if (ender) {
            try {
                DebugLog.logNote("url path:  " + urlString);
                BrowserLauncher.open(urlString);
            } catch (Exception e) {
                app.showError("UnableToCompleteOperation", e.getMessage());
            }
        }
    }

    public void openTutorial(String tutorialFile) {
        boolean ender = true;

        // tutorialFile is appended as given, after the tutorials folder.
        String urlString = "file://" + System.getProperty("user.dir") + System.getProperty("file.separator") + app.resources.lookup("PhotoWebberTutorialsDir") + System.getProperty("file.separator") + tutorialFile;


        if (app.platform != PhotoWebber.PLATFORM_MAC) {
            String exec = "rundll32 url.dll,FileProtocolHandler " + urlString;
            DebugLog.logNote("commandLine: " + exec);

            try {
                Runtime.getRuntime().exec(exec);
            } catch (Exception e) {
                app.showError("UnableToCompleteOperation", e.getMessage());
            }
            ender = false;
        }

        if (ender) {
            try {
                BrowserLauncher.open(urlString);
            } catch (Exception e) {
                app.showError("UnableToCompleteOperation", e.getMessage());
            }
        }
    }

    /**
     * With a TitleBarWindow host, both fields are null and the title stays unchanged.
     */
    public void setWindowTitle(String title) {
        if (this.dialog != null)
            this.dialog.setTitle(title);
        if (this.frame != null)
            this.frame.setTitle(title);
    }

    /**
     * Works only with a frame host; for the other hosts frame is null.
     */
    public void setMenuBar(MenuBar m) {
        this.frame.setMenuBar(m);
    }


    public void showPage(URL url) {
        try {
            editorPane.setPage(url);
            // Pages without a title give null, and the current window title is kept.
            String title = (String) editorPane.getDocument().getProperty(Document.TitleProperty);

            if (title != null)
                this.setWindowTitle(title);

        } catch (IOException e) {
            // If loading fails, the pane shows the looked-up error text and the exception message
            // instead of a page.
            editorPane.setText(app.resources.lookup("UnableToOpenURL") + "\r\r" + e.getMessage());
        }
    }

}
