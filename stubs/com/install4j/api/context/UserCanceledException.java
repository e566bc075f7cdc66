/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.context;

/**
 * Stops the installation. Unchecked here: PreInstallAction throws it from install() without
 * declaring it.
 */
public class UserCanceledException extends RuntimeException {
	public UserCanceledException() {
		super("canceled");
	}
}
