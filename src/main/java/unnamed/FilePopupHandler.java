/*
 * Builds and keeps a heavyweight popup menu for browsing the current profile's root directory.
 * PrepPopupFromRootDir resets the popup to the set-root item, then LoadUpMenus adds the root's
 * entries as filtered by curFilter. Directories become submenus that their menu listeners fill
 * only when opened, and files become items whose listeners report the chosen file to the client.
 * Every level is filled through LoadUpMenus with the same curFilter.
 */
package unnamed;

import java.awt.Container;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class FilePopupHandler {

	JPopupMenu filePopper;
	FilenameFilter curFilter;
	PhotoWebber parentApp;
	FilePopupClient client;
	
	FilePopupHandler$SR sr;
	
	public FilePopupHandler(FilenameFilter curFilter, PhotoWebber parentApp, FilePopupClient client){
		
		this.parentApp = parentApp;
		this.client = client;
		this.curFilter = curFilter;
		// Heavyweight popups are requested both globally and for this menu, and each MenuWithFile
		// does the same for its own popup.
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		filePopper = new JPopupMenu();
		filePopper.setLightWeightPopupEnabled(false);
		JMenuItem mi = new JMenuItem(this.parentApp.resources.lookup("SetRootDirectory"));
		sr = new FilePopupHandler$SR(this);
		mi.addActionListener(sr);
		filePopper.add(mi);
		
	}
	
	public void AddToDialog(JDialog thisDialog){
		
		Container JD = thisDialog.getContentPane();
		JD.add(filePopper);
	}
	
	/**
	 * Clears the menu and drops its references. After this, PrepPopupFromRootDir does nothing,
	 * because parentApp is null.
	 */
	public void destroy(){
	
		filePopper.removeAll();
		curFilter = null;
		parentApp = null;
		client = null;
		
	}
	
	public void PrepPopupFromRootDir(){
		
		if(parentApp != null){
			filePopper.removeAll();
			JMenuItem mi = new JMenuItem(parentApp.resources.lookup("SetRootDirectory"));
			// The set-root item is recreated because removeAll also removed the one built in the
			// constructor.
			sr = new FilePopupHandler$SR(this);
			mi.addActionListener(sr);
			filePopper.add(mi);
			if(parentApp.activeDoc.currentProfile.rootPath != null){
				filePopper.addSeparator();
				LoadUpMenus(filePopper, parentApp.activeDoc.currentProfile.rootPath.toFile());
			}
		}
		
	}
	
	public void LoadUpMenus(JComponent inMenu, File curDir){
		
		// A directory that does not exist adds nothing.
		if(!curDir.exists())
			return;
				
		// list may be null if curDir is not a readable directory; nothing is added then.
		String[] list = curDir.list(curFilter);
		if(list == null)
			return;
		for (int i = 0; i < list.length; i++){
		
			File fL = new File(curDir, list[i]);
			if(fL.isDirectory()){
				// directories become submenus that are filled when selected
				FilePopupHandler$MenuWithFile tm = new FilePopupHandler$MenuWithFile(this, fL);
				tm.setIcon(PhotoWebber.loadIcon(this, "folder_disabled.GIF"));
				tm.addMenuListener(new FilePopupHandler$ML(this));
				inMenu.add(tm);
			}else{
				FilePopupHandler$MenuItemWithFile mi = new FilePopupHandler$MenuItemWithFile(this, fL);
				mi.setIcon(PhotoWebber.loadIcon(this, "paper.gif"));
				mi.addActionListener(new FilePopupHandler$FFAL(this, mi));
				inMenu.add(mi);
			}
			
		}
	}
	
}
