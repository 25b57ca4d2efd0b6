/*
 * Action listener that LoadUpMenus attaches to each file menu item. When the item is chosen, it
 * passes that item's file to the handler's client through FileChosen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FilePopupHandler$FFAL implements ActionListener {

	private final FilePopupHandler handler;
	FilePopupHandler$MenuItemWithFile src;
	
	public FilePopupHandler$FFAL(FilePopupHandler handler, FilePopupHandler$MenuItemWithFile src){
		
		this.handler = handler;
		this.src = src;

	}
	
	public void actionPerformed(ActionEvent e){

		handler.client.FileChosen(src.myFile);

	}
}
