/*
 * Drag-mouse listener for file submenus. Entering a menu while dragging fills the last element of
 * the menu path with its directory's entries. Leaving it empties that element again, so the
 * listing is rebuilt on every visit.
 */
package unnamed;

import javax.swing.MenuElement;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuDragMouseListener;

public class FilePopupHandler$MDML implements MenuDragMouseListener {

	private final FilePopupHandler handler;
	
	public void menuDragMouseEntered(MenuDragMouseEvent e){
		DebugLog.logNote("mouse drag enter");
		MenuElement[] me = e.getPath();
		// An empty path is ignored, in both enter and exit.
		if(me.length > 0){
			FilePopupHandler$MenuWithFile m = (FilePopupHandler$MenuWithFile)me[me.length-1];
			handler.LoadUpMenus(m, m.myFile);
		}
			
	}
	
	public void menuDragMouseExited(MenuDragMouseEvent e){
		DebugLog.logNote("mouse drag exit");
		MenuElement[] me = e.getPath();
		if(me.length > 0)
			((FilePopupHandler$MenuWithFile)me[me.length-1]).removeAll();
			
	}
	
	public void menuDragMouseDragged(MenuDragMouseEvent e){
		DebugLog.logNote("mousedraged");
	}
	
	public void menuDragMouseReleased(MenuDragMouseEvent e){
	}

	public FilePopupHandler$MDML(FilePopupHandler handler){
		
		this.handler = handler;
	
	}
}
