package unnamed;

import java.io.File;

import javax.swing.JMenu;

//utility class that puts a file in a menu; used by FilePopupHandler

public class FilePopupHandler$MenuWithFile extends JMenu {

File myFile;
private final FilePopupHandler handler;

	/**
	 * Submenu that remembers which directory it stands for, labelled with its name.
	 */
	public FilePopupHandler$MenuWithFile(FilePopupHandler handler, File f){
			
			super(f.getName());
			this.handler = handler;
			// Heavyweight like the main popup, so nested levels also draw above heavyweight
			// components.
			getPopupMenu().setLightWeightPopupEnabled(false);
			myFile = f;
				
	}
}
