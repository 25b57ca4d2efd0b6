package unnamed;

/**
 * A tree node that may be locked in place: isMoveable is false when the node must not be dragged
 * to another folder.
 */
public interface Lockable
{
	/**
	 * Returning false keeps the node in its folder when a drag would move it elsewhere.
	 */
	public boolean isMoveable();
}
