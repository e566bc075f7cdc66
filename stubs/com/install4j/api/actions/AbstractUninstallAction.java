/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.actions;

import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

public abstract class AbstractUninstallAction {
	/** @return false if the uninstallation failed */
	public abstract boolean uninstall(UninstallerContext context) throws UserCanceledException;

	public int getPercentOfTotalInstallation() {
		return 0;
	}
}
