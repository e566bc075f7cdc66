/*
 * Runnable that starts the license server by calling StartServerMain.main with the stored
 * arguments and logs any exception.
 */
package com.vp.platform.installer.floatinglicense;

import app.util.Log;

final class ServerStarter implements Runnable {

	private final String[] args;

	ServerStarter(String[] cmds) {
		args = cmds;
	}

	public void run() {
		try {
			StartServerMain.main(args);
		} catch (Exception ex) {
			Log.error(ex);
		}
	}
}
