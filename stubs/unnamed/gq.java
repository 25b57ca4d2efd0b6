// Stand-in for the obfuscated Mac URL opener `gq` (outside code, not in the repository) that
// AboutDialog calls on a Mac: hands the URL to BrowserLauncher.
package unnamed;

import java.io.IOException;

public class gq {
	public static void a(String url) throws IOException {
		BrowserLauncher.open(url);
	}
}
