package unnamed;

import java.io.File;

/**
 * Tree node for a directory; nodeType 2 marks it, and other code casts any child with nodeType 2
 * to DirectoryNode.
 */
public class DirectoryNode extends AbstractNode{
  public Frame2 project3;
  private int fileId;
  
  public DirectoryNode(Frame2 mydata) {
    super(mydata.profile.encodeName(mydata.name), true, true, mydata.profile);
    nodeType = 2;
    this.project3 = mydata;
    fileId = -1;
  }
  
  public DirectoryNode(Frame2 mydata, String path) {
    super(mydata.profile.encodeName(path), true, true, mydata.profile);
    nodeType = 2;
    this.project3 = mydata;
    fileId = -1;
  }
  
  public DirectoryNode(String path, boolean art, boolean corrupt, ProfileFrame mydata) {
    super(path, art, corrupt, mydata);
    nodeType = 2;
    setAllowsChildren(true);
    project3 = null;
    fileId = -1;
  }
  
  public DirectoryNode(ConfigNode mydata, ProfileFrame proj_nuevo) throws DataFormatError {
    super(mydata, proj_nuevo);
    ConfigNode child_group; //a node that contains this node's children
    ConfigNode temp_child[]; //list of confignodes that represent each child
    int temp_type; //type of the current node being looked at
    
    // Any DataFormatError from a child aborts loading of the whole subtree; the catch only
    // rethrows it.
    try {
      child_group = mydata.getChild(getTag(), true);
      //attempt to retrieve fileId
      fileId = child_group.getInt("fid", false);
      
      //retrieve all children and create from them the corresponding child nodes
      temp_child = child_group.getChildren(AbstractNode.defaultTag(), false);
      
      if(temp_child != null) {
        for(int i=0, len=temp_child.length; i < len; ++i) {
          //check if directory or file
          temp_type = temp_child[i].getInt("type", true);
          // Type 2 builds a nested directory and type 1 a file; any other value stops loading with
          // an error.
          if(temp_type == 2)
            insertChild(new DirectoryNode(temp_child[i], project));
          else if(temp_type == 1)
            insertChild(new FileNode(temp_child[i], project));
          else {
            throw new DataFormatError("illegal anode type");
          }
        }
      }
    }
    catch(DataFormatError e) {
      throw e;
    }
  }
  
  public void destroy() {
    project3 = null;
    //do the rest
    super.destroy();
  }
  
  /**
   * A node bound to a project with content only renames that content and returns without moving in
   * the tree.
   */
  public void PropogateNewName(String str) {
    // While events are suppressed (ProfileFrame.setRootPath labels the root with its folder) the
    // name is set as given: the root is not renameable, so its content binding would refuse it.
    if(suppressEvents) {
      setName(str);
      return;
    }
    //set the name of the project that I am managing
    if(project3 != null && project3.contentBinding != null) {
      project3.contentBinding.setDirectoryName(str);
      return;
    }
    else
      setName(project.encodeName(str));
   //tell yourself to move to new location
    if(this.getParent() == null)
      return;
    ((AbstractNode)this.getParent()).addNode(this);
  }
  
  public void InformSelection(boolean choosing) {
    if(choosing) {
      //refresh the app for my contents
      if(project3 == null || project3.contentBinding == null)
        project.layerList.beginSelection(this, 
                              fileData,
                              renameable ? fileData.nal : null,
                              ((Frame2)project).document.photoWebber.resources.lookup("DIRECTORY_C"));
      else
        project3.contentBinding.refresh();
      
    }
  }
  
  
  /**
   * Only children that already have children are recursed into, and they are cast to
   * DirectoryNode, so an empty directory child is not counted.
   */
  public int countFiles(PendingChange f) {
    int i, ret, childcount;
    AbstractNode temp;
    
    //check yourself
    ret = countFilesInDir(f);
    
    //check everyone else
    for(i=0, childcount = getChildCount(); i < childcount; ++i) {
      // The total adds this directory's own result to every qualifying subdirectory's result.
      temp = (AbstractNode)getChildAt(i);
      //check children if they want too
      if(temp.getChildCount() > 0)
        ret += ((DirectoryNode)temp).countFiles(f);
    }
      
    return ret;
  }
  

  public int countFilesInDir(PendingChange f) {
    return createDirectory(getPathString().toFile(), f);
  }
  
  /**
   * Returns 1 when the directory could not be created (mkdir failed or a SecurityException),
   * otherwise 0, including when it already exists. The walker is told only about directories
   * created here.
   */
  static public final int createDirectory(File wf, PendingChange t) {
      if(!wf.exists()) {
        try {
          if(!wf.mkdir())
            return 1;
          if(t != null)
            t.addNode(new FilePath(wf));
        }
        catch(SecurityException se) {
          return 1;
        }
      }
    return 0;
  }
  
  
  /**
   * Children are walked from last to first so removing one does not shift the indices still to be
   * visited.
   */
  public void pruneChildren() {
      int childcount; //number of children this node has
      AbstractNode child; //current child being examined
      
      //remove self from changeset
      clearConflict(true);
      
      //check if any of my children are no longer there
      for(int i = (childcount = getChildCount())-1; i>=0; --i) {
        Frame2 proj = null;

        child = (AbstractNode)getChildAt(i);
        // Subdirectories are pruned before their own state is checked, so removal works bottom-up.
        if(child.nodeType == 2) {
          ((DirectoryNode)child).pruneChildren();
          proj = ((DirectoryNode)child).project3;
        }
        
        if(child.initialized) {
          child.clearConflict(true);

          //clear the appropriate changeset
          if(!fictional) {
            // The output layer's owner takes precedence over the subdirectory's own project when
            // choosing which changeset to clear.
            OutputGroup group = child.GetOutputLayer();
            if(group != null)
              proj = group.owner;
            if(proj != null)
              proj.contentBinding.mediaNode.removeNode(child);
            else
              project.rootNode.removeNode(child);
          }
        }
        else {
          child.removeFromParent();
          child.destroy();
          child = null;
        }
      } //for (int i=childcount...
      
      return;
  } //public void pruneChildren()

