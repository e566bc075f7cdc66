/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.events;

public final class EventType {
	public static final EventType AFTER_INSTALL_FILE = new EventType("afterInstallFile");

	private final String name;

	private EventType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
