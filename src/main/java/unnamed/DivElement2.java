/*
 * Elements handled by Exporter.writeDiv, which calls each write method in its own phase; for
 * example writeOpenTag supplies text inside the DIV's style attribute, and writeContent supplies
 * text inside a separate tag.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;

public interface DivElement2{

	public void attach(Exporter exporter);

	public void writeStyle(FileWriter fw, String lineSeparator) throws IOException;

	public void writeOpenTag(FileWriter fw) throws IOException;

	public void writeAttributes(FileWriter fw) throws IOException;

	public void writeContent(FileWriter fw) throws IOException;

	public void writeCloseTag(FileWriter fw) throws IOException;

	public void writeBlock(FileWriter fw, String lineSeparator) throws IOException;

}
