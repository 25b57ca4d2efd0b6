/*
 * Writes one HTML table cell: an opening td tag built from the cell's bounds, spans and optional
 * background colour, then the output of three groups of registered TableCellHandlers, then the
 * closing tag and the given line separator. Handlers are collected on three stacks and popped
 * while writing. Each writeCell call therefore empties them, running the most recently added
 * handler of a group first, so handlers have to be added again before the next cell.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

public class CellWriter{ /// writes a SplitCell as an HTML table cell

	private Stack startHandlers  = new Stack();
	private Stack bodyHandlers = new Stack();
	private Stack endHandlers = new Stack();

	/**
	 * Line separator of the current writeCell call; every handler receives it and it is also
	 * written after the closing td.
	 */
	private String closingTag;

	public CellWriter(){

	}

	/**
	 * Empties and drops all three stacks and the separator; the add methods and writeCell then
	 * meet null stacks, so reset ends the writer's use.
	 */
	public void reset(){

		startHandlers.removeAllElements();
		startHandlers = null;

		bodyHandlers.removeAllElements();
		bodyHandlers = null;

		endHandlers.removeAllElements();
		endHandlers = null;

		closingTag = null;
	}

	public void addStartHandler(TableCellHandler handler){
		startHandlers.push(handler);
	}

	public void addBodyHandler(TableCellHandler handler){
		bodyHandlers.push(handler);
	}

	public void addEndHandler(TableCellHandler handler){
		endHandlers.push(handler);
	}

	public void writeCellOpen(FileWriter fw, SplitCell cell) throws IOException{

		try{

			fw.write("  <td");

			fw.write(" width="+String.valueOf(cell.bounds.width));
			fw.write(" height="+String.valueOf(cell.bounds.height));

			fw.write(" valign=\"top\"");

			// A span of 1 or less is left out, so the attribute appears only for values above 1;
			// for example 3 gives colspan=3.
			if (cell.cellRow > 1) fw.write(" colspan="+String.valueOf(cell.cellRow));
			if (cell.cellCol > 1) fw.write(" rowspan="+String.valueOf(cell.cellCol));

			if (cell.color != null){

				String code = ProfileFrame.toHexColor(cell.color);

				fw.write(" BGCOLOR=#");
				fw.write(code);

			}


			fw.write(">");

		} catch (IOException ioe){
			throw ioe;
		}

	}



	public void writeCell(FileWriter fw, String lineSeparator, SplitCell cell) throws IOException{

		closingTag = lineSeparator;

		try{

			writeCellOpen(fw, cell);

			// Start, body and end handlers run in this fixed order between the opening tag and
			// </td>, whatever order they were added in.
			applyStartHandlers(fw, cell);
			applyBodyHandlers(fw, cell);
			applyEndHandlers(fw, cell);

			fw.write("</td>");
			fw.write(closingTag);

		} catch (IOException ioe){
			throw ioe;
		}


	}

	private void applyStartHandlers(FileWriter fw, SplitCell cell)  throws IOException{

		// The size is read once before popping, because pop shrinks the stack on every pass; with
		// 4 handlers, a bound of size() would stop after 2.
		for (int h=0, th = startHandlers.size(); h < th; h++){

			TableCellHandler h1 = (TableCellHandler) startHandlers.pop();
			h1.writeStart(fw, closingTag, cell);

		}

	}

	private void applyBodyHandlers(FileWriter fw, SplitCell cell)  throws IOException{

		for (int h=0, th = bodyHandlers.size(); h < th; h++){

			TableCellHandler h1 = (TableCellHandler) bodyHandlers.pop();
			h1.writeBody(fw, closingTag, cell);

		}

	}

	private void applyEndHandlers(FileWriter fw, SplitCell cell)  throws IOException{

		for (int h=0, th = endHandlers.size(); h < th; h++){

			TableCellHandler h1 = (TableCellHandler) endHandlers.pop();
			h1.writeEnd(fw, closingTag, cell);

		}

	}


}
