package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

/**
 * Grid of SplitCells over the distinct x and y edges of the document's visible or active contents;
 * grid index i covers the band from edge i to edge i+1.
 */
public class CellGrid implements FrameContainer
{
    Frame2 document;
    SplitCell cells[][];
    SortedVector xBounds;
    SortedVector yBounds;
    /**
     * 1 while the document offset is applied to cell bounds, 0 after revertOffset.
     */
    public int offsetApplied;
    public static final int FLAG_CLEAR = 0;
    public static final int FLAG_SET = 1;

    /**
     * Collects every edge as a grid line; the document offset is added first so the grid starts
     * there. Duplicate edges are assumed to be merged by addSortedInt, since cells are looked up
     * with indexOf.
     */
    public CellGrid(Frame2 f)
    {
        this.document = f;
        offsetApplied = 1;
        //get all points from which the table is constructed
        xBounds = new SortedVector();
        yBounds = new SortedVector();
        int frameXStart,frameXEnd,frameYStart,frameYEnd;

        //add the document's offset as the starting point
        frameXStart = document.bounds.getLeft();
        frameYStart = document.bounds.getTop();
        xBounds.addSortedInt(frameXStart);
        yBounds.addSortedInt(frameYStart);

        Rectangle cellBounds;
        OutputGroup group;
        int groupCount = document.cells.size();

        for(int grpI = 0; grpI < groupCount; grpI++)
        {
            group = (OutputGroup)document.cells.elementAt(grpI);

            //only groups whose content is visible or active take part
            if(!group.current.isEnabled() && !group.current.isLayered())
                continue;

            //add the content's starting points
            cellBounds = group.current.getBounds();

            //get the x bounds
            frameXStart = cellBounds.x;
            frameXEnd = cellBounds.x + cellBounds.width;
            //get the y bounds
            frameYStart = cellBounds.y;
            frameYEnd = cellBounds.y + cellBounds.height;

            xBounds.addSortedInt(frameXStart);
            xBounds.addSortedInt(frameXEnd);
            yBounds.addSortedInt(frameYStart);
            yBounds.addSortedInt(frameYEnd);

            //add the points of every item of the content
            int itemCount = group.current.getChildCount();
            for(int itemI = 0; itemI < itemCount; itemI++)
            {
                cellBounds = group.current.getChildByType(itemI).current.getBounds();

                //get the x bounds
                frameXStart = cellBounds.x;
                frameXEnd = cellBounds.x + cellBounds.width;
                //get the y bounds
                frameYStart = cellBounds.y;
                frameYEnd = cellBounds.y + cellBounds.height;

                xBounds.addSortedInt(frameXStart);
                xBounds.addSortedInt(frameXEnd);
                yBounds.addSortedInt(frameYStart);
                yBounds.addSortedInt(frameYEnd);
            }
        }

        // Sized one larger than the number of bands in each direction; loops stop at size()-1, so
        // the last column and row are never read. Edges 0,10,30 give a 3x3 array with 2x2 usable
        // cells.
        cells = new SplitCell[xBounds.size()][yBounds.size()];
    }

    /**
     * Clear memory, deallocate everything
     */
    public void dispose()
    {
        SplitCell cell;
        int yLimit = yBounds.size()-1;
        int xLimit = xBounds.size()-1;

        // Only the usable bands are walked, matching the other loops over the grid.
        for(int y = 0; y < yLimit; y++)
        {
            for(int x = 0; x < xLimit; x++)
            {
                cell = cells[x][y];
                if(cell != null)
                    cell.release();
            }
        }

        xBounds.removeAllElements();
        xBounds = null;
        yBounds.removeAllElements();
        yBounds = null;
        cells = null;
        document = null;
    }

    /**
     * Place the cell in the grid
     */
    public void placeCell(SplitCell c)
    {
        int xS_Index, xE_Index, yS_Index, yE_Index;
        Integer xStart,yStart,xEnd,yEnd;
        int width, height;

        //get the indices of this cell's bounds in xBounds and yBounds
        xStart = new Integer(c.bounds.x);
        yStart = new Integer(c.bounds.y);
        xEnd = new Integer(xStart.intValue() + c.bounds.width);
        yEnd = new Integer(yStart.intValue() + c.bounds.height);

        xS_Index = xBounds.indexOf(xStart);
        xE_Index = xBounds.indexOf(xEnd);
        yS_Index = yBounds.indexOf(yStart);
        yE_Index = yBounds.indexOf(yEnd);

        //make sure that these values were valid
        if(xS_Index == -1 || xE_Index == -1 || yS_Index == -1 || yE_Index == -1)
        {
            return;
        }

        // Span in bands, not pixels: edges at indices 2 and 5 give a width of 3.
        width = xE_Index - xS_Index;
        height = yE_Index - yS_Index;

        //set the span of the cell
        c.setPosition(width,height);

        //allocate cells
        allocateCells(xS_Index,yS_Index,width,height);

        //set the key after allocating the cells
        c.key = new StringBuffer(String.valueOf(xS_Index)).
        append("_").append(String.valueOf(yS_Index)).toString();

        //add the cell to the grid
        cells[xS_Index][yS_Index] = c;
    }//placeCell()

