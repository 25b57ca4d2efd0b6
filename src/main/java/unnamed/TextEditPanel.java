/*
 * Shows one titled group holding a button for editing the text of a TextMediaSettings item.
 * FirstData binds the item to the panel and ReleaseData unbinds it, also detaching editListener
 * when that field is set. reset raises and endUpdate lowers an update counter that the static
 * getUpdateDepth exposes.
 */
package unnamed;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class TextEditPanel extends DataPanel
{
	protected JPanel panel;

	public TextMediaSettings data;

	private int updateDepth;
	ApplyListener3 editListener;
	JButton editButton;

	public TextEditPanel(PropertiesDialog host)
	{
		super(host);
		name = this.host.app.resources.lookup("TextPanelName");
		type = 6;
		data = null;
		updateDepth = 0;
		editListener = null;
		initLayout(this.host.app.resources);
	}

	public void destroy()
	{
		ReleaseData();
		data = null;
		super.destroy();
	}

	public void initLayout(ResourceLookup app)
	{
		// The same FlowLayout instance lays out both this panel and the inner titled panel.
		FlowLayout layout = new FlowLayout();
		setLayout(layout);

		panel = new JPanel();
		panel.setLayout(layout);

		panel.setBorder(
			BorderFactory.createTitledBorder(
				null,
				app.lookup("Text"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.TOP,
				new Font("Dialog", 0, 10),
				new Color(0, 0, 0)));

		editButton =
			new JButton(app.lookup("EditTextButtonName"));
		editButton.setSize(editButton.getPreferredSize());
		// The button's listener is not kept in editListener, so it stays attached for the panel's lifetime.
		ApplyListener3 listener = new ApplyListener3(this);
		editButton.addActionListener(listener);
		panel.add(editButton, null);

		add(panel, null);
	}

	String GetName()
	{
		return name;
	}

	public void FirstData(DataItem d)
	{
		data = (TextMediaSettings)d;
		data.setPanel(this);
	}

	public void CoRepresent(DataItem item)
	{
		// no other info to display.
	}

	public void ReleaseData()
	{
		if (editListener != null)
			{
				editButton.removeActionListener(editListener);
				editListener = null;
			}
		data.setPanel(null);
		data = null;
	}

	public void ReRepresent()
	{
		Stack<DataItem> st = new Stack<DataItem>();
		st.push(data);
		applyStack(st);
	}

	/**
	 * Each reset needs a matching endUpdate for getUpdateDepth to return to zero.
	 */
	public void reset()
	{
		updateDepth++;
	}

	public void endUpdate()
	{
		updateDepth--;
	}

	static int getUpdateDepth(TextEditPanel panel)
	{
		return panel.updateDepth;
	}
}
