package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Stack;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

//A media editor can serve as the editor for a single item, OR as editor for a set of
//multiple items.  If it is editing multiple items, the UI changes to accommodate the multiple selections.
public class MediaEditor extends DataPanel{

/**
 * Counter for nested beginUpdate/endUpdate pairs; each beginUpdate here is matched by an
 * endUpdate, so it returns to zero after each programmatic combo change.
 */
public int updateDepth;

/**
 * Type id of the synthetic "multiple files" entry inserted into the type combo when the selected
 * items have differing file types.
 */
public static final int MULTIPLE_TYPE_ID=10;
public static final int IMAGE_TYPE_ID=11;

/**
 * Items currently shown in this editor; one means single-item editing, more than one means
 * multiple-selection mode.
 */
Stack items;
public int currentType;
public String lastName;

public TwoListManager undoManager;

protected JLabel typeLabel;
protected JComboBox typeCombo;
protected JPanel cardPanel;
protected JLabel nameLabel;
protected JTextField nameField;
protected JCheckBox linkCheckBox;

private FileType multipleType;
private String multipleLabel;

private LinkActionListener linkListener;
private  FileTypeListener typeListener;
private  NameActionListener nameListener;

private NamedCardLayout cardLayout;



public MediaEditor(PropertiesDialog ip){
  super(ip);
  name=host.app.resources.lookup("Media");
  type=0;
  items=new Stack();
  undoManager=new TwoListManager();
  multipleLabel=host.app.resources.lookup("MultipleFiles");
  // Combo entry for mixed selections, carrying MULTIPLE_TYPE_ID so selectTypeById and currentType
  // can recognise it.
  multipleType=new FileType("","MULT","   ",true,false,true,false,MULTIPLE_TYPE_ID);

  // reset builds typeCombo, so it has to run before populateTypes fills it.
  reset();
  populateTypes();
  linkListener=null;
  typeListener=null;
  nameListener=null;
  updateDepth=0;
}

/**
 * Tears down the editor; listeners are removed first so the controls no longer call back into a
 * half-destroyed editor.
 */
public void destroy(){
  undoManager.dispose();
  undoManager=null;
  items.removeAllElements();
  items=null;
  //this code is fine, since we register our listeners.
  if(linkListener!=null){
    linkCheckBox.removeActionListener(linkListener);
    linkListener=null;
  }
  if(typeListener!=null){
    typeCombo.removeActionListener(typeListener);
    typeListener=null;
  }
  if(nameListener!=null){
    nameField.removeActionListener(nameListener);
    nameListener=null;
  }
  super.destroy();
}

public String GetName(){
  return(name);
}

/**
 * Builds all controls and lays them out in a three-column grid: link checkbox, type row, name row,
 * then the options card panel filling the rest.
 */
public void reset(){
  this.setLayout(new GridBagLayout());
  //create the various controls....
  linkCheckBox=new JCheckBox();
  linkCheckBox.setText(host.app.resources.lookup("LinkedMedia"));

  typeLabel=new JLabel();
  typeLabel.setText(host.app.resources.lookup("FileType"));
  typeCombo=new JComboBox();
  Dimension size=typeCombo.getPreferredSize();
  // Only the width is fixed at 80; the combo's own preferred height is kept.
  size.width=80;
  typeCombo.setPreferredSize(size);
  typeCombo.setEditable(false);

  cardLayout=new NamedCardLayout(this);
  cardPanel=new JPanel();
  cardPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(255,255,255), new Color(0,0,0)));
  cardPanel.setLayout(cardLayout);

  nameLabel=new JLabel();
  nameLabel.setText(host.app.resources.lookup("Name"));

  nameField=new JTextField();

  //set defaults in the grid bag layout
  GridBagConstraints defaults=new GridBagConstraints();
  defaults.anchor=GridBagConstraints.WEST;
  defaults.fill=GridBagConstraints.HORIZONTAL;
  defaults.gridwidth=3;
  defaults.gridx=0;
  defaults.gridy=0;
  defaults.insets=new Insets(0,5,0,0);
  defaults.weightx=1.0;
  //should probably either pull values from the UIDefaults or
  //create a proper sizing mechanism
  this.add(linkCheckBox,defaults);
  //add label and set reasonable values
  defaults.anchor=GridBagConstraints.EAST;
  defaults.fill=GridBagConstraints.NONE;
  defaults.gridwidth=1;
  defaults.gridy=1;
  defaults.insets=new Insets(5,15,0,0);
  defaults.weightx=0.0;
  this.add(typeLabel,defaults);
  //reconfigure values for the combobox
  defaults.anchor=GridBagConstraints.NORTHWEST;
  defaults.gridx=1;
  defaults.insets=new Insets(5,5,0,0);
  // The combo takes part of the spare width while its label column takes none.
  defaults.weightx=0.3;
  this.add(typeCombo,defaults);

  defaults.anchor=GridBagConstraints.EAST;
  defaults.gridx=0;
  defaults.gridy=2;
  defaults.insets=new Insets(5,15,0,0);
  defaults.weightx=0.0;
  this.add(nameLabel,defaults);

  defaults.anchor=GridBagConstraints.NORTHWEST;
  defaults.fill=GridBagConstraints.HORIZONTAL;
  defaults.gridwidth=2;
  defaults.gridx=1;
  defaults.insets=new Insets(5,5,0,10);
  this.add(nameField,defaults);

  defaults.anchor=GridBagConstraints.CENTER;
  defaults.fill=GridBagConstraints.BOTH;
  defaults.gridwidth=3;
  defaults.gridx=0;
  defaults.gridy=3;
  defaults.insets=new Insets(5,0,0,0);
  defaults.weightx=1.0;
  // Only the card panel takes extra vertical space, so the options form grows with the dialog.
  defaults.weighty=1.0;
  this.add(cardPanel,defaults);
}

