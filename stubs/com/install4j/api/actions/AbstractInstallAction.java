/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.actions;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

public abstract class AbstractInstallAction {
	/** @return false if the installation failed */
	public abstract boolean install(InstallerContext context) throws UserCanceledException;

	public int getPercentOfTotalInstallation() {
		return 0;
	}
}
