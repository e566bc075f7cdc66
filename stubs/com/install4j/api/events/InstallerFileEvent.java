/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.events;

import java.io.File;

public class InstallerFileEvent extends InstallerEvent {
	private final File destinationFile;

	public InstallerFileEvent(EventType type, File destinationFile) {
		super(type);
		this.destinationFile = destinationFile;
	}

	public File getDestinationFile() {
		return destinationFile;
	}
}
