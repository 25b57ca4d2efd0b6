package com.b.a.b;

import java.util.ArrayList;

/**
 * A node that holds children: the base of the element and the document.
 */
abstract class ChildList extends AbstractNode {

	/** The children, in document order. */
	private ArrayList<AbstractNode> children = new ArrayList<AbstractNode>();

	/**
	 * Appends the node as the last child; a node that has a parent is moved.
	 */
	public b.a.a.m d(b.a.a.m node) throws b.a.a.r {
		// Appending means inserting at size(); insertAt first removes the node from any previous
		// parent.
		return insertAt(node, children.size());
	}

	/**
	 * Inserts the node before refChild, or at the end when refChild is null.
	 */
	public b.a.a.m a(b.a.a.m newChild, b.a.a.m refChild) throws b.a.a.r {
		if (refChild == null) {
			return d(newChild);
		}
		// refChild must be a direct child of this node, compared by identity.
		if (indexOfChild(refChild) < 0) {
			throw new DomException((short) 8);
		}
		// Inserting a node before itself leaves the list unchanged.
		if (newChild == refChild) {
			return newChild;
		}
		// Detach first, then look up refChild's index; if newChild sat before refChild in this
		// list, that index has dropped by one.
		detach(newChild);
		return insertAt(newChild, indexOfChild(refChild));
	}

	/**
	 * Removes the child.
	 */
	public b.a.a.m e(b.a.a.m child) throws b.a.a.r {
		// Checked before the lookup, so a read-only node throws code 7 even for a node that isn't
		// its child.
		if (readOnly) {
			throw new DomException((short) 7);
		}
		int index = indexOfChild(child);
		if (index < 0) {
			throw new DomException((short) 8);
		}
		children.remove(index);
		((AbstractNode) child).attachTo(null, -1);
		return child;
	}

	/**
	 * Puts newChild in the place of oldChild and returns oldChild.
	 */
	public b.a.a.m b(b.a.a.m newChild, b.a.a.m oldChild) throws b.a.a.r {
		if (indexOfChild(oldChild) < 0) {
			throw new DomException((short) 8);
		}
		if (newChild != oldChild) {
			// newChild goes in just before oldChild, then oldChild is removed, so newChild takes
			// its place.
			a(newChild, oldChild);
			e(oldChild);
		}
		return oldChild;
	}

	public b.a.a.m F() {
		return b(0);
	}

	public b.a.a.m G() {
		// With no children the index is -1, and b(int) returns null.
		return b(children.size() - 1);
	}

	public boolean O() {
		return !children.isEmpty();
	}

	/**
	 * Returns the child at index, or null when there is none.
	 */
	public b.a.a.m b(int index) {
		if (index < 0 || index >= children.size()) {
			return null;
		}
		return children.get(index);
	}

	public int p() {
		return children.size();
	}

	public int indexOfChild(b.a.a.m node) {
		// Identity comparison: an equal but distinct node is not found.
		for (int i = 0, n = children.size(); i < n; i++) {
			if (children.get(i) == node) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Removes every child.
	 */
	void removeChildren() {
		if (readOnly) {
			throw new DomException((short) 7);
		}
		// Removing from the end keeps the indices of the remaining children unchanged during the
		// loop.
		for (int i = children.size() - 1; i >= 0; i--) {
			e(children.get(i));
		}
	}

	/**
	 * Writes the children in order.
	 */
	void writeChildren(XmlWriter writer) throws java.io.IOException {
		for (int i = 0, n = children.size(); i < n; i++) {
			children.get(i).writeNode(writer);
		}
	}

	/**
	 * Copies the children of source into this node.
	 */
	void copyChildren(ChildList source) {
		for (int i = 0, n = source.children.size(); i < n; i++) {
			// Each child is copied deeply before it is appended, so the source keeps its own
			// children.
			d(source.children.get(i).b(true));
		}
	}

	/**
	 * Checks whether node may become a child of this one; the document adds its own rule.
	 */
	void checkChild(AbstractNode node) throws b.a.a.r {
		// A document or an attribute may never be a child.
		if (node instanceof LocaleSource || node instanceof AttributeNode) {
			throw new DomException((short) 3);
		}
		// Walks up the ancestors through getChildList(), so a node can't go under itself or its
		// own descendant.
		for (AbstractNode n = this; n != null; n = n.getChildList()) {
			if (n == node) {
				throw new DomException((short) 3);
			}
		}
	}

	private void detach(b.a.a.m node) {
		if (node instanceof AbstractNode) {
			ChildList parent = ((AbstractNode) node).getChildList();
			if (parent != null) {
				parent.e(node);
			}
		}
	}

	private b.a.a.m insertAt(b.a.a.m node, int index) throws b.a.a.r {
		// The read-only check comes before any change is made.
		if (readOnly) {
			throw new DomException((short) 7);
		}
		if (!(node instanceof AbstractNode)) {
			throw new DomException((short) 3);
		}
		AbstractNode child = (AbstractNode) node;
		checkChild(child);
		// A node that already has a parent is removed there first.
		ChildList parent = child.getChildList();
		if (parent != null) {
			int old = parent.indexOfChild(child);
			parent.e(child);
			// Removing from this same list before the target shifts the target left. Example:
			// appending B to [A,B,C,D] gives index 4, then 3 after the removal, and the result is
			// [A,C,D,B].
			if (parent == this && old < index) {
				index--;
			}
		}
		children.add(index, child);
		child.attachTo(this, index);
		return child;
	}
}
