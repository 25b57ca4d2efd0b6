package com.b.a.b;

/**
 * Walks the direct children of a node in document order.
 */
class ChildIterator {

	private AbstractNode parent;

	private int index;

	ChildIterator(AbstractNode parent) {
		this.parent = parent;
	}

	/**
	 * Returns the next child, or null after the last one.
	 */
	b.a.a.m next() {
		// index advances only on a hit, so calls after the last child keep returning null.
		b.a.a.m child = parent.b(index);
		if (child != null) {
			index++;
		}
		return child;
	}
}
