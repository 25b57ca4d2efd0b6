/*
 * Assembles one HTML file from FrameContainers. reset(page) readies the stacks, and visit lets
 * each container push itself onto the stacks of the parts it writes. writeFile then pops each
 * stack in turn between the fixed HTML, HEAD and BODY tags, so parts come out in the reverse of
 * the order they were added and the written stacks end up empty. closeBody suppresses the BODY
 * tags, and reset() nulls every stack, so reset(page) must run before the visitor is used again.
 */
package unnamed;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

public class Visitor{

	/// the basic job of this class
	/// is to be handed Stacks
	/// of FrameContainers and it will
	/// turn them into a Text File with
	/// given name


	private static final int PHASE_HEAD = 1;
	/**
	 * The phase codes pick the FrameContainer method that writeElements calls: PHASE_SCRIPT calls
	 * writeOnLoad, PHASE_FOOTER calls writeScript, and PHASE_TRAILER calls writeFooter.
	 */
	private static final int PHASE_BLOCK = 2;
	private static final int PHASE_SCRIPT = 3;
	private static final int PHASE_FOOTER = 4;
	private static final int PHASE_TRAILER = 5;

	Stack headElements = new Stack();
	Stack bodyAttributes = new Stack();
	Stack onLoadScripts = new Stack();

	Stack bodyBlocks = new Stack();
	Stack scripts = new Stack();
	Stack footers = new Stack();

	Stack trailers = new Stack();

	/**
	 * Set from the owner at the start of writeFile and cleared in its finally block, so
	 * writeElements and writeBodyAttributes work only during writeFile.
	 */
	String lineSeparator;

	/**
	 * When false, neither the opening BODY tag with its attributes nor </BODY> is written.
	 */
	boolean writeBodyTag = true;

	public Visitor(){



	}

	public void reset(){

		headElements.removeAllElements();
		headElements = null;

		// These two stacks are null-checked because closeBody may already have dropped them.
		if (bodyAttributes != null) {
			bodyAttributes.removeAllElements();
			bodyAttributes = null;
		}

		if (onLoadScripts != null) {
			onLoadScripts.removeAllElements();
			onLoadScripts = null;
		}

		bodyBlocks.removeAllElements();
		bodyBlocks = null;

		scripts.removeAllElements();
		scripts = null;

		footers.removeAllElements();
		footers = null;

		trailers.removeAllElements();
		trailers = null;

		lineSeparator = null;

	}

	/**
	 * Readies the visitor for the page of the given container: the stacks are made again where
	 * reset or closeBody left them null, every stack is emptied and the BODY tag is written again.
	 * The container and its parts attach themselves afterwards.
	 */
	public void reset(FrameContainer page){

		if (headElements == null) headElements = new Stack();
		if (bodyAttributes == null) bodyAttributes = new Stack();
		if (onLoadScripts == null) onLoadScripts = new Stack();
		if (bodyBlocks == null) bodyBlocks = new Stack();
		if (scripts == null) scripts = new Stack();
		if (footers == null) footers = new Stack();
		if (trailers == null) trailers = new Stack();

		headElements.removeAllElements();
		bodyAttributes.removeAllElements();
		onLoadScripts.removeAllElements();
		bodyBlocks.removeAllElements();
		scripts.removeAllElements();
		footers.removeAllElements();
		trailers.removeAllElements();

		writeBodyTag = true;
	}

	/**
	 * Takes a container into the page: the container pushes itself onto the stacks of the parts
	 * it writes (see FrameContainer.attach).
	 */
	public void visit(FrameContainer fc){
		fc.attach(this);
	}

	public void addHead(FrameContainer fc){
		headElements.push(fc);
	}

	public void addBodyAttribute(FrameContainer fc){
		bodyAttributes.push(fc);
	}

	public void addOnLoad(FrameContainer fc){
		onLoadScripts.push(fc);
	}

	public void addBlock(FrameContainer fc){
		bodyBlocks.push(fc);
	}

	public void addScript(FrameContainer fc){
		scripts.push(fc);
	}

	public void addFooter(FrameContainer fc){
		footers.push(fc);
	}

	public void addTrailer(FrameContainer fc){
		trailers.push(fc);
	}

	public void closeBody(){ /// no <BODY> tag is written after this, and the body attributes and onLoad handlers are dropped

		// writeBodyAttributes tests this flag before touching the stacks nulled below, so
		// writeFile still works after closeBody.
		this.writeBodyTag = false;

		bodyAttributes.removeAllElements();
		bodyAttributes = null;

		onLoadScripts.removeAllElements();
		onLoadScripts = null;

	}



