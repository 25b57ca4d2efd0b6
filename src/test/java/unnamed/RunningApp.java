package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: the program started as its users start it, once per test JVM, with its message
 * dialogs closed the way a user closes them.
 */
class RunningApp {

	/** The messages of the dialogs closed so far. */
	static final Vector messages = new Vector();

	/** Starts the program as main does, unless a test before has already started it. */
	static PhotoWebber start() throws Exception {
		// A test before in this JVM already started the program; it is reused, not started twice.
		DocWin win = findDocWin();
		if (win != null) {
			// A test before may have closed another document; the tool windows show this one once
			// its window and frame are activated, as when the user clicks in it.
			final Doc doc = win.parentDoc;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					doc.photoWebber.selectDocument(doc);
					doc.currentProfile.activeFrame.activate(false);
				}
			});
			return doc.photoWebber;
		}
		// A fresh working folder: no preferences saved by another test's program.
		new java.io.File("prefs.prf").delete();
		// main may show a message in a modal dialog; a user would close it.
		boolean[] started = { false };
		// The closer runs during main; started is set in finally so it stops even if main throws.
		Thread closer = closeDialogs(started);
		try {
			PhotoWebber.main(new String[0]);
		} finally {
			started[0] = true;
		}
		closer.join();
		win = findDocWin();
		if (win == null)
			throw new AssertionError("no document window is showing");
		return win.parentDoc.photoWebber;
	}

	/** Closes every message dialog that shows until done[0] is set, keeping its message. */
	static Thread closeDialogs(final boolean[] done) {
		Thread closer = new Thread() {
			public void run() {
				// Polls every 200 ms until done[0] is set; a dialog that shows after that stays
				// open.
				while (!done[0]) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] instanceof JDialog && windows[i].isShowing()) {
							JOptionPane pane = findPane(((JDialog) windows[i]).getContentPane());
							if (pane != null) {
								// The message is kept before the dialog goes, so tests can count
								// messages or read the last one.
								messages.addElement(String.valueOf(pane.getMessage()));
								windows[i].dispose();
							}
						}
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// A daemon, so a closer left running cannot keep the JVM from exiting.
		closer.setDaemon(true);
		closer.start();
		return closer;
	}

	/** A new empty folder, deleted when the test JVM ends. */
	static java.io.File newFolder() throws Exception {
		// createTempFile gives a unique name; the file is deleted and a directory made under that
		// name. deleteOnExit removes it only if it is empty by then.
		java.io.File folder = java.io.File.createTempFile("runningapp", "");
		folder.delete();
		folder.mkdir();
		folder.deleteOnExit();
		return folder;
	}

	/** A GIF picture of the user's: a copy of one of the program's icons. */
	static java.io.File copyButton(java.io.File to) throws Exception {
		to.deleteOnExit();
		// Looked up relative to PhotoWebber's package.
		java.io.InputStream in = PhotoWebber.class.getResourceAsStream("button.gif");
		java.io.FileOutputStream out = new java.io.FileOutputStream(to);
		for (int b; (b = in.read()) >= 0;)
			out.write(b);
		out.close();
		in.close();
		return to;
	}

	/** Waits for a showing window of the given class, or one that holds a component of it. */
	static Component waitFor(Class type) throws InterruptedException {
		// 300 tries of 100 ms, about 30 s, then an AssertionError.
		for (int tries = 0; tries < 300; tries++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				// The window itself may be of the type, as a FileDialog is; searching its contents
				// would not find it.
				if (windows[i].isShowing() && type.isInstance(windows[i]))
					return windows[i];
				Component found = windows[i].isShowing() ? find(windows[i], type) : null;
				if (found != null)
					return found;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getName() + " shows");
	}

	/**
	 * Depth first in component order; returns the first match, or null if none.
	 */
	static Component find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (type.isInstance(c.getComponent(i)))
				return c.getComponent(i);
			if (c.getComponent(i) instanceof Container) {
				Component found = find((Container) c.getComponent(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * The first showing document window; with several, which one is returned follows the order of
	 * Window.getWindows.
	 */
	static DocWin findDocWin() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof DocWin && windows[i].isShowing())
				return (DocWin) windows[i];
		return null;
	}

	private static JOptionPane findPane(Container c) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponent(i) instanceof JOptionPane)
				return (JOptionPane) c.getComponent(i);
			if (c.getComponent(i) instanceof Container) {
				JOptionPane p = findPane((Container) c.getComponent(i));
				if (p != null)
					return p;
			}
		}
		return null;
	}
}