    /**
     * Revert the offset of the document on all cells
     */
    public void revertOffset()
    {
        // Both offset methods read the document's current offset, so it must not change between
        // applyOffset and revertOffset or cells drift.
        translateCells(-document.bounds.getLeft(), -document.bounds.getTop());
        offsetApplied = 0;
    }

    /**
     * Apply the offset of the document to the cells
     */
    public void applyOffset()
    {
        translateCells(document.bounds.getLeft(), document.bounds.getTop());
        offsetApplied = 1;
    }

    /**
     * Translate all cell coordinates by x,y
     */
    private void translateCells(int x, int y)
    {
        SplitCell cell;
        int yLimit = yBounds.size()-1;
        int xLimit = xBounds.size()-1;

        for(int yi = 0; yi < yLimit; yi++)
        {
            for(int xi = 0; xi < xLimit; xi++)
            {
                cell = cells[xi][yi];
                if(cell != null && cell.bounds != null)
                {
                    cell.bounds.translate(x, y);
                }
            }
        }
    }//translateCells()

    /**
     * Fills the span with new cells, replacing any cell already there
     */
    public void allocateCells(int xStart, int yStart, int xSpan, int ySpan)
    {
        try
        {
            for(int yi = 0; yi < ySpan; yi++)
            {
                for(int xi = 0; xi < xSpan; xi++)
                {
                    //if there is no cell, allocate it
                    if(cells[xStart + xi][yStart + yi] == null)
                    {
                        cells[xStart + xi][yStart + yi] = new SplitCell();
                    }
                    else
                    {
                        cells[xStart + xi][yStart + yi] = new SplitCell();
                        DebugLog.logNote("overlapping cells in AddCell");
                    }
                }
            }
        }
        //exceptions are ignored
        catch(Exception e){}
    }//allocateCells()

    public void exportCells(MediaOutputPrep exporter, ProgDialog rPD, PendingChange fileTree)
    {
        int yLimit = yBounds.size()-1;
        int xLimit = xBounds.size()-1;
        SplitCell cell = null;

        for(int y = 0; y < yLimit; y++)
        {
            for(int x = 0; x < xLimit; x++)
            {
                cell = cells[x][y];
                if(cell == null)
                {
                    // Empty slots still advance the progress dialog, so progress counts every grid
                    // slot.
                    rPD.advance(null);
                }
                else
                {
                    cell.render(exporter,fileTree);
                    cell.updateDialog(rPD);
                }

                //check to see if the user hit cancel, and break out of the loop if so
                if (rPD.cancelled)
                {
                    return;
                }
            }
        }
    }//exportCells

    /**
     * Return all cells inside the bounds that have bounds of their own
     */
    public Stack cellsInside(Rectangle bounds)
    {
        //calculate where to start iterating
        int xStart, xEnd, yStart, yEnd;

        xStart = xBounds.indexOf(new Integer(bounds.x));
        yStart = yBounds.indexOf(new Integer(bounds.y));

        xEnd = xBounds.indexOf(new Integer(bounds.x + bounds.width));
        yEnd = yBounds.indexOf(new Integer(bounds.y + bounds.height));

        Stack cellsGot = new Stack();

        //iterate through cells in this region
        for(int y = yStart; y < yEnd; y++)
        {
            //iterate through this row
            for(int x = xStart; x < xEnd; x++)
            {
                // Placeholders from allocateCells are left out by the null-bounds test below.
                Rectangle cellBounds = cells[x][y].bounds;
                if(cellBounds != null)
                {
                    //add only cells with bounds to the stack
                    cellsGot.push(cells[x][y]);
                }
            }
        }
        return(cellsGot);
    }//cellsInside()

    /**
     * Return the cell at the specified coordinates.
     */
    public SplitCell cellAt(int x, int y)
    {
        //get the indices
        int xIndex = xBounds.indexOf(new Integer(x));
        int yIndex = yBounds.indexOf(new Integer(y));

        return(cells[xIndex][yIndex]);
    }//cellAt()