public void beginUpdate(){
  updateDepth++;
  }

public void endUpdate(){
  updateDepth--;
  }


/**
 * Ends an editing session: commits a pending name edit, removes listeners, restores controls,
 * releases the option forms and detaches all items.
 */
public void ReleaseData(){
  //flush current name if needed
  if(lastName==null){
    lastName=null;
  }else{
    String newName=nameField.getText();
    // Comparing with lastName avoids recording an undoable rename when the text did not change.
    if(!newName.equals(lastName)){//only change if we have a change....
      U_W_SetNewName(newName);
    }
    lastName=null;
  }
  //remove listeners and make controls visible and enabled again
  if(typeListener!=null){
    typeCombo.removeActionListener(typeListener);
    typeListener=null;
  }
  typeCombo.setEnabled(true);
  if(nameListener!=null){
    nameField.removeActionListener(nameListener);
    nameListener=null;
  }
  nameField.setEnabled(true);
  if(linkListener!=null){
    linkCheckBox.removeActionListener(linkListener);
    linkListener=null;
  }
  linkCheckBox.setVisible(true);
  linkCheckBox.setEnabled(true);

  //release the tool panels held by the card panel
  int count=cardPanel.getComponentCount();
  for(int i=0;i<count;i++){
    // Every card is cast to DataPanel, so only DataPanels may be added to cardPanel.
    DataPanel subPanel=(DataPanel)cardPanel.getComponent(i);
    subPanel.ReleaseData();
    subPanel.setVisible(true);
  }
  cardPanel.removeAll();
  cardLayout.clearComponents();
  // A new layout is created so cards from this session are not looked up by name in the next.
  cardLayout=new NamedCardLayout(this);
  cardPanel.setLayout(cardLayout);

  //remove the multiplefile type
  removeMultipleType();
  //detach the edited items from this editor
  count=items.size();
  for(int i=0;i<count;i++){
    ((LinkedMediaItem)items.elementAt(i)).setPanel(null);
  }
  items.removeAllElements();
}

/**
 * Starts editing with one item: fills name and type, shows the options form for the item's type,
 * and wires listeners according to link state.
 */
public void FirstData(DataItem item){
  LinkedMediaItem media=(LinkedMediaItem)item;
  items.push(media);
  media.setPanel(this);
  nameField.setText(media.name);
  // A separate copy of the name that ReleaseData compares against nameField to detect an edit.
  lastName=new String(media.name); //used to resolve change events
  selectTypeById(media.fileType);
  currentType=media.fileType;
  GraphicOptions options=media.getOptions(currentType);
  //set up the form options, and show them
  DataPanel form=host.getToolTab(currentType);
  (form).FirstData(options);
  this.cardPanel.add(form,String.valueOf(currentType));
  cardLayout.show(cardPanel,String.valueOf(currentType));
  cardPanel.revalidate();
  cardPanel.repaint();
  if(media.mediaType.linkable){
    linkCheckBox.setSelected(media.linked);
    linkListener=new LinkActionListener(this);
    linkCheckBox.addActionListener(linkListener);
    if(media.linked){
      typeCombo.setEnabled(false);
      nameField.setEnabled(false);
      setImageCard(options);
      // Linked items keep name and type disabled, so no name or type listeners are added.
      return;// linked items get no name or type listeners
    }
  }else{
    linkCheckBox.setEnabled(false);
    linkCheckBox.setVisible(false);
  }
  nameListener=new NameActionListener(this);
  nameField.addActionListener(nameListener);
  typeListener=new FileTypeListener(this);
  typeCombo.addActionListener(typeListener);
  typeCombo.setActionCommand("yo");
}


