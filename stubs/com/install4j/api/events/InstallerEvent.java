/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.events;

public class InstallerEvent {
	private final EventType type;

	public InstallerEvent(EventType type) {
		this.type = type;
	}

	public EventType getType() {
		return type;
	}
}
