/*
 * Menu listener on each directory submenu. Selecting the submenu lists the directory's filtered
 * entries into it through LoadUpMenus. Deselecting or cancelling removes them again, so the
 * contents are read afresh each time it opens.
 */
package unnamed;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class FilePopupHandler$ML implements MenuListener {

	private final FilePopupHandler handler;
	
	public void menuSelected(MenuEvent e){
		
		FilePopupHandler$MenuWithFile m = (FilePopupHandler$MenuWithFile)e.getSource();
		handler.LoadUpMenus(m, m.myFile);

	}
	public void menuCanceled(MenuEvent e) {
		
		((FilePopupHandler$MenuWithFile)e.getSource()).removeAll();
		
	}
	public void menuDeselected(MenuEvent e){
	
		((FilePopupHandler$MenuWithFile)e.getSource()).removeAll();
	
	}
		
	public FilePopupHandler$ML(FilePopupHandler handler){
		
		this.handler = handler;
		
	}
}
