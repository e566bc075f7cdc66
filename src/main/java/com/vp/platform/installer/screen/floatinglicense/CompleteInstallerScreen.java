/*
 * A hidden post-processing step at the end of the license-server install. On first use it calls
 * finish() on the product held by InstallerContext2, then jumps to install4j's first
 * FinishedScreen. activated and isHiddenForNext share the _hasFinished flag, so finish runs at
 * most once per instance, whichever of the two install4j calls first. All three navigation buttons
 * are hidden and the component is an empty panel, since nothing here is for the user to act on.
 */
package com.vp.platform.installer.screen.floatinglicense;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.vp.platform.installer.screen.InitInstallerScreenManager;

import app.update.InstallerContext2;

public class CompleteInstallerScreen extends AbstractInstallerScreen {
	public CompleteInstallerScreen() {
		// Reading this static final String literal does not run LicenseServerInitInstallerScreen's
		// static block, because compile-time constants are inlined.
		InitInstallerScreenManager.instance().registerScreen(LicenseServerInitInstallerScreen.INSTALLATION_COMPLETED_SCREEN, this);		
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
	 * Set before finish() is called, so a finish that throws is not tried again by this instance.
	 */
	private boolean _hasFinished = false;

	public void activated() {
		super.activated();

		if (!_hasFinished) {
			_hasFinished = true;

			InstallerContext2.getInstance().getProduct().finish();
			
			// The FinishedScreen class is loaded on first use and cached in the static field. If
			// it is missing, loadClass throws NoClassDefFoundError here.
			getInstallerContext().gotoScreen(
					getInstallerContext().getFirstScreen(finishedScreenClass == null ? (finishedScreenClass = loadClass("com.install4j.runtime.beans.screens.FinishedScreen")) : finishedScreenClass));
		}
	}

	/**
	 * Returning true makes install4j skip this screen going forward. Finish still runs once here
	 * when activated never did.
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
	 * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError with the
	 * original as its cause, so the lookup can sit inside expressions.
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
