/*
 * The Teamwork install's hidden post-processing step. On first use it calls finish() on the
 * product in InstallerContext2, then jumps to install4j's first FinishedScreen. activated and
 * isHiddenForNext share _hasFinished, so finish runs at most once per instance, whichever
 * install4j calls first. Buttons are hidden and the panel is empty, so the user is never asked to
 * act here.
 */
package com.vp.platform.installer.screen.teamwork;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.vp.platform.installer.screen.InitInstallerScreenManager;

import app.update.InstallerContext2;

public class CompleteInstallerScreen extends AbstractInstallerScreen {
	public CompleteInstallerScreen() {
		// Reading the constant is inlined at compile time and does not start the init screen's
		// static block.
		InitInstallerScreenManager.instance().registerScreen(TeamworkServerInitInstallerScreen.INSTALLATION_COMPLETED_SCREEN, this);		
	}

	public String getTitle() {
		return "Post Process";
	}

	public String getSubTitle() {
		return "Please wait... (this may take several minutes)";
	}

	public boolean isFillVertical() {
    return true;
  }

  public boolean isFillHorizontal() {
    return true;
  }

  public boolean isNextVisible() {
    return false;
  }

  public boolean isPreviousVisible() {
    return false;
  }

  public boolean isCancelVisible() {
    return false;
  }
  
	public javax.swing.JComponent createComponent() {
		return new javax.swing.JPanel();
	}

	/**
	 * Set before finish() runs; a finish that throws will not be retried.
	 */
	private boolean _hasFinished = false;

	public void activated() {
		super.activated();

		if (!_hasFinished) {
			_hasFinished = true;

			InstallerContext2.getInstance().getProduct().finish();
			
			// FinishedScreen's class is loaded once into the static cache. A missing class
			// surfaces as NoClassDefFoundError.
			getInstallerContext().gotoScreen(
					getInstallerContext().getFirstScreen(finishedScreenClass == null ? (finishedScreenClass = loadClass("com.install4j.runtime.beans.screens.FinishedScreen")) : finishedScreenClass));
		}
	}

	/**
	 * Install4j skips this screen going forward, yet finish still runs here if activation never
	 * happened.
	 */
	public boolean isHiddenForNext() {
		if (!_hasFinished) {
			_hasFinished = true;			
			InstallerContext2.getInstance().getProduct().finish();
		}
		return true;
	}

	static Class finishedScreenClass;

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError with the cause attached, so
	 * callers need no try block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			NoClassDefFoundError e = new NoClassDefFoundError();
			e.initCause(ex);
			throw e;
		}
	}	
}
