package unnamed;

import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Holds one child settings object per output type of a page. Exactly one child is current, and the
 * persisted ID is assigned lazily.
 */
public class OutputGroup implements FrameContainer, TaggedWritable
	{
	// media
	public Anchor					page;
	public String					name;
	protected Stack					children;
	public OutputType			current;

	// attributes
	public Rectangle				bounds;
	public boolean					grouped;
	public boolean					dirty;
	public TwoListManager				menuState;

	// cross references
	public Frame2				owner;

	// component.
	public JPopupMenu				popupMenu;
	
	// persist variables
	private int id;
	private int storedId;

	/**
	 * Construct a new document settings object, using the given page as storage
	 * and following the given bounds. Use the specified document as the parent.
	 * Register this object with the given page.
	 */
	public OutputGroup(Anchor page, Rectangle bounds, Frame2 owner)
		{
		this.page=page;
		this.owner=owner;

		// persist
		id=-1;
		storedId=-1;

		this.name=new String(page.name);
		this.bounds=bounds;

		children=new Stack();
		current=null;
		grouped=false;
		dirty=false;
		popupMenu=null;
		menuState=new TwoListManager();

		// Registers with the page before building children, so the page's handle list includes
		// this object while the children are created.
		page.handles.push(this);
		buildChildren(page);
		}

	/**
	 * Copy a document settings object. Use the given bounds as the doc, instead
	 * of the source doc. Add the new copy to the given parent doc.
	 */
	public OutputGroup(OutputGroup doc, Rectangle bounds, Frame2 owner)
		{
		this.page=doc.page;

		// persist
		id=-1;
		storedId=-1;
		
		this.owner=owner;
		this.name=new String(doc.name);
		this.bounds=bounds;
		children=new Stack();
		current=null;
		grouped=doc.grouped;
		popupMenu=null;
		dirty=false;
		menuState=new TwoListManager();

		// The copy shares the source's page, so both copies appear in the same handle list.
		page.handles.push(this);
		copyChildren(doc);
		}

	/**
	 * construct a document settings object from a stored data node.
	 */
	public OutputGroup(ConfigNode node, Frame2 doc) throws DataFormatError
		{
		// The page stays null until ResolveAllID looks up storedId; any method that touches page
		// must wait until then.
		this.page=null;
		this.owner=doc;
		this.bounds=new Rectangle();

		// reset meta data.
		children=new Stack();
		current=null;
		grouped=false;
		dirty=false;
		popupMenu=null;
		menuState=new TwoListManager();
		try
			{
			// This is the page's ID. It is kept until ResolveAllID turns it into the page.
			storedId=node.getInt("o_imlid", true);
			id=node.getInt("olid", true);
			this.name=node.getString("name", true);
			final ConfigNode[] childNodes=node.getChildren(OutputType.getTypeName(), true);
			ConfigNode n;

			for(int i=0; i<childNodes.length; i++)
				{
				n=childNodes[i];
				readChild(n);
				}
			// Because id is already set here, getID returns the stored ID and release later
			// unregisters it under the same value.
			this.owner.document.putById(id, this);
			}
		catch(DataFormatError e)
			{
			throw e;
			}
		}

	public void detach()
		{
		// Once this object leaves a grouped page, the page is deselected when no handles remain.
		page.handles.removeElement(this);
		if(grouped)
			{
			owner.profile.layerList.selections.removeElement(this);
			if(page.handles.size()==0)
				{
				page.setSelectedState(false);
				}
			}
		}

	/**
	 * Unregisters only if an ID was ever assigned, then disposes every child. The object cannot be
	 * used afterwards.
	 */
	public void release()
		{
		if(id!=-1)
			{
			owner.document.removeById(id, this);
			}
		current=null;
		menuState.dispose();
		// len is read once, and each pop shrinks the stack, so the loop empties it from last child
		// to first.
		for(int i=0, len=children.size(); i<len; i++)
			{
			final OutputType set=(OutputType)children.pop();
			set.dispose();
			}
		// After this, any method that walks children throws a NullPointerException.
		children=null;

		bounds=null;
		name=null;
		page=null;
		owner=null;
		}

	protected void finalize() throws Throwable
		{
		super.finalize();
		}

	public void removeFromParent()
		{
		// The view list is cleared even when this object was not among the cells; a refresh
		// happens only on a real removal.
		final boolean removed=owner.cells.removeElement(this);
		owner.view.removeItem(this);
		if(removed)
			refresh();
		}

	public void setLevel(final int z)
		{
		// current is null when buildChildren found no child matching the page's media, and then
		// this throws.
		current.setLevel(z);
		}

	public void refresh()
		{
		current.onChange();
		}

	public void setDirty(final boolean dirty)
		{
		this.dirty=dirty;
		}

	/**
	 * Copy the children from the given document to the current settings object.
	 * Set the current document type based on the document settings copy
	 * operation.
	 */
	protected void copyChildren(final OutputGroup ss)
		{
		int len, curType;

		len=ss.children.size();
		OutputType src, copy;
		// The source must have a current child, or this throws a NullPointerException. Unknown
		// type ids are skipped, and the first copy whose type matches the source's current type
		// becomes current.
		curType=ss.current.typeId;

		for(int i=0; i<len; i++)
			{
			src=(OutputType)ss.children.elementAt(i);
			copy=null;
			switch(src.typeId)
				{
				case 2:
					copy=new TextLayer((TextLayer)src, this);
					children.push(copy);
					break;
				case 5:
					copy=new ColorAreaObject((ColorAreaObject)src, this);
					children.push(copy);
					break;
				case 6:
					copy=new PlaceholderBot((PlaceholderBot)src, this);
					children.push(copy);
					break;
				case 4:
					copy=new RolloverBot((RolloverBot)src, this);
					children.push(copy);
					break;
				case 1:
					copy=new GraphicItem((GraphicItem)src, this);
					children.push(copy);
					break;
				}
			// switch current to the child that is active on source.
			if(current==null&&copy!=null&&curType==copy.typeId)
				setCurrent(copy);
			}
		// The menu needs at least two children; enableMenu also checks for both a slot and a text
		// child.
		if(children.size()>1)
			enableMenu();
	}

	/**
	 * Use this method to build the initial children for this doc.
	 */
	protected void buildChildren(Anchor page)
		{
		final int len=page.media.size();
		MediaItem type;
		OutputType doc;

		for(int i=0; i<len; i++)
			{
			doc=null;
			type=(MediaItem)page.media.elementAt(i);
			// Child type ids equal the media ids they are built from, so case 1 is the graphic and
			// case 2 the text.
			switch(type.mediaId)
				{
				case 2:
					doc=new TextLayer((TextMediaType)type, this);
					children.push(doc);
					break;
				case 5:
					doc=new ColorAreaObject((ColorRectItem)type, this);
					children.push(doc);
					break;
				case 6:
					doc=new PlaceholderBot((PlaceholderMedia)type, this);
					children.push(doc);
					break;
				case 1:
					doc=new GraphicItem((GraphicMediaType)type, this);
					children.push(doc);
					break;
				}
			// The child matching the page's current media becomes current. With no match, current
			// stays null.
			if(current==null&&doc!=null&&page.currentMedia.mediaId==doc.typeId)
				setCurrent(doc);
			}
		if(children.size()>1)
			enableMenu();
		}

	protected void readChild(final ConfigNode node)
		{
			boolean isCurrent;
		int type;

		// The flag is optional and defaults to false. If several nodes are flagged, the last one
		// read wins; the switch skips setCurrent, so no page media check or view refresh happens
		// here.
		isCurrent=node.getBoolean("cur_output_type", false);
		try
			{
			final OutputType doc;
			type=node.getInt("typeid", true);
			// A node with an unknown typeid is skipped without error.
			switch(type)
				{
				case 1:
					doc=new GraphicItem(node, this);
					children.push(doc);
					if(isCurrent)
						{
						// Assigning current directly leaves a child flagged earlier with active
						// still true.
						current=doc;
						doc.active=true;
						}
					break;
				case 2:
					doc=new TextLayer(node, this);
					children.push(doc);
					if(isCurrent)
						{
						current=doc;
						doc.active=true;
						}
					break;
				case 4:
					doc=new RolloverBot(node, this);
					children.push(doc);
					if(isCurrent)
						{
						current=doc;
						doc.active=true;
						}
					break;
				case 5:
					doc=new ColorAreaObject(node, this);
					children.push(doc);
					if(isCurrent)
						{
						current=doc;
						doc.active=true;
						}
					break;
				case 6:
					doc=new PlaceholderBot(node, this);
					children.push(doc);
					if(isCurrent)
						{
						current=doc;
						doc.active=true;
						}
					break;
				}
			}
		catch(final DataFormatError e)
			{
			throw e;
			}
		}

	/**
	 * When both a graphic and a text child exist, show the text icon, build the
	 * popup menu and make the popup arrows visible.
	 */
	public void enableMenu()
		{
		final int type1=1, type2=2;

		final GraphicItem slot=(GraphicItem)getChildByType(type1);
		final TextLayer text=(TextLayer)getChildByType(type2);
		if(slot!=null&&text!=null)
			{
			((ImageLayerPanel)slot.getPanel()).showTextIcon();
			buildPopupMenu();
			slot.getPanel().setArrowVisible(true);
			text.getPanel().setArrowVisible(true);
			}
		}

	public void buildPopupMenu()
		{
		final GraphicItem slot=(GraphicItem)getChildByType(1);
		final TextLayer text=(TextLayer)getChildByType(2);
		if((slot!=null)&&(text!=null))
			{
			// create the menu, or empty the existing one.
			if(popupMenu==null)
				popupMenu=new JPopupMenu();
			else
				while(popupMenu.getComponentCount()>0)
					popupMenu.remove(0);

			// The icon goes to the slot item, and the item of the non-current type comes first.
			final ImageIcon txtIco=PhotoWebber.loadIcon(this, "text_graphic_icon.gif");

			// the item of the non-current type comes first.
			if(current.typeId!=1)
				{
				popupMenu.add(slot.getMenuItem(txtIco));
				popupMenu.add(text.getMenuItem((ImageIcon)null));
				}
			else
				{
				popupMenu.add(text.getMenuItem((ImageIcon)null));
				popupMenu.add(slot.getMenuItem(txtIco));
				}
			}
		}

	public JPopupMenu getPopupMenu()
		{
		// The menu is rebuilt on every call so its order follows the current type. This returns
		// null while no graphic and text pair exists and no menu was built before.
		buildPopupMenu();
		return popupMenu;
		}

	/**
	 * Make the requested docutment the current child of this instance. If the
	 * document is already the current child, then return without changing state.
	 * If the document is a different output type, then set the current output
	 * type for the page to the corresponding type.
	 */
	public void setCurrent(OutputType doc)
		{

		// A child of another output type is not activated here. The page's media is switched
		// instead, which is expected to call back with the matching child.
		if(doc==current)
			return;

		// if document is differnt output type, select it, return.
		final int outputType=doc.getTypeCode();
		// doc must not be null, and page must already be resolved. For an object read from
		// storage, that means after ResolveAllID.
		if(outputType!=page.currentMedia.mediaId)
			{
			page.setCurrentMedia(outputType);
			return;
			}

		if(current!=null)
			{
			// The old child is deactivated before the new one activates, and each one is told
			// about the other.
			current.deselectFrom(doc);
			}

		final OutputType prev=current;
		current=doc; // update and make visible.
		doc.selectFrom(prev);
		// The view is refreshed only after the new child has been selected.
		owner.refreshView();
		}

	/**
	 * Remove the child at the given type id.
	 */
	public void removeChildAt(int index)
		{
		// The index is a type id, not a position. If there is no child of that type, doc is null
		// and this throws.
		final OutputType doc=getChildByType(index);
		// Removing either half of the graphic and text pair ends the popup menu.
		if(doc.typeId==1||doc.typeId==2)
			{
			if((popupMenu)!=null)
				{
				// drop the menu and hide both popup arrows.
				popupMenu=null;

				final TextLayer text=(TextLayer)getChildByType(2);
				final GraphicItem slot=(GraphicItem)getChildByType(1);
				// Both children are assumed present whenever a popup menu exists, since the menu
				// is built only when both are.
				slot.getPanel().setArrowVisible(false);
				text.getPanel().setArrowVisible(false);
				}
			}

		// current is left unchanged, even when doc was the current child.
		children.removeElement(doc);
		doc.dispose();
		}

	/**
	 * Return the child with the corresponding type.
	 */
	public OutputType getChildByType(int typeId)
		{
		// Only the first child of a type is returned.
		for(int i=0, len=children.size(); i<len; i++)
			{
			final OutputType doc=(OutputType)children.elementAt(i);
			if(doc.typeId==typeId)
				return doc;
			}
		return null;
		}

	public OutputType getChildByName(String name)
		{
		for(int i=0, len=children.size(); i<len; i++)
			{
			final OutputType doc=(OutputType)children.elementAt(i);
			// Names are compared case-sensitively, and the first match wins.
			if(doc.name.equals(name))
				return doc;
			}
		return null;
		}

	/**
	 * select a child based on its name
	 */
	public void selectByName(String name)
		{
		// An unknown name yields null; setCurrent then throws unless current is also null.
		final OutputType doc=getChildByName(name);
		if(doc==current)
			return;
		setCurrent(doc);
		}

	/**
	 * Select the child with the corresponding type.
	 */
	public void selectByType(int type)
		{
		OutputType doc;
		doc=getChildByType(type);
		// An unknown type yields null. That returns quietly while current is null and throws
		// otherwise.
		if(doc==current)
			return;
		setCurrent(doc);
		}

	public void resetOutput()
		{
		current.resetState();
		}

	public void setSelected(final boolean grouped, final int mediaId)
		{
		this.grouped=grouped;
		// grouped is stored before the current child is told, so the value is kept even if the
		// call throws.
		current.setSelectedState(grouped, mediaId);
		}

	/**
	 * Drops the selection of this object in the profile's layer list, if it has one.
	 */
	public void clearAbsolute()
		{
		final SelectionManager list=owner.profile.layerList;
		if(list.selections.contains(this))
			list.deselect(this, true, false, 0);
		}

	/**
	 * Drops the selection and the row of this object in its frame's layer list.
	 */
	public void clearReferences()
		{
		clearAbsolute();
		if(owner.view!=null)
			owner.view.removeItem(this);
		}

	/**
	 * Removes this object from its page and, when removeFromFrame is set, from its frame, then
	 * releases it. The object cannot be used afterwards.
	 */
	public void discard(final boolean removeFromFrame)
		{
		// clearAbsolute, detach and removeFromParent all need owner and page, which release sets
		// to null, so release must come last.
		clearAbsolute();
		detach();
		if(removeFromFrame)
			removeFromParent();
		release();
		}

	/**
	 * Shows this object's name in the properties window, for renaming.
	 */
	public void showLayers()
		{
		bindListener();
		}

	/**
	 * Lets the current child take up the changes of its page.
	 */
	public void applyChanges()
		{
		current.resetState();
		}

	/**
	 * Puts this object's row back in its place in the frame's layer list and repaints it.
	 */
	public void redraw()
		{
		if(owner.view!=null)
			owner.view.rebuild(this);
		current.getPanel().repaint();
		}

	/**
	 * Ask for a new name, passing the answer to a listener for this document.
	 */
	public void bindListener()
		{
		owner.document.photoWebber.propertiesWindow.setNameEntry(name, new OutputGroupListener(this));
		}

	/**
	 * Update the name of this doc and the name of the current output settings
	 * object. Also adopt the new names for the name holders.
	 */
	public void setName(String n)
		{
		this.name=n;

		current.getPanel().setLabelText(name);
		// Only the current child takes the new file name. The other children keep theirs.
		current.setFileName(name);
		}

	public void attach(Visitor v)
		{
		v.addBlock(this);
		current.attach(v);
		}

	public void writeBody(final FileWriter out, String colorSamplerUrl) throws IOException
		{
		final Exporter exporter=new Exporter();
		// Only the current child is exported. The other output types add nothing to the body.
		current.attach(exporter);
		// The exporter is closed on both success and failure, and the IOException is rethrown.
		try
			{
			exporter.writeDiv(out, name, owner.profile);
			exporter.reset();
			}
		catch(IOException e)
			{
			exporter.reset();
			throw e;
			}
		}

	/**
	 * write the suffix for this container. Note that this media type is not
	 * responsible for closing the media stream, or flushing to it.
	 */
	public void writeFooter(final FileWriter out, final String prno) throws IOException
		{
		}

	/**
	 * write the prefix for this container. Note that this container will not
	 * close the stream, nor flush it.
	 */
	public void writeOnLoad(final FileWriter out, final String prno) throws IOException
		{
		}

	public void writeHead(final FileWriter out, final String navName) throws IOException
		{
		}

	public void writeBodyAttribute(final FileWriter out) throws IOException
		{
		}

	public void writeScript(final FileWriter out, final String title) throws IOException
		{
		}

	/**
	 * method for writing any closing tags required by this instance. (bottom of
	 * document instance)
	 */
	public void writeBodyOpen(FileWriter out) throws IOException
		{
		}
	
	public static String tagPrefix()
		{
		// getTag returns this prefix, so the two stay the same.
		return "OL";
		}
	// persist
	public String getTag()
		{
		return OutputGroup.tagPrefix();
		}

	// persist
	public int getID()
		{
		// The ID is allocated on first request; resetIds sets it back to -1 so the next write
		// allocates a fresh one.
		if(id==-1)
			id=owner.document.nextIdValue();
		return id;
		}

	/**
	 * resolve all media ID's. Children whose IDs cannot be resolved are
	 * removed.
	 */
	public void ResolveAllID()
		{
		try
			{
			// A missing page marks this object dirty and propagates, leaving the children
			// unresolved.
			page=(Anchor)(owner).document.getById(storedId);
			}
		catch(SettingsError e)
			{
			this.dirty=true;
			throw e;
			}
		OutputType doc;
		boolean contained=false;

		// Iterates backwards, so removing an element does not skip the next one.
		for(int i=children.size()-1; i>=0; i--)
			{
			doc=(OutputType)children.elementAt(i);
			try
				{
				doc.ResolveAllID();
				}
			catch(SettingsError e)
				{
				// A failing child is removed and disposed, whether it is current or not.
				children.removeElement(doc);
				if(current==doc)
					{
					if(children.size()>0)
						{
						// The first remaining child replaces a current child that failed to
						// resolve, and it is activated after the loop.
						current=(OutputType)children.elementAt(0);
						contained=true;
						}
					else
						{
						current=null;
						}
					}
				doc.dispose();
				}
			}

		if(children.size()>0)
			{
			if(contained)
				{
				// With no previous child to hand over from, the replacement is passed null. The
				// owner's view is not refreshed here.
				current.selectFrom(null);
				}
			// The handle is pushed only when some child survived. With none left, the object is
			// marked dirty and the exception is thrown.
			page.handles.push(this);

			// if the media ID was ok, enable.
			if(children.size()>1)
				enableMenu();
			}
		else
			{
			this.dirty=true;
			throw new SettingsError("output types not fulfilled");
			}
		}

	public void resetIds()
		{
		// The children are reset too, so a later write gives the whole group fresh IDs.
		id=-1;
		for(int i=0, len=children.size(); i<len; i++)
			{
			final OutputType doc=(OutputType)children.elementAt(i);
			doc.resetID();
			}
		}

	public void Write(final ConfigNode root)
		{
		// Stores the page's ID under the key the loading constructor reads back into storedId, so
		// page must already be resolved.
		root.putInt("o_imlid", page.getID());
		root.putString("name", this.name);
		// getID may allocate a new ID at this point, for example after resetIds.
		root.putInt("olid", getID());
		for(int i=0, len=children.size(); i<len; i++)
			{
			final OutputType doc=(OutputType)children.elementAt(i);
			// Children are written in stack order, and the loading constructor reads them back in
			// the same order.
			final ConfigNode child=root.addChild(doc);
			// Only the current child is flagged. On reading, a missing flag defaults to false.
			if(current==doc)
				{
				child.putBoolean("cur_output_type", true);
				}
			}
		}
	}
