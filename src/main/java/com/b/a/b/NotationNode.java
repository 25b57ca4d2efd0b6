package com.b.a.b;

import java.io.IOException;
import java.io.Writer;

/**
 * The Class NotationNode.
 */
class NotationNode extends AbstractNode implements b.a.a.o {

	/** The name. */
	private String name;
	
	/** The public id. */
	private String publicId;
	
	/** The system id. */
	private String systemId;


	/**
	 * Instantiates a new notation node.
	 *
	 * @param name the name
	 * @param publicId the public id
	 * @param systemId the system id
	 */
	NotationNode(String name, String publicId, String systemId) {
		super();
		this.name = name;
		this.publicId = publicId;
		this.systemId = systemId;
	}
	
	

	public b.a.a.m b(boolean deep) {
		// Notations have no children, so deep and shallow copies match.
		AbstractNode copy = new NotationNode(name, publicId, systemId);
		copy.setLocaleSource((LocaleSource) L());
		return copy;
	}

	public String I() {
		return name;
	}
	
	

	public short J() {
		return 12;
	}

	/**
	 * Returns the public id.
	 */
	public String P() {
		return publicId;
	}

	/**
	 * Returns the system id.
	 */
	public String Q() {
		return systemId;
	}

	public void writeNode(XmlWriter outputWriter) throws IOException {
		Writer w;
		
		w = outputWriter.getWriter();

		w.write("<!NOTATION ");
		w.write(name);
		// The public form writes the system id only when one is present.
		if (publicId != null) {
			w.write(" PUBLIC '");
			w.write(publicId);
			if (systemId != null) {
				w.write("' '");
				w.write(systemId);
			}
		} else {
			// Without a public id the system form is used, and it writes systemId as is.
			w.write(" SYSTEM '");
			w.write(systemId);
		}
		w.write("'>");
	}
}
