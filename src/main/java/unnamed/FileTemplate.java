/*
 * Property panel for one or more file items, showing a single name field. FirstData registers the
 * first item and, if its node is renameable, enables the field and listens for Enter. CoRepresent
 * adds further items and turns the field into a disabled multiple-files label. ReleaseData applies
 * any name typed but not yet committed, detaches the panel from every stacked item and empties the
 * stack. firstDirName holds the last committed single-item name, so edits can be detected.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Stack;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class FileTemplate extends DataPanel {
		
		public Stack addStack;
		public String multiFileStr, name, dirName;
		String firstDirName;
		protected JLabel nameLabel;
		protected JTextField NameFld;
		private FileTemplate$FNAL nameListener;
		
		public void destroy(){
			
			if(nameListener != null){
				NameFld.removeActionListener(nameListener);
				nameListener = null;
			}
			addStack.removeAllElements();
			addStack = null;

			super.destroy();
			
			
		}
		
		public FileTemplate(PropertiesDialog host){
		
			super(host);
			
			type = 7;
			name = host.app.resources.lookup("File");
			dirName = host.app.resources.lookup("Directory");
			addStack = new Stack();
			multiFileStr = host.app.resources.lookup("MultipleFiles");
			nameListener = null;
			
			this.setLayout(new GridBagLayout());
			
			nameLabel = new JLabel();
			nameLabel.setText("nameLabel");
			NameFld = new JTextField();
			NameFld.setEnabled(false);
			
			GridBagConstraints cons = new GridBagConstraints();
			cons.insets = new Insets(0,10,0,0);
			this.add(nameLabel, cons, -1);
			cons.anchor = GridBagConstraints.EAST;
			cons.fill = GridBagConstraints.HORIZONTAL;
			cons.insets = new Insets(0,10,0,10);
			cons.weightx = 1;
			this.add(NameFld, cons, -1);
			
			

		}
		
		public void FirstData(DataItem first){
			
			addStack.push(first);
			first.setPanel(this);
			
			FileData data = (FileData)first;

			if(data.parentNode.renameable){
				NameFld.setEnabled(true);
				nameListener = new FileTemplate$FNAL(this);
				NameFld.addActionListener(nameListener);
				// Starting name that ReleaseData compares with the field to decide whether to
				// rename.
				firstDirName = new String(data.parentNode.name);
			}
			NameFld.setText(data.parentNode.name);

		}
		
		public void CoRepresent(DataItem co){
			
			addStack.push(co);
			co.setPanel(this);
			if(nameListener != null){
				NameFld.setEnabled(false);
				NameFld.removeActionListener(nameListener);
				nameListener = null;
			}
			// With several items no baseline is kept, so ReleaseData renames nothing.
			firstDirName = null;
			NameFld.setText(multiFileStr);
			
		}
		
		public void ReRepresent(){
			
			super.applyStack(addStack);
			
		}
	
		public void ReleaseData(){

			//apply a name that was typed but not yet committed
			if(firstDirName != null){
				String s = NameFld.getText();
				if(!s.equals(firstDirName))
					U_W_SetNewName(s);
				firstDirName = null;
			}
			
			if(nameListener != null){
				NameFld.removeActionListener(nameListener);
				nameListener = null;
			}
			NameFld.setEnabled(false);
			FileData fd;
			for(int i = 0, n = addStack.size(); i < n; i++){
			
				fd = (FileData)addStack.elementAt(i);
				fd.setPanel(null);
				
			}
			addStack.removeAllElements();

			
		}
		
		public String GetName(){
			
			// The label depends only on the first item. A parent node of type 2 gives the
			// directory label; any other type, or an empty stack, gives the file label.
			if(addStack.size() > 0){
				FileData f = (FileData)addStack.elementAt(0);
				if(f.parentNode.nodeType == 2)
					return dirName;
			}
			return name;	
			
		}	
		
		public void SetName(String nn){
				
			NameFld.setText(nn);
			// Only a single shown item keeps a baseline for the rename comparison.
			if(addStack.size() == 1)
				firstDirName = new String(nn);
			
		}
		
		public void U_W_SetNewName(String nn){
					
			// Renames the first item, then takes the node's name after that call as the new
			// baseline.
			FileData fd = (FileData)addStack.elementAt(0);
			fd.U_W_SetNewName(nn);
			firstDirName = new String(fd.parentNode.name);
			
		}
		
	}
