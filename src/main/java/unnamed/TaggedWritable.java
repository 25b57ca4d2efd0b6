/*
 * Objects writable to a ConfigNode, identified by ID and tag.
 */
package unnamed;

public interface TaggedWritable {

    public void Write(ConfigNode node);
    public void ResolveAllID();
    public int getID();
    public String getTag();
}
