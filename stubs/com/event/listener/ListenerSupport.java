// Stand-in for the listener package the code imports (com.event.listener), which no registry serves:
// keeps a source's listeners and auxiliary listeners and tells them what happens to the source.
package com.event.listener;

import java.util.Vector;

import com.media.event.AuxListener;

public class ListenerSupport {
	private final Listenable source;
	private Vector listeners = new Vector();
	private Vector auxListeners = new Vector();

	public ListenerSupport(Listenable source) {
		this.source = source;
	}

	public void addListener(Listenable listener) {
		if (!listeners.contains(listener))
			listeners.addElement(listener);
	}

	public void removeListener(Listenable listener) {
		listeners.removeElement(listener);
	}

	public void addAuxListener(Listenable listener) {
		if (auxListeners.contains(listener))
			return;
		auxListeners.addElement(listener);
		if (listener instanceof AuxListener)
			((AuxListener) listener).auxAttached(sourceAsAux());
	}

	public void removeAuxListener(Listenable listener) {
		auxListeners.removeElement(listener);
	}

	/** Tells every listener, plain and auxiliary, that the source was updated. */
	public void notifyListeners() {
		Vector all = new Vector(listeners);
		all.addAll(auxListeners);
		for (int i = 0; i < all.size(); i++) {
			if (all.elementAt(i) instanceof AuxListener)
				((AuxListener) all.elementAt(i)).auxUpdated(sourceAsAux());
		}
	}

	/** The source goes away: the auxiliary listeners are told, then both lists are dropped. */
	public void dispose() {
		Vector aux = new Vector(auxListeners);
		auxListeners.removeAllElements();
		listeners.removeAllElements();
		for (int i = 0; i < aux.size(); i++) {
			if (aux.elementAt(i) instanceof AuxListener)
				((AuxListener) aux.elementAt(i)).auxDestroyed(sourceAsAux());
		}
	}

	private AuxListener sourceAsAux() {
		return source instanceof AuxListener ? (AuxListener) source : null;
	}
}