/**
 * Adds another item to the current selection, narrowing what can be edited: name is disabled, link
 * and type editing are disabled when items disagree.
 */
public void CoRepresent(DataItem item){
  boolean changed=false;
  LinkedMediaItem media=(LinkedMediaItem)item;
  items.push(media);
  media.setPanel(this);
  //the name can't be edited for multiple items
  if(nameListener!=null){
    nameField.removeActionListener(nameListener);
    nameListener=null;
  }
  nameField.setEnabled(false);
  nameField.setText(multipleLabel);
  lastName=null;
  // An enabled checkbox means every item so far is linkable with the same link state.
  if(linkCheckBox.isEnabled()){//link information is valid for this selection
    if(media.mediaType.linkable){
      if(linkCheckBox.isSelected()!=media.linked){//link states differ, disable link and type editing
        if(linkListener!=null){
          linkCheckBox.removeActionListener(linkListener);
          linkListener=null;
        }
        linkCheckBox.setEnabled(false);
        changed=true;
        if(typeListener!=null){
          typeCombo.removeActionListener(typeListener);
          typeListener=null;
        }
        typeCombo.setEnabled(false);
      }
    }else{
      if(linkListener!=null){
        linkCheckBox.removeActionListener(linkListener);
        linkListener=null;
      }
      linkCheckBox.setEnabled(false);
    }
  }else if(media.linked){
    changed=true;
    if(typeListener!=null){
      typeCombo.removeActionListener(typeListener);
      typeListener=null;
    }
    typeCombo.setEnabled(false);
    linkCheckBox.setVisible(true);
  }
  ////////now check for which type this is
  if(currentType!=media.fileType){//types differ, offer the multiple type
    addMultipleType();
  }else if(changed){
    setImageCard(media.getOptions(media.fileType));
  }
  // With link or type editing disabled the image card replaces the options form, unless the types
  // are mixed.
  if(changed && currentType!=MULTIPLE_TYPE_ID){
    return;
  }
  //make sure the options form for the current type is in the card
  DataPanel form=cardLayout.getCard(String.valueOf(currentType));
  if(form==null){
    form=host.getToolTab(currentType);
    this.cardPanel.add(form,String.valueOf(currentType));
    cardLayout.show(cardPanel,String.valueOf(currentType));
  }
  form.CoRepresent(media.getOptions(media.fileType));
  }

public void setImageCard(GraphicOptions options){
  DataPanel multiEditor=host.getToolTab(IMAGE_TYPE_ID);
  multiEditor.FirstData(options);
  cardPanel.add(multiEditor,String.valueOf(IMAGE_TYPE_ID));
  cardLayout.show(cardPanel,String.valueOf(IMAGE_TYPE_ID));
  cardPanel.revalidate();
  cardPanel.repaint();
  }

public void addMultipleType(){
  // The item count, not the item itself, is the test: more than three entries means the multiple
  // entry is there. This holds only while populateTypes supplies exactly three types.
  if(typeCombo.getItemCount()>3){//already present
    return;
  }
  // The update bracket keeps the programmatic selection from being treated as a user type change.
  beginUpdate();
  typeCombo.insertItemAt(multipleType,0);
  currentType=MULTIPLE_TYPE_ID;
  typeCombo.setSelectedIndex(0);
  endUpdate();
  }

public void removeMultipleType(){
  if(typeCombo.getItemCount()>3){//already present
    beginUpdate();
    typeCombo.removeItem(multipleType);
    endUpdate();
  }
  }

public void populateTypes(){
  FileType[] Ftypes=host.app.getFileTypes();
  for(int i=0;i<Ftypes.length;i++){
    typeCombo.addItem(Ftypes[i]);
  }
  }

public void selectTypeById(int id){
  int count=typeCombo.getItemCount();
  for(int i=0;i<count;i++){
    FileType type=(FileType)typeCombo.getItemAt(i);
    if(type.uniqueID==id){
      beginUpdate();
      //listeners shouldn't react to this selection
      typeCombo.setSelectedIndex(i);
      endUpdate();
      return;//done
    }
  }
}

/**
 * Records one undo step for a type change over several items; the old types are captured before
 * any change so undo calls U_W_FileType(int[], items) with them.
 */
