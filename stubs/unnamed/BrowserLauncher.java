// Stand-in for the BrowserLauncher helper the code calls on a Mac (a small outside class, not served by
// any registry under this API): opens a URL in the desktop's browser through java.awt.Desktop.
package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class BrowserLauncher {
	public static void open(String url) throws IOException {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			throw new IOException("no browser to open " + url);
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (URISyntaxException e) {
			throw new IOException(e.getMessage());
		}
	}
}
