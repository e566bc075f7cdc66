/*
 * Runs StartServerMain.main with the given arguments on whatever thread runs it, logging any
 * Exception instead of rethrowing it.
 */
package com.vp.platform.installer.teamwork;

import app.util.Log;

final class ServiceRunner implements Runnable {

	private final String[] args;

	ServiceRunner(String[] cmds) {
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
