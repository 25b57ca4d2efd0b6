/*
 * Action for the set-root-directory item. It has the current profile locate a new root while
 * layer-list updates are suspended, then rebuilds the popup from that root.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FilePopupHandler$SR implements ActionListener {

	private final FilePopupHandler handler;
		public void actionPerformed(ActionEvent e){
			
			ProfileFrame PF = handler.parentApp.activeDoc.currentProfile;
			PF.layerList.suspend();
			PF.locateRootDirectory();
			PF.layerList.resume();
			PF.layerList.syncSelection(false, true);
			handler.PrepPopupFromRootDir();
		
		}
		
		public FilePopupHandler$SR(FilePopupHandler handler){
			
			this.handler = handler;
		
		}
	
}
