/*
 * Undecorated window that draws its own title bar: a coloured strip holding a title label and a
 * close button, above a nested root pane that holds the menu bar and content. Style 1 puts the
 * close button, with the macclosebox.gif icon, left of the title. Any other style puts it, with
 * winclosex.gif, at the right. Dragging starts from the title label through DragStartListener2,
 * and removeTitleDragging detaches it. getContentPane returns the nested pane, so anything callers
 * add lands below the title bar.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class TitleBarWindow extends JWindow {

	protected JRootPane windowRootPane;

	protected JRootPane contentRootPane;

	protected JPanel outerPanel;

	protected JPanel innerContentPane;

	protected JPanel spacerPanel;

	protected JPanel titleBar;

	protected JLabel titleLabel;

	protected JButton closeButton;

	protected JButton minimizeButton;

	protected DragStartListener2 titleMouseHandler;

	public TitleBarWindow(int style) {
		initLayout(style);
	}

	public TitleBarWindow(JFrame parentFrame, int style) {
		super(parentFrame);
		initLayout(style);
	}

	private void initLayout(int style) {
		//**********************
		// window structure
		//**********************
		windowRootPane = getRootPane();
		outerPanel = (JPanel) windowRootPane.getContentPane();
		// The nested root pane gives the area under the title bar its own menu bar and content
		// pane, separate from the window's own root pane.
		contentRootPane = new JRootPane();
		innerContentPane = (JPanel) contentRootPane.getContentPane();
		outerPanel.setLayout(new BorderLayout());
		spacerPanel = new JPanel();
		titleBar = new JPanel();
		titleBar.setBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(
				255, 255, 255), new Color(0, 0, 0)));
		titleBar.setLayout(new GridBagLayout());
		titleBar.setBackground(new Color(32, 152, 167));
		//**************************
		// title label
		//**************************
		titleLabel = new JLabel();
		titleLabel.setText("Title");
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setOpaque(false);
		titleLabel.setForeground(new Color(255, 255, 255));
		titleLabel.setFont(new Font("Dialog", Font.BOLD,
				10));
		titleMouseHandler = new DragStartListener2(this);
		titleLabel.addMouseListener(titleMouseHandler);
		//**************************
		// buttons
		//**************************
		closeButton = new JButton();
		if (style == 1) {
			closeButton.setIcon(PhotoWebber.loadIcon(this,
					"macclosebox.gif"));
			closeButton.setOpaque(false);
			closeButton.setBorderPainted(false);
		}
		else {
			closeButton.setIcon(PhotoWebber.loadIcon(this,
					"winclosex.gif"));
		}

		closeButton.setMargin(new Insets(0, 0, 0, 0));
		closeButton.setBorderPainted(true);
		closeButton.setFont(new Font("Dialog", Font.BOLD,
				8));
		
		minimizeButton = new JButton();
		minimizeButton.setMargin(new Insets(0, 0, 0, 0));
		minimizeButton.setFont(new Font("Dialog", Font.BOLD,
				8));
		minimizeButton.setText("_");
		if (style == 1) {
			// The close button is added first with the default weight 0. The title label then gets
			// weightx 1 with horizontal fill, so it takes all the remaining width.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			titleBar.add(closeButton, gbc);
			gbc.anchor = GridBagConstraints.EAST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			titleBar.add(titleLabel, gbc);
			outerPanel.add(contentRootPane, BorderLayout.CENTER);
			outerPanel.add(titleBar, BorderLayout.NORTH);
		}
		else {
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			titleBar.add(titleLabel, gbc);
			// The constraints object is reused, so weightx is reset to 0 here; this keeps the
			// close button at its own width at the east edge.
			gbc.anchor = GridBagConstraints.EAST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0.0;
			titleBar.add(closeButton, gbc);
			outerPanel.add(contentRootPane, BorderLayout.CENTER);
			outerPanel.add(titleBar, BorderLayout.NORTH);
		}
	}

	public void removeTitleDragging() {
		// The null check makes repeated calls harmless; after the first call, the label no longer
		// starts drags.
		if (titleMouseHandler != null) {
			titleLabel.removeMouseListener(titleMouseHandler);
			titleMouseHandler.stopDrag();
			titleMouseHandler = null;
		}
	}

	public void setMenuBar(JMenuBar b) {
		contentRootPane.setJMenuBar(b);
	}

	public void setTitle(String titleText) {
		titleLabel.setText(titleText);
	}

	/**
	 * Returns the inner pane instead of the outer panel. Components added without constraints to
	 * the outer BorderLayout would take the centre place of the nested root pane.
	 */
	public Container getContentPane() {
		return innerContentPane;
	}
}
