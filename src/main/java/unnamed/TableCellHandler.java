/*
 * Parts of a table cell's content that CellWriter calls, between the opening and closing td tags,
 * in three phases: start, body, then end. The phase chosen depends on which add method registered
 * the handler.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;

public interface TableCellHandler{

	public void attach(CellWriter writer);

	public void writeStart(FileWriter fw, String lineSeparator, SplitCell cell) throws IOException;
	public void writeBody(FileWriter fw, String lineSeparator, SplitCell cell) throws IOException;
	public void writeEnd(FileWriter fw, String lineSeparator, SplitCell cell) throws IOException;

}
