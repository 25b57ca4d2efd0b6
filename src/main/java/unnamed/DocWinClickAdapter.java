/*
 * A mouse adapter that keeps a DocWin reference and overrides no mouse callbacks.
 */
package unnamed;

import java.awt.event.MouseAdapter;

public class DocWinClickAdapter extends MouseAdapter {
    private final DocWin _win;

    public DocWinClickAdapter(DocWin win) {
        this._win = win;
    }
}
