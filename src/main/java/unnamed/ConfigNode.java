package unnamed;

import com.b.a.b.r;
import com.b.a.b.s;

/**
 * One element of a saved XML document (a session file, the preferences, a clipboard copy), with
 * typed access to its values and children. Scalar values are stored as attributes of the element;
 * objects and text are child elements.
 *
 * Reading a value that is absent throws DataFormatError when it is required; otherwise it gives
 * -1 for an int (the "no value" marker the readers test for), false, 0.0 or null.
 */
public class ConfigNode {

	/** The element this node stands for. */
	private r element;

	/** The document that owns the element; it creates the child elements. */
	private s document;

	/**
	 * The document must be the one that owns element, since addChild makes every new child through
	 * it.
	 */
	public ConfigNode(r element, s document) {
		this.element = element;
		this.document = document;
	}

	/**
	 * The raw value of key, or null when it is absent and not required.
	 */
	private String getValue(String key, boolean required) {
		String value = element.getAttribute(key);
		if (value == null && required) {
			throw new DataFormatError("Missing value \"" + key + "\" in " + element.getTag());
		}
		return value;
	}

	private DataFormatError badValue(String key, String value) {
		return new DataFormatError("Bad value \"" + value + "\" for \"" + key + "\" in " + element.getTag());
	}

	/**
	 * An absent optional value reads as -1, the same as a stored -1. Blanks around the text are
	 * trimmed, so " 12 " gives 12. Any other non-number, or one outside the int range, throws
	 * DataFormatError naming key and value.
	 */
	public int getInt(String key, boolean required) {
		String value = getValue(key, required);
		if (value == null) {
			return -1;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw badValue(key, value);
		}
	}

	public String getString(String key, boolean required) {
		return getValue(key, required);
	}

	/**
	 * Only the exact lowercase words true and false are accepted, which is what putBoolean writes.
	 * "True", "1" or " true" throw DataFormatError.
	 */
	public boolean getBoolean(String key, boolean required) {
		String value = getValue(key, required);
		if (value == null) {
			return false;
		}
		if (value.equals("true")) {
			return true;
		}
		if (value.equals("false")) {
			return false;
		}
		throw badValue(key, value);
	}

	/**
	 * An absent optional value reads as 0.0. Text that Double.parseDouble rejects throws
	 * DataFormatError.
	 */
	public double getDouble(String key, boolean required) {
		String value = getValue(key, required);
		if (value == null) {
			return 0.0;
		}
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw badValue(key, value);
		}
	}

	/**
	 * A path is stored as its path string under key and its path style under key + "_ptype".
	 */
	public FilePath getPath(String key, boolean required) {
		String value = getValue(key, required);
		if (value == null) {
			return null;
		}
		// Once the path is present, its _ptype attribute is required even when the path itself is
		// optional. A path saved without its style therefore fails to load.
		return new FilePath(value, getInt(key + "_ptype", true));
	}

	/**
	 * The text content of this element ("" when it has none).
	 */
	public String getText(boolean required) {
		return element.getText();
	}

	/**
	 * Stores value under key; a null value removes the key.
	 */
	public void putString(String key, String value) {
		if (value == null) {
			element.removeAttribute(key);
		} else {
			element.setAttribute(key, value);
		}
	}

	public void putInt(String key, int value) {
		element.setAttribute(key, String.valueOf(value));
	}

	public void putBoolean(String key, boolean value) {
		element.setAttribute(key, String.valueOf(value));
	}

	public void writeDouble(String key, double value) {
		element.setAttribute(key, String.valueOf(value));
	}

	public void putPath(String key, FilePath path) {
		if (path == null) {
			element.removeAttribute(key);
			element.removeAttribute(key + "_ptype");
			return;
		}
		// The path and its style are always written together, as getPath needs both.
		element.setAttribute(key, path.getTrimmedPath());
		element.setAttribute(key + "_ptype", String.valueOf(path.pathType));
	}

	/**
	 * Replaces the content of this element by the text.
	 */
	public void setText(String text) {
		element.setValue(text);
	}

	/**
	 * Renames this element.
	 */
	public void setTag(String tag) {
		element.setTag(tag);
	}

	/**
	 * The first child element with the tag, or null when there is none and it is not required.
	 */
	public ConfigNode getChild(String tag, boolean required) {
		b.a.a.m child;
		// Children are visited by index until the first null. Only r elements whose tag matches
		// exactly, with case, count, and the first one in document order wins.
		for (int i = 0; (child = element.b(i)) != null; i++) {
			if (child instanceof r && tag.equals(((r) child).getTag())) {
				return new ConfigNode((r) child, document);
			}
		}
		if (required) {
			throw new DataFormatError("Missing element " + tag + " in " + element.getTag());
		}
		return null;
	}

	/**
	 * All child elements with the tag, in document order. When there are none, the result is
	 * null if they are optional (readers test for null) and an empty array if they are required.
	 */
	public ConfigNode[] getChildren(String tag, boolean required) {
		// There are two passes over the same children. The first counts the matches so the array
		// has exactly that size, and the second fills it.
		int count = 0;
		b.a.a.m child;
		for (int i = 0; (child = element.b(i)) != null; i++) {
			if (child instanceof r && tag.equals(((r) child).getTag())) {
				count++;
			}
		}
		if (count == 0 && !required) {
			return null;
		}
		ConfigNode[] nodes = new ConfigNode[count];
		count = 0;
		for (int i = 0; (child = element.b(i)) != null; i++) {
			if (child instanceof r && tag.equals(((r) child).getTag())) {
				nodes[count++] = new ConfigNode((r) child, document);
			}
		}
		return nodes;
	}

	/**
	 * Adds an empty child element with the tag, after the existing children.
	 */
	public ConfigNode addChild(String tag) {
		r child = (r) document.k(tag);
		element.d(child);
		return new ConfigNode(child, document);
	}

	/**
	 * Adds a child element named by the object's tag and lets the object write itself into it.
	 */
	public ConfigNode addChild(TaggedWritable obj) {
		// The child is attached before Write runs, so whatever Write adds goes inside it.
		ConfigNode child = addChild(obj.getTag());
		obj.Write(child);
		return child;
	}
}
