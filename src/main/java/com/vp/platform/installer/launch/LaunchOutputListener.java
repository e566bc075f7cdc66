/*
 * Listener for the launched child process: text passed to onError is logged at debug level, and
 * onOutput text is dropped.
 */
package com.vp.platform.installer.launch;

import app.util.Log;
import app.process.ProcessListener;

class LaunchOutputListener implements ProcessListener {
	private final IDELauncher launcher;

	LaunchOutputListener(IDELauncher launcher) {
		this.launcher = launcher;
	}

	public void onOutput(String data) {
	}

	public void onError(String data) {
		Log.debug(data);
	}
}
