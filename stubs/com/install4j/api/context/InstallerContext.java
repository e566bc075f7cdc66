/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.context;

import java.io.File;

public interface InstallerContext extends Context {
	/** The installer's own file; its directory holds install_config.xml and licence files. */
	File getInstallerFile();

	WizardContext getWizardContext();

	/** Copies a file into place and reports it to the installer event listeners. */
	void installFile(File source, File destination) throws UserCanceledException;

	boolean isUnattended();
}
