/*
 * A checkbox menu entry labelled with a document's file name; detach removes its
 * ItemFocusListener, which is bound to the menu owner and document, and clears it.
 */
package unnamed;

import java.awt.CheckboxMenuItem;

public class DocMenuItem extends CheckboxMenuItem {

    private final WorkspaceMenus menuOwner;
    public ItemFocusListener itemListener;

    public DocMenuItem(WorkspaceMenus owner, Doc doc) {
        super(doc.fileName);
        menuOwner = owner;
        itemListener = new ItemFocusListener(menuOwner, doc);
        addItemListener(itemListener);
    }

    public void detach() {
        removeItemListener(itemListener);
        itemListener.clearDoc();
        itemListener = null;
    }
}
