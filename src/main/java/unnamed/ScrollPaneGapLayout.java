/*
 * Lays out a JScrollPane like the standard layout, but trims the scroll bars at their far ends.
 * The header rows and the viewport border are carved out of the pane first. Next it decides which
 * bars are needed, rechecking each bar after the other one takes space. Each bar is then shortened
 * by the other bar's thickness less the public gap, moved one pixel outward, and the viewport is
 * widened by that pixel. Finally it sets the bounds of the viewport, headers, bars and corners.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.Scrollable;
import javax.swing.border.Border;

public class ScrollPaneGapLayout extends ScrollPaneLayout {
    public int gap;

    public ScrollPaneGapLayout(int gap) {
        this.gap = gap;
    }

    public void layoutContainer(Container parent) {
        // The layout described here runs when Frame2.flags is zero. Other values take the separate
        // branches.
        int flag = Frame2.flags;
        JScrollPane scrollpane = (JScrollPane) parent;
        vsbPolicy = scrollpane.getVerticalScrollBarPolicy();
        hsbPolicy = scrollpane.getHorizontalScrollBarPolicy();
        // Starts from the whole pane minus its insets. The following steps shrink this rectangle
        // until it is the viewport's bounds.
        Rectangle available = new Rectangle(scrollpane.getSize());
        Insets insets = parent.getInsets();
        available.x = insets.left;
        available.y = insets.top;
        available.width -= insets.left + insets.right;
        available.height -= insets.top + insets.bottom;
        // Spans the top. Its x and width are filled in later, once the row header and the border
        // have narrowed the area.
        Rectangle columnHeader = new Rectangle(0, available.y, 0, 0);
        if (flag != 0 || colHead != null) {
            boolean columnHeaderVisible = colHead.isVisible();
            if (flag != 0 || columnHeaderVisible) {
                int columnHeaderHeight = flag == 0 ? colHead.getPreferredSize().height : columnHeaderVisible ? 1 : 0;
                columnHeader.height = columnHeaderHeight;
                available.y += columnHeaderHeight;
                available.height -= columnHeaderHeight;
            }
        }
        Rectangle rowHeader = new Rectangle(available.x, 0, 0, 0);
        if (flag != 0 || rowHead != null) {
            boolean rowHeaderVisible = rowHead.isVisible();
            if (flag != 0 || rowHeaderVisible) {
                int rowHeaderWidth = flag == 0 ? rowHead.getPreferredSize().width : rowHeaderVisible ? 1 : 0;
                rowHeader.width = rowHeaderWidth;
                available.x += rowHeaderWidth;
                available.width -= rowHeaderWidth;
            }
        }
        Border viewportBorder = scrollpane.getViewportBorder();
        Insets borderInsets;
        // The border insets shrink the viewport only. The bars are placed outside the border by
        // adding the insets back.
        if (flag != 0 || viewportBorder != null) {
            borderInsets = viewportBorder.getBorderInsets(parent);
            available.x += borderInsets.left;
            available.y += borderInsets.top;
            available.width -= borderInsets.left + borderInsets.right;
            available.height -= borderInsets.top + borderInsets.bottom;
            if (flag != 0) {
                borderInsets = new Insets(0, 0, 0, 0);
            }
        } else {
            borderInsets = new Insets(0, 0, 0, 0);
        }
        columnHeader.x = available.x;
        rowHeader.y = available.y;
        Component view = flag != 0 ? viewport : viewport != null ? viewport.getView() : null;
        Dimension viewPreferred = flag == 0 && view == null ? new Dimension(0, 0) : view.getPreferredSize();
        // The extent is converted to view coordinates so that it can be compared with the view's
        // preferred size.
        Dimension extentSize = flag == 0 && viewport == null ? new Dimension(0, 0) : viewport.toViewCoordinates(available.getSize());
        boolean tracksViewportWidth = false;
        boolean tracksViewportHeight = false;
        boolean vsbNeeded;
        boolean hsbNeeded;
        if (flag == 0) {
            if (view instanceof Scrollable) {
                Scrollable scrollable = (Scrollable) view;
                tracksViewportWidth = scrollable.getScrollableTracksViewportWidth();
                tracksViewportHeight = scrollable.getScrollableTracksViewportHeight();
            }
            // ALWAYS and NEVER decide the matter outright. Otherwise a bar is needed when the
            // preferred size exceeds the extent, unless the view tracks the viewport in that
            // direction.
            if (vsbPolicy == JScrollPane.VERTICAL_SCROLLBAR_ALWAYS)
                vsbNeeded = true;
            else
                vsbNeeded = vsbPolicy == JScrollPane.VERTICAL_SCROLLBAR_NEVER ? false : tracksViewportHeight ? false : viewPreferred.height > extentSize.height;
            if (hsbPolicy == JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS)
                hsbNeeded = true;
            else
                hsbNeeded = hsbPolicy == JScrollPane.HORIZONTAL_SCROLLBAR_NEVER ? false : tracksViewportWidth ? false : viewPreferred.width > extentSize.width;
        } else {
            vsbNeeded = false;
            hsbNeeded = false;
        }
        // Starts at the top edge of the viewport border, so the bar runs alongside the border.
        Rectangle vsbR = new Rectangle(0, available.y - borderInsets.top, 0, 0);
        if (vsb != null && (flag != 0 || vsbNeeded)) {
            // A bar's thickness is its preferred size. Its x lies just right of the remaining area
            // and the right border inset.
            int vsbWidth = vsbNeeded ? vsb.getPreferredSize().width : 0;
            available.width -= vsbWidth;
            vsbR.x = available.x + available.width + borderInsets.right;
            vsbR.width = vsbWidth;
            // the vertical bar narrows the viewport, so the horizontal bar may be needed now
            if (flag == 0 && viewport != null && !hsbNeeded && !tracksViewportWidth && hsbPolicy != JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {
                hsbNeeded = viewPreferred.width > viewport.toViewCoordinates(available.getSize()).width;
            }
        }
        // Starts at the left edge of the viewport border.
        Rectangle hsbR = new Rectangle(available.x - borderInsets.left, 0, 0, 0);
        if (flag == 0 && hsb != null && hsbNeeded) {
            int hsbHeight = hsb.getPreferredSize().height;
            available.height -= hsbHeight;
            hsbR.y = available.y + available.height + borderInsets.bottom;
            hsbR.height = hsbHeight;
            // the horizontal bar shrinks the viewport, so the vertical bar may be needed now
            if (vsb != null && !vsbNeeded && vsbPolicy != JScrollPane.VERTICAL_SCROLLBAR_NEVER) {
                Dimension shrunkExtent = viewport.toViewCoordinates(available.getSize());
                vsbNeeded = viewPreferred.height > shrunkExtent.height;
                if (vsbNeeded) {
                    int vsbWidth = vsb.getPreferredSize().width;
                    available.width -= vsbWidth;
                    vsbR.x = available.x + available.width + borderInsets.right;
                    vsbR.width = vsbWidth;
                }
            }
        }
        // For example, with a horizontal bar whose preferred height is 15 and a gap of 3, brWidth
        // is 14 - 3 = 11. A lone vertical bar beside a 200-pixel-high area is then 189 pixels
        // tall, leaving 11 pixels at its bottom.
        int brWidth = flag == 0 && hsb == null ? 14 : hsb.getPreferredSize().height - 1;
        // When both bars show, brWidth -1 makes each bar one pixel longer instead, and the gap is
        // not applied.
        if (flag == 0 && vsbNeeded && hsbNeeded) {
            brWidth = -1;
        }
        // the bars leave room at their ends, reduced by the gap
        if (flag != 0 || brWidth != -1) {
            brWidth -= gap;
        }
        // Both bars shift one pixel outward, and the viewport grows one pixel into the space each
        // visible bar gave up.
        vsbR.x++;
        hsbR.y++;
        if (vsbNeeded) {
            available.width++;
        }
        if (hsbNeeded) {
            available.height++;
        }
        vsbR.height = available.height + borderInsets.top + borderInsets.bottom - brWidth;
        hsbR.width = available.width + borderInsets.left + borderInsets.right - brWidth;
        // The headers follow the final viewport size, so they stay aligned with the scrolled view.
        rowHeader.height = available.height;
        columnHeader.width = available.width;
        if (flag == 0) {
            if (viewport != null) {
                viewport.setBounds(available);
            }
            if (rowHead != null) {
                rowHead.setBounds(rowHeader);
            }
            if (colHead != null) {
                colHead.setBounds(columnHeader);
            }
            if (vsb != null) {
                if (vsbNeeded) {
                    vsb.setVisible(true);
                    vsb.setBounds(vsbR);
                } else {
                    vsb.setVisible(false);
                }
            }
            if (hsb != null) {
                if (hsbNeeded) {
                    hsb.setVisible(true);
                    hsb.setBounds(hsbR);
                } else {
                    hsb.setVisible(false);
                }
            }
            if (lowerLeft != null) {
                // The corners take their sizes from the header and bar rectangles. A hidden bar
                // leaves a zero width or height, so its corners become empty.
                lowerLeft.setBounds(rowHeader.x, hsbR.y, rowHeader.width, hsbR.height);
            }
            if (lowerRight != null) {
                lowerRight.setBounds(vsbR.x, hsbR.y, vsbR.width, hsbR.height);
            }
            if (upperLeft != null) {
                upperLeft.setBounds(rowHeader.x, columnHeader.y, rowHeader.width, columnHeader.height);
            }
            if (upperRight != null) {
                upperRight.setBounds(vsbR.x, columnHeader.y, vsbR.width, columnHeader.height);
            }
        } else {
            if (viewport != null) {
                rowHead.setBounds(rowHeader);
            }
            if (vsb != null) {
                lowerRight.setBounds(vsbR.x, hsbR.y, vsbR.width, hsbR.height);
            }
            upperLeft.setBounds(vsbR.x, columnHeader.y, vsbR.width, columnHeader.height);
        }
    }

    /**
     * Returns the pane's own viewport border bounds instead of computing them from this layout.
     */
    public Rectangle getViewportBorderBounds(JScrollPane scrollpane) {
        return scrollpane.getViewportBorderBounds();
    }
}
