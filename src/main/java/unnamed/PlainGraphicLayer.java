/*
 * A linked media item attached to a layer (its context, cast to OutputType), whose image is
 * written through outputRegion; outputTo does nothing. outputRegion renders the layer stack from
 * the layer's page into the link path's file and then sets outputDone, so later calls skip the
 * work. writeHtmlSource emits the SRC attribute with the link path made relative to the content
 * binding's output file reached through the context's owners.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;

public class PlainGraphicLayer
extends LinkedMediaItem {
    /**
     * Once true, outputRegion skips output for this object.
     */
    public boolean outputDone;

    /**
     * The copy shares the source's context, taken before copyFrom runs, and starts with no output
     * done.
     */
    public PlainGraphicLayer(LinkedMediaItem source) {
        super(source.mediaType, source.project);
        this.context = source.context;
        this.copyFrom(source);
        this.outputDone = false;
    }

    public PlainGraphicLayer(ConfigNode config, GraphicItem context, ProfileFrame profile) throws DataFormatError {
        super(config, context, profile);
        this.outputDone = false;
    }

    public void writeHtmlSource(FileWriter fileWriter, String string) throws IOException {
        FilePath filePath = this.getLinkPath();
        // The link path is made relative to the output file of the contentBinding found two owners
        // up from the context layer.
        filePath = ((OutputType)this.context).owner.owner.contentBinding.getOutputFile().relativeTo(filePath);
        try {
            fileWriter.write("SRC=\"");
            fileWriter.write(filePath.toUrlString());
            fileWriter.write("\" ");
        }
        catch (IOException e) {
            throw e;
        }
    }

    public void outputTo(MediaOutputPrep mediaOutputPrep, PendingChange walker) {
    }

    public void outputRegion(MediaOutputPrep mediaOutputPrep, SplitCell splitCell, PendingChange walker) {
        if (!this.outputDone) {
            // The page is inserted at the top of the prep before rendering and removed afterwards,
            // even after a logged IOException. The stack is composited from the index of the
            // context media's document, with a 1×1 rectangle at the origin and a white background.
            mediaOutputPrep.InsertAtTop(((OutputType)this.context).owner.page);
            FileType fileType = this.findFileType();
            FileNameType fileNameType = new FileNameType(this.getLinkPath().getTrimmedPath(), fileType);
            mediaOutputPrep.PropogateIntoFNTO(fileNameType);
            walker.addNode(fileNameType.GetPathName());
            int index = mediaOutputPrep.FindIndex(((MediaItem)this.context.media).document);
            GraphicOptions graphicOptions = ((OutputType)this.context).owner.owner.profile.dataHelper.getOptionByFid(fileType.uniqueID);
            VersionInfo handle = ((OutputType)this.context).owner.owner.document.photoWebber.sessionState;
            try {
                if (fileType.beautyShopperYes) {
                    Rectangle rectangle = new Rectangle(0, 0, 1, 1);
                    if (((OutputType)this.context).owner.owner.document.photoWebber.nativeLibraryLoaded) {
                        mediaOutputPrep.BS_CompositeCropAndOutput(mediaOutputPrep.graphicStack, index, rectangle, Color.white, null, fileNameType, graphicOptions, handle);
                        mediaOutputPrep.PropogateFromFNTO(fileNameType);
                    }
                }
            }
            catch (IOException ex) {
                DebugLog.logNote("Problem writing file.");
                walker.pushObject(this.fileNode.name);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                throw outOfMemoryError;
            }
            mediaOutputPrep.Remove(((OutputType)this.context).owner.page);
            this.outputDone = true;
        }
    }
}