public void recordFileTypeChange(LinkedMediaItem[] items){
  int oldTypes[]=new int[items.length];
  for(int i=0;i<items.length;i++){
    oldTypes[i]=items[i].fileType;
  }
  Object[] params={oldTypes, items};
  Class[] argTypes={oldTypes.getClass(), items.getClass()};
  String prefix=host.app.activeDoc.currentProfile.getUndoRedoName();
  ReflectiveCall changeAction= new ReflectiveCall(this , "U_W_FileType",argTypes, params, host.app.resources.lookup(prefix+"MultipleFileTypeChanges"));
  changeAction.setOwner(undoManager);
  undoManager.addToPrimary(changeAction);
  for(int i=0;i<items.length;i++){
    DataItem media=items[i];
    // Each item's command queue also holds the action, so it can be undone from that item's own
    // history.
    changeAction.addListener(media.commandQueue);
    media.commandQueue.addToSecondary(changeAction);
  }
  //register with the document....
  host.app.activeDoc.currentProfile.addUndoEntry(changeAction);
}

/**
 * Applies newType to every edited item; for three items of type 5 the arrays become {5,5,5} and
 * the three items.
 */
public void U_W_FileType(int newType){
  int count=items.size();
  int types[]=new int[count];
  LinkedMediaItem editItems[]=new LinkedMediaItem[count];
  for(int i=0;i<count;i++){
    types[i]=newType;
    editItems[i]=(LinkedMediaItem)items.elementAt(i);
  }
  recordFileTypeChange(editItems);
  applyItemTypes(types, editItems);
}

public void U_W_FileType(int[] newTypes, LinkedMediaItem[] items){
  recordFileTypeChange(items);
  applyItemTypes(newTypes, items);
  }

/**
 * newTypes and items are parallel arrays and must have equal length.
 */
public void applyItemTypes(int[] newTypes, LinkedMediaItem[] items){
  boolean present=false;
  for(int i=0;i<newTypes.length;i++){
    items[i].setFileType(newTypes[i],false);
    if(this.items.indexOf(items[i])!=-1){
      present=true;
    }
  }
  //only refresh the view if at least one of these items is being edited
  if(present){
    applyStack(this.items);
  }
  }

public  void ReRepresent(){
  applyStack(items);
  }

/**
 * Captures each item's current link flag before changing, so the recorded action restores these
 * exact states.
 */
public void recordLinkChange(LinkedMediaItem[] items){
  boolean links[]=new boolean[items.length];
  for(int i=0;i<items.length;i++){
    links[i]=items[i].linked;
  }
  Object[] params=new Object[]{links, items};
  String prefix=host.app.activeDoc.currentProfile.getUndoRedoName();
  ReflectiveCall changeAction= new
  ReflectiveCall(this, "U_W_LinkArrayAction",params,host.app.resources.lookup(prefix+"MultipleLinkedFileChanges"));
  changeAction.setOwner(undoManager);
  undoManager.addToPrimary(changeAction);
  for(int i=0;i<items.length;i++){
    DataItem media=items[i];
    changeAction.addListener(media.commandQueue);
    media.commandQueue.addToSecondary(changeAction);
  }
  //register with the document....
  host.app.activeDoc.currentProfile.addUndoEntry(changeAction);
  }

public void U_W_LinkAction(boolean linkState){
  int count=items.size();
  boolean links[]=new boolean[count];
  LinkedMediaItem editItems[]=new LinkedMediaItem[count];
  //create new list of impacted links
  for(int i=0;i<count;i++){
    links[i]=linkState;
    editItems[i]=(LinkedMediaItem)items.elementAt(i);
  }
  recordLinkChange(editItems);
  applyLinkStates(links, editItems);
  }

public void U_W_LinkArrayAction(boolean[] linkStates, LinkedMediaItem[] items){
  recordLinkChange(items);
  applyLinkStates(linkStates, items);
  }

/**
 * linkStates and items are parallel arrays of equal length.
 */
public void applyLinkStates(boolean[] linkStates, LinkedMediaItem[] items){
  boolean present=false;
  for(int i=0;i<linkStates.length;i++){
    items[i].setLinkState(linkStates[i]);
    if(this.items.indexOf(items[i])!=-1){
      present=true;
    }
  }
  //only want to change view state if at least one of these objects is present
  if(!present){
    return;
  }
  applyStack(this.items);
  // After rebuilding the view, every edited item's file node (made anew when the link changed) is
  // selected again in the file tree, whatever state was applied.
  for(int i=0;i<this.items.size();i++){
    ((LinkedMediaItem)this.items.elementAt(i)).fileNode.setSelected(true);
  }
  }

/**
 * Ignored with more than one item, since the name field then shows the multiple label.
 */
public void setItemName(String name){
  //refuses to make edit in mass names environment, clearly..
  if(items.size()==1){
    nameField.setText(name);
    lastName=new String(name);
  }
}


public void U_W_SetNewName(String str){
  // Only the first item is renamed; callers reach this only with a single edited item, where
  // lastName is non-null.
  LinkedMediaItem media=(LinkedMediaItem)items.elementAt(0);//should have but one item when this is called
  media.U_W_SetNewName(str);
  lastName=new String(media.name);
  }

}
