/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.windows;

public final class SpecialFolder {
	public static final SpecialFolder STARTMENU = new SpecialFolder("Start Menu");

	private final String name;

	private SpecialFolder(String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}
}
