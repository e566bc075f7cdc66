package app.path;

/**
 * Directory field for a NetBeans home; it starts at the detector's default path.
 */
public class NetBeansPathField extends PathField {

	private final String defaultPath;

	public NetBeansPathField(String modelName, String defaultPath) {
		super(modelName);
		this.defaultPath = defaultPath;
	}

	/**
	 * Returns the path given at construction, which may be null.
	 */
	protected String getDefaultPath() {
		return defaultPath;
	}
}
