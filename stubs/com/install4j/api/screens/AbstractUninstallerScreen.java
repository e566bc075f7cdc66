/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.screens;

import com.install4j.api.context.UninstallerContext;

public abstract class AbstractUninstallerScreen extends AbstractScreen {
	private UninstallerContext uninstallerContext;

	public void setUninstallerContext(UninstallerContext uninstallerContext) {
		this.uninstallerContext = uninstallerContext;
	}

	public UninstallerContext getUninstallerContext() {
		return uninstallerContext;
	}
}
