/*
 * Holds an HTML title and keyword list for a profile frame, and saves and loads them through a
 * ConfigNode under the keys title and keywords, tagged HTMLDATA. Both constructors build the
 * controls through reset; the second then fills them from a stored node. The DataItem methods do
 * nothing, so this panel represents no options. Each text document reports its undoable edits to
 * an UndoListener bound to this panel.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class HtmlDataPanel extends DataPanel implements TaggedWritable{

	public ProfileFrame host2;

	protected JLabel titleLabel;
	protected JTextField titleField;
	protected JLabel keywordsLabel;
	protected JTextArea keywordsArea;
	public String htmlName;

	public HtmlDataPanel(ProfileFrame pf){
		// The base panel gets no dialog; resources are reached through host2 instead. host2 must
		// be set before reset, and it must be a Frame2 for reset's casts to succeed.
		super((PropertiesDialog)null);
		host2 = pf;
		type = 16;
		reset();
	}

	public void reset(){
		htmlName = ((Frame2)host2).document.photoWebber.resources.lookup("HTML");
		// Row 0 holds the title label and a field that stretches horizontally. Row 1 holds the
		// keywords label and the area, whose weighty of 1 gives it the spare height.
		setLayout(new GridBagLayout());

		titleLabel = new JLabel();
		titleLabel.setText(((Frame2)host2).document.photoWebber.resources.lookup("Title"));
		titleField = new JTextField();
		titleField.getDocument().addUndoableEditListener(new UndoListener(this));
		keywordsLabel = new JLabel();
		keywordsLabel.setText(((Frame2)host2).document.photoWebber.resources.lookup("Keywords"));
		keywordsArea = new JTextArea();
		keywordsArea.setBorder(BorderFactory.createBevelBorder(
			BevelBorder.LOWERED));
		keywordsArea.setLineWrap(true);
		keywordsArea.setWrapStyleWord(true);
		keywordsArea.getDocument().addUndoableEditListener(new UndoListener(this));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = gbc.NORTHWEST;
		gbc.ipady = 5;
		
		add(titleLabel, gbc, -1);

		gbc.anchor = gbc.NORTHEAST;
		gbc.fill = gbc.HORIZONTAL;
		gbc.insets = new Insets(0,5,0,5);
		gbc.ipady = 0;
		gbc.weightx = 1;

		add(titleField, gbc, -1);

		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.NONE;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets(0,0,0,0);
		gbc.ipady = 5;
		gbc.weightx = 0;

		add(keywordsLabel, gbc, -1);

		gbc.anchor = gbc.SOUTHEAST;
		gbc.fill = gbc.BOTH;
		gbc.gridx = 1;
		gbc.insets = new Insets(5,5,5,5);
		gbc.weightx = 1;
		gbc.weighty = 1;

		add(keywordsArea, gbc, -1);

	}

	public HtmlDataPanel(ConfigNode cn, ProfileFrame pf) throws DataFormatError{
		super((PropertiesDialog)null);
		type = 16;
		host2 = pf;
		reset();
		try{
			// A null from getString leaves that control empty. A DataFormatError passes on to the
			// caller.
			String s = cn.getString("title", false);
			if(s != null) titleField.setText(s);
			s = cn.getString("keywords", false);
			if(s != null) keywordsArea.setText(s);
		}
		catch(DataFormatError dfe){
			throw dfe;
		}
	}

	public void destroy(){
		host2 = null;
		htmlName = null;
	}

	String GetName(){
		return htmlName;
	}

	public void CoRepresent(DataItem di){}

	public void FirstData(DataItem di){}

	public void ReleaseData(){}

	public void ReRepresent(){}

	public static String typeName(){
		return "HTMLDATA";
	}

	public String getTag(){
		return typeName();
	}

	public int getID(){
		return -12;
	}

	public void ResolveAllID(){
	}

	public void Write(ConfigNode cn){
		// Writes the same keys the second constructor reads, so a node written here can be read
		// back by that constructor.
		cn.putString("title", titleField.getText());
		cn.putString("keywords", keywordsArea.getText());
	}
}
