/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.screens;

import com.install4j.api.context.InstallerContext;

public abstract class AbstractInstallerScreen extends AbstractScreen {
	private InstallerContext installerContext;

	public void setInstallerContext(InstallerContext installerContext) {
		this.installerContext = installerContext;
	}

	public InstallerContext getInstallerContext() {
		return installerContext;
	}
}
