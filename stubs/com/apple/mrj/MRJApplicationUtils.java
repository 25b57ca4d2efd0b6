// Stand-in for Apple's MRJ toolkit (Mac OS Runtime for Java), which no registry serves. The toolkit is
// not available off a Mac, so the program takes its other branches; the handlers are only kept.
package com.apple.mrj;

/**
 * Handlers are only stored here; MRJ calls them on application events.
 */
public class MRJApplicationUtils {
	private static MRJAboutHandler aboutHandler;
	private static MRJOpenDocumentHandler openDocumentHandler;
	private static MRJPrintDocumentHandler printDocumentHandler;
	private static MRJQuitHandler quitHandler;

	public static boolean isMRJToolkitAvailable() {
		return System.getProperty("os.name", "").startsWith("Mac OS") && System.getProperty("mrj.version") != null;
	}

	public static void registerAboutHandler(MRJAboutHandler handler) {
		aboutHandler = handler;
	}

	public static void registerOpenDocumentHandler(MRJOpenDocumentHandler handler) {
		openDocumentHandler = handler;
	}

	public static void registerPrintDocumentHandler(MRJPrintDocumentHandler handler) {
		printDocumentHandler = handler;
	}

	public static void registerQuitHandler(MRJQuitHandler handler) {
		quitHandler = handler;
	}
}
