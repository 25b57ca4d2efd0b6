/*
 * Page parts that Visitor writes into one HTML file. attach gives the part the visitor so it can
 * push itself onto the stacks of the parts it writes, and writeFile then calls one write method
 * per phase. writeBodyOpen fills the onLoad attribute, while writeOnLoad, writeScript and
 * writeFooter serve the script, footer and trailer phases.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;

public interface FrameContainer{ /// specification on Frames for output

	public void attach(Visitor visitor);

	public void writeHead(FileWriter fw, String lineSeparator) throws IOException;

	public void writeBodyAttribute(FileWriter fw) throws IOException;

	public void writeBodyOpen(FileWriter fw) throws IOException;

	public void writeBody(FileWriter fw, String lineSeparator) throws IOException;

	public void writeOnLoad(FileWriter fw, String lineSeparator) throws IOException;

	public void writeScript(FileWriter fw, String lineSeparator) throws IOException;

	public void writeFooter(FileWriter fw, String lineSeparator) throws IOException;

}
