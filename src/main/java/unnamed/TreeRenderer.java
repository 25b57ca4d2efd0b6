/*
 * Renders each cell of a file tree whose values are AbstractNode objects. Nodes with a fixed
 * layout are drawn as one shared bordered label showing only their name. Every other node first
 * goes through the default Swing renderer, and then its icon is replaced based on whether it is a
 * leaf, its initialized and fictional flags, its priority and its file-name suffix. Priority 20
 * picks a warning icon and priority 4 a disabled one.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeRenderer extends DefaultTreeCellRenderer {
    private final FileTreePanel context;
    
    ImageIcon paperIcon;
    ImageIcon documentIcon;
    ImageIcon paperGifIcon;
    ImageIcon paperJpgIcon;
    ImageIcon paperPngIcon;
    ImageIcon paperSingleDisabledIcon;
    ImageIcon openFolderDisabledIcon;
    ImageIcon folderDisabledIcon;
    ImageIcon paperWarnIcon;
    ImageIcon paperGifWarnIcon;
    ImageIcon paperJpgWarnIcon;
    ImageIcon paperPngWarnIcon;
    
    LineBorder border;
    /**
     * A single label is reused for every fixed-position node and returned as is, so it never shows
     * selection or focus styling.
     */
    JLabel label;
    
    public TreeRenderer(FileTreePanel context) {
      super();
      
      this.context = context;
      
    paperIcon               = PhotoWebber.loadIcon(this, "paper.gif");
    paperGifIcon            = PhotoWebber.loadIcon(this, "papergif.gif");
    paperJpgIcon            = PhotoWebber.loadIcon(this, "paperjpg.gif");
    paperPngIcon            = PhotoWebber.loadIcon(this, "paperpng.gif");
    paperWarnIcon           = PhotoWebber.loadIcon(this, "paperwarn.GIF");
    paperGifWarnIcon        = PhotoWebber.loadIcon(this, "papergifwarn.gif");
    paperJpgWarnIcon        = PhotoWebber.loadIcon(this, "paperjpgwarn.gif");
    paperPngWarnIcon        = PhotoWebber.loadIcon(this, "paperpngwarn.GIF");
    paperSingleDisabledIcon = PhotoWebber.loadIcon(this, "paper_single_disabled.GIF");
    openFolderDisabledIcon  = PhotoWebber.loadIcon(this, "open_folder_disabled.gif");
    folderDisabledIcon      = PhotoWebber.loadIcon(this, "folder_disabled.GIF");

      border = new LineBorder(Color.black);

      label = new JLabel("SAMPLESTUDIO:PHOTOWEBBER");
      label.setBorder(border);
      label.setIcon(getDefaultOpenIcon());

      // Leaves that the checks below do not change, such as non-warning .gif files, keep this icon
      // as chosen by the default renderer.
      setLeafIcon(paperGifIcon);
    }

    public Component getTreeCellRendererComponent(
                      JTree tree,
                      Object value,
                      boolean sel,
                      boolean expanded,
                      boolean leaf,
                      int row,
                      boolean hasFocus) {
      // The cast assumes every tree value is an AbstractNode; any other value throws
      // ClassCastException.
      AbstractNode llv=(AbstractNode)value;
      
      //if tree layout has already been elected, then just output the value
      if(llv.layoutSet && llv.fixedPosition) {
        label.setText(((AbstractNode)value).name);
        return label;
      }
      
    super.getTreeCellRendererComponent(
                          tree, value, sel,
                          expanded, leaf, row,
                          hasFocus);
    
    llv=(AbstractNode)value;
    
    // Checks run in order, so an uninitialized leaf gets the disabled icon whatever its suffix or
    // priority. Suffix tests match only all-lower or all-upper case (.htm/.html only lower case),
    // so a name like "a.Jpg" keeps the default icon. Example: an initialized "x.png" with priority
    // 20 gets paperPngWarnIcon.
    if(leaf) {
      if(!llv.initialized)
        setIcon(paperSingleDisabledIcon);
      else if(llv.priority == 4)
        setIcon(paperSingleDisabledIcon);
      else if(llv.name.endsWith(".gif") || llv.name.endsWith(".GIF")) {
        if(llv.priority == 20)
          setIcon(paperGifWarnIcon);
        else
          return this;
      }
      else if(llv.name.endsWith(".htm") || llv.name.endsWith(".html")) {
        if(llv.priority == 20)
              setIcon(paperWarnIcon);
        else 
          setIcon(paperIcon);
      }
      else if(llv.name.endsWith(".jpg") || llv.name.endsWith(".JPG")) {
        if(llv.priority == 20)
              setIcon(paperJpgWarnIcon);
        else
          setIcon(paperJpgIcon);
      }
      else if(llv.name.endsWith(".png") || llv.name.endsWith(".PNG")) {
        if(llv.priority == 20)
              setIcon(paperPngWarnIcon);
        else
          setIcon(paperPngIcon);
      }
    }
    else if(!llv.fictional || (llv.priority == 4)) {
        if(expanded)
          setIcon(openFolderDisabledIcon);
        else
          setIcon(folderDisabledIcon);
    }
    return this;
   }
}
