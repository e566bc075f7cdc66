/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.context;

public interface UninstallerContext extends Context {
	/** Moves the given number of screens forward. */
	boolean goForward(int screens, boolean checkCondition, boolean executeActions);
}
