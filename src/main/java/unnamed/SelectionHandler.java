package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Mirrors the list's selection into the layer list, row by row, once a selection change has
 * settled.
 */
class SelectionHandler implements ListSelectionListener {
  private final LayerList owner;

  SelectionHandler(LayerList owner) {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e) {

    if (owner.owner.profile.layerList.depth != 0) {

      // ignore selection changes while the layer list is being updated.
      return;

    }

    if (e.getValueIsAdjusting()) {

      // nothing is done while adjusting is true; act once the
      // selection has settled.
      return;

    }

    owner.owner.profile.layerList.deselectOthers(owner.owner);

    owner.owner.profile.layerList.beginBatch();

    // copy the selection state of each changed row into the layer list.

    int first = e.getFirstIndex();
    int last = e.getLastIndex();

    // A changed range ending at the model size is pulled back by one so the loop never reads past
    // the last row.
    if (last == owner.model.size()) {

      // the last index can be one past the end of the model.

      last--;

      DebugLog.logNote("last out of bounds");

    }

    for (int z=first; z<=last; z++) {

      // A row that cannot be read or cast is skipped, so one bad row does not stop the rest of the
      // range.
      try {
      OutputGroup group = (OutputGroup) owner.model.elementAt(z);

      boolean shouldBeGrouped = owner.list.isSelectedIndex(z);

      // Only rows whose grouped flag differs from the list selection are touched, so rows already
      // in step cause no calls.
      if (group.grouped != shouldBeGrouped) {

        if (shouldBeGrouped) {

          owner.owner.profile.layerList.select(
            group, false, true, 2
          );

        } else {

          owner.owner.profile.layerList.deselect(
            group, false, true, 2
          );

        }

      }
      } catch (Exception ex) {}

    }

    owner.owner.profile.layerList.endBatch();

    owner.owner.profile.layerList.updateAfterChange();

  }

}
