/*
 * Action listener that, when fired, passes the file stored on its menu to the handler's client
 * through FileChosen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FilePopupHandler$FAL implements ActionListener {

	private final FilePopupHandler handler;
	FilePopupHandler$MenuWithFile src;
	
	public FilePopupHandler$FAL(FilePopupHandler handler, FilePopupHandler$MenuWithFile src){
		
		this.handler = handler;
		this.src = src;

	}
	
	public void actionPerformed(ActionEvent e){

		handler.client.FileChosen(src.myFile);

	}
}
