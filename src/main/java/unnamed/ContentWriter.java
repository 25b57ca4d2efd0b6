/*
 * Writes the document's text runs as HTML fragments, wrapping them in style markup built from
 * ElementFrame objects. writeElements walks every element from AbstractWriter's iterator and keeps
 * a stack of the style frames that are open. Before each run, it closes frames until the stack
 * matches the run's style, then opens and pushes the part of the style that is still missing.
 * text() then emits the run and turns a trailing newline into "<br>". The default frame at the
 * bottom of the stack is never popped, so every loop stops at size 1.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Stack;

import javax.swing.text.AbstractWriter;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.CSS;

public class ContentWriter extends AbstractWriter {

    /**
     * Writes the content elements of the document, ignoring any failure.
     */
    public void write() {
        try {
            writeElements();
        } catch (Exception ex) {
        }
    }

    /**
     * The normal path runs when Frame2.flags is zero. The level of 2 is handed to every buildHtml
     * and buildHtmlClose call, so open and close markup are built consistently.
     */
    protected void writeElements() throws IOException, BadLocationException {
        int flag = Frame2.flags;
        ElementIterator ei = getElementIterator();
        Stack<ElementFrame> stack = new Stack<ElementFrame>();
        stack.push(ElementFrame.createDefault());
        int level = 2;
        while (true) {
            Element elem = ei.next();
            // The iterator returns null once every element has been visited, which ends the walk.
            if (elem == null) {
                if (flag != 0) {
                    continue;
                }
                break;
            }
            // Paragraphs and other branch elements add no text of their own, so only leaf runs are
            // processed.
            if (!isContentElement(elem)) {
                continue;
            }
            // A run whose text is just "\n" leaves the open styles alone, but text() still runs
            // for it so that the line break is emitted.
            if (flag == 0 && hasContent(elem)) {
                ElementFrame style = new ElementFrame(elem);
                // close open styles while they differ from the element's style
                while (style.differsFrom(new ElementFrame(stack, 1)) && stack.size() > 1) {
                    ElementFrame closed = stack.pop();
                    writer.write(closed.buildHtmlClose(level));
                    new ElementFrame(stack);
                }
                // Only the part of the run's style that the stack lacks is opened. It is pushed
                // only if it produced markup, so each pushed frame has matching open markup in the
                // output.
                ElementFrame opened = style.diff(new ElementFrame(stack));
                String html = opened.buildHtml(level);
                if (html.length() > 0) {
                    writer.write(html);
                    stack.push(opened);
                }
            }
            text(elem);
        }
        // Closes whatever styles are still open after the last run, innermost first.
        while (stack.size() > 1) {
            write(stack.pop().buildHtmlClose(level));
        }
    }

    /**
     * Returns false only for text that is exactly one newline. An empty string counts as content.
     */
    public boolean hasContent(Element elem) throws BadLocationException {
        String s = getText(elem);
        s.length();
        if (s.equals("\n"))
            return false;
        else
            return true;
    }

    /**
     * Strips one trailing newline and remembers it as a pending "<br>". Text that is empty and had
     * no newline writes nothing.
     */
    protected void text(Element elem) throws BadLocationException {
        int flag = Frame2.flags;
        String s = getText(elem);
        boolean addBreak = false;
        if (flag == 0 && s.length() > 0 && s.charAt(s.length() - 1) == '\n') {
            s = s.substring(0, s.length() - 1);
            addBreak = true;
        }
        if (flag == 0 && s.length() <= 0 && !addBreak) {
            return;
        }
        // Swing documents end with an implied newline, so the last run's end offset is one past
        // getLength(). For example, with document "ab" (length 2), the last run is "ab\n" ending
        // at 3, and lastChar 2 equals docLength 2. The "<br>" is therefore dropped at the very
        // end.
        int lastChar = s.length() > 0 || flag == 0 ? elem.getEndOffset() - 1 : 0;
        int docLength = elem.getDocument().getLength();
        if (flag == 0) {
            // no line break after the last element of the document
            if (lastChar == docLength) {
                addBreak = false;
            }
            DebugLog.logNote((new StringBuffer()).append("Last char of el = ").append(lastChar).append(", last char of doc = ").append(docLength).toString());
        } else {
            addBreak = lastChar != 0;
        }
        // A failed write abandons this run silently, and the caller carries on with the next
        // element.
        try {
            if (flag == 0) {
                writer.write(s);
            }
            if (addBreak)
                writer.write("<br>");
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * "content" is the element name Swing gives to leaf text runs.
     */
    protected boolean isContentElement(Element elem) {
        return elem.getName() == "content";
    }


    private static final CSS css = new CSS();

    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    private static final int FLAG_FOUR = 4;

    // private instance variables
    private AttributeSet attributes;
    private int indent = 0;

    /**
     * This is the same Writer that is handed to AbstractWriter. Most of the markup and text is
     * written to it directly.
     */
    Writer writer;

    public ContentWriter(Writer w, StyledDocument doc) {
        super(w, doc);
        writer = w;
    }
}
