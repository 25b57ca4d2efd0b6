/*
 * Holds one attribute's name and value and writes them as name="value", escaping the value through
 * XmlWriter.writeAttributeValue.
 */
package com.b.a.b;

import java.io.IOException;

/**
 * An attribute of an element.
 */
class AttributeNode extends AbstractNode implements b.a.a.a_2 {

	private String name;

	private String value;

	AttributeNode(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * The copy keeps the name, value and owning document but no parent; deep is ignored, since an
	 * attribute has no children.
	 */
	public b.a.a.m b(boolean deep) {
		AbstractNode copy = new AttributeNode(name, value);
		copy.setLocaleSource((LocaleSource) L());
		return copy;
	}

	public String I() {
		return name;
	}

	public short J() {
		return 2;
	}

	public String K() {
		return value;
	}

	public String n() {
		return value;
	}

	public void t(String text) {
		super.t(text);
		value = text;
	}

	public void writeNode(XmlWriter writer) throws IOException {
		writer.getWriter().write(name);
		writer.getWriter().write('=');
		writer.writeAttributeValue(value);
	}
}
