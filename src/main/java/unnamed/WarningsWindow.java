/*
 * Wraps one of three windows, a TitleBarWindow, a JDialog or a JFrame. Each is given the localized
 * "Warnings" title, and a JTabbedPane fills its content pane. Each constructor stores its window
 * in window and then calls createTabs, which places the tabbed pane and attaches the
 * PanelCloseListener that detachListener removes. setOwner clears every tab when the ProfileFrame
 * changes, while addTab and removeTab edit tabs one at a time. nestingDepth is a plain counter
 * that beginUpdate raises and endUpdate lowers.
 */
package unnamed;

import java.awt.Component;
import java.awt.MenuBar;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;

public class WarningsWindow {
   public PhotoWebber app;
   public ProfileFrame currentOwner;
   private JFrame frame;
   private JDialog dialog;
   private TitleBarWindow host;
   protected JRootPane rootPane;
   protected JPanel glassPane;
   protected JPanel contentPane;
   protected JTabbedPane tabbedPane;
   public Window window;
   public boolean initialized;
   public int nestingDepth;
   private PanelCloseListener windowListener;

   public WarningsWindow(PhotoWebber app, TitleBarWindow host) {
      this.app = app;
      this.host = host;
      this.window = this.host;
      this.initialized = false;
      this.nestingDepth = 0;
      // This form takes the content pane straight from the host, so rootPane and glassPane stay
      // null here.
      this.contentPane = (JPanel)this.host.getContentPane();
      this.host.setTitle(this.app.resources.lookup("Warnings"));
      this.createTabs();
   }

   public WarningsWindow(PhotoWebber app, JDialog dialog) {
      this.app = app;
      this.dialog = dialog;
      this.window = this.dialog;
      this.initialized = false;
      this.nestingDepth = 0;
      this.rootPane = this.dialog.getRootPane();
      this.glassPane = (JPanel)this.rootPane.getGlassPane();
      this.contentPane = (JPanel)this.rootPane.getContentPane();
      this.dialog.setTitle(this.app.resources.lookup("Warnings"));
      this.createTabs();
   }

   public void detachListener() {
      if (this.windowListener != null) {
         this.window.removeWindowListener(this.windowListener);
      }

   }

   public WarningsWindow(PhotoWebber app, JFrame frame) {
      this.app = app;
      this.frame = frame;
      this.window = this.frame;
      this.initialized = false;
      this.nestingDepth = 0;
      this.rootPane = this.frame.getRootPane();
      this.glassPane = (JPanel)this.rootPane.getGlassPane();
      this.contentPane = (JPanel)this.rootPane.getContentPane();
      this.frame.setTitle(this.app.resources.lookup("Warnings"));
      this.createTabs();
   }

   protected void createTabs() {
      this.tabbedPane = new JTabbedPane();
      // contentPane must already be set, as each constructor does first; index -1 appends the
      // tabbed pane to the container under the "Center" constraint.
      this.contentPane.add(this.tabbedPane, "Center", -1);
      this.windowListener = new PanelCloseListener(this);
      this.window.addWindowListener(this.windowListener);
   }

   public void beginUpdate() {
      ++this.nestingDepth;
   }

   public void endUpdate() {
      --this.nestingDepth;
   }

   public void setOwner(ProfileFrame owner) {
      // Passing the same owner again keeps the tabs; a different owner, null included, removes
      // every tab.
      if (this.currentOwner != owner) {
         this.currentOwner = owner;
         this.clearTabs();
      }

   }

   public void clearTabs() {
      this.tabbedPane.removeAll();
   }

   public void addTab(Component component, String title) {
      this.tabbedPane.addTab(title, component);
   }

   public void removeTab(Component component) {
      this.tabbedPane.indexOfComponent(component);
      this.tabbedPane.remove(component);
   }

   /**
    * Only the JFrame constructor sets frame; the other two forms leave it null.
    */
   public void setMenuBar(MenuBar menuBar) {
      this.frame.setMenuBar(menuBar);
   }
}
