// Stand-in for the listener package the code imports (com.event.listener), which no registry serves:
// the common type of event sources and of the listeners they keep.
package com.event.listener;

public interface Listenable {
}
