/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.context;

import java.io.File;

import com.install4j.api.events.InstallerEventListener;
import com.install4j.api.screens.InstallerScreen;

public interface Context {
	File getInstallationDirectory();

	Object getVariable(String name);

	void setVariable(String name, Object value);

	/** True for Boolean.TRUE or the text "true". */
	boolean getBooleanVariable(String name);

	void addInstallerEventListener(InstallerEventListener listener);

	void gotoScreen(InstallerScreen screen);

	/** The first screen of the given class in the wizard order, or null. */
	InstallerScreen getFirstScreen(Class screenClass);
}
