package unnamed;

/**
 * Keeps the document's fileTypes choice list in step with its layers. The list starts with the
 * "None" entry, so the layer at index i of the document is entry i+1; each entry holds its layer
 * as extra, and only layers whose current media is a graphic (media id 1) are selectable.
 */
public class NoneTile implements ElementListener
{
	private final Doc doc;

	public NoneTile(Doc doc)
	{
		this.doc = doc;
	}

	/** A layer was added at index. */
	public void onChanged(Anchor layer, int index)
	{
		// The +1 skips the None entry, so layer 0 goes to entry 1.
		doc.fileTypes.insertElementAt(new FlaggedValue(layer.name, isGraphic(layer), layer), index + 1);
	}

	/** A layer was removed. */
	public void onAdded(Anchor layer)
	{
		int index = doc.indexOfLayer(layer);
		// Index 0 or a negative result is ignored, so the None entry is never removed.
		if (index > 0)
			doc.fileTypes.removeElementAt(index);
	}

	/** 3: the layer was renamed to (String) value; 4: its current media changed. */
	public void onUpdated(Anchor layer, int property, Object value)
	{
		int index = doc.indexOfLayer(layer);
		// As with removal, index 0 or below leaves the list alone.
		if (index <= 0)
			return;
		FlaggedValue entry = (FlaggedValue) doc.fileTypes.elementAt(index);
		if (property == 3)
			entry.value = value;
		if (property == 4)
			entry.setActive(isGraphic(layer));
	}

	private static boolean isGraphic(Anchor layer)
	{
		// A layer with no current media is not selectable.
		return layer.currentMedia != null && layer.currentMedia.mediaId == 1;
	}
}
