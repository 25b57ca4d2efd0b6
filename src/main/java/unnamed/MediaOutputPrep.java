package unnamed;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Stack;

/**
 * Keeps two parallel stacks, anchors and their graphics, whose indexes must always line up. Every
 * method here changes both together.
 */
public class MediaOutputPrep
{
	Stack graphicStack;	//Graphic objects, so that we can tell BSLib which ones to inlude
	Stack itemStack;	//Anchors corresponding to same;  indexes line up.
	Doc parentDoc;
	boolean dirty;		//Has anything changed?
	javaGraphic graphic;	//Only for doing HTML JGO dances.
	int backgroundCount;		//How many background tiles are on the stack?

	//Crap from FileNameType that we preserve in between times we regenerate it.
	int fileAddress;
	int memAddress;
	int imageAddress;

	/**
	 * parentDoc must be set before buildstacks runs, since buildstacks reads the document's
	 * display panel.
	 */
	public MediaOutputPrep(Doc theDoc, String name)
	{
		super();
	  	//Remember the document to which we're associated:
		parentDoc = theDoc;
		fileAddress = 0;
		memAddress = 0;
		imageAddress = 0;
		graphic = null;
		itemStack = new Stack();
		graphicStack = new Stack();
		dirty = false;	//Default is, nothing has changed.
		backgroundCount = 0;
		buildstacks();	//Stuff the stacks
	}


	public void destroy()
	{
		graphicStack.removeAllElements();
		graphicStack = null;
		itemStack.removeAllElements();
		itemStack = null;
		if(graphic != null)
		{
			graphic.destroy();
			graphic = null;
		}
		// Hands the remembered native addresses to a fresh FileNameType so the native cleanup can
		// reach them.
		FileNameType fnto = new FileNameType(parentDoc.photoWebber.resources);
		PropogateIntoFNTO(fnto);
		// Only the native library has anything to clean up.
		if (parentDoc.photoWebber.nativeLibraryLoaded)
		parentDoc.BS_CleanUp(fnto, parentDoc.photoWebber.sessionState);
		parentDoc = null;
	}


	/** Grab a flattened JGO of the document for HTML output,
	 * unless one has already been made.
	 */
	public void PrepHTMLJGO()
	{
		// Reuses a graphic that was already flattened, so repeated calls flatten only once.
		if(graphic == null)
		{
			graphic = parentDoc.flattenToGraphic();
		}
	}


	public int FindIndex(Anchor a)
	{
		return(itemStack.indexOf(a));
	}

	/* Replace an Anchor and its javaGraphic
	with another.
	*/
	public void Swap(Anchor oldA, Anchor newA)
	{
		// oldA must be on the stack. Otherwise index is -1 and removeElementAt throws.
		int index = FindIndex(oldA);
		itemStack.removeElementAt(index);	//Out with old;  in with new.
		itemStack.insertElementAt(newA, index);
		GraphicMediaType image = (GraphicMediaType)newA.currentMedia;
		image.theJGOMedia.setLocation(newA.adjustedPosition);
		graphicStack.removeElementAt(index);
		graphicStack.insertElementAt(image.theJGOMedia, index);
//		Note:  do we need to destroy(old)?  Not here.
	}


	/**
	 * Only the graphic changes; the anchor at that index stays. The replaced graphic is returned
	 * for the caller to dispose of.
	 */
	public javaGraphic SwapJGO(int index, javaGraphic newJGO)
	{
		javaGraphic oldJGO = (javaGraphic)graphicStack.elementAt(index);
		graphicStack.removeElementAt(index);
		graphicStack.insertElementAt(newJGO, index);
		return(oldJGO);
	}

	/* Add a new Object to the stack;  
	 * do NOT remove any pre-existing entries.
	 */
	public void InsertAtTop(Anchor anc)
	{
		GraphicMediaType image = (GraphicMediaType)anc.currentMedia;
		image.theJGOMedia.setLocation(anc.adjustedPosition);
		int num = itemStack.size();

		// If there are background tiles, don't insert above them:
		num = num - backgroundCount;

		// Goes just below the tiles pushed on top by InsertBackgroundTile. For example, with size
		// 5 and backgroundCount 1, it is inserted at index 4.
		itemStack.insertElementAt(anc, num);
		graphicStack.insertElementAt(image.theJGOMedia, num);
	}

