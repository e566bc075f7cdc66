package app.util;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images from the class path.
 */
public class ResourceLocator {

	private static final ResourceLocator INSTANCE = new ResourceLocator();

	public static ResourceLocator getInstance() {
		return INSTANCE;
	}

	/** The icon at the class path location, or null when there is none. */
	public ImageIcon getIcon(String path) {
		// Looked up through the class loader, so the path is taken from the class path root,
		// without a leading slash.
		URL url = ResourceLocator.class.getClassLoader().getResource(path);
		return url == null ? null : new ImageIcon(url);
	}
}
