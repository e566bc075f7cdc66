/*
 * Action listener that calls destroy on the wrapped child process's underlying Process each time
 * an event fires; any Throwable raised on the way is swallowed so the event source never sees it.
 */
package com.vp.platform.installer.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.process.ChildProcess;

class DestroyProcessListener implements ActionListener {

	private final PostInstallAction action;
	private final ChildProcess process;

	DestroyProcessListener(PostInstallAction action, ChildProcess process) {
		this.action = action;
		this.process = process;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			process.getProcess().destroy();
		} catch (Throwable ignored) {
		}
	}
}
