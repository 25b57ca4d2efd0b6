/*
 * Wraps one imported graphic as a document media item and keeps its image, its on-screen component
 * and its size settings in step. The first constructor takes an already decoded javaGraphic. The
 * second asks the native library for one layer of a file. The third rebuilds the item from a saved
 * ConfigNode, reloading either that layer or the whole file. Moving, resizing, selecting and
 * linking all go through the shared document anchor, so UpdatePosition must run after the anchor
 * moves to keep the component and the graphic aligned. Write stores the keys that the third
 * constructor reads back.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class GraphicMediaType extends MediaItem
{
    public javaGraphic theJGOMedia;
    /**
     * The file path, file type ID and layer name and number identify the source, so the config
     * constructor can reload the same graphic later.
     */
    public FilePath originalFilePath;
    private String originalLayerName;
    private int originalLayerNum;
    /**
     * Bounds of the source as imported, taken either from the in-memory graphic or from the layer
     * rectangle.
     */
    private Rectangle originalRectangle;
    public int originalUniqueID;
    public boolean linkable;
    public boolean linkChosen;
    public GraphicComponent displayComponent;
    private int divideBlocks = 0;
    public AdSizeSetting sizeData;

    public GraphicMediaType(Anchor collection, javaGraphic inMedia, FileNameType type)
    {
        // The superclass constructor must run first, because it sets the document anchor that the
        // following lines use for positioning.
        super(collection, 1, collection.doc.photoWebber.resources.lookup("GRAPHIC_C") );
        theJGOMedia = inMedia;
        theJGOMedia.setLocation( document.adjustedPosition );
        originalFilePath = type.GetPathName();
        originalUniqueID = type.chosenType.uniqueID;
        linkable = type.chosenType.linkAble;
        linkChosen = type.linkOptionChosen;
        // Size is derived from a copy of the incoming graphic's bounds, so later changes to
        // inMedia's rectangle do not resize this item.
        originalRectangle = new Rectangle( inMedia );
        size = new Dimension( originalRectangle.width, originalRectangle.height );
        sizeData = new AdSizeSetting(this, true, false);
        MakeDisplayComponent();
        // Registers the item only after the graphic, size and display component exist.
        document.addMedia(this);
    }

    /* native method */
    public native void BS_RetrieveGraphicMedia(DisplayLayer layer, FileNameType type, int zoom, int[] rotate, int pager, int scrype, VersionInfo version) throws OutOfMemoryError;

    public GraphicMediaType(Anchor collection, FileNameType type, DisplayLayer inMedia)
    {
        super(collection, 1, collection.doc.photoWebber.resources.lookup("GRAPHIC_C") );
        originalFilePath = type.GetPathName();
        originalLayerName = inMedia.layerName;
        originalLayerNum = inMedia.layerNum;
        originalRectangle = inMedia.layerRect;
        originalUniqueID = type.chosenType.uniqueID;
        linkable        = type.chosenType.linkAble;
        linkChosen      = type.linkOptionChosen;
        sizeData = new AdSizeSetting(this, true, false);
        try {
            // The native layer fetch runs only when the chosen file type is marked for it and the
            // native library loaded; otherwise the item is registered with no graphic.
            if(type.chosenType.beautyShopperYes && collection.doc.photoWebber.nativeLibraryLoaded) {
                int orientation1[] = {1};
                BS_RetrieveGraphicMedia(inMedia, type, 0, orientation1,
                        1, 3, document.doc.photoWebber.sessionState);
            }
            document.addMedia(this);
        } catch (Error error) { throw error; }
    }

    public GraphicMediaType(ConfigNode configNode, Anchor documentAnchor) throws DataFormatError, ReaderError, WriterError
    {
        super(configNode, documentAnchor);
        try {
            // Reads the child node written under the same tag by Write; the flag false on the
            // layer keys lets files saved without a layer still load.
            ConfigNode configNode1 = configNode.getChild(getTag(), true);
            originalFilePath = configNode1.getPath("o_file_path", true);
            originalUniqueID = configNode1.getInt("o_ftid", true);
            originalLayerName = configNode1.getString("o_layer_name", false);
            originalLayerNum = configNode1.getInt("o_layer_num", false);
            linkable = configNode1.getBoolean("linkable", true);
            linkChosen = configNode1.getBoolean("link_chosen", true);
        } catch (DataFormatError error) { throw error; }
        sizeData = new AdSizeSetting(this, true, false);
        FileNameType type = document.doc.findFileType(originalFilePath, originalUniqueID);
        // A null lookup result aborts loading with a ReaderError, so no item is built without a
        // resolved file type.
        if( type == null )
            throw new ReaderError("user cancelled"); 
        // The stored path is replaced by the path of the resolved type, which may differ from the
        // saved one.
        originalFilePath = type.GetPathName();
        // A saved layer name selects the layer branch, matching Write, which stores the name only
        // when one exists.
        if (originalLayerName != null)
        {
            if(document.doc.photoWebber.nativeLibraryLoaded) {
                // The layer is rebuilt from the saved name and number, placed at the document
                // position and sized from the inherited size restored by the superclass.
                DisplayLayer displayLayer = new DisplayLayer(originalLayerName, originalLayerNum, true, 0, false, 1, 100, 100, document.position.x, document.position.y, size.width, size.height, 0, 0);
                int orientation[] = {1};
                // An OutOfMemoryError from the native call is dropped here, so the null check
                // below is what turns a failed fetch into a WriterError naming the layer.
                try { BS_RetrieveGraphicMedia(displayLayer, type, 0, orientation, 1, 3, document.doc.photoWebber.sessionState); }
                catch ( OutOfMemoryError errr ) { }
            } else
                throw new DataFormatError(document.doc.photoWebber.resources.lookup("MissingLibrary")+": "+"BeautyShopper");
            if(theJGOMedia == null)
                throw new WriterError(originalLayerName);
        }
        else
        {
            // Without a layer the whole file is loaded; a null result raises a WriterError
            // carrying the file name.
            theJGOMedia = document.doc.loadGraphic(originalFilePath);
            if(theJGOMedia == null)
                throw new WriterError(originalFilePath.getName());
            MakeDisplayComponent();
        }
    }

    /**
     * Releases the graphic, component and size settings before the superclass; each field is
     * nulled, so a second call throws NullPointerException.
     */
    public void destroy()
    {
        theJGOMedia.destroy();
        theJGOMedia = null;
        originalFilePath = null;
        originalLayerName = null;
        displayComponent.destroy();
        displayComponent = null;
        sizeData.destroy();
        sizeData = null;
        super.destroy();
    }

    protected void finalize()
        throws Throwable
    {
        super.finalize();
    }

    /**
     * Returns a new javaGraphic of the requested size; it is separate from theJGOMedia.
     */
    public javaGraphic GetJavaGraphic( int width, int height )
    {
        return new javaGraphic( width, height );
    }

    public void SetMedia( javaGraphic inMedia )
    {
        // A null argument is ignored and keeps the current media; otherwise the item's size
        // follows the new graphic and the component is rebuilt.
        if( inMedia != null ) {
            theJGOMedia = inMedia;
            size = new Dimension( theJGOMedia.width, theJGOMedia.height );
            theJGOMedia.setLocation( document.adjustedPosition );
            MakeDisplayComponent();
        }
    }

    /**
     * Returns a fresh array of count zeros; a count of 0 gives an empty array and a negative count
     * throws NegativeArraySizeException.
     */
    public int[] GetEffect( int count )
    {
        int Return[] = new int[count];
        return Return;
    }

    public void AddEffect( int effect, int params[] )
    {
    }

    public void MakeDisplayComponent()
    {
        // Builds a new component from the current image, so theJGOMedia must be set before this is
        // called.
        displayComponent = new GraphicComponent( this, theJGOMedia.GetImage() );
        Dimension d = new Dimension(size);
        // The component is two pixels wider and taller than the media, e.g. a 100x50 graphic gets
        // a 102x52 component.
        d.width += 2;
        d.height += 2;
        displayComponent.setSize(d);
        displayComponent.setLocation( document.adjustedPosition );
        // A component built while the document is selected starts locked, as Select(true) would
        // leave it.
        if (document.selected) {
            displayComponent.setLocked(true);
        }
    }

    public Component GetDisplayComponent()
    {
        return displayComponent;
    }

    public void UpdatePosition()
    {
        displayComponent.setLocation( document.adjustedPosition );
        theJGOMedia.setLocation( document.adjustedPosition );
        UpdateOpacity();
    }

    public void UpdateOpacity() {
        boolean opaque = false;

        // The component is opaque only when there is exactly one handle, its current item has
        // typeId 1, its text is linked and the owner's selected option is 1; in every other case
        // it is transparent.
        if (document.handles.size() == 1) {
            OutputGroup output = (OutputGroup)document.handles.elementAt(0);
            if (output.current.typeId == 1) {
                LinkedMediaItem textItem = ((GraphicItem)output.current).text;
                if (textItem != null && textItem.linked
                    && output.owner.selectedOption() == 1) {
                    opaque = true;
                    // The background is sampled from the document view at the item's adjusted
                    // position.
                    displayComponent.setBackground(document.doc.docView.GetHTMLColorAt(document.adjustedPosition.x, document.adjustedPosition.y));
                }
            }
        }
        displayComponent.setOpaque(opaque);
    }

    public void Moving( Point inPoint )
    {
        sizeData.setLocation( inPoint );
    }

    public void Sizing( Dimension inDimension )
    {
        sizeData.setSize( inDimension );
    }

    public void Select( boolean selected )
    {
        displayComponent.setLocked(selected);
    }

    public boolean CanBeDivided()
    {
        // A linked graphic is never divisible. With one handle whose current item has typeId 1,
        // that GraphicItem decides; otherwise dividing is allowed.
        if( linkChosen == true )
            return false;
        if( (document.handles.size() == 1) &&
            (((OutputGroup)document.handles.elementAt(0)).current.typeId == 1) )
            return ((GraphicItem)(((OutputGroup)document.handles.elementAt(0)).current)).isDivisible();
        else
            return true;
    }

    public void SetLink(boolean inLink)
    {
        linkChosen = inLink;
        // Bounds are recomputed before the position is refreshed, and the repaint comes last,
        // after the location and opacity are updated.
        document.doc.recomputeBounds();
        UpdatePosition();
        displayComponent.repaint();
    }

    public javaGraphic GetJGO()
    {
        return theJGOMedia;
    }

    public Color GetRepresentativeColor()
    {
        return theJGOMedia.GetRepresentativeColor();
    }

    public static String getATag()
    {
        return "GRAPHICMEDIA";
    }

    public String getTag()
    {
        return getATag();
    }

    public void Write( ConfigNode configNode )
    {
        super.Write(configNode);
        ConfigNode configNode1 = configNode.addChild( getTag() );
        // A null path is left out of the node even though the config constructor requires
        // o_file_path when reading.
        if( originalFilePath != null )
            configNode1.putPath("o_file_path", originalFilePath);
        // Layer keys are written only for layer-based items; their presence is what selects the
        // layer branch when the item is reloaded.
        if (originalLayerName != null)
        {
            configNode1.putString("o_layer_name", originalLayerName);
            configNode1.putInt("o_layer_num", originalLayerNum);
        }
        configNode1.putInt("o_ftid", originalUniqueID);
        configNode1.putBoolean("linkable", linkable);
        configNode1.putBoolean("link_chosen", linkChosen);
    }
}
