package com.b.a.b;

/**
 * What the nodes of this package offer beyond the DOM interfaces.
 */
interface NodeExtension {

	String getLanguage();

	/**
	 * Mutators in this package check readOnly and throw DomException code 7.
	 */
	boolean isReadOnly();

	void makeReadOnly(boolean deep);
}
