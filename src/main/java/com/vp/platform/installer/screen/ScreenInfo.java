package com.vp.platform.installer.screen;

import com.install4j.api.screens.InstallerScreen;

import app.wizard.Task2;

/**
 * One registered screen id: its page (null for a screen without one), where Next and Back lead
 * (another id or an install4j screen class), and the install4j screen bound to the id.
 */
class ScreenInfo {
	final Task2 task;
	final String id;
	final Object nextTarget;
	final Object previousTarget;
	/**
	 * The only mutable field; it stays null until setScreen binds a screen to this id.
	 */
	private InstallerScreen screen;

	ScreenInfo(Task2 task, String id, Object nextTarget, Object previousTarget) {
		this.task = task;
		this.id = id;
		this.nextTarget = nextTarget;
		this.previousTarget = previousTarget;
	}

	InstallerScreen getScreen() {
		return screen;
	}

	void setScreen(InstallerScreen screen) {
		this.screen = screen;
	}
}
