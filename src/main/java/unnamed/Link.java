/*
 * A directed connection between two Anchor objects, carrying a direction code that is normally one
 * of the eight compass constants or NONE. The copy constructor can produce a mirrored link by
 * swapping the direction through a fixed pairing.
 */
package unnamed;

public class Link {
    /**
     * Directions run clockwise from NORTH at 0 to NORTH_WEST at 7; NONE (-1) means no direction.
     */
    public static final int NONE = -1;
    public static final int NORTH = 0;
    public static final int NORTH_EAST = 1;
    public static final int EAST = 2;
    public static final int SOUTH_EAST = 3;
    public static final int SOUTH = 4;
    public static final int SOUTH_WEST = 5;
    public static final int WEST = 6;
    public static final int NORTH_WEST = 7;

    public Anchor first;
    public Anchor second;
    public int direction;

    public Link(Anchor firstIn, Anchor secondIn, int dirIn) {
        first = firstIn;
        second = secondIn;
        direction = dirIn;
    }

    /**
     * The first anchor, and the second when Frame2.flags is zero, refer to the same Anchor objects
     * as the source; nothing is cloned.
     */
    public Link(Link link, boolean makeMirror) {
        first = link.first;
        int flag = Frame2.flags;
        if (flag == 0)
            second = link.second;
        // A mirrored copy swaps directions in pairs: north with east, north-east with south-east,
        // south with south-west, west with north-west. NONE and unknown values are kept as they
        // are.
        if (flag == 0 && makeMirror) {
            // Swap each direction with its paired opposite.
            switch (link.direction) {
                // Each pair maps both ways, so mirroring twice restores the original: NORTH goes
                // to EAST and back to NORTH.
                case NORTH:
                    direction = EAST;
                    break;
                case NORTH_EAST:
                    direction = SOUTH_EAST;
                    break;
                case EAST:
                    direction = NORTH;
                    break;
                case SOUTH_EAST:
                    direction = NORTH_EAST;
                    break;
                case SOUTH:
                    direction = SOUTH_WEST;
                    break;
                case SOUTH_WEST:
                    direction = SOUTH;
                    break;
                case WEST:
                    direction = NORTH_WEST;
                    break;
                case NORTH_WEST:
                    direction = WEST;
                    break;
                default:
                    direction = link.direction;
                    break;
            }
        } else {
            // Without mirroring, or when Frame2.flags is nonzero, the direction is copied
            // unchanged.
            direction = link.direction;
        }
    }
}