    /**
     * Split a cell into single grid cells over all the area it takes up
     */
    public void expandCell(SplitCell cellToExpand)
    {
        int xIndex, yIndex, xIndex2,yIndex2;
        SplitCell cell;

        //find out how many cells this cell takes up
        xIndex = xBounds.indexOf(new Integer(cellToExpand.bounds.x));
        yIndex = yBounds.indexOf(new Integer(cellToExpand.bounds.y));
        xIndex2 = xBounds.indexOf(new Integer(cellToExpand.bounds.x + cellToExpand.bounds.width));
        yIndex2 = yBounds.indexOf(new Integer(cellToExpand.bounds.y + cellToExpand.bounds.height));

        for(int y = yIndex; y < yIndex2; y++)
        {
            //iterate through x's
            for(int x = xIndex; x < xIndex2; x++)
            {
                //create the new cell
                cell = new SplitCell(cellToExpand.sheet);

                //set the bounds
                cell.bounds.x = ((Integer)xBounds.elementAt(x)).intValue();
                cell.bounds.width = ((Integer)xBounds.elementAt(x+1)).intValue() - cell.bounds.x;
                cell.bounds.y = ((Integer)yBounds.elementAt(y)).intValue();
                cell.bounds.height = ((Integer)yBounds.elementAt(y+1)).intValue() - cell.bounds.y;
                cell.setPosition(1,1);

                //set the key
                cell.key = new StringBuffer(String.valueOf(x)).
                append("_").append(String.valueOf(y)).toString();

                //set the grid cell
                cells[x][y] = cell;
            }
        }
    }//expandCell()

    /**
     * Initialize the specified region as a table cell
     */
    public void fillRegion(Rectangle bounds, OutputGroup settingItem, String outLabel)
    {
        int xi, yi;
        int xSpan, ySpan;
        int xlimit, ylimit;
        SplitCell cell;
        boolean grew;

        xi = xBounds.indexOf(new Integer(bounds.x));
        yi = yBounds.indexOf(new Integer(bounds.y));
        xlimit = xBounds.indexOf(new Integer(bounds.x + bounds.width));
        ylimit = yBounds.indexOf(new Integer(bounds.y + bounds.height));

        for(int i2 = yi; i2 < ylimit; i2++)
        {
            for(int i1 = xi; i1 < xlimit; i1++)
            {
                //see if we're starting on an unused cell
                if(cells[i1][i2] != null)
                    continue;

                //expand to the maximum span from where we are
                xSpan = 1;
                ySpan = 1;

                // Alternately tries one more column and one more row. Each step only has to check
                // the new edge column and row, because the rest was checked in earlier steps.
                do
                {
                    grew = false;
                    //expand horizontally if we can
                    if(xSpan + 1 + i1 <= xlimit)
                    {
                        if(isRegionEmpty(i1, i2, xSpan + 1, ySpan,null))
                        {
                            grew = true;
                            xSpan++;
                        }
                    }

                    //expand vertically if we can
                    if(ySpan + 1 + i2 <= ylimit)
                    {
                        if(isRegionEmpty(i1, i2, xSpan, ySpan + 1,null))
                        {
                            ySpan++;
                            grew = true;
                        }
                    }
                    //stop once neither direction grew
                } while(grew);

                //initialize the new cell
                cell = new SplitCell(settingItem);
                cell.title = new String(outLabel);

                //set the cell's bounds
                cell.bounds.x = ((Integer)xBounds.elementAt(i1)).intValue();
                cell.bounds.y = ((Integer)yBounds.elementAt(i2)).intValue();
                cell.bounds.height = ((Integer)yBounds.elementAt(i2 + ySpan)).intValue() - cell.bounds.y;
                cell.bounds.width = ((Integer)xBounds.elementAt(i1 + xSpan)).intValue() - cell.bounds.x;

                //cells of more than 1x1 are laid out by the document
                if(xSpan > 1 || ySpan > 1)
                {
                    document.placePieceOverChildren(this, cell, new IntHolder(0), new IntHolder(0));
                    continue;
                }

                //set the cell's span
                cell.setPosition(xSpan,ySpan);

                //set the cell's index
                cell.key = new StringBuffer(String.valueOf(i1)).
                append("_").append(String.valueOf(i2)).toString();

                //allocate the cells that this one takes up
                allocateCells(i1,i2,xSpan,ySpan);

                //place the cell
                cells[i1][i2] = cell;
            }
        }
    }//fillRegion()

    /**
     * Returns true if the rightmost column and the bottom row of the region hold no cells.
     * The color is not used.
     */
    public boolean isRegionEmpty(int xOff, int yOff, int width, int height, Color lineColor)
    {
        int xEnd,yEnd;

        yEnd = yOff + height - 1;
        xEnd = xOff + width - 1;

        //check the right border
        for(int yi = yOff; yi <= yEnd; yi++)
        {
            if(cells[xEnd][yi] != null)
                return(false);
        }

        //check the bottom border
        for(int xi = xOff; xi <= xEnd; xi++)
        {
            if(cells[xi][yEnd] != null)
                return(false);
        }
        return(true);
    }//isRegionEmpty()

