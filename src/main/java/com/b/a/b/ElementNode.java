package com.b.a.b;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * An element: a tag, attributes in the order they were set, and children.
 */
public class ElementNode extends ChildList implements b.a.a.i {

	/** The tag; it can be changed. */
	private String tag;

	/** The attributes by name. */
	private LinkedHashMap<String, AttributeNode> attributes = new LinkedHashMap<String, AttributeNode>();

	/**
	 * Instantiates an element without a tag yet.
	 */
	public ElementNode() {
		super();
	}

	/**
	 * Instantiates a new element.
	 *
	 * @param tag the tag
	 */
	public ElementNode(String tag) {
		super();
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Renames the element.
	 */
	public void setTag(String tag) {
		if (readOnly) {
			throw new DomException((short) 7);
		}
		this.tag = tag;
	}

	/**
	 * Returns the attribute's value, or null when the element has no such attribute.
	 */
	public String getAttribute(String name) {
		AttributeNode attr = attributes.get(name);
		return attr == null ? null : attr.n();
	}

	public void setAttribute(String name, String value) {
		if (readOnly) {
			throw new DomException((short) 7);
		}
		// Re-setting an existing name replaces its node but keeps its position, since a
		// LinkedHashMap keeps insertion order when a key is put again.
		AttributeNode attr = new AttributeNode(name, value);
		// The new attribute gets the same owner as the element.
		attr.setLocaleSource(localeSource);
		attributes.put(name, attr);
	}

	public void removeAttribute(String name) {
		if (readOnly) {
			throw new DomException((short) 7);
		}
		attributes.remove(name);
	}

	public b.a.a.a_2 getAttributeNode(String name) {
		return attributes.get(name);
	}

	/**
	 * Returns the attribute with the local name attr in namespace ns; a prefixed attribute's
	 * namespace is found through the xmlns declarations in scope, an unprefixed one has none.
	 */
	public b.a.a.a_2 getAttributeNodeNS(String ns, String attr) {
		Iterator<AttributeNode> iter = attributes.values().iterator();
		while (iter.hasNext()) {
			AttributeNode node = iter.next();
			String name = node.I();
			// Only the first colon splits the prefix from the local name; a name without a colon
			// is its own local name.
			int colon = name.indexOf(':');
			String local = colon < 0 ? name : name.substring(colon + 1);
			if (!local.equals(attr)) {
				continue;
			}
			String uri = null;
			// colon > 0: a name that starts with a colon counts as having no prefix, so it gets no
			// namespace.
			if (colon > 0) {
				String prefix = name.substring(0, colon);
				// The xml prefix is bound to its fixed namespace without any declaration.
				if (prefix.equals("xml")) {
					uri = "http://www.w3.org/XML/1998/namespace";
				} else if (!prefix.equals("xmlns")) {
					uri = resolvePrefix("xmlns:" + prefix);
				}
			}
			// A null ns matches only attributes that have no namespace.
			if (ns == null ? uri == null : ns.equals(uri)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Replaces the children by one text node holding value (none when value is null).
	 */
	public void setValue(String value) {
		// Throws on a read-only element before any text node is added.
		removeChildren();
		if (value != null) {
			TextNode text = new TextNode(value);
			text.setLocaleSource(localeSource);
			d(text);
		}
	}

	/**
	 * Returns the text of the direct text and CDATA children, joined.
	 */
	public String getText() {
		StringBuffer text = new StringBuffer();
		b.a.a.m child;
		// Only direct children count; text inside nested elements is left out. CDATA sections
		// count because CDataSectionNode is a TextNode.
		for (int i = 0; (child = b(i)) != null; i++) {
			if (child instanceof TextNode) {
				text.append(((TextNode) child).getDataChars());
			}
		}
		return text.toString();
	}

	public b.a.a.m b(boolean deep) {
		// emptyCopy() keeps the subclass, so a copy of an r is again an r.
		ElementNode copy = emptyCopy();
		copy.setLocaleSource(localeSource);
		Iterator<AttributeNode> iter = attributes.values().iterator();
		while (iter.hasNext()) {
			AttributeNode attr = iter.next();
			// The copy gets new attribute nodes, set in the same order.
			copy.setAttribute(attr.I(), attr.n());
		}
		if (deep) {
			copy.copyChildren(this);
		}
		return copy;
	}

	/**
	 * A new element of this class with the same tag and nothing else.
	 */
	ElementNode emptyCopy() {
		return new ElementNode(tag);
	}

	public String I() {
		return tag;
	}

	public short J() {
		return 1;
	}

	public void writeNode(XmlWriter writer) throws IOException {
		Writer w = writer.getWriter();
		w.write('<');
		w.write(tag);
		Iterator<AttributeNode> iter = attributes.values().iterator();
		while (iter.hasNext()) {
			w.write(' ');
			iter.next().writeNode(writer);
		}
		// An element without children is written as an empty-element tag, for example <a x="1"/>.
		if (!O()) {
			w.write("/>");
			return;
		}
		w.write('>');
		writeChildren(writer);
		w.write("</");
		w.write(tag);
		w.write('>');
	}
}
