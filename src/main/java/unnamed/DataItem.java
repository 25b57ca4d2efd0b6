package unnamed;

/**
 * Base of every item a property tab (DataPanel) edits. The type code picks the tab in
 * PropertiesDialog.getTab, the panel is the tab the item is shown in (null when none), and the
 * command queue keeps the undo actions recorded for the item.
 */
public abstract class DataItem {

	/**
	 * Type code of the item; the same code as the DataPanel that edits it.
	 */
	public int type;

	/**
	 * Panel the item is shown in, or null.
	 */
	public DataPanel panel;

	/**
	 * Undo actions recorded for this item.
	 */
	public TwoListManager commandQueue;

	public DataItem() {
		// The queue exists from construction, so undo actions can be recorded before any panel is
		// attached.
		commandQueue = new TwoListManager();
	}

	/**
	 * Attaches the item to a panel; null detaches it.
	 */
	public void setPanel(DataPanel p) {
		panel = p;
	}

	/**
	 * Releases the command queue and drops the panel.
	 */
	public void destroy() {
		// After destroy the queue is null. The check lets destroy run a second time without
		// failing.
		if (commandQueue != null) {
			commandQueue.dispose();
			commandQueue = null;
		}
		panel = null;
	}
}
