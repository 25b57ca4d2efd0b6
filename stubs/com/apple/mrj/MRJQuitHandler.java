// Stand-in for Apple's MRJ toolkit (Mac OS Runtime for Java), which no registry serves: the handler
// interface that PhotoWebber implements, so that it loads on every platform.
package com.apple.mrj;

public interface MRJQuitHandler {
	public void handleQuit();
}
