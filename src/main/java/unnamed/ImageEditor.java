/*
 * Edits the alternate text and link of one or more ImageLink items, which are kept on a stack.
 * FirstData loads the first item's values into the controls, CoRepresent pushes further items and
 * applies their links to the link panel, and ReleaseData detaches every item. onTargetSelected and
 * applyAltText write control values back to each stacked item and mark the active document
 * modified.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class ImageEditor extends DataPanel implements TargetSelectListener{
protected JLabel altLabel;
protected JTextArea altTextArea;
protected JButton actionButton;
protected JLabel hintLabel;
protected LinkUrlPanel altControls;
Stack items;
protected LinkTarget link;

int nestingDepth;
protected int updateDepth;
public String name;

  public ImageEditor(PropertiesDialog ip){
  super(ip);
  type=2;
  items=new Stack();
  nestingDepth=0;
  // reset builds altControls and altTextArea, so it must run before the next two lines use them.
  reset();
  ip.app.activeDoc.currentProfile.addListener(altControls);
  altTextArea.setDocument(new NotifyingDocument(this));
  }



public void destroy(){
  name=null;
  // ReleaseData walks the stack, so it has to run before items is set to null.
  ReleaseData();
  items.removeAllElements();
  items=null;
  host.fileBrowser.removeListener(altControls);
  super.destroy();
  }

public void onTargetSelected(String url, LinkTarget target){
  //nothing to apply when neither a url nor a target is given
  if(url!=null || target!=null){
    int count=items.size();
    for(int i=0;i<count;i++){
      ImageLink item=(ImageLink)items.elementAt(i);
      // A null url clears href on every item, while a non-null url is copied separately into each
      // one.
      if(url!=null){
        item.href=new String(url);
      }else{
        item.href=null;
      }
      item.linkTarget=target;
    }
    host.app.activeDoc.markModified();
  }
}

public void reset(){
  //create the various controls....
  ResourceLookup strings= host.app.resources;
  name= strings.lookup("IMG");
  updateDepth=0;
  this.setLayout(new BorderLayout());
  altLabel=new JLabel();
  altLabel.setText(strings.lookup("AlternateText"));
  altTextArea=new JTextArea();
  altTextArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
  altTextArea.setLineWrap(true);
  altTextArea.setWrapStyleWord(true);

  altControls=new LinkUrlPanel(this,host.app.activeDoc);

  this.add(altLabel,null);
  this.add(altLabel,BorderLayout.NORTH);
  this.add(altTextArea,BorderLayout.CENTER);
  this.add(altControls,BorderLayout.SOUTH);
}

public void beginUpdate(){
  updateDepth++;
  }
public void endUpdate(){
  updateDepth--;
  }

public String GetName(){
  return(name);
}

public void FirstData(DataItem item){
  DebugLog.logNote("First Data");
  ImageLink link=(ImageLink)item;
  items.push(link);
  link.setPanel(this);
  // Loading happens between suspendUpdates and resumeUpdates on the link panel, and nestingDepth
  // counts the open batches.
  beginBatch();
  altTextArea.setText(link.altText);
  altControls.setLink(link.href,link.linkTarget);
  endBatch();
}

public void CoRepresent(DataItem item){
  ImageLink Ilink=(ImageLink)item;
  items.push(Ilink);
  Ilink.setPanel(this);
  beginBatch();
  // Unlike FirstData, each added item goes through applyLink rather than setLink, and the alt text
  // area keeps the first item's text.
  altControls.applyLink(Ilink.href,Ilink.linkTarget);
  endBatch();
  }

public void ReRepresent(){
  applyStack(items);
}

public void ReleaseData(){
  // The link panel commits its pending edit while the items are still on the stack.
  altControls.commitEdit();
  int count=items.size();
  for(int i=0;i<count;i++){
    ((ImageLink)items.elementAt(i)).setPanel(null);
  }
  items.removeAllElements();
  DebugLog.logNote("Release Data");
}


public void beginBatch(){
  nestingDepth++;
  altControls.suspendUpdates();
}

public void endBatch(){
  nestingDepth--;
  altControls.resumeUpdates();
}



//copies the alternate text to every edited item
public void applyAltText(){
  int count=items.size();
  String text=altTextArea.getText();
  for(int i=0;i<count;i++){
    ImageLink item=(ImageLink)items.elementAt(i);
    // Each item receives its own String copy of the text area contents.
    item.altText=new String(text);
  }
  host.app.activeDoc.markModified();
}

}
