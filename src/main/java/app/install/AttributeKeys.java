/*
 * String keys used across the install package, mostly attribute names: application name and
 * version, name, value, id and file.
 */
package app.install;

class AttributeKeys {
	public static final String APPLICATION_NAME_KEY = "applicationName";
	public static final String APPLICATION_VERSION_KEY = "applicationVersion";
	public static final String NAME_KEY = "name";
	public static final String VALUE_KEY = "value";
	public static final String ID_KEY = "id";

	public static final String FILE_KEY = "file";

	private AttributeKeys() {
		// static access only
	}
}
