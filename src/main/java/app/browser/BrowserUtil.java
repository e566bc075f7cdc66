package app.browser;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a page in the desktop browser; throws when there is none, so that
 * the caller can show the address instead.
 */
public class BrowserUtil {

	public static void open(String url) throws IOException, URISyntaxException {
		// Both checks are needed: the desktop can be supported while BROWSE is not.
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			throw new IOException("No browser available");
		}
		// A malformed address throws URISyntaxException before any browser is asked.
		Desktop.getDesktop().browse(new URI(url));
	}
}
