/*
 * Edits a WarningSettings item with a browser-support choice (three or four) and five checkboxes
 * for warning categories. FirstData copies each setting into its control and then attaches one
 * listener per checkbox plus one shared by both radio buttons; ReleaseData unbinds the panel from
 * the item and detaches every listener. The panel keeps the item in data only between these two
 * calls, and ReRepresent re-applies it through the inherited applyStack.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class WarningSettingsPanel extends DataPanel
{
	protected JPanel browserPanel;
	protected JRadioButton threeBrowsersButton;
	protected JRadioButton fourBrowsersButton;
	protected ButtonGroup browserGroup;

	protected JPanel warningPanel;
	protected JCheckBox websafeCheck;
	protected JCheckBox crossPlatformCheck;
	protected JCheckBox crossBrowserCheck;
	protected JCheckBox layerPositionCheck;
	protected JCheckBox photoWebberCheck;

	/**
	 * These listeners exist only between FirstData and ReleaseData.
	 */
	private PrefToggleListenerB websafeListener;
	private PrefToggleListenerC crossPlatformListener;
	private PrefToggleListenerD crossBrowserListener;
	private PrefToggleListenerE layerPositionListener;
	private PrefToggleListenerF photoWebberListener;
	private LayoutChoiceListener browserListener;

	public String title;
	public WarningSettings data;

	public WarningSettingsPanel(PropertiesDialog host)
	{
		super(host);
		type = 12;
		data = null;

		ResourceLookup app = this.host.app.resources;
		title = app.lookup("WarnSettings");

		initLayout(app);
	}

	public void destroy()
	{
		data = null;
		super.destroy();
	}

	public void initLayout(ResourceLookup app)
	{
		setLayout(new GridBagLayout());

		browserPanel = new JPanel();
		browserPanel.setBorder(
			BorderFactory.createTitledBorder(
				null,
				app.lookup("BrowserSupport"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.TOP,
				new Font("Dialog", 0, 10),
				new Color(0, 0, 0)));

		GridLayout browserLayout = new GridLayout();
		browserLayout.setColumns(1);
		browserLayout.setRows(0);
		browserPanel.setLayout(browserLayout);

		threeBrowsersButton = new JRadioButton();
		threeBrowsersButton.setText(
			app.lookup("ThreeBrowsers"));
		fourBrowsersButton = new JRadioButton();
		fourBrowsersButton.setText(
			app.lookup("FourBrowsers"));

		browserGroup = new ButtonGroup();
		browserGroup.add(threeBrowsersButton);
		browserGroup.add(fourBrowsersButton);

		browserPanel.add(threeBrowsersButton, null);
		browserPanel.add(fourBrowsersButton, null);

		warningPanel = new JPanel();
		warningPanel.setBorder(
			BorderFactory.createTitledBorder(
				null,
				app.lookup("WarningCategories"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.TOP,
				new java.awt.Font("Dialog", 0, 10),
				new java.awt.Color(0, 0, 0)));

		GridLayout warningLayout = new GridLayout();
		warningLayout.setColumns(1);
		warningLayout.setRows(0);
		warningPanel.setLayout(warningLayout);

		websafeCheck = new JCheckBox();
		websafeCheck.setText(app.lookup("WebSafeColor"));
		crossPlatformCheck = new JCheckBox();
		crossPlatformCheck.setText(
			app.lookup("CrossPlatformIssues"));
		crossBrowserCheck = new JCheckBox();
		crossBrowserCheck.setText(
			app.lookup("CrossBrowserIssues"));
		layerPositionCheck = new JCheckBox();
		layerPositionCheck.setText(
			app.lookup("LayerPositionIssues"));
		photoWebberCheck = new JCheckBox();
		photoWebberCheck.setText(
			app.lookup("PhotoWebberIssues"));

		warningPanel.add(websafeCheck, null);
		warningPanel.add(crossPlatformCheck, null);
		warningPanel.add(crossBrowserCheck, null);
		warningPanel.add(layerPositionCheck, null);
		warningPanel.add(photoWebberCheck, null);

		// GridBagLayout copies the constraints when a component is added, so this one object is
		// changed and reused: warning categories at column 0, browser support at column 1 with a
		// 10-pixel left gap, both in row 0 anchored north-west.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 10, 0, 0);
		add(browserPanel, constraints);

		constraints.gridx = 0;
		constraints.insets = new Insets(0, 0, 0, 0);
		add(warningPanel, constraints);
	}

	String GetName()
	{
		return title;
	}

	/**
	 * Each checkbox is set from the item's boolean field before its listener is attached.
	 */
	public void FirstData(DataItem d)
	{
		data = (WarningSettings)d;
		data.setPanel(this);

		websafeCheck.setSelected(
			data.webSafe);
		websafeListener = new PrefToggleListenerB(this);
		websafeCheck.addActionListener(websafeListener);
		crossPlatformCheck.setSelected(
			data.crossPlatform);
		crossPlatformListener =
			new PrefToggleListenerC(this);
		crossPlatformCheck.addActionListener(crossPlatformListener);
		crossBrowserCheck.setSelected(
			data.crossBrowser);
		crossBrowserListener =
			new PrefToggleListenerD(this);
		crossBrowserCheck.addActionListener(crossBrowserListener);
		layerPositionCheck.setSelected(
			data.layerPosition);
		layerPositionListener =
			new PrefToggleListenerE(this);
		layerPositionCheck.addActionListener(layerPositionListener);
		photoWebberCheck.setSelected(
			data.photowebberIssues);
		photoWebberListener = new PrefToggleListenerF(this);
		photoWebberCheck.addActionListener(photoWebberListener);

		// A browserSupport of 3 selects the three-browser option and any other value selects four;
		// the button group keeps the two exclusive.
		if (data.browserSupport == 3)
			this.threeBrowsersButton.setSelected(true);
		else
			this.fourBrowsersButton.setSelected(true);
		// One listener instance serves both radio buttons.
		browserListener = new LayoutChoiceListener(this);
		this.threeBrowsersButton.addActionListener(
			browserListener);
		this.fourBrowsersButton.addActionListener(
			browserListener);
	}

	public void CoRepresent(DataItem item)
	{
		// no other info to display.
	}

	/**
	 * Every step is guarded by a null check, so it can run before FirstData or twice in a row
	 * without error.
	 */
	public void ReleaseData()
	{
		if (data != null)
			data.setPanel(null);
		if (websafeListener != null)
			{
				websafeCheck.removeActionListener(
					websafeListener);
				websafeListener = null;
			}
		if (crossPlatformListener != null)
			{
				crossPlatformCheck.removeActionListener(
					crossPlatformListener);
				crossPlatformListener = null;
			}
		if (crossBrowserListener != null)
			{
				crossBrowserCheck.removeActionListener(
					crossBrowserListener);
				crossBrowserListener = null;
			}
		if (layerPositionListener != null)
			{
				layerPositionCheck.removeActionListener(
					layerPositionListener);
				layerPositionListener = null;
			}
		if (photoWebberListener != null)
			{
				photoWebberCheck.removeActionListener(
					photoWebberListener);
				photoWebberListener = null;
			}
		if (browserListener != null)
			{
				threeBrowsersButton.removeActionListener(
					browserListener);
				fourBrowsersButton.removeActionListener(
					browserListener);
				browserListener = null;
			}
		data = null;
	}

	/**
	 * Wraps the bound item in a one-element stack and hands it to the inherited applyStack.
	 */
	public void ReRepresent()
	{
		Stack<DataItem> st = new Stack<DataItem>();
		st.push(data);
		applyStack(st);
	}
}
