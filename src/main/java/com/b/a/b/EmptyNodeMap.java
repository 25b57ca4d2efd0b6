package com.b.a.b;

/**
 * The empty child list of nodes that can't have children.
 */
class EmptyNodeMap implements b.a.a.n {

	/**
	 * Every index is out of range, so b always returns null and p() always returns 0.
	 */
	public b.a.a.m b(int index) {
		return null;
	}

	public int p() {
		return 0;
	}
}
