/*
 * Holds a frame's rectangle as four pixel edges, plus two fractions that give its start and end
 * along the enclosing frame's width or height. A negative edge inherits the same edge from the
 * boundary of parent.parent. A right or bottom edge of zero or less reaches the canvas edge in
 * computeBounds. computeFractions turns the current edges into fractions, and applyFractions
 * rebuilds the positive edges from those fractions against the enclosing rectangle. Write and the
 * ConfigNode constructor use the same six keys.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;

public class Boundary implements TaggedWritable {
    /**
     * Its containType picks the axis in computeFractions: 1 means horizontal, any other value
     * vertical.
     */
    private final Frame2 owner;
    public int left;
    public int top;
    public int right;
    public int bottom;
    /**
     * Start and end as fractions of the enclosing rectangle's width when containType is 1,
     * otherwise of its height; 0.0 and 1.0 cover the whole span.
     */
    public double fracLeft;
    public double fracRight;

    public Frame2 parent;

    public Boundary(Frame2 owner, Frame2 parent) {
        this.owner = owner;
        // parent must be non-null here, because computeFractions reads parent.parent.
        this.bottom = this.right = this.top = this.left = 0;

        this.parent = parent;
        this.computeFractions();
    }

    /**
     * Sets the edges only; parent and both fractions keep their defaults, so parent must be
     * assigned before any getter meets a negative edge or a fraction method runs.
     */
    public Boundary(Frame2 owner, Frame2 parent, int left, int top, int right, int bottom) {
        this.owner = owner;

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Copies the edges but recomputes the fractions against the new parent instead of copying
     * them.
     */
    public Boundary(Frame2 owner, Boundary source, Frame2 parent) {
        this.owner = owner;
        this.parent = parent;

        this.left = source.left;
        this.top = source.top;
        this.right = source.right;
        this.bottom = source.bottom;
        this.computeFractions();
    }

    /**
     * Reads back the six values stored by Write; a DataFormatError from any read goes to the
     * caller.
     */
    public Boundary(Frame2 owner, ConfigNode data, Frame2 parent) throws DataFormatError {
        this.owner = owner;
        this.parent = parent;

        try {
            this.left = data.getInt("left", true);
            this.top = data.getInt("top", true);
            this.right = data.getInt("right", true);
            this.bottom = data.getInt("bottom", true);

            this.fracLeft = data.getDouble("fr", true);
            this.fracRight = data.getDouble("sr", true);
        } catch (DataFormatError e) {
            throw e;
        }
    }

    public void detach() {
        this.parent = null;
    }

    /**
     * Writes the overlap of source and this boundary into out and returns false when there is
     * none. out is overwritten even when the result is false. Example: source (0,0,100,50) with
     * left 20, top 10, right 60 and bottom 0 gives (20,10,40,40).
     */
    public boolean clip(Rectangle source, Rectangle out) {
        int pr = source.x + source.width;
        int pb = source.y + source.height;
        Rectangle r;

        r = out;
        r.setBounds(source);

        r.x = Math.max(this.getLeft(), source.x);

        if (r.x >= pr)
            // outside source
            return false;

        r.width = pr - r.x;
        r.y = Math.max(this.getTop(), source.y);

        if (r.y >= pb)
            // outside source
            return false;

        r.height = pb - r.y;

        int left = this.getRight();
        // A zero right edge sets no limit, so the source's own right side stays.
        if (left != 0) {
            left = Math.min(left, pr);

            if (left <= r.x)
                // outside source
                return false;

            r.width = left - r.x;
        }

        left = this.getBottom();
        if (left != 0) {
            left = Math.min(left, pb);

            if (left <= r.y)
                // outside source
                return false;

            r.height = left - r.y;
        }

        return true;
    }

    public Rectangle computeBounds() {
        int bleft = this.getLeft();
        int btop = this.getTop();
        int bright = this.getRight();
        int bbottom = this.getBottom();
        Dimension imgSize = this.parent.document.docView.rootContainerPane.getSize();

        // a non-positive right or bottom edge extends to the canvas size
        int wid;
        // Example: left 10 with right 0 on a 300-wide canvas gives a width of 290.
        if (bright <= 0)
            wid = (imgSize.width) - bleft;
        else
            wid = bright - bleft;

        int ht;
        if (bbottom <= 0)
            ht = (imgSize.height) - btop;
        else
            ht = bbottom - btop;

        return new Rectangle(bleft, btop, wid, ht);
    }

    /**
     * Only edges above zero are moved; zero and negative edges keep their canvas or inherited
     * meaning. Example: fracLeft 0.25 and fracRight 0.5 in a rectangle at x 10 that is 200 wide
     * give left 60 and right 109.
     */
    public void applyFractions() {
        Rectangle brect = this.parent.parent.bounds.computeBounds();

        if (this.parent.containType == 1) {
            if (this.left > 0) {
                this.left = (int) (this.fracLeft * brect.width) + brect.x;
            }

            if (this.right > 0)
                this.right = (int) (this.fracRight * brect.width) + brect.x - 1;
        } else {
            if (this.top > 0) {
                this.top = (int) (this.fracLeft * brect.height) + brect.y;
            }

            if (this.bottom > 0)
                this.bottom = (int) (this.fracRight * brect.height) + brect.y - 1;
        }
    }

    /**
     * Example: an enclosing rectangle at x 0 that is 200 wide, with bounds x 50 and width 49,
     * gives fracLeft 0.25 and fracRight 100/200 = 0.5.
     */
    public void computeFractions() {
        Frame2 prev = this.parent.parent;

        // A frame with no enclosing frame always spans the full range.
        if (prev == null) {
            this.fracLeft = 0.0d;
            this.fracRight = 1.0d;
            return;
        }

        Rectangle brect = prev.bounds.computeBounds();
        Rectangle bounds;

        bounds = this.computeBounds();

        if (this.owner.containType == 1) {
            this.fracLeft = ((double) (bounds.x - brect.x)) / ((double) brect.width);
            this.fracRight = ((double) (bounds.x + bounds.width + 1 - brect.x)) / ((double) brect.width);
        } else {
            this.fracLeft = ((double) (bounds.y - brect.y)) / ((double) brect.height);
            this.fracRight = ((double) (bounds.y + bounds.height + 1 - brect.y)) / ((double) brect.height);
        }

        if (this.fracRight > 1.0d)
            this.fracRight = 1.0d;
    }

    /**
     * Negative edges resolve through the ancestors' boundaries, recursively, until a non-negative
     * value is found.
     */
    public int getLeft() {
        if (this.left < 0) {
            return this.parent.parent.bounds.getLeft();
        }
        return this.left;
    }

    public int getTop() {
        if (this.top < 0) {
            return this.parent.parent.bounds.getTop();
        }
        return this.top;
    }

    public int getRight() {
        if (this.right < 0) {
            return this.parent.parent.bounds.getRight();
        }
        return this.right;
    }

    public int getBottom() {
        if (this.bottom < 0) {
            return this.parent.parent.bounds.getBottom();
        }
        return this.bottom;
    }

    public String getTag() {
        return "BOUNDARY";
    }

    public int getID() {
        return -4;
    }

    public void ResolveAllID() {
    }

    /**
     * The fractions go under "fr" and "sr", the keys the ConfigNode constructor reads.
     */
    public void Write(ConfigNode newNode) {
        newNode.putInt("left", this.left);
        newNode.putInt("top", this.top);
        newNode.putInt("right", this.right);
        newNode.putInt("bottom", this.bottom);
        newNode.writeDouble("fr", this.fracLeft);
        newNode.writeDouble("sr", this.fracRight);
    }

}
