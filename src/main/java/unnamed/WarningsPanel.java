/*
 * Builds a scrolling JList of warning MessagePanels for a ProfileFrame, backed by a
 * DefaultListModel and a WarningsCollection. addWarning puts the panel in the collection's
 * secondary set, links the panel back to the collection, appends it to the list, beeps and scrolls
 * to it. dispose tears down the collection before emptying the model.
 */
package unnamed;

import java.awt.Toolkit;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;

public class WarningsPanel {
   public ProfileFrame owner;
   public JScrollPane scrollPane;
   public JList warningList;
   public DefaultListModel listModel;
   public String title;
   public WarningsCollection warningCollection;

   public WarningsPanel(ProfileFrame owner) {
      this.owner = owner;
      this.warningCollection = new WarningsCollection(this);
      this.listModel = new DefaultListModel();
      this.warningList = new JList(this.listModel);
      this.warningList.setCellRenderer(new WarningCellRenderer(this));
      this.warningList.addMouseListener(new ItemClickDispatcher(this));
      this.scrollPane = new JScrollPane(this.warningList);
      this.title = ((Frame2)this.owner).document.photoWebber.resources.lookup("Warnings");
      // On the Mac platform the scroll pane gets a ScrollPaneGapLayout, which is synced with the
      // pane after it has been installed.
      if (((Frame2)this.owner).document.photoWebber.platform == PhotoWebber.PLATFORM_MAC) {
         ScrollPaneLayout layout = new ScrollPaneGapLayout(6);
         this.scrollPane.setLayout(layout);
         layout.syncWithScrollPane(this.scrollPane);
      }

   }

   public void dispose() {
      this.warningCollection.dispose();
      this.warningCollection = null;
      this.listModel.removeAllElements();
      this.listModel = null;
      this.warningList = null;
      this.owner = null;
   }

   public void addWarning(MessagePanel panel) {
      this.warningCollection.addToSecondary(panel);
      panel.addEntry(this.warningCollection);
      this.listModel.addElement(panel);
      Toolkit.getDefaultToolkit().beep();
      // Scrolls to the last row, which is the one just added; for the first warning, size() - 1 is
      // 0.
      this.warningList.ensureIndexIsVisible(this.listModel.size() - 1);
   }
}