  /**
   * Takes node out of the tree when it lies under this directory; nodes elsewhere are left alone.
   */
  public void removeNode(AbstractNode node) {
    if(node.getParent() != null && node.isNodeAncestor(this))
      node.removeFromParent();
  }

  
  /**
   * If the directory is gone on disk, a fictional node only clears its conflict; otherwise the
   * tree panel removes it.
   */
  public void refreshChildren() {
    final FilePath dir_path = getPathString();
    final File working_dir = dir_path.toFile();
    AbstractNode tc; //scratch AbstractNode
    
    if(!working_dir.exists()) {
      if(fictional)
        clearConflict(true);
      else
        project.treePanel.removeFolderNodes(this, (DirectoryNode)getParent());
      return;
    }
    
    //resync the new children to that of the working directory
    {
      //dump previous working info
      for(int i=0, childcount = getChildCount(); i<childcount; ++i) {
          tc = (AbstractNode)getChildAt(i);
        tc.clearConflict(false);
      } //for(int i=0,...)
      
      //get all the children and create from them new nodes for them
      String[] filelist = working_dir.list(project.fileFilter);
      FilePath current_file;
      int c_file = ((Frame2)project).document.photoWebber.platform;
      //case mode 1 is appended as mode 4
      if(c_file == 1)
        c_file = 4;
      for(int i=0, len = (filelist == null) ? 0 : filelist.length; i<len; ++i) {
        current_file = new FilePath(dir_path);
        current_file.appendPath(filelist[i], c_file);
        // Files with a pending change are added only when skipChanged is off; directories are
        // always added.
        if(current_file.toFile().isDirectory())
          addNode(new DirectoryNode(current_file.getName(), false, false, project));
        else if(project.hasChangeForPath(current_file) == false || project.dataHelper.autoErase == false)
          addNode(new FileNode(current_file.getName(), false, false, project));
      } //for(int i=0...)
    } //get children
    
    //fictional children without a conflict node get priority 10
    for(int i=0,childcount = getChildCount(); i<childcount; ++i) {

        tc = (AbstractNode)getChildAt(i);
      if(tc.fictional && tc.conflictNode == null)
        tc.priority = 10;
    }
  } //public void refreshChildren()
  
  public boolean pruneEmptyFolders() {
    AbstractNode currentChild;
    
    // A fictional directory with priority 10 is kept as is without checking its children.
    if(fictional && priority == 10) {
      return true;
    }
    
    int i = getChildCount();
    
    // Going in reverse lets children be removed during the loop; a subdirectory is dropped when
    // its own prune returns false.
    for(i--; i>=0; --i) {
        currentChild = (AbstractNode)getChildAt(i);
        if(currentChild.nodeType == 2) {
          
          if(((DirectoryNode)currentChild).pruneEmptyFolders() == false) {
            currentChild.removeFromParent();
            currentChild.destroy();
            currentChild = null;
          }
        }
        else if(!currentChild.initialized)
        {
          currentChild.removeFromParent();
          currentChild.destroy();
          currentChild = null;
        }
    } //for(int i=childcount...
    
    project.treePanel.treeModel.nodeChanged(this);
    
    // Returns true, so the caller keeps this node, when children remain or the node is fictional.
    if((getChildCount() > 0)  || fictional) {
        return true;
    }
    return false;
  } //public boolean pruneEmptyFolders()
  
  /**
   * Fictional directories count as marked; otherwise one initialized file anywhere below is
   * enough.
   */
  public boolean hasMarkedDescendant() {
    int i;
    
    if(fictional) {
      return true;
    }
    
    i=0;
    for(int childcount = getChildCount(); i<childcount; ++i) {
        AbstractNode anode=(AbstractNode)getChildAt(i);
        if(anode.nodeType == 2) {
          if(((DirectoryNode)anode).hasMarkedDescendant() == true)
            return true;
        }
        else if(anode.initialized == true)
          return true;
    }
    return false;
  }
  
  public static String defaultTag() {
    return "DNODE";
  }
  
  public String getTag() {
    return defaultTag();
  }
  /**
   * Subdirectories are written only when something under them is marked, and files only when
   * initialized, so empty unmarked branches are not saved.
   */
  public void Write(ConfigNode mydata) {
    super.Write(mydata);
    ConfigNode child_group = mydata.addChild(getTag());
    
    //write out fileId
    if(project3 != null)
      child_group.putInt("fid", project3.getID());
    
    //save each node that is initialized or has a marked descendant
    int i=0, childcount = getChildCount();
        for(; i<childcount; ++i) {
            final AbstractNode anode=(AbstractNode)getChildAt(i);
            if(anode.nodeType == 2) {
              if(((DirectoryNode)anode).hasMarkedDescendant() == true)
                child_group.addChild(anode);
            }
            else if(anode.initialized == true)
              child_group.addChild(anode);
    }
  }
  
  public void ResolveAllID() {
    super.ResolveAllID();
    
    // fileId stays -1 unless a stored "fid" was read, in which case the bound project is looked up
    // again.
    if(fileId != -1)
      project3 = (Frame2)((Frame2)project).document.getById(fileId);
    
    for(int i = getChildCount()-1; i >= 0; --i) {
      ((AbstractNode)getChildAt(i)).ResolveAllID();
    }
    return;
  }
}
