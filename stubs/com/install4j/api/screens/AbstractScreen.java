/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.screens;

/** The defaults of the installer and uninstaller screens. */
abstract class AbstractScreen implements InstallerScreen {
	public boolean isFillVertical() {
		return false;
	}

	public boolean isFillHorizontal() {
		return false;
	}

	public boolean isNextVisible() {
		return true;
	}

	public boolean isPreviousVisible() {
		return true;
	}

	public boolean isCancelVisible() {
		return true;
	}

	public boolean isHidden() {
		return false;
	}

	public boolean isHiddenForNext() {
		return false;
	}

	public boolean isHiddenForPrevious() {
		return false;
	}

	public boolean next() {
		return true;
	}

	public boolean previous() {
		return true;
	}

	public boolean cancel() {
		return true;
	}

	public void activated() {
	}

	public void deactivated() {
	}
}
