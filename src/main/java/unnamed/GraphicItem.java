/*
 * Represents a graphic layer: it wraps one graphic media object plus four optional child items
 * (placement, action, text, link) and writes them as config data, CSS-positioned HTML, cell-split
 * images and visibility script calls. The two constructors that take a media object or another
 * item build every child at once. The config constructor reads only the media id and whichever
 * children are present, so ResolveAllID must run next to bind the media and build the preview.
 * Cell output passes split-pass numbers that stamp cells so each is written once per pass.
 * insertTempNode and restoreNode redirect text's file node for one output step and must be called
 * in pairs.
 */
package unnamed;

import java.awt.Image;
import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class GraphicItem extends OutputType
{
	ImageLink action;
	LinkedMediaItem text;
	ImageLayerPanel preview;
	JPanel panel;
	LinkItem link;
	GraphicMediaType media;
	DivElement placement;
	/**
	 * Recomputed by writeAttributes(FileWriter) and writeStart; writeCloseTag and writeEnd read
	 * whatever value the most recent of those calls left.
	 */
	boolean beButton; //Export only!
	/**
	 * Persisted as "be_button"; unlike beButton it is not changed by export.
	 */
	boolean beButtonFlag;
	boolean haveEffect;
	/**
	 * -1 for items built in code; loaded from "gmtid" and turned into the media reference by
	 * ResolveAllID.
	 */
	private int mediaId;
	/**
	 * savedNode, tempNode and savedFlag hold text's real file node and linked flag between
	 * insertTempNode and restoreNode.
	 */
	private FileNode savedNode;
	private FileNode tempNode;
	private boolean savedFlag;

	/**
	 * Builds every child fresh around the given media; mediaId stays -1 because the media
	 * reference is already known.
	 */
	public GraphicItem(GraphicMediaType m, OutputGroup o)
	{
		super(o, 1, o.owner.document.photoWebber.resources.lookup("GRAPHIC_C"));
		media = m;
		mediaId = -1;
		beButtonFlag = true;
		haveEffect = true;

		Image p = media.theJGOMedia.GetPreview(35, 30);
		// The panel != null and link != null arguments are both false here, since neither field
		// has been set yet.
		preview = new ImageLayerPanel(this, p, false, true, panel != null, link != null);
		text = new LinkedMediaItem(media, this);
		placement = new DivElement(this);
		action = new ImageLink(this);
		link = new LinkItem(this);
	}

	/**
	 * Shares the source's media reference but gives this item its own children, copying settings
	 * from each child the source still has.
	 */
	public GraphicItem(GraphicItem gi, OutputGroup og)
	{
		super(og, 1, og.owner.document.photoWebber.resources.lookup("GRAPHIC_C"));
		media = gi.media;
		mediaId = -1;
		beButtonFlag = true;
		haveEffect = true;

		Image p = media.theJGOMedia.GetPreview(35, 30);
		preview = new ImageLayerPanel(this, p, false, true, panel != null, link != null);

		text = new LinkedMediaItem(media, this);
		if (gi.text != null)
			text.copyFrom(gi.text);
		placement = new DivElement(this);
		if (gi.placement != null)
			placement.copyFrom(gi.placement);
		action = new ImageLink(this);
		if (gi.action != null)
			action.copyFrom(gi.action);
		link = new LinkItem(this);
		if (gi.link != null)
			link.copyFrom(gi.link, og.bounds);
	}

	/**
	 * Reads only the media id here and does not create the preview, so media and preview stay null
	 * until ResolveAllID. A child whose tag is absent stays null, and the rest of the class checks
	 * for that.
	 */
	public GraphicItem(ConfigNode cn, OutputGroup o) throws DataFormatError
	{
		super(cn, o);
		try
		{
			ConfigNode self = cn.getChild(getTypeName(), true);
			mediaId = self.getInt("gmtid", true);
			beButtonFlag = self.getBoolean("be_button", true);
			haveEffect = self.getBoolean("have_effect", true);
			ConfigNode ab = self.getChild(DivElement.getTagName(), false);
			if (ab != null)
				placement = new DivElement(ab, this);

			ab = self.getChild(ImageLink.getTagName(), false);
			if (ab != null)
				action = new ImageLink(ab, this);

			ab = self.getChild(LinkedMediaItem.getTypeTag(), false);
			if (ab != null)
				text = new LinkedMediaItem(ab, this, super.owner.owner.profile);

			ab = self.getChild(LinkItem.getTagName(), false);

			if (ab != null)
				link = new LinkItem(ab, this);

		} catch (DataFormatError de)
		{
			throw de;
		}
	}

	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 * Releases each child, then nulls it so later null checks skip it; super.dispose runs last,
	 * after this item's own references are cleared.
	 */
	public void dispose()
	{
		if (link != null)
		{
			link.destroy();
			link = null;
		}
		if (placement != null)
		{
			placement.destroy();
			placement = null;
		}
		if (action != null)
		{
			action.destroy();
			action = null;
		}
		if (preview != null)
		{
			preview.clearContext();
			preview = null;
		}
		if (text != null)
		{
			text.destroy();
			text = null;
		}
		media = null;
		super.dispose();
	}

	public AbstractLayerPanel getPanel()
	{
		return preview;
	}

	public boolean isDraggable()
	{
		return true;
	}

	/**
	 * Option 1 forwards the selection to the page together with the owning group, and option 2
	 * sets the page's own state; any other value only updates the preview and file node. Both
	 * preview and text must be non-null.
	 */
	public void setSelectedState(boolean sel, int options)
	{
		final int TRANSITION_SELECT = 1, SELECTED_PAGE = 2;

		if (options == TRANSITION_SELECT)
			super.owner.page.setSelected(sel, super.owner);
		if (options == SELECTED_PAGE)
			super.owner.page.setSelectedState(sel);
		preview.setSelected(sel);
		if (text.fileNode != null)
			text.fileNode.setSelected(sel);
	}

	/**
	 * Children are pushed in the order size, link, placement, action, text, so text ends on top
	 * when it is present. Size data is left out on the profile's filler page, placement only shows
	 * when the frame's selected option is 0, and text only when this layer is selected and its
	 * page visible.
	 */
	public Stack getSubItems()
	{
		Stack s = new Stack();
		if ((media.sizeData != null) && (super.owner.page != super.owner.owner.profile.filler))
			s.push(media.sizeData);
		if (link != null)
			s.push(link);
		if ((placement != null) && (super.owner.owner.selectedOption() == 0))
			s.push(placement);
		if (action != null)
			s.push(action);
		if (isSelectedAndVisible())
			s.push(text);
		return s;
	}

	/**
	 * Indexes 0 to 3 are the ones selectFrom asks for; 14 gives the media's size data, and every
	 * other index gives null.
	 */
	public DataItem getDataItem(int n)
	{
		final int CHILD_LINKEDMEDIA_GRAPHIC = 0, CHILD_PLACE_GRAPHIC = 1, CHILD_ACTION_GRAPHIC = 2, CHILD_LINK_GRAPHIC = 3,
													CHILD_SIZE_GRAPHICTYPE = 14;

		switch (n)
		{
		case CHILD_LINKEDMEDIA_GRAPHIC:
			return text;

		case CHILD_SIZE_GRAPHICTYPE:
			return media.sizeData;

		case CHILD_PLACE_GRAPHIC:
			return placement;

		case CHILD_ACTION_GRAPHIC:
			return action;

		case CHILD_LINK_GRAPHIC:
			return link;

		default:
			return null;
		}
	}

	public void setFileName(String s)
	{
		text.setFileName(s);
	}

	public void setState2(int n)
	{
		if (link != null)
			link.setState(n);
	}

	public void onChange()
	{
		if (link != null)
			link.reset();
	}

	public int getTypeCode()
	{
		return 1;
	}

	/**
	 * Copies each existing child's settings from the matching data item of ot (0 text, 1
	 * placement, 2 action, 3 link), skipping any that ot lacks. The file node refresh and link
	 * attach run even when ot is null.
	 */
	public void selectFrom(OutputType ot)
	{
		super.selectFrom(ot);
		if (ot != null)
		{
			if (placement != null)
			{
				DivElement ab = (DivElement) ot.getDataItem(1);

				if (ab != null)
					placement.copyFrom(ab);
			}

			if (action != null)
			{
				ImageLink ab = (ImageLink) ot.getDataItem(2);

				if (ab != null)
					action.copyFrom(ab);
			}

			if (text != null)
			{
				LinkedMediaItem ab = (LinkedMediaItem) ot.getDataItem(0);

				if (ab != null)
					text.copyFrom(ab);
			}
			if (link != null)
			{
				LinkItem ab = (LinkItem) ot.getDataItem(3);

				if (ab != null)
					link.copyFrom(ab, super.owner.bounds);
			}
		}
		if (text != null)
			text.refreshFileNode();
		if (link != null)
			link.attach();
	}

	/**
	 * Undoes what selectFrom attaches: the text's file node and the link.
	 */
	public void deselectFrom(OutputType ot)
	{
		super.deselectFrom(ot);
		if (text != null)
			text.detachFileNode();
		if (link != null)
			link.detach();
	}

	/**
	 * A link with a child decides from that child's media; otherwise a linked text blocks
	 * grouping, and an item without text can always group.
	 */
	public boolean canGroup()
	{
		if ((link != null) && (link.child != null))
			return link.child.media.CanBeDivided();
		if (text != null)
			return !text.linked;
		else
			return true;
	}

	/**
	 * A selected layer on a visible page can always be divided on a button page; elsewhere it
	 * needs the link to hold links.
	 */
	public boolean canBeDivided()
	{
		if (!super.selected)
			return false;
		if (!super.owner.page.visible)
			return false;
		if (super.owner.page.isButton)
			return true;
		if (link != null)
			return link.hasLinks();
		return false;
	}

	public boolean isSelectedAndVisible()
	{
		if (!super.selected)
			return false;
		if (super.owner.page.visible)
			return true;
		return false;
	}

	public boolean isDivisible()
	{
		if (!super.selected)
			return false;
		if (super.owner.page.visible)
			return true;
		return false;
	}

	/**
	 * True when this graphic's layer can be chosen as a rollover or popup of another graphic: its
	 * page currently shows graphic media.
	 */
	public boolean isLinkable()
	{
		return super.owner.page.currentMedia.mediaId == 1;
	}

	public Rectangle getBounds()
	{
		return computeBounds();
	}

	/**
	 * Grows the group's bounds to cover the link's area, for example group (0,0,100,50) with link
	 * (80,40,60,30) gives (0,0,140,70). With no link, or a null link rectangle, the group's bounds
	 * come back unchanged.
	 */
	public Rectangle computeBounds()
	{
		if (link != null)
		{
			Rectangle r = link.getBounds();

			if (r != null)
				return super.owner.bounds.union(r);
		}
		return super.owner.bounds;
	}

	public FileNode getFileNode()
	{
		return text.fileNode;
	}

	/**
	 * The preview and link highlight follow b in both branches. Showing refreshes the text's file
	 * node and pushes a grouped owner onto the layer list's selections; hiding detaches the node
	 * and removes the owner again.
	 */
	public void setHiddenState(boolean b)
	{
		preview.setHiddenState(b);
		if (!b)
		{
			if (link != null)
				link.setHighlight(b);
			LinkedMediaItem l = text;

			if (l == null)
				return;
			text.detachFileNode();
			OutputGroup o = super.owner;

			if (!o.grouped)
				return;
			super.owner.owner.profile.layerList.selections.removeElement(o);
			return;
		}
		if (link != null)
			link.setHighlight(b);
		LinkedMediaItem l = text;

		if (l == null)
			return;
		text.refreshFileNode();
		OutputGroup o = super.owner;

		if (!o.grouped)
			return;
		super.owner.owner.profile.layerList.selections.push(o);
	}

	public void resetState()
	{
		if (link != null)
			link.clear();
	}

	/**
	 * The link is shown whatever b is; b only controls whether the preview expands.
	 */
	public void setDisplayed(boolean b)
	{
		if (link != null)
			link.show();
		if (b)
			preview.setExpanded(true);
	}

	/**
	 * The link is hidden whatever b is, and b true collapses the preview.
	 */
	public void setEnabled(boolean b)
	{
		if (link != null)
			link.hide();
		if (b)
			preview.setExpanded(false);
	}

	public int getChildCount()
	{
		return link != null ? link.count() : 0;
	}

	public OutputGroup getChildByType(int n)
	{
		return link != null ? link.getGroupAt(n) : null;
	}

	public int getOptionState()
	{
		return link != null ? link.size() : 0;
	}

	public OutputGroup getChildGroup(int n)
	{
		return link != null ? link.getItemAt(n) : null;
	}

	/**
	 * The menu item is built once and cached, so ii only matters on the first call; when it is
	 * null, a 35 by 30 preview of the media becomes the icon.
	 */
	public JMenuItem getMenuItem(ImageIcon ii)
	{
		if (menuItem == null)
		{
			menuItem = new JMenuItem();
			menuItem.setText("");
			if (ii == null)
			{
				Image p = media.theJGOMedia.GetPreview(35, 30);
				menuItem.setIcon(new ImageIcon(p));
			}
			else
				menuItem.setIcon(ii);
			menuItem.addActionListener(new LayerActionListener(this));
		}
		return menuItem;
	}

	public void outputTo(MediaOutputPrep mop, PendingChange pc)
	{
		text.outputTo(mop, pc);
	}

	public void finish(MediaOutputPrep mop, PendingChange pc)
	{
	}

	/**
	 * Each cell under this layer is stamped with pass number n1 before it is prepared, so a cell
	 * already stamped with n1 is skipped. For example, with n1 = 5 a cell holding splitIndex 5 is
	 * left alone and one holding 4 is prepared. n2 names the temporary file node.
	 */
	public void prepareItems(MediaOutputPrep mop, CellGrid cg, PendingChange pc, int n1, int n2)
	{
		Rectangle r = getBounds();
		Vector cells = cg.cellsInside(r);
		int i = 0;
		SplitCell sc;
		for (int cnt = cells.size(); i < cnt;)
		{
			sc = (SplitCell) cells.elementAt(i);
			if (sc.splitIndex != n1)
			{
				sc.splitIndex = n1;
				prepareRegion(mop, sc, pc, n2);
			}
			++i;
		}
	}

	public void prepareRegion(MediaOutputPrep mop, SplitCell sc, PendingChange pc, int n)
	{
		// Cell bounds are frame-relative until the layout's offset is applied, so a cell at
		// (10,10) in a frame at (200,50) is tested at (210,60).
		Rectangle r = new Rectangle(sc.bounds);
		if (super.owner.owner.tableLayout.offsetApplied == 0)
			r.translate(super.owner.owner.bounds.getLeft(), super.owner.owner.bounds.getTop());

		// Only regions where the page's current media has real pixel data are output, and each one
		// goes to its own temporary file node that is removed again afterwards.
		if (((GraphicMediaType) super.owner.page.currentMedia).theJGOMedia.ContainsRealData(r))
		{
			insertTempNode(n);
			text.outputRegion(mop, sc, pc);
			restoreNode();
		}
	}

	public void finishOutput(MediaOutputPrep mop, PendingChange pc)
	{
		if (link != null)
			link.prepare(mop, pc);
	}

	public void outputRegion(MediaOutputPrep mop, SplitCell sc, PendingChange pc)
	{
		text.outputRegion(mop, sc, pc);
	}

	/**
	 * Button pages also emit the regions that other layers' links point at.
	 */
	public void outputCells(MediaOutputPrep mop, CellGrid cg, PendingChange pc)
	{
		if (link != null)
			link.prepareTree(mop, cg, pc);
		if (super.owner.page.isButton)
			prepareLinks(mop, cg, pc);
	}

	// only anchors without a handle on this frame are handled, through their first handle
	public void prepareLinks(MediaOutputPrep mop, CellGrid cg, PendingChange pc)
	{
		Doc d = super.owner.owner.document;
		int i = 0;
		// Works through the document's items as anchors. An anchor with a handle in this frame is
		// skipped; otherwise its first handle's current layer is used if it has type 1 or 3.
		for (int cnt = d.items.size(); i < cnt;)
		{
			Anchor anchor = (Anchor) d.items.elementAt(i);
			OutputGroup o = anchor.findHandle(super.owner.owner);
			if (o == null)
			{
				o = (OutputGroup) anchor.handles.elementAt(0);
				OutputType ot = o.current;
				if ((ot.typeId == 1) || (o.current.typeId == 3))
				{
					GraphicItem gi = (GraphicItem) o.current;
					if ((gi.link != null))
					{
						// Only links that include this page count; the link's id becomes the stamp
						// pass and the anchor's id names the temporary node, wrapped between the
						// link's begin and end.
						if (gi.link.indexOf(super.owner.page) != -1)
						{
							gi.link.begin(mop);
							prepareItems(mop, cg, pc, gi.link.getID(), anchor.getID());
							gi.link.end(mop);
						}
					}
				}
			}
			++i;
		}
	}

	public void attach(Visitor v)
	{
		if (link != null)
			link.visit(v);
	}

	/**
	 * Resets beButton before handing this item to each of the exporter's style, child, attribute
	 * and closer hooks.
	 */
	public void attach(Exporter e)
	{
		beButton = false;
		e.addStyle(this);
		e.addChild(this);
		e.addTagAttribute(this);
		e.addCloser(this);
	}

	public void writeOpenTag(FileWriter fw) throws IOException
	{
		Rectangle r = getBounds();
		try
		{
			placement.writeCssPosition(r, fw);

			// Items earlier in the document list get a higher z-index: with 5 items and this
			// media's document at index 1, the value is 4.
			int zIndex = media.document.doc.items.size()
					- media.document.doc.indexInItems(media.document);
			fw.write("z-index:"+zIndex);
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	/**
	 * An anchor wrapper is written only when the action has an href or the link has a target.
	 * Without an href it falls back to href="#", so a link target alone still yields a working
	 * anchor.
	 */
	public void writeAttributes(FileWriter fw) throws IOException
	{
		beButton = false;
		if ((action != null) && action.hasHref())
			beButton = true;
		if ((link != null) && link.hasTarget())
			beButton = true;
		if (!beButton)
			return;
		try
		{
			fw.write("<a ");
			if ((action != null) && action.hasHref())
				action.writeHrefAttribute(fw);
			else
				fw.write("href=\"#\"");
			fw.write(" ");
			if ((link != null) && link.hasTarget())
				link.writeBody(fw);
			fw.write(">");
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	public void writeCloseTag(FileWriter fw) throws IOException
	{
		if (beButton)
			try
			{
				fw.write("</a>");
			}
			catch (IOException ioe)
			{
				throw ioe;
			}
	}

	/**
	 * Writes source, sizes from the current bounds, alt text, then the name and border attributes.
	 */
	public void writeContent(FileWriter fw) throws IOException
	{
		try
		{
			fw.write("IMG ");
			text.writeHtmlSource(fw, null);
			Rectangle r = getBounds();
			placement.writeHtmlSizes(fw, r);
			if (action != null)
				action.writeAltAttribute(fw);
			writeAttributes(fw, null, null);
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	/**
	 * With no name given, the group's name is used; the suffix, which per-cell output passes as
	 * the cell key, is appended after the converted name inside the quotes.
	 */
	public void writeAttributes(FileWriter fw, String name, String suffix) throws IOException
	{
		try
		{
			fw.write("name=\"");
			if (name == null)
				fw.write(ProfileFrame.toJavaIdentifier(super.owner.name));
			else
				fw.write(ProfileFrame.toJavaIdentifier(name));
			if (suffix != null)
				fw.write(suffix);
			fw.write("\" ");
			fw.write("border=0 ");
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	/**
	 * Requires a non-null link.
	 */
	public void writeBodyOpen(FileWriter fw) throws IOException
	{
		try
		{
			link.writeLabel(fw);
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	/**
	 * Builds and fills the frame's cell grid on first use, then writes the cells under this
	 * layer's bounds; writeItemsAll does the same.
	 */
	public void writeItems(FileWriter fw, Frame2 fr, boolean first, int n1, int n2) throws IOException
	{
		if (super.owner.owner.tableLayout == null)
		{
			super.owner.owner.tableLayout = new CellGrid(super.owner.owner);
			super.owner.owner.fillGrid(super.owner.owner.tableLayout);
		}
		Rectangle r = getBounds();
		Stack st = super.owner.owner.tableLayout.cellsInside(r);
		try
		{
			writeStack(st, fw, fr, first, n1, n2);
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	public void writeItemsAll(FileWriter fw, Frame2 fr, boolean first, int n1, int n2) throws IOException
	{
		if (super.owner.owner.tableLayout == null)
		{
			super.owner.owner.tableLayout = new CellGrid(super.owner.owner);
			super.owner.owner.fillGrid(super.owner.owner.tableLayout);
		}
		Rectangle r = getBounds();
		Stack st;
		st = super.owner.owner.tableLayout.cellsInside(r);
		try
		{
			writeStack(st, fw, fr, first, n1, n2);
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	// n1 selects the reference form (1: plain, 2: frame-relative), n2 marks the cells already written
	public void writeStack(Stack stack, FileWriter fw, Frame2 fr, boolean first, int n1, int n2) throws IOException
	{
		final int TYPE_GRAPHIC_ROLLOVER = 4;

		// With n1 == 2, references are based on the profile root and carry the frame-set depth and
		// this frame's depth; otherwise they are based on the frame's own content node with both
		// set to 0.
		ProfileFrame profileFr = super.owner.owner.profile;
		FilePath fileP = null;


		OutputGroup rollGroup = profileFr.getFillerFrame();
		boolean rollover = false;
		int selectOpt;
		int fDepth;
		AbstractNode otNode;
		if (n1 == 2)
		{
			fDepth = profileFr.getFrameDepth(super.owner.owner);
			selectOpt = fr.depth();
			otNode = profileFr.rootNode;
		}
		else
		{
			otNode = fr.contentBinding.fileNode;
			selectOpt = 0;
			fDepth = 0;
		}

		// a shared path is used only when "first" matches whether this is a rollover
		if (first == (typeId == TYPE_GRAPHIC_ROLLOVER))
		{
			FileNode fileN = text.fileNode;
			FilePath fp = text.getLinkPath();
			fileP = otNode.getPathString().relativeTo(fp);
		}
		// Rollover layers are written for every cell, even one without real image data.
		if (typeId == TYPE_GRAPHIC_ROLLOVER)
			rollover = ((RolloverBot) this).rollover;

		for (int i = 0, cnt = stack.size(); i < cnt; ++i)
		{
			SplitCell cell = (SplitCell) stack.elementAt(i);
			Rectangle r = new Rectangle(cell.bounds);

			if (super.owner.owner.tableLayout.offsetApplied == 0)
				r.translate(super.owner.owner.bounds.getLeft(), super.owner.owner.bounds.getTop());
			// A cell already stamped with n2 is skipped, so each cell is written at most once per
			// pass.
			if ((rollover || media.theJGOMedia.ContainsRealData(r)) && (cell.splitIndex != n2))
			{
				boolean q = false;
				int l;

				cell.splitIndex = n2;
				String picName;

				// The image name comes from the cell's title, else from the name of the group that
				// owns the cell.
				if (cell.title != null)
				{
					picName = ProfileFrame.toJavaIdentifier(cell.title);
				}
				else
				{
					picName = ProfileFrame.toJavaIdentifier(cell.sheet.name);
				}
				FilePath p1 = fileP;
				// l == 1 means the file path gets the cell key as a suffix; this applies only to
				// unlinked text, and cells of the filler group never get it.
				l = text.linked ? 0 : 1;
				// Without a shared path, each cell resolves its own: from its group's graphic when
				// that group shows type 1 or 3, or otherwise from the filler frame's graphic,
				// which is never suffixed.
				if (p1 == null)
				{
					FilePath fp2;
					switch (cell.sheet.current.typeId)
					{
					case 3:
					case 1:
					{
						fp2 = ((GraphicItem) cell.sheet.current).text.getLinkPath();
						q = ((GraphicItem) cell.sheet.current).text.linked;
						l = q ? 0 : 1;
						if (cell.sheet == rollGroup)
						{
							l = 0;
						}
						break;
					}
					default:
					{
						fp2 = ((GraphicItem) rollGroup.current).text.getLinkPath();
						l = 0;
						break;
					}
					}
					p1 = otNode.getPathString().relativeTo(fp2);
				}
				String pp;
				// A cell with key "_3" gives the name picName + "_3", and the same suffix on the
				// file path when l is 1.
				if (cell.key != null)
				{
					pp = picName + cell.key;
					if (l != 0)
						p1 = p1.withNameSuffix(cell.key);
				}
				else
				{
					pp = picName;
				}

				try
				{
					if (n1 == 1)
					{
						LinkItem.writeLinkTo(fw, p1, pp);
					}
					else
						LinkItem.writeLinkEntry(fw, selectOpt, fDepth, p1, pp, null);
				}
				catch (IOException ioe)
				{
					throw ioe;
				}
				catch (Exception e)
				{
				}
			}
		}
	}


	/**
	 * With selected option 0 one link target is written; otherwise one per cell, suffixed with the
	 * cell key when the text is unlinked. Unlike writeItems it uses the frame's grid as it is and
	 * does not build one.
	 */
	public void writeCurrent(FileWriter fw) throws IOException
	{
		AbstractNode node = super.owner.owner.contentBinding.fileNode;
		FilePath fp = text.getLinkPath();
		FilePath fp2 = node.getPathString().relativeTo(fp);
		if (super.owner.owner.selectedOption() == 0)
		{
			try
			{
				LinkItem.writeLinkTarget(fw, fp2);
			}
			catch (IOException ioe)
			{
				throw ioe;
			}
			return;
		}
		Rectangle r = getBounds();
		Vector cells = super.owner.owner.tableLayout.cellsInside(r);
		int cnt = cells.size();

		for (int i = 0; i < cnt; i++)
		{
			SplitCell cell = (SplitCell) cells.elementAt(i);
			FilePath fp3 = fp2;
			boolean flag = !text.linked;
			if ((cell.key != null) && flag)
				fp3 = fp2.withNameSuffix(cell.key);
			try
			{
				LinkItem.writeLinkTarget(fw, fp3);
			}
			catch (IOException ioe)
			{
				throw ioe;
			}
		}
	}

	// with one visible frame the cells are written directly, otherwise a visibility script call is written
	public void writeVisibility(FileWriter fw, Frame2 fr, boolean first, int n, int n2, int n1Loff) throws IOException
	{
		// With option 1 the cells are written directly, and when first is set they go to a
		// temporary node that the finally block restores even if writing fails. writeItems
		// receives first inverted.
		if (owner.owner.selectedOption() == 1)
		{
			try
			{
				if (first)
					insertTempNode(n1Loff);
				writeItems(fw, fr, !first, n, n2);
			}
			catch (IOException ioe)
			{
				throw ioe;
			}
			finally
			{
				if (first)
					restoreNode();
			}
			return;
		}
		// The state is "true" when first is false; the script call is only written when n is 1,
		// giving for example PW_SetVisible( 'name' plus the frame-set tag, true);.
		String visibleState = "false";
		if (!first)
			visibleState = "true";
		if (n == 1)
		{
			String name;

//PW_SetVisible(name, bool)
			name = ProfileFrame.toJavaIdentifier(owner.name);
			try
			{
				fw.write("PW_SetVisible( '" + name + ProfileFrame.frameSetTag() + "', " + visibleState + ");");
			}
			catch (IOException ioe)
			{
				throw ioe;
			}
		}
	}

	// frame variant of writeVisibility
	public void writeFrameVisibility(FileWriter fw, Frame2 fr, boolean first, int n, int n2) throws IOException
	{
		// Here first is passed unchanged, the reference form is fixed at 2, and n is the stamp
		// pass.
		if (owner.owner.selectedOption() == 1)
		{
			try
			{
				if (first)
					insertTempNode(n2);
				writeItemsAll(fw, fr, first, 2, n);
			}
			catch (IOException ioe)
			{
				throw ioe;
			}
			finally
			{
				if (first)
					restoreNode();
			}
			return;
		}
		// Writes PW_FrameSetVisible with the frame depth, frame-set depth, quoted name and state,
		// for example (1, 2, 'name' plus tag, false).
		int selectOpt = fr.depth();
		String visibleState = "false";
		if (!first)
			visibleState = "true";
		int fDepth = owner.owner.profile.getFrameDepth(owner.owner);
		String name = ProfileFrame.toJavaIdentifier(owner.name);
		//PW_FrameSetVisible(selectOpt, fDepth, name, bool)
		try
		{
		fw.write("PW_FrameSetVisible(");
		fw.write(String.valueOf(selectOpt) + ", ");
		fw.write(String.valueOf(fDepth) + ", ");
		fw.write("'" + name + ProfileFrame.frameSetTag() + "', ");
		fw.write(visibleState + ");");
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	/**
	 * Points text at a new node named "z", then n, then "_" and the real file name, so n = 7 and
	 * "pic.gif" give "z7_pic.gif". Linked text puts the node under the frame's media node instead
	 * of the file's parent, and linked is cleared so output treats it as unlinked. A second call
	 * before restoreNode would overwrite the saved node.
	 */
	public void insertTempNode(int n)
	{
		savedNode = text.fileNode;
		FilePath fp = savedNode.getPathString();
		tempNode = new FileNode("z" + n + "_" + fp.getName(), true, true, super.owner.owner.profile);
		AbstractNode owner = (AbstractNode) savedNode.getParent();
		if (text.linked)
			owner = super.owner.owner.contentBinding.mediaNode;
		owner.addNode(tempNode);
		text.fileNode = tempNode;
		savedFlag = text.linked;
		text.linked = false;
	}

	/**
	 * Requires a prior insertTempNode, because tempNode is dereferenced; it puts back the real
	 * node and linked flag, then removes and destroys the temporary node.
	 */
	public void restoreNode()
	{
		text.fileNode = savedNode;
		text.linked = savedFlag;
		tempNode.removeFromParent();
		tempNode.destroy();
		tempNode = null;
		savedNode = null;
	}

	public void attach(CellWriter cw)
	{
		cw.addStartHandler(this);
		cw.addBodyHandler(this);
		cw.addEndHandler(this);
	}

	/**
	 * Writes one cell's image: the cell key selects the source, the size is the cell's own, and
	 * the name is the cell title plus the key.
	 */
	public void writeBody(FileWriter fw, String fn, SplitCell sc) throws IOException
	{
		try
		{
			fw.write("<IMG ");
			text.writeHtmlSource(fw, sc.key);
			if (action != null)
				action.writeAltAttribute(fw);
			fw.write(" width=" + sc.bounds.width);
			fw.write(" height=" + sc.bounds.height);
			fw.write(" ");
			writeAttributes(fw, sc.title, sc.key);
			fw.write(">");
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	/**
	 * Same decision as writeAttributes(FileWriter), but the link writes a target specific to this
	 * cell; writeEnd relies on the beButton value set here.
	 */
	public void writeStart(FileWriter fw, String frn, SplitCell sc) throws IOException
	{
		beButton = false;
		if ((action != null) && action.hasHref())
			beButton = true;
		if ((link != null) && link.hasTarget())
			beButton = true;
		if (!beButton)
			return;
		try
		{
			fw.write("<a ");
			if ((action != null) && action.hasHref())
				action.writeHrefAttribute(fw);
			else
				fw.write("href=\"#\"");
			fw.write(" ");
			if ((link != null) && link.hasTarget())
				link.writeTarget(fw, sc);
			fw.write(">");
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	public void writeEnd(FileWriter fw, String fn, SplitCell sc) throws IOException
	{
		try
		{
			writeCloseTag(fw);
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	public static String getTypeName()
	{
		return "GRAPHICTYPE";
	}

	public String getTag()
	{
		return getTypeName();
	}

	/**
	 * Stores the id of the media currently bound, not the mediaId field, so an item built in code
	 * saves a real id. A null child writes no tag, and the config constructor then leaves it null.
	 */
	public void Write(ConfigNode cn)
	{
		super.Write(cn);
		ConfigNode self = cn.addChild(getTypeName());
		self.putInt("gmtid", media.getID());
		self.putBoolean("be_button", beButtonFlag);
		self.putBoolean("have_effect", haveEffect);
		if (placement != null)
			self.addChild (placement);
		if (action != null)
			self.addChild (action);
		if (text != null)
			self.addChild (text);
		if (link != null)
			self.addChild (link);
	}

	/**
	 * Binds media from mediaId, then resolves each child that exists. The preview is rebuilt last,
	 * so it reflects the loaded link and text: the third argument is true when the link already
	 * holds entries.
	 */
	public void ResolveAllID()
	{
		super.ResolveAllID();
		try
		{
			media = (GraphicMediaType) super.owner.owner.document.getById(mediaId);
			if (action != null)
				action.ResolveAllID();
			if (placement != null)
				placement.ResolveAllID();
			if (text != null)
				text.ResolveAllID();
			if (link != null)
				link.ResolveAllID();
		}
		catch (SettingsError se)
		{
			throw se;
		}
		boolean f = false;
		if (link != null)
			f = link.count() > 0;
		Image p = media.theJGOMedia.GetPreview(35, 30);
		preview = new ImageLayerPanel(this, p, f, true, panel != null, link != null);
		if (text != null)
			preview.setSubText(text.name);
	}
}
