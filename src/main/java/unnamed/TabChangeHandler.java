/*
 * When the user picks a tab, selects the matching frame in the window's project and, if the layer
 * list then holds no selections, activates the project's active frame.
 */
package unnamed;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeHandler implements ChangeListener {
  private final LayersWindow owner;

  public void stateChanged(ChangeEvent e) {

    // Skips events fired while LayersWindow changes tabs, and locks itself so changes made below
    // do not re-enter.
    if (owner.tabLockDepth != 0) {

      return;

    } else {

      owner.lockTabs();

    }

    Component comp = owner.tabbedPane.getSelectedComponent();

    if (comp != null) {

      if (!owner.project.selectFrameByComponent(comp)) {
      } else {

        if (owner.project.layerList.selections.size() == 0) {

          owner.project.activeFrame.activate(true);

        }

      }

    } else {

      DebugLog.logNote("no tab chosen?");

    }

    owner.unlockTabs();

  }

  TabChangeHandler(LayersWindow owner) {
    this.owner = owner;
  }

}
