package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the image engine, the native library BeautyShopper, which is not available: a plain
 * replacement that lets the program's own code run. The library stubs/native/BeautyShopper.c hands
 * each native method of the program to the static method of the same name here, with the object it
 * was called on first. Photoshop files are read by the TwelveMonkeys ImageIO reader (image 0 is the
 * merged picture, images 1..n the layers); a layer's text is not read, so every layer is a graphic.
 * Images are written with the JDK's ImageIO.
 */
public class BeautyShopper
{
	/** The open reader of each file type's chosen Photoshop file, until BS_CleanUp. */
	static final Hashtable readers = new Hashtable();

	public static void BS_AddYourTypes(Doc doc, FileNameType type, VersionInfo version)
	{
		type.AddType(FileType.GetFileType(FileType.psd));
	}

	/** A Photoshop file is known by its signature, "8BPS". */
	public static int BS_FindFileType(Doc doc, FileNameType type, VersionInfo version)
	{
		byte[] signature = new byte[4];
		try
		{
			FileInputStream in = new FileInputStream(chosenFile(type));
			try
			{
				if (in.read(signature) == 4 && new String(signature, "ISO-8859-1").equals("8BPS"))
					return FileNameType.kSupportedType;
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			DebugLog.logException(e, e.getMessage());
		}
		return FileNameType.kUnsupportedType;
	}

	/** Pushes one layer per layer of the chosen file, bottom first, as graphics (media type 1). */
	public static void BS_GetDisplayLayers(Doc doc, FileNameType type, Stack stack, VersionInfo version)
	{
		NodeList layers = layerInfo(type);
		for (int i = 0; i < layers.getLength(); i++)
		{
			Element info = (Element) layers.item(i);
			int top = Integer.parseInt(info.getAttribute("top"));
			int left = Integer.parseInt(info.getAttribute("left"));
			int width = Integer.parseInt(info.getAttribute("right")) - left;
			int height = Integer.parseInt(info.getAttribute("bottom")) - top;
			// A group's dividers have no pixels.
			if (width <= 0 || height <= 0)
				continue;
			boolean visible = (Integer.parseInt(info.getAttribute("flags")) & 2) == 0;
			stack.push(doc.createDisplayLayer(info.getAttribute("name"), i + 1, visible, 0, true, 1,
					Integer.parseInt(info.getAttribute("opacity")), 255, left, top, width, height, 0, 0));
		}
	}

	public static void BS_CleanUp(Doc doc, FileNameType type, VersionInfo version)
	{
		ImageReader reader = (ImageReader) readers.remove(type);
		if (reader == null)
			return;
		try
		{
			((ImageInputStream) reader.getInput()).close();
		}
		catch (IOException e)
		{
			DebugLog.logException(e, e.getMessage());
		}
		reader.dispose();
	}

	public static Color BS_ChooseColor(Doc doc, Color color, VersionInfo version)
	{
		return JColorChooser.showDialog(doc.docView, doc.photoWebber.resources.lookup("Color"), color);
	}

	public static String BS_RetrieveVersion(Doc doc, VersionInfo version)
	{
		return "BeautyShopper stand-in " + version.versionString;
	}

	public static javaGraphic BS_LoadGraphicFromFile(Doc doc, String fileName, VersionInfo version)
	{
		try
		{
			BufferedImage image = ImageIO.read(new File(fileName));
			return image == null ? null : toGraphic(doc, image);
		}
		catch (IOException e)
		{
			DebugLog.logException(e, e.getMessage());
			return null;
		}
	}

	/** The Mac cursor is not set off a Mac. */
	public static boolean BS_SetMacCursor(DocWin win, int cursorNumber)
	{
		return false;
	}

	public static String BS_SaveFile(FileNameType type, VersionInfo version)
	{
		FilePath path = FileNameType.SaveFileAWT(type.parentDoc, type.parentDoc.file);
		return path == null ? null : path.getTrimmedPath();
	}

	public static String BS_LocateDir(FileNameType type, VersionInfo version)
	{
		return FileNameType.LocateDirSwing(type.parentDoc);
	}

	/** The chooser with the import options, which it sets on the type; null on cancel. */
	public static File BS_ImportGraphicFile(FileNameType type, VersionInfo version)
	{
		return BS_LocateFileByTypes(type, version);
	}

	public static File BS_LocateFileByTypes(FileNameType type, VersionInfo version)
	{
		if (type.FindFileSwing(type.parentDoc) == FileNameType.kNoFileChosen)
			return null;
		return type.chosenFile;
	}

	/** A layer's text is not read: the text layer comes in as a graphic. */
	public static PShopTextLayer BS_RetrieveTextMedia(TextMediaType media, DisplayLayer layer, FileNameType type, VersionInfo version)
	{
		return null;
	}

	/**
	 * The layer's pixels become the item's graphic, at the item's place. A session reopens a layer
	 * by its saved number, or by its name where the file's layers have moved.
	 */
	public static void BS_RetrieveGraphicMedia(GraphicMediaType media, DisplayLayer layer, FileNameType type, int zoom, int[] rotate,
			int pager, int scrype, VersionInfo version) throws IOException
	{
		ImageReader reader = reader(type);
		int image = layer.layerNum;
		NodeList layers = layerInfo(type);
		if (image < 1 || image > layers.getLength() || !layer.layerName.equals(((Element) layers.item(image - 1)).getAttribute("name")))
		{
			image = 0;
			for (int i = 0; i < layers.getLength(); i++)
				if (layer.layerName.equals(((Element) layers.item(i)).getAttribute("name")))
					image = i + 1;
			// A layer no longer in the file leaves the graphic null: the program reports it missing.
			if (image == 0)
				return;
		}
		javaGraphic graphic = toGraphic(media.document.doc, reader.read(image));
		graphic.setLocation(media.document.adjustedPosition);
		media.theJGOMedia = graphic;
		media.size = new Dimension(graphic.width, graphic.height);
		media.MakeDisplayComponent();
	}

	public static javaGraphic BS_GetLayerPreview(LayerSelectDialog dialog, Doc doc, DisplayLayer layer, int width, int height, VersionInfo version)
			throws IOException
	{
		return fit(doc, reader(dialog.fileNameType).read(layer.layerNum), width, height);
	}

	/** The file's merged picture, scaled into the chooser's preview. */
	public static javaGraphic BS_GetFilePreview(ImportPanel panel, Doc doc, File file, int width, int height, VersionInfo version)
	{
		javaGraphic graphic = null;
		try
		{
			BufferedImage image = ImageIO.read(file);
			if (image != null)
				graphic = fit(doc, image, width, height);
		}
		catch (IOException e)
		{
			DebugLog.logException(e, e.getMessage());
		}
		panel.previewLabel.setIcon(graphic == null ? null : new ImageIcon(graphic.GetImage()));
		return graphic;
	}

	static File chosenFile(FileNameType type)
	{
		return type.chosenFile != null ? type.chosenFile : type.GetPathName().toFile();
	}

	static ImageReader reader(FileNameType type) throws IOException
	{
		ImageReader reader = (ImageReader) readers.get(type);
		if (reader == null)
		{
			ImageInputStream in = ImageIO.createImageInputStream(chosenFile(type));
			Iterator found = ImageIO.getImageReaders(in);
			if (!found.hasNext())
				throw new IOException(chosenFile(type) + ": no reader");
			reader = (ImageReader) found.next();
			reader.setInput(in);
			readers.put(type, reader);
		}
		return reader;
	}

	/** The reader's LayerInfo nodes, one per layer, bottom first; none where the file can't be read. */
	static NodeList layerInfo(FileNameType type)
	{
		try
		{
			IIOMetadata metadata = reader(type).getImageMetadata(0);
			Element tree = (Element) metadata.getAsTree(metadata.getNativeMetadataFormatName());
			return tree.getElementsByTagName("LayerInfo");
		}
		catch (IOException e)
		{
			DebugLog.logException(e, e.getMessage());
			return new IIOMetadataNode().getElementsByTagName("LayerInfo");
		}
	}

	static javaGraphic toGraphic(Doc doc, BufferedImage image)
	{
		javaGraphic graphic = doc.createGraphic(image.getWidth(), image.getHeight());
		image.getRGB(0, 0, image.getWidth(), image.getHeight(), graphic.GetDataPix(), 0, image.getWidth());
		return graphic;
	}

	/** The image scaled to fit the box, its aspect kept. */
	static javaGraphic fit(Doc doc, BufferedImage image, int width, int height)
	{
		double scale = Math.min((double) Math.max(width, 1) / image.getWidth(), (double) Math.max(height, 1) / image.getHeight());
		BufferedImage scaled = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)), Math.max(1, (int) (image.getHeight() * scale)),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
		g.dispose();
		return toGraphic(doc, scaled);
	}

	/**
	 * Writes the graphic at index backgrounds of the stack (bottom first) over the ones below it,
	 * cropped to the marquee. Answers 0, no error, which the callers don't read: a file that can't be
	 * written throws IOException.
	 */
	public static int BS_CompositeCropAndOutput(MediaOutputPrep prep, Stack stack, int backgrounds, Rectangle marquee,
			Color defaultBG, javaGraphic target, FileNameType fnto, GraphicOptions grxOptions, VersionInfo v) throws IOException
	{
		output(prep, stack.subList(0, backgrounds + 1), marquee, defaultBG, target, fnto, grxOptions);
		return 0;
	}

	/** Writes the stack cropped to the marquee, but for the background tiles MediaOutputPrep keeps on its top. */
	public static int BS_MarqueeCropAndOutput(MediaOutputPrep prep, Stack stack, Rectangle marquee, Color defaultBG,
			javaGraphic target, FileNameType fnto, GraphicOptions grxOptions, VersionInfo v) throws IOException
	{
		output(prep, stack.subList(0, stack.size() - prep.backgroundCount), marquee, defaultBG, target, fnto, grxOptions);
		return 0;
	}

	/**
	 * The graphics at their places over the default colour and the target, cropped to the marquee, written
	 * in the file type chosen. A dropped background, where the type can show it, is left transparent: the
	 * colour, the target and the background tiles are not drawn.
	 */
	static void output(MediaOutputPrep prep, List graphics, Rectangle marquee, Color background, javaGraphic target,
			FileNameType type, GraphicOptions options) throws IOException
	{
		boolean drop = options.dropBackground && options.canDropBackground && type.chosenType.uniqueID != FileType.jpeg;
		List tiles = prep.graphicStack.subList(prep.graphicStack.size() - prep.backgroundCount, prep.graphicStack.size());
		BufferedImage image = new BufferedImage(marquee.width, marquee.height, drop ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.translate(-marquee.x, -marquee.y);
		if (!drop)
		{
			g.setColor(background);
			g.fill(marquee);
			draw(g, target);
		}
		for (int i = 0; i < graphics.size(); i++)
		{
			boolean tile = false;
			for (int j = 0; j < tiles.size(); j++)
				tile |= tiles.get(j) == graphics.get(i);
			if (!drop || !tile)
				draw(g, (javaGraphic) graphics.get(i));
		}
		g.dispose();
		ImageWriter writer = ImageIO.getImageWritersByFormatName(type.chosenType.description).next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		if (type.chosenType.uniqueID == FileType.jpeg)
		{
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(options.quality / 100f);
		}
		FileOutputStream file = new FileOutputStream(type.GetPathName().toFile());
		try
		{
			ImageOutputStream out = ImageIO.createImageOutputStream(file);
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
			out.close();
		}
		finally
		{
			file.close();
			writer.dispose();
		}
	}

	static void draw(Graphics2D g, javaGraphic graphic)
	{
		if (graphic == null)
			return;
		BufferedImage image = new BufferedImage(graphic.width, graphic.height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, graphic.width, graphic.height, graphic.GetDataPix(), 0, graphic.width);
		g.drawImage(image, graphic.x, graphic.y, null);
	}
}