	/* Remove an Anchor from the stacks.
	*/
	public int Remove(Anchor an)
	{
		// Returns the old index so the entry can be put back with InsertIML.
		int index = FindIndex(an);
		itemStack.removeElementAt(index);
		graphicStack.removeElementAt(index);
		return(index);
	}


	/* Remove a javaGraphic from the stacks,
	every time it occurs.
	*/
	public void RemoveJGO(javaGraphic jgo)
	{
		int index = graphicStack.indexOf(jgo);
		if(index >= 0)
		{
			itemStack.removeElementAt(index);
			graphicStack.removeElementAt(index);
			// Recurses until indexOf finds no further match, so every occurrence is removed.
			RemoveJGO(jgo);
		}
	}

	/* Reinsert an Anchor and its javaGraphic at a given position.
	*/
	public void InsertIML(Anchor anc, int index)
	{
		// Unlike InsertAtTop, this does not reset the graphic's location.
		graphicStack.insertElementAt(anc.currentMedia.GetJGO(), index);
		itemStack.insertElementAt(anc, index);
	} 

	/* Move last settings back into fileNameType.
	*/
	public void PropogateIntoFNTO(FileNameType fnto)
	{
		fnto.CImageObjAddress = imageAddress;
		fnto.CMemObjAddress = memAddress;
		fnto.CFileObjAddress = fileAddress;
	}

	/* Snag settings from fileNameType.
	*/
	public void PropogateFromFNTO(FileNameType fnto)
	{
		imageAddress = fnto.CImageObjAddress;
		memAddress = fnto.CMemObjAddress;
		fileAddress = fnto.CFileObjAddress;
	}


	/** 
	* Composite the stack, crop it and write it out.
	*/
	public native int BS_CompositeCropAndOutput(Stack stack, int backgrounds, java.awt.Rectangle marquee, java.awt.Color defaultBG, javaGraphic target, FileNameType fnto, GraphicOptions grxOptions, VersionInfo v) throws IOException, OutOfMemoryError;


	/** 
	* Write out document contents, cropped to Marquee.
	*/
	public native int BS_MarqueeCropAndOutput(Stack stack, java.awt.Rectangle marquee, java.awt.Color defaultBG, javaGraphic target, FileNameType fnto, GraphicOptions grxOptions, VersionInfo v) throws IOException, OutOfMemoryError;

	/**
	 * Each tile is placed both at the bottom (index 0) and on top of the stack. It gets a
	 * placeholder anchor so the two stacks stay aligned.
	 */
	public void InsertBackgroundTile(javaGraphic jgo)
	{
			Anchor anc = new Anchor(parentDoc,"dummy");
			itemStack.insertElementAt(anc, 0);
			graphicStack.insertElementAt(jgo, 0);
			itemStack.push(anc);
			graphicStack.push(jgo);
			backgroundCount++;
	}


	/** Walk through the document's display panel and stack up
	 * every visible Anchor that has a graphic, positioned at
	 * its adjusted position.
	 */
	public void buildstacks()
	{

		int list = parentDoc.docView.displayPanel.getComponentCount();
		for(int i = 0; i<list; i++)	//Screen iteration is linear;  document iteration is bottom up
		{
			Anchor ne = ((ViewController)parentDoc.docView.displayPanel.getComponent(i)).getState();
			if(!ne.visible)
			{
				continue;
			}
			Rectangle pic = ne.currentMedia.GetJGO();
			if(pic == null)
			{
				continue;
			}
			pic.setLocation(ne.adjustedPosition);
			// Inserting at 0 reverses component order. Swing's component 0 is frontmost, so it
			// ends up last, at the top of the stack.
			itemStack.insertElementAt(ne, 0);
			graphicStack.insertElementAt(pic, 0);
		}
	}
}
