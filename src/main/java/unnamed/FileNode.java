/*
 * Represents a file in the project tree and ties it to the media objects that use it: one optional
 * parent MediaObject plus a sorted set of others. A node read from a ConfigNode holds only IDs at
 * first, and ResolveAllID must run afterwards to turn them into objects. Write saves the same IDs
 * under the FNODE tag. Once no media object remains, the node takes itself out of its parent.
 */
package unnamed;

public class FileNode extends AbstractNode
{
	MediaObject parentMediaData;
	SortedVector otherMediaData;
	int parentMediaID;
	SortedVector otherMediaDataID;
	
	public FileNode (MediaObject md)
	{
		super(md.getFilePath(), true, true, md.project);
		nodeType = 1;
		this.parentMediaData = md;
		this.otherMediaData = new SortedVector();
		
		// -1 marks that there is no parent ID for ResolveAllID to look up.
		parentMediaID = -1;
		otherMediaDataID = null;
		
		this.setAllowsChildren(false);
	}
	
	public FileNode(String ur, boolean a, boolean b, ProfileFrame pf)
	{
		super(ur, a, b, pf);
		nodeType = 1;
		this.parentMediaData = null;
		this.otherMediaData = new SortedVector();
		
		parentMediaID = -1;
		otherMediaDataID = null;
		
		this.setAllowsChildren(false);
	}
	
	public FileNode(ConfigNode c, ProfileFrame pf) throws DataFormatError
	{
		super(c, pf);
		this.otherMediaData = new SortedVector();
		this.parentMediaData = null;
		
		try
		{
		    ConfigNode node = c.getChild(this.getTag(), true);
	        parentMediaID = node.getInt("pmd", false);
			// otherMediaDataID stays null when the config holds no OTM children, and ResolveAllID
			// then skips that step.
			ConfigNode links[] = node.getChildren("OTM", false);
			
			if (links != null)
			{
			    otherMediaDataID = new SortedVector();
				
				for (int i = 0; i < links.length; i++)
				{
				    int id = links[i].getInt("otmid", true);
				    otherMediaDataID.addSortedInt(id);
				}
			}
		}
		catch (DataFormatError dfe)
		{
		    throw dfe;
		}
	}
	
	public void destroy()
	{
		this.parentMediaData = null;
		this.otherMediaData.removeAllElements();
		this.otherMediaData = null;
		super.destroy();
	}
	
	public void AddOtherMediaData(MediaObject md)
	{
		this.otherMediaData.addSorted(md, true);
	}
	
	/**
	 * When the last of the other objects goes and there is no parent object, the node detaches and
	 * destroys itself, which leaves otherMediaData null.
	 */
	public void RemoveOtherMediaData(MediaObject md)
	{
		this.otherMediaData.removeElement(md);
		if (this.otherMediaData.size() == 0 && this.parentMediaData == null)
		{
			this.removeFromParent();
			this.destroy();
		}
	}

	public void SetParent(MediaObject md)
	{
		this.parentMediaData = md;
	}

    /**
     * Prefers the parent object, then the first of the others in sorted order, else null.
     */
    public MediaObject GetFirstMD()
    {
		if (parentMediaData != null)
		    return parentMediaData;
		else
		{
		    if (otherMediaData != null && otherMediaData.size() > 0)
		        return (MediaObject)(otherMediaData.elementAt(0));
		    else
		        return null;
		}
	}
	
	public OutputGroup GetOutputLayer()
	{
		MediaObject md = GetFirstMD();
		if (md != null) return md.getOutputSpec();
		return null;
	}
	
	/**
	 * Requires parentMediaData to be set, since it is used without a null check.
	 */
	public void PropogateNewName(String newName)
	{
	    parentMediaData.setFileName(newName);
		for (int i=0; i<otherMediaData.size(); i++)
		{
		    ((MediaObject)(otherMediaData.elementAt(i))).setFileName(newName);
		}
	}
	
	/**
	 * With no media object, a layer-list selection starts on this node's file data, and
	 * fileData.nal is passed only when the node is renameable.
	 */
	public void InformSelection(boolean chosen)
	{
		if (chosen)
		{
		    MediaObject md = GetFirstMD();
		    if (md != null) md.refresh();
		    else project.layerList.beginSelection(this, fileData, this.renameable ? fileData.nal : null, ((Frame2)(project)).document.photoWebber.resources.lookup("FILE_C"));
		}
	}

	/**
	 * Returns true except for priority 4, or priority 20 while buildProgress is 4. With priority
	 * 20 and buildProgress 5, the node re-adds itself to its parent and still returns true.
	 */
	public boolean CheckConflict()
	{                                                                           
		boolean removeMe = true;
		if (priority == 4)
		{
			removeMe = false;
		}
		else if (priority == 20 && project.buildProgress == 4)
		{
			removeMe = false;
		}
		else if (priority == 20 && project.buildProgress == 5)
		{
			((AbstractNode)(this.getParent())).addNode(this);
		}
		return removeMe;
	}

	public static String getATag(){return "FNODE";}
	public String getTag() {return getATag();}
	
	public void Write(ConfigNode c)
	{
		super.Write(c);
		ConfigNode node = c.addChild(this.getTag());
		
		if (parentMediaData != null)
		    node.putInt("pmd", parentMediaData.getID());
		
		for (int i=0; i < this.otherMediaData.size(); i++)
		{
			ConfigNode oTM = node.addChild("OTM");
			int nubbinID = ((MediaObject)(otherMediaData.elementAt(i))).getID();
			oTM.putInt("otmid", nubbinID);
		}
	}

	/**
	 * IDs whose lookup throws SettingsError are skipped; if nothing resolves, the node leaves its
	 * parent.
	 */
	public void ResolveAllID()
	{
	    super.ResolveAllID();
		
		if (parentMediaID != -1)
		{
		    try
		    {
		    	parentMediaData = (MediaObject)(((Frame2)(project)).document.getById(parentMediaID));
		    }
		    catch (SettingsError nfe)
		    {
		    	
		    }
		}
		if (otherMediaDataID != null)
		{
			for (int i = 0; i < otherMediaDataID.size(); i++)
			{
				try
				{
					Integer integra = (Integer)otherMediaDataID.elementAt(i);
				    MediaObject otm = (MediaObject)(((Frame2)(project)).document.getById(integra.intValue()));
				    otherMediaData.addSorted(otm, false);
				}
				catch (SettingsError nfe)
				{
					
				}
			}
		}
		if (parentMediaData == null && otherMediaData.size() == 0) this.removeFromParent();
	}
}
