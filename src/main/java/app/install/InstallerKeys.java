/*
 * String keys for installer settings: the shared flag, the uninstall mode and a name.
 */
package app.install;

class InstallerKeys {
	public static final String SHARED_KEY = "SHARED";
	public static final String UNINSTALL_MODE_KEY = "UNINSTALLMODE";

	public static final String NAME_KEY = "NAME";

	private InstallerKeys() {
		// static access only
	}
}
