package com.b.a.b;

import java.io.IOException;

/**
 * A node of this package that writes itself as XML.
 */
interface DomNode {

	/**
	 * Runs before writeNode when XmlWriter.write writes a whole node.
	 */
	void writePrologue(XmlWriter writer) throws IOException;

	void writeNode(XmlWriter writer) throws IOException;
}
