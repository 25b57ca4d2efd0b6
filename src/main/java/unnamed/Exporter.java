/*
 * Writes one HTML DIV block from DivElement2 objects that callers push onto six stacks through the
 * add methods. writeDiv writes a comment with the id, then the headers, the opening DIV whose id
 * comes from the frame name and whose style comes from the style elements, the children, an
 * optional tag built from the tag attributes, the closers, </DIV>, and finally the footers. Each
 * stack is popped while writing, so elements come out last-added first and every writeDiv call
 * empties the stacks.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

public class Exporter{


	/**
	 * Phase codes choose which DivElement2 method writeStack calls for each popped element.
	 */
	private static final int PHASE_HEADER = 1;
	private static final int PHASE_CHILD = 2;
	private static final int PHASE_CLOSER = 3;
	private static final int PHASE_FOOTER = 4;

	private Stack headerHandlers  = new Stack();
	private Stack styles  = new Stack();
	private Stack children = new Stack();
	private Stack tagAttributes = new Stack();
	private Stack closers = new Stack();
	private Stack footers = new Stack();

	/**
	 * Line separator of the frame being written; it is set at the start of writeDiv, so the header
	 * and footer phases of writeStack depend on being called from there.
	 */
	private String newline;

	public Exporter(){

	}

	/**
	 * Empties and drops every stack; the add methods and writeDiv then meet null stacks, so reset
	 * ends the exporter's use.
	 */
	public void reset(){

		headerHandlers.removeAllElements();
		headerHandlers = null;

		styles.removeAllElements();
		styles = null;

		children.removeAllElements();
		children = null;

		tagAttributes.removeAllElements();
		tagAttributes = null;

		closers.removeAllElements();
		closers = null;

		footers.removeAllElements();
		footers = null;

		newline = null;

	}

	public void addHeader(DivElement2 divElement){
		headerHandlers.push(divElement);
	}

	public void addStyle(DivElement2 divElement){
		styles.push(divElement);
	}

	public void addChild(DivElement2 divElement){
		children.push(divElement);
	}

	public void addTagAttribute(DivElement2 divElement){
		 tagAttributes.push(divElement);
	}


	public void addCloser(DivElement2 divElement){
		 closers.push(divElement);
	}


	public void addFooter(DivElement2 divElement){
		footers.push(divElement);
	}


	public void writeDiv(FileWriter fw, String id, ProfileFrame sourceFrame) throws IOException{

		newline = sourceFrame.lineSeparator();

		try{

			fw.write("<!-- "+id+" -->");

			fw.write(newline);

			writeStack(headerHandlers, PHASE_HEADER, fw);

			writeStyleAttribute(fw, id);

			fw.write(newline);


			writeStack(children, PHASE_CHILD, fw);

			writeTagAttributes(fw);

			writeStack(closers, PHASE_CLOSER, fw);

			fw.write(newline);
			fw.write("</DIV>");
			fw.write(newline);

			writeStack(footers, PHASE_FOOTER, fw);

			fw.write(newline);

		} catch (IOException ioe){
			throw ioe;
		}

		// Cleared only when writing succeeded; after an IOException the old separator stays until
		// the next writeDiv overwrites it.
		newline = null;


	}

	private void writeStyleAttribute(FileWriter fw, String frameName) throws IOException{

		try{

			int s1, ts = styles.size();

			if (ts > 0){

				// Both branches build the same id: the frame name as a Java identifier followed by
				// the frame-set tag.
				String loc = ProfileFrame.toJavaIdentifier(frameName) + ProfileFrame.frameSetTag();

				fw.write("<DIV id=\""+loc+"\"  style=\"");

				// Each style element adds one piece followed by "; ", so pieces a and b give
				// style="a; b; ".
				for (s1=0; s1 < ts; s1++){
					DivElement2 de = (DivElement2) styles.pop();
					de.writeOpenTag(fw);
					fw.write("; ");
				}

				fw.write("\">");
			} else {
				fw.write("<DIV id=\""+ProfileFrame.toJavaIdentifier(frameName) + ProfileFrame.frameSetTag()+"\">");
			}


		} catch (IOException ioe){
			throw ioe;
		}


	}

	private void writeTagAttributes(FileWriter fw) throws IOException{

		try{

			int a1, ta = tagAttributes.size();

			// Without tag attributes nothing is written; otherwise their contents share one tag,
			// each followed by a space, so parts a and b give "<a b >".
			if (ta > 0){

				fw.write("<");

				for (a1=0; a1 < ta; a1++){
					DivElement2 de = (DivElement2) tagAttributes.pop();
					de.writeContent(fw);
					fw.write(" ");
				}

				fw.write(">");

			}

		} catch (IOException ioe){
			throw ioe;
		}


	}

	private void writeStack(Stack handlers, int phase, FileWriter fw) throws IOException{

		try{

			// The size is read once, because each pop shrinks the stack; the phase then picks the
			// method, and headers and footers are followed by a line separator, children and
			// closers by a space.
			for (int h=0, th = handlers.size(); h < th; h++){

				DivElement2 dt = (DivElement2) handlers.pop();

				switch (phase){

				case PHASE_HEADER:
					dt.writeStyle(fw, newline);

					fw.write(newline);

					break;

				case PHASE_CHILD:
					dt.writeAttributes(fw);
					fw.write(" ");
					break;

				case PHASE_CLOSER:
					dt.writeCloseTag(fw);
					fw.write(" ");
					break;

				case PHASE_FOOTER:
					dt.writeBlock(fw, newline);
					fw.write(newline);
					break;

				}

			}


		} catch (IOException ioe){
			throw ioe;
		}

	}



}
