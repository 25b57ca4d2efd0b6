/*
 * Interface for an object that stores and returns one current OutputGroup.
 */
package unnamed;

public interface CurrentItemHolder {
	void setCurrent(OutputGroup group);
	OutputGroup getCurrent();
}
