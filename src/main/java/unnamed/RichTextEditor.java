/*
 * A rich-text editing panel: a toolbar at the top, a styled text pane in the centre, and a
 * LinkUrlPanel for link URL and target at the bottom. Each caret or selection change runs
 * refreshToolbarState. It compares the character attributes across the selection and sets the font
 * and size choices, the bold/italic/underline buttons and the link widgets to match, using blank
 * or "multi" placeholders when the selection is mixed. Programmatic widget changes are wrapped in
 * beginUpdate/endUpdate pairs, which count nesting in _busyCount and suspend the link panel.
 * onTargetSelected writes or strips link attributes over the selection range recorded by the last
 * refresh. release undoes the listener registrations made at construction.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;

public class RichTextEditor extends JPanel implements TargetSelectListener, CaretListener {
    @Override
    public void caretUpdate(CaretEvent ce) {
        // Every caret move, including a change of selection extent, re-syncs the toolbar with the
        // text under the caret.
        refreshToolbarState();
    }

    /**
     * Calls nest: refreshToolbarState begins an update, and then insertBlankItem or
     * showMultiTarget begin another inside it. Each call must be paired with endUpdate so that the
     * count and the link panel's suspension both unwind.
     */
    public void beginUpdate() {
        _busyCount++;
        _controls.suspendUpdates();
    }

    public void endUpdate() {
        _busyCount--;
        _controls.resumeUpdates();
    }

    /**
     * A TextHighlighter is installed on the editor by the constructor.
     */
    DefaultHighlighter _highlighter;

    /**
     * The character at selectionStart is the reference. Every later character in the selection is
     * compared with it, and each same* flag drops to false at the first mismatch. With no
     * selection, only that one character is read and the link state is cleared.
     */
    public void refreshToolbarState() {
        DefaultStyledDocument doc = (DefaultStyledDocument) _editor.getDocument();

        // These fields are kept after the refresh, because onTargetSelected applies links to this
        // range rather than to the live selection.
        selectionStart = _editor.getSelectionStart();
        selectionEnd = _editor.getSelectionEnd();
        String url = null;
        String target = null;
        // Ignore control events while the toolbar is refreshed
        beginUpdate();
        boolean samebold, sameunderlined, sameitalic, samecolor, samefont, samesize, samelink, sametarget;
        // The flags start true and are only ever cleared, so a single differing character marks
        // the whole selection as mixed.
        samebold = samecolor = samefont = samesize = true;
        sameitalic = sameunderlined = true;
        samelink = true;
        sametarget = true;


        // getCharacterElement(selectionStart) returns the run containing that offset, which is the
        // character just after the caret. The nested set stored under HTML.Tag.A holds the link's
        // HREF and TARGET, and is null for unlinked text.
        AttributeSet aset = doc.getCharacterElement(selectionStart).getAttributes();
        SimpleAttributeSet attr = (SimpleAttributeSet) aset.getAttribute(HTML.Tag.A);
        boolean bold = StyleConstants.isBold(aset);
        boolean italic = StyleConstants.isItalic(aset);
        boolean underline = StyleConstants.isUnderline(aset);
        Color color = StyleConstants.getForeground(aset);
        int size = StyleConstants.getFontSize(aset);        //point size
        String family = StyleConstants.getFontFamily(aset);    //font family
// Initialize the URL stuff
        if (selectionStart != selectionEnd) {

            // These hold the link data of the character currently being compared in the loop.
            String tempurl = null;
            String temptarget = null;
            // If the first character is not a link, samelink is false from the start. url stays
            // null, and the per-character link comparison never runs.
            if (attr == null) {
                samelink = false;
            } else {
                url = (String)attr.getAttribute(HTML.Attribute.HREF);
                target = (String)attr.getAttribute(HTML.Attribute.TARGET);
            }
            // The loop starts one past the reference character. A selection from 5 to 8 compares
            // characters 6 and 7 against character 5.
            for (int i = selectionStart + 1; i < selectionEnd; i++) {
                // Compare each character's style with the first one
                aset = doc.getCharacterElement(i).getAttributes();
                // Each guard skips the comparison once a mismatch is known, so a flag never
                // returns to true.
                if (samebold)
                    samebold = bold == StyleConstants.isBold(aset);
                if (sameunderlined)
                    sameunderlined = (underline == StyleConstants.isUnderline(aset));
                if (sameitalic)
                    sameitalic = (italic == StyleConstants.isItalic(aset));
                if (samefont)
                    samefont = family.equals(StyleConstants.getFontFamily(aset));
                if (samesize)
                    samesize = size == StyleConstants.getFontSize(aset);
                if (samecolor)
                    samecolor = color.equals(StyleConstants.getForeground(aset));
                attr = (SimpleAttributeSet) aset.getAttribute(HTML.Tag.A);
                if (attr == null) {
                    tempurl = null; //No link here.
                    temptarget = null;
                } else {
                    tempurl = (String) attr.getAttribute(HTML.Attribute.HREF);
                    temptarget = (String) attr.getAttribute(HTML.Attribute.TARGET);
                }
                if (samelink)
                {
                    // This is a mismatch when exactly one URL is null, or when both are set but
                    // differ. For example, "a.html" against an unlinked character mismatches,
                    // while two unlinked characters match. On a mismatch url becomes "" and
                    // further link comparison stops.
                    if (tempurl != null ? (url != null ? !tempurl.equals(url) : true) : (url != null ? true : false))
                    {
                        samelink = false;
                        url = "";
                    }
                }
                if (sametarget)
                {
                    // The target test follows the URL rule. Differing targets set target to
                    // "multi", which later inserts the mixed-target placeholder in the combo.
                    if (temptarget != null ? (target != null ? !temptarget.equals(target) : true) : (target != null ? true : false))
                    {
                        if (sametarget==true) sametarget = false;
                        target = "multi";
                    }
                }
            }
        } else {
            // A bare caret yields empty url and target and samelink false, so the target combo is
            // disabled and the URL editor is emptied.
            target = "";

            DebugLog.logConditional(target != null, "Target not found!");
            url = ""; //No selection->No link.
            samelink = false;
        }
        DebugLog.logNote("curFont= " + family);
        // toDisplayFamily maps the lowercase family name to the label used in _fontChoice; s2 is
        // only logged.
        String s2 = toDisplayFamily(family);
        DebugLog.logNote("Editor version = " + s2);
        // For a uniform font, any blank placeholder is removed before the label is selected. For a
        // mixed font, a blank entry is put first and selected, so no single font appears chosen.
        if (samefont)
        {
            removeBlankItem(_fontChoice);
            _fontChoice.select(toDisplayFamily(family));
        }
        else
        {
            insertBlankItem(_fontChoice);
        }
//Refresh the font size choice list
        if (samesize)
        {
            removeBlankItem(_sizeChoice);
            // The Java point size is converted to an HTML size number, in string form, to match
            // the "1" to "7" items in _sizeChoice.
            String sz2 = new Integer(PShopTextLayer.HTML3SizeFromJavaPointSize(size)).toString();
            _sizeChoice.select(sz2);
        }
        else
        {
            insertBlankItem(_sizeChoice);
        }
//Done refreshing font, font size choices
//Refresh state of Properties toggle buttons
        if (boldButton != null && italicButton != null && underlineButton != null) {
            DebugLog.logNote("Readjusting boolean butts");

            // Each button has three states: a mixed selection gets the selected state, uniformly
            // on gets the hover state, and uniformly off is reset.
            if (!samebold)
                boldButton.setSelectedState();
            else if (bold)
                boldButton.setHoverState();
            else
                boldButton.resetState();

            if (!sameitalic)
                italicButton.setSelectedState();
            else if (italic)
                italicButton.setHoverState();
            else
                italicButton.resetState();

            if (!sameunderlined)
                underlineButton.setSelectedState();
            else if (underline)
                underlineButton.setHoverState();
            else
                underlineButton.resetState();
        }
//Now do preview box element
        if (target == null) target = "";
        // With both values non-null, the equals call, the log and the URL editor below need no
        // null checks.
        if (url == null) url = "";
        DebugLog.logNote("Preview url:" + url + " Target:" + target);
        // "multi" appears here only when the loop found differing targets.
        if (!target.equals("multi")) {
            hideMultiTarget();
        } else {
            showMultiTarget();
        }

        // The target combo is usable only when the whole selection carries the same link; a bare
        // caret always disables it.
        _controls.getTargetCombo().setEnabled(samelink);
        // findTargetByValue returns null when no entry matches, and then the current combo
        // selection is left as it is.
        LinkTarget findres = _controls.findTargetByValue(target);
        if (findres!=null) _controls.getTargetCombo().setSelectedItem(findres);
        // Only a non-empty URL updates the panel's current URL. The editable text of the URL combo
        // is still overwritten below, possibly with "".
        if (url != null ? (url.length() > 0) : false) {
            _controls.setCurrentUrl(url);
        }
//Set the combo box
        ((BasicComboBoxEditor) (_controls.getUrlCombo().getEditor())).setItem(url);
//Safe to listen to events again
        endUpdate();
    }

    /**
     * This is a second entry point that does the same work as caretUpdate.
     */
    public void selectionChanged() {
        DebugLog.logNote("Selection changed, I think...");
        refreshToolbarState();
    }

    /**
     * Acts on selectionStart and selectionEnd as stored by the last refreshToolbarState. url must
     * be non-null, since its length is read. An empty url strips link styling from each character;
     * otherwise a blue underline carrying a nested A set is applied over the whole range.
     */
    @Override
    public void onTargetSelected(String url, LinkTarget target) {
        DebugLog.logNote("Assigning url: " + url + "  Target: " + target);
        DefaultStyledDocument doc = (DefaultStyledDocument) _editor.getDocument();
        SimpleAttributeSet underline = new SimpleAttributeSet();
        StyleConstants.setForeground(underline, Color.blue);
        StyleConstants.setUnderline(underline, true);
        SimpleAttributeSet link = new SimpleAttributeSet();
        if (url.length() == 0) {
            // An empty url removes the link from the selection
            for (int i = selectionStart; i < selectionEnd; ++i) {
                // Each character's attributes are copied without the A tag, underline and
                // foreground, then written back with replace true. Only those three keys are
                // dropped and the other styles survive.
                AttributeSet aset = doc.getCharacterElement(i).getAttributes();
                SimpleAttributeSet attr = new SimpleAttributeSet(aset);
                attr.removeAttribute(HTML.Tag.A);
                attr.removeAttribute(StyleConstants.Underline);
                attr.removeAttribute(StyleConstants.Foreground);
                doc.setCharacterAttributes(i, 1, attr, true);
            }
            AttributeSet aset = doc.getCharacterElement(selectionStart + 1).getAttributes();

            SimpleAttributeSet attr2 = new SimpleAttributeSet(aset);
            attr2.getAttributeCount();
            return;
        }

        // TARGET is added only when target and its getAttributes() string are both non-null and
        // the string is non-empty; otherwise the link carries just HREF.
        if (target!= null? target.getAttributes() != null ? target.getAttributes().length()>0 : false : false)
        {
            link.addAttribute(HTML.Attribute.TARGET, target.getAttributes());
        }
        link.addAttribute(HTML.Attribute.HREF, url);
        underline.addAttribute(HTML.Tag.A, link);

        // replace false merges the link over existing styles. A bare caret gives length 0, so
        // nothing changes.
        doc.setCharacterAttributes(selectionStart, selectionEnd - selectionStart, underline, false);

        _controls.getTargetCombo().setEnabled(true);
    }

    protected void styleButton(AbstractButton button) {
        button.setContentAreaFilled(false);
        button.setBorder(new EmptyBorder(new Insets(2, 2, 2, 2)));
        button.setBorderPainted(true);
        button.setRolloverEnabled(false);
        button.setText("");
    }

    /**
     * The action objects are created with this editor as their argument. The four StateButtons
     * share one StyleActionListener and are told apart by the strings "bold", "italic",
     * "underline" and "color". The colour button uses one icon for all three states.
     */
    protected JToolBar buildToolBar() {
        final RichTextEditor ws = this;
        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        _targetAction = new RolloverBorderListener(this);
        _urlAction = new BoldAction(this);

        _italicAction = new StyledEditorKit.ItalicAction();
        _underlineAction = new StyledEditorKit.UnderlineAction();
        toggleListener=new StyleActionListener(this);
        boldButton = new StateButton(PhotoWebber.loadIcon(this, "bold.gif"),
                                     PhotoWebber.loadIcon(this, "boldseldef.gif"),
                                     PhotoWebber.loadIcon(this, "boldselamb.gif"),
                                     "bold", toggleListener);

        tb.add(boldButton);
        italicButton = new StateButton(PhotoWebber.loadIcon(this, "italic.gif"),
                                       PhotoWebber.loadIcon(this, "italicseldef.gif"),
                                       PhotoWebber.loadIcon(this, "italicselamb.gif"),
                                       "italic", toggleListener);

        tb.add(italicButton);
        underlineButton = new StateButton(PhotoWebber.loadIcon(this, "underline.gif"),
                                          PhotoWebber.loadIcon(this, "underlineseldef.gif"),
                                          PhotoWebber.loadIcon(this, "underlineselamb.gif"),
                                          "underline", toggleListener);
        tb.add(underlineButton);
        colorButton = new StateButton(PhotoWebber.loadIcon(this, "TextColor.gif"),
                                      PhotoWebber.loadIcon(this, "TextColor.gif"),
                                      PhotoWebber.loadIcon(this, "TextColor.gif"),
                                      "color", toggleListener);
        tb.add(colorButton);
        tb.addSeparator();
        tb.add(new JLabel("Font:"));
        
      // The listeners are kept in fields so that release can remove them from the choices.
      _fontListener = new FontFamilyListener(ws);
      _fontChoice = new Choice();
      _fontChoice.addItemListener(_fontListener);
        String[] items = fontFamilies();
        fillChoice(_fontChoice, items);
        tb.add(_fontChoice);
        tb.addSeparator();
        tb.add(new JLabel("Size:"));
        _sizeListener = null;
        _sizeListener = new FontSizeListener(ws);
        _sizeChoice = new Choice();
        _sizeChoice.addItemListener(_sizeListener);
        // These strings must match what refreshToolbarState builds from HTML3SizeFromJavaPointSize
        // for select to find them.
        String[] items2 = new String[]{"1", "2", "3", "4", "5", "6", "7"};
        fillChoice(_sizeChoice, items2);
        tb.add(_sizeChoice);
        return tb;
    }

    public void focusEditor() {
        _editor.requestFocus();
    }

    /**
     * Returns white for dark colors and black for light ones.
     */
    public static Color contrastingColor(Color c) {
        // Dark means a channel sum below 600: (200,200,199) sums to 599 and gives white, while
        // (200,200,200) sums to 600 and gives black.
        return (c.getRed()+c.getGreen()+c.getBlue()<600) ? Color.white : Color.black;
    }

    /**
     * Removes the mouse, motion and caret listeners added by the constructor, so the toolbar no
     * longer refreshes. Swapping in an empty document detaches the editor from the document passed
     * at construction.
     */
    public void release() {
        _editor.removeMouseMotionListener(_motionHandler);
        _editor.removeMouseListener(_mouseHandler);
        _editor.removeCaretListener(this);

        boldButton.detachMouseListener();

        italicButton.detachMouseListener();

        underlineButton.detachMouseListener();

        colorButton.detachMouseListener();
        _sizeChoice.removeItemListener(_sizeListener);
        _fontChoice.removeItemListener(_fontListener);
        _editor.setDocument(new DefaultStyledDocument());
        _toolBar = null;
    }

    public void fillChoice(Choice choi, String[] _items) {
        // Items are appended in array order with no duplicate check.
        for (int _i = 0; _i < _items.length; ++_i) {
            choi.add(_items[_i]);
        }
    }

    /**
     * The blank entry is added only when " " is not already first, so repeated refreshes of a
     * mixed selection never stack placeholders.
     */
    public void insertBlankItem(Choice choi) {
        beginUpdate();
        if (choi.getItem(0) != null && !choi.getItem(0).equals(" "))
        {
            choi.insert(" ", 0);
            choi.select(0);
        }
        endUpdate();
    }

    /**
     * These labels must equal the strings toDisplayFamily returns, or the select in
     * refreshToolbarState finds nothing.
     */
    public String[] fontFamilies() {
        return new String[]{"Serif", "Sans Serif", "Monospaced"};
    }

    /**
     * The match is case-sensitive: "sansserif" gives "Sans Serif", while anything unrecognised,
     * such as "SansSerif", gives "Serif".
     */
    public String toDisplayFamily(String fam) {
        if (fam.equals("serif"))
            return "Serif";
        if (fam.equals("sansserif"))
            return "Sans Serif";
        if (fam.equals("monospaced"))
            return "Monospaced";
        return "Serif";
    }

    /**
     * This is the inverse of toDisplayFamily; an unknown label yields "Serif".
     */
    public String toCssFamily(String fam) {
        if (fam.equals("Serif"))
            return "serif";
        if (fam.equals("Sans Serif"))
            return "sansserif";
        if (fam.equals("Monospaced"))
            return "monospaced";
        return "Serif";
    }

    public void removeBlankItem(Choice fam) {
        beginUpdate();
        // Only a blank first entry is removed, so real font or size items are never touched.
        if (fam.getItem(0) == null ? false : fam.getItem(0).equals(" "))
            fam.remove(" ");
        endUpdate();
    }

    public void showMultiTarget() {
        JComboBox targetCombo = _controls.getTargetCombo();
        beginUpdate();
        // Presence is checked by the value "multi", the same string refreshToolbarState uses for
        // mixed targets, so the placeholder is inserted at most once.
        if (_controls.findTargetByValue("multi") == null) {
            targetCombo.insertItemAt(_multiTarget, 0);
            targetCombo.setSelectedIndex(0);
        }
        endUpdate();
    }

    public void hideMultiTarget() {
        JComboBox targetCombo = _controls.getTargetCombo();
        beginUpdate();
        // The same _multiTarget object inserted by showMultiTarget is removed, and only if
        // present.
        if (_controls.findTargetByValue("multi") != null)
            targetCombo.removeItem(_multiTarget);
        endUpdate();
    }
    int _busyCount; //Guard the listeners

    /**
     * Written only by refreshToolbarState and read by onTargetSelected.
     */
    protected int selectionStart, selectionEnd;

    Doc _doc;

    /**
     * A shared placeholder combo entry that stands for a selection with differing link targets.
     */
    LinkTarget _multiTarget;

    JToolBar _toolBar;

    DefaultStyledDocument _styledDoc;

    protected JEditorPane _editor;

    protected LinkUrlPanel _controls;

    ClearHighlightsListener _mouseHandler;

    LinkHoverListener _motionHandler;

    MouseListener _mouseListener;

    RolloverBorderListener _targetAction;

    Action _urlAction;

    Action _italicAction;

    Action _underlineAction;

    FontSizeListener _sizeListener;

    FontFamilyListener _fontListener;

    Choice _sizeChoice;

    Choice _fontChoice;

    protected StateButton boldButton;

    protected StateButton italicButton;

    protected StateButton underlineButton;

    protected StateButton colorButton;

    StyleActionListener toggleListener;

    /**
     * The order matters: refreshToolbarState runs last because it needs _editor, both choices, the
     * buttons and _controls. The editor background contrasts with the colour front.mediaType finds
     * for doc2, and the default font is serif at the point size for HTML size 3.
     */
    public RichTextEditor(LinkTextPane front, DefaultStyledDocument doc2, Doc doc) {
        DebugLog.logConditional(doc2!=null,"doc null!!");

        _styledDoc = doc2;
        _doc = doc;
        _toolBar = buildToolBar();
        _busyCount = 0;
        // Created once and reused, so that hideMultiTarget can remove exactly the object
        // showMultiTarget inserted.
        _multiTarget = new LinkTarget("", "multi", null);

        setLayout(new BorderLayout());
        _editor = new javax.swing.JTextPane();
        _editor.setDocument(doc2);
        _editor.setEditable(true);
        _highlighter = new TextHighlighter(this);
        _editor.setHighlighter(_highlighter);

        _mouseHandler = new ClearHighlightsListener(this);
        _editor.addMouseListener(_mouseHandler);

        Color c = front.mediaType.findColor(doc2);
        _editor.setBackground(contrastingColor(c));

        int s = PShopTextLayer.JavaPointSizeFromHTMLSize(3);
        Font defaultFont = new Font("serif", 0, s);
        _editor.setFont(defaultFont);
        TextCaret tc = new TextCaret(this);
        _editor.setCaret(tc);
        _editor.addCaretListener(this);
        _motionHandler = new LinkHoverListener(this);
        _editor.addMouseMotionListener(_motionHandler);
        // _controls is created before the final refresh, because beginUpdate, endUpdate and the
        // link widgets all go through it.
        _controls = new LinkUrlPanel(this, doc);
        add(_toolBar, BorderLayout.NORTH);
        add(new JScrollPane(_editor), BorderLayout.CENTER);
        add(_controls, BorderLayout.SOUTH);
        this.refreshToolbarState();
    }

}
