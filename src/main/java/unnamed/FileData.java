/*
 * Data item that renames its parent node and records each rename as an undoable call. A rename
 * arrives through NAL as an action command and goes to U_W_SetNewName. That method first queues an
 * undo entry holding the old name via PrepUndoName. It then propagates the new name and updates
 * the properties window and any FileTemplate panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FileData extends DataItem {
	
	AbstractNode parentNode;
	
	NAL nal;

	public FileData(AbstractNode readParent) {
		super();
		this.type = 7;
		this.parentNode = readParent;
		nal = new NAL(this);
	}
	
	public void destroy() {
		this.parentNode = null;
		this.nal = null;
    
	  super.destroy();
  }
	
	public void U_W_SetNewName( String newName ) {
		// The undo entry calls U_W_SetNewName with the old name, so undoing also passes through
		// here and records its own reverse entry.
		this.PrepUndoName( this.parentNode.name );
		this.parentNode.PropogateNewName( newName );
		((Frame2)(this.parentNode.project)).document.photoWebber.propertiesWindow.setNameText( this.parentNode.name );
		if (this.panel != null) {
			( (FileTemplate)(this.panel) ).SetName( this.parentNode.name );
		}
	}
    
	public void PrepUndoName ( String orgValue) {
		String paramName = "FileName";
		// nodeType 2 selects the DirectoryName label key instead of FileName.
		if (this.parentNode.nodeType == 2) {
			paramName = "DirectoryName";
		}
		Object[] theParams = { orgValue };
		String translatedName = this.parentNode.project.getUndoRedoName();
	   ReflectiveCall theUndoOperation = new ReflectiveCall( this, "U_W_SetNewName", theParams, ((Frame2)(this.parentNode.project)).document.photoWebber.resources.lookup(translatedName + paramName));
		theUndoOperation.setOwner( this.commandQueue );
		this.commandQueue.addToPrimary( theUndoOperation );
		this.parentNode.project.addUndoEntry( theUndoOperation );
	}

	/**
	 * Renames the file data from the action command, ignoring re-entrant events.
	 */
	public static class NAL implements ActionListener{

		private final FileData fileData;
		int eventBlock;
		
		public NAL(FileData theFileData) {
			super();
			this.fileData = theFileData;
			this.eventBlock = 0;
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed( ActionEvent e ){
			// eventBlock makes nested calls no-ops: an action event reaching this listener while a
			// rename is under way is dropped.
			if (this.eventBlock == 0) {
				this.eventBlock++;
				String theNewName = e.getActionCommand();
				this.fileData.U_W_SetNewName( theNewName );
				this.eventBlock--;
			}
		}
	}
}
