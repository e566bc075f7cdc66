/*
 * A setup step that writes the chosen license server settings to bin/floatinglicense.config under
 * the install directory. PreConfigPanel.applyConfiguration registers it only when servers were
 * read; errors while writing are logged, not thrown.
 */
package app.license.preconfig;

import java.io.File;

import app.installer.SetupStep;
import app.util.Log;
import app.update.InstallerContext2;

class LicenseConfigInstaller implements SetupStep {
	private final ServerSettings[] servers;

	public LicenseConfigInstaller(ServerSettings[] servers) {
		this.servers = servers;
	}

	public void run() {
		try {
			File installDir = InstallerContext2.getInstance()
					.getInstallDirectory();
			File configFile = new File(installDir, "bin" + File.separator
					+ "floatinglicense.config");
			PreConfigFile.writeServers(servers, configFile);
		} catch (Exception e) {
			Log.error(e);
		}
	}

}
