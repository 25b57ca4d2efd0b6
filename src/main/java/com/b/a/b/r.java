package com.b.a.b;

/**
 * The element class of the documents built by s.
 */
public class r extends ElementNode {

	/**
	 * Instantiates a new element.
	 *
	 * @param tag the tag
	 */
	public r(String tag) {
		super(tag);
	}

	ElementNode emptyCopy() {
		return new r(getTag());
	}
}
