package app.settings;

/**
 * One file recorded for an installed product: its path (relative to the product's install
 * directory unless absolute) and its md5 digest.
 */
public class ProductFile {

	private final String path;

	/**
	 * ComponentSettings.addInstalledFile gives an empty md5 for directories and for files whose
	 * digest failed.
	 */
	private final String md5;

	private final boolean absolute;

	public ProductFile(String path, String md5, boolean absolute) {
		this.path = path;
		this.md5 = md5;
		this.absolute = absolute;
	}

	public String getPath() {
		return path;
	}

	public String getMd5() {
		return md5;
	}

	public boolean isAbsolute() {
		return absolute;
	}
}
