/*
 * Holds the export settings for one graphic file type: dithering, palette, colour count, quality,
 * depth, transparency and target size. An instance is filled from per-type defaults, copied from
 * another instance, or read from a ConfigNode. Write stores the same keys that the ConfigNode
 * constructor reads. The W_ setters change one field, add to the userCustomized counter and can
 * ask the attached panel to refresh.
 */
package unnamed;

import java.awt.image.IndexColorModel;

public class GraphicOptions extends DataItem implements TaggedWritable
{
    public static final int adaptive_palette = 0;
    public static final int web216_palette = 1;
    /**
     * not_set and use_last are negative sentinels stored in the numeric fields in place of real
     * values.
     */
    public static final int not_set = -1;
    public static final int use_last = -2;
    public static final int number_of_palette_options = 2;
    /**
     * Starts at 2 for new instances; the copy and ConfigNode constructors overwrite it with the
     * source value.
     */
    public int myVersion = 2;
    public int fileTypeID;
    public boolean dither;
    public int paletteFlag;
    public int numColors;
    public IndexColorModel paletteObj;
    public int quality;
    public int colorDepth;
    public boolean interlace;
    public boolean optimizeGraphic;
    public boolean optimizePalette;
    public int transparentIndex;
    public int targetSize;
    public int targetCompressionRatio;
    /**
     * A running total of the increments passed to the W_ setters, not a flag.
     */
    public int userCustomized;
    public boolean dropBackground;
    public boolean canDropBackground;

    /* Constructor 1 : initial default */
    public GraphicOptions(int fileTypeID)
    {
        this.fileTypeID = fileTypeID;
        type = 8;
        userCustomized = 0;
        // IDs other than 1, 2 and 3 leave every option at the Java defaults: false, 0 and null.
        SetUpDefault( fileTypeID );
    }

    /* Constructor 2 : clone */
    public GraphicOptions(GraphicOptions theOldGraphicOptions, boolean creatingCopy)
    {
        type = 8;
        // A new copy starts with userCustomized at 0, while a plain clone keeps the source's
        // count.
        userCustomized = (creatingCopy == false)? theOldGraphicOptions.userCustomized : 0;
        myVersion = theOldGraphicOptions.myVersion;
        fileTypeID = theOldGraphicOptions.fileTypeID;
        dither = theOldGraphicOptions.dither;
        paletteFlag = theOldGraphicOptions.paletteFlag;
        numColors = theOldGraphicOptions.numColors;
        dropBackground = theOldGraphicOptions.dropBackground;
        canDropBackground = theOldGraphicOptions.canDropBackground;
        // The palette is rebuilt from extracted colour arrays, so the copy does not share an
        // IndexColorModel with the source. A 256-entry map, for example, yields four 256-byte
        // arrays and a new 8-bit model of size 256.
        if( theOldGraphicOptions.paletteObj != null )
        {
            int mapSize = theOldGraphicOptions.paletteObj.getMapSize();
            byte[] tempReds = new byte[mapSize];
            theOldGraphicOptions.paletteObj.getReds(tempReds);
            byte[] tempGreens = new byte[mapSize];
            theOldGraphicOptions.paletteObj.getGreens(tempGreens);
            byte[] tempBlues = new byte[mapSize];
            theOldGraphicOptions.paletteObj.getBlues(tempBlues);
            byte[] tempAlphas = new byte[mapSize];
            theOldGraphicOptions.paletteObj.getAlphas(tempAlphas);
            paletteObj = new IndexColorModel(8, mapSize, tempReds, tempGreens, tempBlues, tempAlphas);
        }
        else
            paletteObj = null;
        quality = theOldGraphicOptions.quality;
        colorDepth = theOldGraphicOptions.colorDepth;
        interlace = theOldGraphicOptions.interlace;
        optimizeGraphic = theOldGraphicOptions.optimizeGraphic;
        optimizePalette = theOldGraphicOptions.optimizePalette;
        transparentIndex = theOldGraphicOptions.transparentIndex;
        targetSize = theOldGraphicOptions.targetSize;
        targetCompressionRatio = theOldGraphicOptions.targetCompressionRatio;
    }

    public GraphicOptions(ConfigNode configNode) throws DataFormatError
    {
    	GraphicOptions masterOptions = this;

        type = 8;
        try {
            masterOptions.myVersion = configNode.getInt("my_version", true);
            masterOptions.fileTypeID = configNode.getInt("fid", true);
            // Every saved field is read back except paletteObj, which Write does not store, so a
            // loaded palette is null.
            masterOptions.userCustomized = configNode.getInt("uc", true);
            masterOptions.dither = configNode.getBoolean("dither", true);
            masterOptions.paletteFlag = configNode.getInt("palette", true);
            masterOptions.numColors = configNode.getInt("num_colors", true);
            masterOptions.quality = configNode.getInt("quality", true);
            masterOptions.colorDepth = configNode.getInt("color_depth", true);
            masterOptions.interlace = configNode.getBoolean("interlace", true);
            masterOptions.optimizeGraphic = configNode.getBoolean("optimize_graphic", true);
            masterOptions.optimizePalette = configNode.getBoolean("optimize_palette", true);
            masterOptions.transparentIndex = configNode.getInt("ti", true);
            masterOptions.targetSize = configNode.getInt("ts", true);
            masterOptions.targetCompressionRatio = configNode.getInt("tcs", true);
            // These two keys are read with the flag false, unlike the other keys, in the same way
            // GraphicMediaType reads its layer keys.
            masterOptions.dropBackground = configNode.getBoolean("drop_background", false);
            masterOptions.canDropBackground = configNode.getBoolean("can_drop_background", false);
        } catch(DataFormatError error) { throw error; }
    }

