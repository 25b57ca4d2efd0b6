package unnamed;

/**
 * Holds a current OutputGroup that can be set and read.
 */
public interface CurrentItemHolder {
	void setCurrent(Document3 group);
	Document3 getCurrent();
}
