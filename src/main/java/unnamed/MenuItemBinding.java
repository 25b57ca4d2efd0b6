/*
 * Keeps the owning background's layer menu in step with Anchor elements: onChanged inserts an item
 * for an anchor at the given position, onAdded removes the matching item, and onUpdated renames or
 * re-enables it. Items are matched by text against the anchor's name, so anchors sharing a name
 * all resolve to the first such item.
 */
package unnamed;

import javax.swing.JMenuItem;

public class MenuItemBinding implements ElementListener {
    private final Background owner;

    public void onChanged(Anchor target, int index) {
        JMenuItem item = new JMenuItem(target.name);
        // Items are enabled only when the anchor's current media id is 1.
        if (target.currentMedia.mediaId != 1) {
            item.setEnabled(false);
        }
        // Clicking an item only shows the demo warning.
        item.addActionListener(new DemoWarningListener(this.owner));
        this.owner.layerMenu.insert(item, index);
    }

    public void onAdded(Anchor target) {
        JMenuItem item = findMenuItem(target);
        this.owner.layerMenu.remove(item);
    }

    public void onUpdated(Anchor target, int property, Object value) {
        // For property 3 the value is cast to String and becomes the item text; any other type
        // throws ClassCastException.
        if (property == 3) {
            JMenuItem item = findMenuItem(target);
            item.setText((String) value);
        }
        // For property 4 the enabled state is recomputed with the same media id rule as onChanged.
        if (property == 4) {
            JMenuItem item2 = findMenuItem(target);
            if (target.currentMedia.mediaId == 1) {
                item2.setEnabled(true);
            } else {
                item2.setEnabled(false);
            }
        }
    }

    // Returns the menu item whose text matches the target's name, or null if none does.
    private JMenuItem findMenuItem(Anchor target) {
        JMenuItem item = null;
        int count = this.owner.layerMenu.getMenuComponentCount();
        int index = 0;
        while (true) {
            if (index >= count) {
                return null;
            }
            item = this.owner.layerMenu.getItem(index);
            if (!item.getText().equals(target.name)) {
                index++;
            } else {
                break;
            }
        }
        return item;
    }

    public MenuItemBinding(Background owner) {
        this.owner = owner;
    }
}