	public void writeFile(FilePath path, ProfileFrame owner, ProgDialog dialog) throws IOException{

			FileWriter fw = null;

			// On a Mac with the MRJ toolkit, the default file type and creator are set before the
			// FileWriter creates the file, so the new file gets them.
			if (((Frame2) owner).document.photoWebber.platform == PhotoWebber.PLATFORM_MAC
					&& MRJApplicationUtils.isMRJToolkitAvailable()){

				MRJFileUtils.setDefaultFileType( new MRJOSType( "TEXT" ) ); // "text file"
				MRJFileUtils.setDefaultFileCreator( new MRJOSType( "udog" ) );

			}

			try{

				File file = path.toFile();

				fw = new FileWriter(file);

			} catch (IOException ioe){
				throw ioe;
			}


			lineSeparator = owner.lineSeparator();

			// One progress step for the file itself; writeElements adds one more step for each
			// element written.
			dialog.advance("(HTML)");

			try{

				fw.write("<HTML>");
				fw.write(lineSeparator);

				fw.write("<HEAD>");
				fw.write(lineSeparator);

				writeElements(headElements, PHASE_HEAD, fw, dialog);

				fw.write("</HEAD>");
				fw.write(lineSeparator);

				writeBodyAttributes(fw);

				writeElements(bodyBlocks, PHASE_BLOCK, fw, dialog);

				// Cancelling after the body blocks leaves a file without scripts, footers,
				// trailers or closing tags; those parts stay on their stacks until the next
				// reset(page).
				if (dialog.cancelled){

					fw.close();

					return;
				}

				writeElements(scripts, PHASE_SCRIPT, fw, dialog);


				writeElements(footers, PHASE_FOOTER, fw, dialog);

				if (writeBodyTag){

					fw.write("</BODY>");
					fw.write(lineSeparator);

				}


				writeElements(trailers, PHASE_TRAILER, fw, dialog);

				fw.write("</HTML>");

			} catch (IOException ioe){

				((Frame2) owner).document.photoWebber.showError("WriteFileTrouble", ioe.getMessage());

				// The error is shown to the user and still rethrown; the finally block closes the
				// writer either way.
				throw ioe;

			} finally {

				lineSeparator = null;

				// This also runs after the cancel return and closes fw a second time, which has no
				// effect on a closed writer.
				if (fw != null) fw.close();
			}

	}


	/**
	 * Writes "<BODY ", each body attribute followed by a space, then one onLoad attribute that
	 * holds every onLoad part back to back with no separator, so parts x and y give onLoad="xy".
	 */
	private void writeBodyAttributes(FileWriter fw) throws IOException{

		try{

			if (writeBodyTag){

				fw.write("<BODY ");

				for (int h=0, th = bodyAttributes.size(); h < th; h++){
					FrameContainer dt = (FrameContainer) bodyAttributes.pop();
					dt.writeBodyAttribute(fw);
					fw.write(" ");
				}

				int n = onLoadScripts.size();

				if (n > 0){

					fw.write("onLoad=\"");

					for (int i=0; i < n; i++){

						FrameContainer ol = (FrameContainer) onLoadScripts.pop();

						ol.writeBodyOpen(fw);

					}

					fw.write("\"");

				}

				fw.write(">");

				fw.write(lineSeparator);
			}

		} catch (IOException ioe){
			throw ioe;
		}

	}


	/**
	 * Each element costs one progress step and is followed by a separator, and one extra separator
	 * ends the phase, so even an empty stack writes one blank line.
	 */
	private void writeElements(Stack elements, int phase, FileWriter fw, ProgDialog dialog) throws IOException{

		try{

			// The size is read once, because each pop shrinks the stack.
			for (int i=0, ti = elements.size(); i < ti; i++){

				dialog.advance(null);

				FrameContainer fc = (FrameContainer) elements.pop();

				switch (phase){

					case PHASE_HEAD:
						fc.writeHead(fw, lineSeparator);
						break;
					case PHASE_BLOCK:
						fc.writeBody(fw, lineSeparator);
						break;
					case PHASE_SCRIPT:
						fc.writeOnLoad(fw, lineSeparator);
						break;
					case PHASE_FOOTER:
						fc.writeScript(fw, lineSeparator);
						break;

					case PHASE_TRAILER:
						fc.writeFooter(fw, lineSeparator);
						break;

				}

				fw.write(lineSeparator);

			}

			fw.write(lineSeparator);

		} catch (IOException ioe){
			throw ioe;
		}

	}

}
