/*
 * Draws a colored overlay at a MediaItem's bounds with a corner label that acts as a south-east
 * resize grip. The panel's mouse handler and the label's click adapter are attached at
 * construction, a hover listener is added by setActive(true), and each is torn down by setLocked,
 * setActive(false), close or dispose. The border shows state: cyan when locked, orange when
 * active, an empty one otherwise. Location is offset by one pixel through the
 * setLocation/getLocation pair, and refreshDocument relays the item's document layers when one of
 * its handles reports option 1.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class ResizeHandlePanel extends JPanel
	implements ViewController
{
	MediaItem item;
	private LineBorder cyanBorder;
	private LineBorder orangeBorder;
	private Border emptyBorder;

	private JLabel cornerLabel;

	CanvasMouseHandler panelMouseListener;
	MouseDragListener dragListener;
	ResizeDragListener labelDragListener;
	ResizeMouseAdapter labelClickListener;
	MouseHoverListener moveListener;

	/**
	 * When true, dispose ends an update on the document's layer list.
	 */
	boolean blocked;

	public ResizeHandlePanel(MediaItem item)
	{
		this.item = item;

		setOpaque(false);
		setBackground(this.item.GetRepresentativeColor());
		setForeground(this.item.GetRepresentativeColor());

		setBounds(this.item.getBounds());

		setLayout(new GridBagLayout());
		cornerLabel = new JLabel();
		cornerLabel.setVerticalAlignment(
			SwingConstants.BOTTOM);
		cornerLabel.setIconTextGap(0);
		cornerLabel.setText(" "); //$NON-NLS-1$
		cornerLabel.setIcon(
			PhotoWebber.loadIcon(this, "corner.gif")); //$NON-NLS-1$
		cornerLabel.setHorizontalAlignment(
			SwingConstants.RIGHT);
		cornerLabel.setCursor(
			new Cursor(Cursor.SE_RESIZE_CURSOR));

		// Weights of 1.0 give the label's cell all spare room and the SOUTHEAST anchor pins the
		// corner icon to the panel's lower-right corner.
		GridBagConstraints constraints =
			new GridBagConstraints();
		constraints.anchor =
			java.awt.GridBagConstraints.SOUTHEAST;
		constraints.gridheight =
			java.awt.GridBagConstraints.REMAINDER;
		constraints.gridwidth =
			java.awt.GridBagConstraints.REMAINDER;
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		add(cornerLabel, constraints);


		cyanBorder =
			(LineBorder)BorderFactory.createLineBorder(
				new Color(0, 255, 255), 1);

		orangeBorder =
			(LineBorder)BorderFactory.createLineBorder(
				new Color(255, 200, 0), 1);

		// The 1-pixel empty border matches the thickness of the cyan and orange line borders, so
		// switching borders does not change the insets.
		emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
		setBorder(emptyBorder);

		panelMouseListener = new CanvasMouseHandler(this);
		addMouseListener(panelMouseListener);

		labelClickListener = new ResizeMouseAdapter(this);
		cornerLabel.addMouseListener(labelClickListener);

		blocked = false;
	}

	/**
	 * Each listener is detached only if present, so dispose works whatever happened to be
	 * attached; the drag listeners are also told to clear or finish their drag.
	 */
	public void dispose()
	{
		if (dragListener != null)
			{
				removeMouseMotionListener(dragListener);
				dragListener.clear();
				dragListener = null;
			}
		if (panelMouseListener != null)
			{
				removeMouseListener(panelMouseListener);
				panelMouseListener = null;
			}
		if (labelDragListener != null)
			{
				cornerLabel.removeMouseMotionListener(
					labelDragListener);
				labelDragListener.finishDrag();
				labelDragListener = null;
			}
		if (labelClickListener != null)
			{
				cornerLabel.removeMouseListener(
					labelClickListener);
				labelClickListener = null;
			}
		if (moveListener != null)
			{
				removeMouseMotionListener(moveListener);
				moveListener = null;
			}
		// A failure while ending the update is logged and ignored so the references below are
		// still released.
		if (blocked)
			try
			{
				item
					.document.doc.currentProfile.layerList
					.endUpdate();
			}
			catch (Exception e)
			{
				DebugLog.logNote(
					"default graphic compontnt "
						+ "unblockpreview failed");
			}

		item = null;
		cyanBorder = null;
		orangeBorder = null;
		emptyBorder = null;

	}

	/**
	 * Fills the clip rectangle with the item's color before normal painting, so the area is
	 * colored although the panel is not opaque; children and border are then drawn on top.
	 */
	public void paint(Graphics g)
	{
		Rectangle bounds = g.getClipBounds();
		Color color = item.GetRepresentativeColor();
		g.setColor(color);
		g.fillRect(
			bounds.x,
			bounds.y,
			bounds.width,
			bounds.height);
		super.paint(g);
	}

	/**
	 * setLocation and getLocation shift by one pixel in opposite directions, so a round trip
	 * returns the caller's point: setLocation((10, 20)) places the component at (11, 21) and
	 * getLocation reports (10, 20). The argument is copied so the caller's Point is not changed.
	 */
	public void setLocation(Point p)
	{
		p = new Point(p);
		p.x++;
		p.y++;
		super.setLocation(p);
	}

	public Point getLocation()
	{
		Point p = super.getLocation();

		p.x -= 1;
		p.y -= 1;
		return p;
	}

	/**
	 * Either way any hover listener is detached.
	 */
	public void setLocked(boolean locked)
	{
		if (locked)
			setBorder(cyanBorder);
		else
			setBorder(emptyBorder);

		if (moveListener == null)
			return;
		removeMouseMotionListener(moveListener);
		moveListener = null;
	}

	/**
	 * The corner label keeps its click listener.
	 */
	public void close()
	{
		removeMouseListener(panelMouseListener);

		panelMouseListener = null;

		if (moveListener != null)
			{
				removeMouseMotionListener(moveListener);
				moveListener = null;
			}
	}

	/**
	 * Creates a handler only when none is attached, so it restores what close removed and never
	 * adds a second one.
	 */
	public void open()
	{
		if (panelMouseListener == null)
			{
				panelMouseListener =
					new CanvasMouseHandler(this);
				addMouseListener(panelMouseListener);
			}
	}

	public void reset()
	{
		// Nothing to do
	}

	public void refresh()
	{
	}

	public void setActive(boolean active)
	{
		if (active)
			{
				setBorder(orangeBorder);
				moveListener = new MouseHoverListener(this);
				addMouseMotionListener(moveListener);
			}
		else
			{
				// The border is kept while the item's document is selected.
				if (!item.document.selected)
					setBorder(emptyBorder);
				if (moveListener == null)
					return;
				removeMouseMotionListener(moveListener);
				moveListener = null;
			}
	}

	public Anchor getState()
	{
		return item.document;
	}

	/**
	 * Reports the item's color as fully opaque at every point; x and y are not used.
	 */
	public Color colorAt(int x, int y, IntHolder alpha)
	{
		alpha.value = 255;
		return item.GetRepresentativeColor();
	}

	public void refreshDocument()
	{
		// Only media of type 5 with a handle in state 1 triggers the refresh.
		boolean lock = false;
		if (item.mediaId == 5)
			{
				int size =
					item
						.document
						.handles
						.size();
				// The loop does not stop at the first match; one matching handle anywhere is
				// enough to relayout the layers and then sync the layer list selection.
				for (int i = 0; i < size; i++)
					{
						OutputGroup handle =
							(OutputGroup)(item)
								.document
								.handles
								.elementAt(i);
						if (handle.owner.selectedOption() == 1)
							lock = true;
					}
			}

		if (lock)
			{
				item.document.doc
					.relayoutLayers();
				item.document.doc
					.currentProfile.layerList.syncSelection(
					true,
					true);
			}
	}

	static JLabel getCornerLabel(ResizeHandlePanel resizehandlepanel)
	{
		return resizehandlepanel.cornerLabel;
	}
}
