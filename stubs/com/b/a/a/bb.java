/*
 * Stand-in for the parser package of the obfuscated XML library that the application bundled
 * (package com.b.a.a, not in the repository): a small working replacement with only the member the
 * application calls.
 */
package com.b.a.a;

import java.io.File;

import org.xml.sax.InputSource;

/** Builds parser input. */
public class bb {

	private bb() {
	}

	/**
	 * The input reading the given file; the file is opened only when it is parsed.
	 */
	public static InputSource a(File file) {
		return new InputSource(file.toURI().toString());
	}
}
