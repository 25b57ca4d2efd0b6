/*
 * Menu item labelled with a file's name that keeps the File, so its action listener can report
 * which file was chosen.
 */
package unnamed;

import java.io.File;

import javax.swing.JMenuItem;

public class FilePopupHandler$MenuItemWithFile extends JMenuItem {

	File myFile;
	private final FilePopupHandler handler;
	
	public FilePopupHandler$MenuItemWithFile(FilePopupHandler handler, File myFile){
		
		super(myFile.getName());
		this.handler = handler;
		this.myFile = myFile;
		
	}
	
}