    public void writeTable(FileWriter bc, String eol) throws IOException
    {
        int col;
        int row,rowLimit,colLimit;
        SplitCell cur;

        // Bounds are written without the document offset; the offset is put back afterwards. If a
        // write throws, the offset stays reverted.
        try
        {
            revertOffset();

            bc.write("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" >");
            bc.write(eol);

            rowLimit = yBounds.size() - 1;
            colLimit = xBounds.size() - 1;

            bc.write(eol);
            int rowHeight;

            //iterate through rows
            for(row = 0; row < rowLimit; row++)
            {
                rowHeight = ((Integer)yBounds.elementAt(row + 1)).intValue() - ((Integer)yBounds.elementAt(row)).intValue();
                //open the row
                bc.write(" <tr>");
                bc.write(eol);
                //write a default row
                bc.write(new StringBuffer("  <td width=0 height=").append(String.valueOf(rowHeight)).toString());
                bc.write("></td>"); bc.write(eol);

                //write this row's cells
                for(col = 0; col < colLimit; col++)
                {
                    cur = cells[col][row];
                    if(cur == null)
                    {
                        //calculate the width of a blank cell to put here
                        int cellWidth = ((Integer)xBounds.elementAt(col + 1)).intValue()
                                - ((Integer)xBounds.elementAt(col)).intValue();

                        //write this blank
                        bc.write("  <td");
                        bc.write(new StringBuffer(" width=").append(String.valueOf(cellWidth)).toString());
                        bc.write(new StringBuffer(" height=").append(String.valueOf(rowHeight)).toString());
                        bc.write(" valign=\"top\"");
                        bc.write(">");
                        //write the end tag
                        bc.write("</td>");
                        bc.write(eol);
                    }
                    else
                    {
                        //cells of the default group belong to this document
                        if(cur.sheet == document.profile.getFillerFrame())
                            cur.sheet.owner = document;

                        //write this cell
                        cur.write(bc,eol);
                    }
                }//end output loop

                //close this row
                bc.write(" </tr>");
                bc.write(eol);
                bc.write(eol);
            }

            //write an extra row holding the column widths
            cur = new SplitCell(document.profile.getFillerFrame());
            // The first cell is one pixel high and zero wide, matching the zero-width column
            // before each row.
            cur.bounds.height = 1;
            cur.bounds.width = 0;
            cur.sheet.owner = document;

            bc.write(" <tr>");
            bc.write(eol);

            //write the special cell
            cur.write(bc,eol);

            for(col = 0; col < colLimit; col++)
            {
                cur.bounds.width = ((Integer)xBounds.elementAt(col + 1)).intValue()
                        - ((Integer)xBounds.elementAt(col)).intValue();
                cur.write(bc,eol);
            }

            bc.write(" </tr>");
            bc.write(eol);
            bc.write(eol);
            bc.write("</table>");
            applyOffset();
        }
        catch(IOException e)
        {
            throw e;
        }
    }//writeTable()

    public void accept(Visitor v)
    {
        v.visit(this);
    }

    // FrameContainer: the grid is one block of its frame's page, the table

    public void attach(Visitor visitor)
    {
        visitor.addBlock(this);
    }

    public void writeBody(FileWriter fw, String lineSeparator) throws IOException
    {
        writeTable(fw, lineSeparator);
    }

    public void writeHead(FileWriter fw, String lineSeparator) throws IOException
    {
        writeOpenTags(fw, lineSeparator);
    }

    public void writeBodyAttribute(FileWriter fw) throws IOException
    {
        writeEmptyRow(fw);
    }

    public void writeBodyOpen(FileWriter fw) throws IOException
    {
        writeFooter(fw);
    }

    public void writeOnLoad(FileWriter fw, String lineSeparator) throws IOException
    {
        writeSpacer(fw, lineSeparator);
    }

    public void writeScript(FileWriter fw, String lineSeparator) throws IOException
    {
        writeNotes(fw, lineSeparator);
    }

    public void writeFooter(FileWriter fw, String lineSeparator) throws IOException
    {
        writeCloseTags(fw, lineSeparator);
    }

    public void writeOpenTags(FileWriter bc, String eol) throws IOException {}
    public void writeFooter(FileWriter bc) throws IOException {}
    public void writeEmptyRow(FileWriter bc) throws IOException {}
    public void writeCloseTags(FileWriter bc, String eol) throws IOException {}
    public void writeSpacer(FileWriter bc, String eol) throws IOException {}
    public void writeNotes(FileWriter bc, String eol) throws IOException {}
}