    public void SetUpDefault(int inFileTypeID)
    {
    	GraphicOptions masterOptions;
        masterOptions = this;

        // Case 1 applies the GIF defaults, case 2 the JPEG defaults and case 3 the PNG defaults;
        // any other ID falls through and changes nothing.
        switch(inFileTypeID) {
        case 1:
        	masterOptions.SetUpGIFDefault();
        	break;
        case 2:
        	masterOptions.SetUpJPEGDefault();
        	break;
        case 3:
        	masterOptions.SetUpPNGDefault();
        	break;
        }
    }

    public void SetUpGIFDefault()
    {
        // Indexed settings: a dithered adaptive palette of 256 colours at depth 8. Quality and
        // target sizes are not_set, the transparent index is use_last and background dropping is
        // permitted.
        dither = true;
        paletteFlag = adaptive_palette;  // adaptive palette
        numColors = 256;
        paletteObj = null;
        quality = not_set;
        colorDepth = 8;
        interlace = false;
        optimizeGraphic = false;
        optimizePalette = false;
        dropBackground = false;
        canDropBackground = true;
        transparentIndex = use_last;
        targetSize = not_set;
        targetCompressionRatio = not_set;
    }

    public void SetUpJPEGDefault()
    {
        // Quality 60 at depth 32, with palette, colour count and transparent index all not_set and
        // background dropping not permitted.
        dither = false;
        paletteFlag = not_set;
        numColors = not_set;
        paletteObj = null;
        quality = 60;
        colorDepth = 32;
        interlace = false;
        optimizeGraphic = false;
        optimizePalette = false;
        dropBackground = false;
        canDropBackground = false;
        transparentIndex = not_set;
        targetSize = not_set;
        targetCompressionRatio = not_set;
    }

    public void SetUpPNGDefault()
    {
        // The values are the same as the GIF defaults.
        dither = true;
        paletteFlag = adaptive_palette;
        numColors = 256;
        paletteObj = null;
        quality = not_set;
        colorDepth = 8;
        interlace = false;
        optimizeGraphic = false;
        optimizePalette = false;
        dropBackground = false;
        canDropBackground = true;
        transparentIndex = use_last;
        targetSize = not_set;
        targetCompressionRatio = not_set;
    }

    public void W_SetDither(boolean newDither, int plusCustomize, boolean reRepresent)
    {
        dither = newDither;
        // Each call adds plusCustomize, e.g. two calls with 1 take the count from 0 to 2; passing
        // 0 changes the value without counting it.
        userCustomized += plusCustomize;
        // The panel refresh runs only when asked for and when a panel is attached, so the setters
        // also work with no panel.
        if( reRepresent && panel != null )
            panel.ReRepresent();
    }

    public void W_SetPaletteFlag(int inPaletteFlag, int plusCustomize, boolean reRepresent)
    {
        paletteFlag = inPaletteFlag;
        userCustomized += plusCustomize;
        if( reRepresent && panel != null )
            panel.ReRepresent();
    }

    public void W_SetNumColors(int inNumColors, int plusCustomize, boolean reRepresent)
    {
        numColors = inNumColors;
        userCustomized += plusCustomize;
        if( reRepresent && panel != null )
            panel.ReRepresent();
    }

    public void W_SetQuality(int inQuality, int plusCustomize, boolean reRepresent)
    {
        quality = inQuality;
        userCustomized += plusCustomize;
        if( reRepresent && panel != null )
            panel.ReRepresent();
    }

    public static String getATag()
    {
        return "GRAPHICOPTIONS";
    }

    public String getTag()
    {
        return getATag();
    }

    public int getID()
    {
        return -21;
    }

    public void ResolveAllID()
    {
        // nothing to resolve
    }

    /**
     * Writes the same keys the ConfigNode constructor reads; paletteObj is not saved.
     */
    public void Write(ConfigNode configNode)
    {
        configNode.putInt("my_version", myVersion);
        configNode.putInt("fid", fileTypeID);
        configNode.putInt("uc", userCustomized);
        configNode.putBoolean("dither", dither);
        configNode.putInt("palette", paletteFlag);
        configNode.putInt("num_colors", numColors);
        configNode.putInt("quality", quality);
        configNode.putInt("color_depth", colorDepth);
        configNode.putBoolean("interlace", interlace);
        configNode.putBoolean("optimize_graphic", optimizeGraphic);
        configNode.putBoolean("optimize_palette", optimizePalette);
        configNode.putInt("ti", transparentIndex);
        configNode.putInt("ts", targetSize);
        configNode.putInt("tcs", targetCompressionRatio);
        configNode.putBoolean("drop_background", dropBackground);
        configNode.putBoolean("can_drop_background", canDropBackground);
    }
}
