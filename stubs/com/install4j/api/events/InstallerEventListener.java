/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.events;

public interface InstallerEventListener {
	void installerEvent(InstallerEvent event);
}
