package com.b.a.b;

import java.io.IOException;
import java.util.Locale;

/**
 * The Class AbstractNode.
 */
abstract class AbstractNode implements b.a.a.m, DomNode, b.a.a.n, NodeExtension {

	/** The child list. */
	private ChildList childList;

	/** The index hint. */
	private int indexHint = -1;


	/** The locale source. */
	LocaleSource localeSource;
	
	/** The read only. */
	boolean readOnly;


	/**
	 * Not supported by this node; always throws.
	 */
	public b.a.a.m d(b.a.a.m node) throws b.a.a.r {
		throw new DomException((short) 3);
	}

	
	
	/**
	 * Copies this node.
	 *
	 * @param deep whether to copy deeply
	 * @return the copy
	 */
	public abstract b.a.a.m b(boolean deep);

	public b.a.a.l D() {
		return null;
	}

	


	public b.a.a.n E() {
		return this;
	}

	public b.a.a.m F() {
		return null;
	}

	public int indexOfChild(b.a.a.m node) {
		return -1;
	}

	/**
	 * Returns the value of the named attribute on this node or on the
	 * nearest enclosing element that has it, or null.
	 *
	 * @param key the attribute name
	 * @return the attribute value
	 */
	public String resolvePrefix(String key) {
		AbstractNode n = this;
		do {
			b.a.a.a_2 attr;
			if (n instanceof ElementNode) {
				if (
					(attr = ((ElementNode) n).getAttributeNode(key)) !=null
				) {
					return attr.n();
				}
				// The walk climbs through the containing list, so the nearest element that has the
				// attribute wins over any further up.
				n = n.getChildList();
			} else {
				n = n.getChildList();
			}
		} while (n != null);
		return null;
	}
	
	/**
	 * Returns the value of the attribute on this node or on the nearest
	 * enclosing element that has it, or null.
	 *
	 * @param ns the namespace
	 * @param attr the attribute name
	 * @return the attribute value
	 */
	public String resolveAttributeValue(String ns, String attr) {
		AbstractNode n = this;
		b.a.a.a_2 attrNode = null;
		do {
			if (n instanceof ElementNode) {
				if (
					(attrNode = ((ElementNode) n).getAttributeNodeNS(ns, attr)) !=null
				) {
					return attrNode.n();
				}
				// The walk climbs the same way as resolvePrefix, nearest element first.
				n = n.getChildList();
			} else {
				n = n.getChildList();
			}
		} while (n != null);
		return null;
	}
	

	public String getLanguage() {
		// An xml:lang set on any enclosing element is inherited.
		return resolvePrefix("xml:lang");
	}


	public b.a.a.m G() {
		return null;
	}
	
	
	public int p() {
		return 0;
	}
	
	
	/**
	 * Localize.
	 *
	 * @param key the key
	 * @return the string
	 */
	String localize(String key) {
		return formatMessage(key, null);
	}
	
	
	/**
	 * Format message.
	 *
	 * @param key the key
	 * @param args the args
	 * @return the string
	 */
	String formatMessage(String key, Object[] args) {
		Locale locale;
		
		// The locale is taken from the node itself first, then its locale source, and only then
		// the JVM default.
		if (this instanceof LocaleSource) {
			locale = ((LocaleSource) this).getLocale();
		} else if (localeSource != null) {
			locale = localeSource.getLocale();
		} else {
			locale = Locale.getDefault();
		}
		
		return LocaleSource.Messages.format(locale, key, args);
	}

	

	/**
	 * Returns the node after this one in the parent's child list.
	 */
	public b.a.a.m H() {
		if (childList == null) {
			return null;
		}
		
		// The cached position is reused only while the list still holds this node at that slot.
		// Otherwise the list is rescanned, so moves and inserts never yield a stale sibling.
		if (indexHint < 0 || childList.b(indexHint) != this) {
			indexHint = childList.indexOfChild(this);
		}
		// What comes back at the end of the list depends on childList.b for an index one past the
		// last child.
		return childList.b(indexHint + 1);
	}
	
	

	public abstract String I();
	



	public abstract short J();




	



	public String K() {
		return null;
	}
	




	public b.a.a.e L() {
		return localeSource;
	}




	/**
	 * Gets the child list.
	 *
	 * @return the child list
	 */
	ChildList getChildList() {
		return childList;
	}

	public b.a.a.m M() {
		return childList;
	}
	
	

	/**
	 * Returns the node before this one in the parent's child list.
	 */
	public b.a.a.m N() {
		if (childList == null) {
			return null;
		}
		
		if (indexHint < 0 || childList.b(indexHint) != this) {
			indexHint = childList.indexOfChild(this);
		}
		// For the first child this asks childList.b for index -1.
		return childList.b(indexHint - 1);
	}
	




	public boolean O() {
		return false;
	}




	/**
	 * Not supported by this node; always throws.
	 */
	public b.a.a.m a(b.a.a.m oldChild, b.a.a.m newChild) throws b.a.a.r {
		throw new DomException((short) 3);
	}




	public boolean isReadOnly() {
		return readOnly;
	}




	public b.a.a.m b(int i) {
		return null;
	}




	/**
	 * Not supported by this node; always throws.
	 */
	public b.a.a.m e(b.a.a.m child) throws b.a.a.r {
		throw new DomException((short) 3);
	}




	/**
	 * Not supported by this node; always throws.
	 */
	public b.a.a.m b(b.a.a.m child, b.a.a.m nextChild) throws b.a.a.r {
		throw new DomException((short) 3);
	}




	/**
	 * Only rejects the change when this node is read-only.
	 */
	public void t(String text) {
		// The base node stores no text, so apart from the read-only check this changes nothing;
		// CharacterData replaces it.
		if (readOnly) {
			throw new DomException((short) 7);
		}
	}




	/**
	 * Sets the locale source.
	 *
	 * @param localeSource the new locale source
	 */
	void setLocaleSource(LocaleSource localeSource) {
		this.localeSource = localeSource;
	}




	/**
	 * Attach to.
	 *
	 * @param newParent the new parent
	 * @param childLink the child link
	 * @throws b.a.a.r if removing from the old parent fails
	 */
	void attachTo(ChildList newParent, int childLink) throws b.a.a.r {
		// The node leaves its old list only when it is moved to another one. Passing null just
		// drops the link without removing it.
		if (childList != null && newParent != null) {
			childList.e(this);
		}
		childList = newParent;
		// childLink seeds the index hint. A value of -1 forces a scan on the first sibling lookup.
		indexHint = childLink;
	}


	/**
	 * Marks this node read-only, and its children too when deep.
	 *
	 * @param deep whether to include the children
	 */
	public void makeReadOnly(boolean deep) {
		readOnly = true;
		if (deep) {
			ChildIterator iter;
			b.a.a.m child;
			
			iter = new ChildIterator(this);
			// Children are marked with false, so only direct children become read-only, not deeper
			// descendants.
			while((child = iter.next()) != null) {
				((AbstractNode) child).makeReadOnly(false);
			}
		}
	}

	
	public void writePrologue(XmlWriter writer) throws IOException {}

	public abstract void writeNode(XmlWriter writer) throws IOException;
	
}
