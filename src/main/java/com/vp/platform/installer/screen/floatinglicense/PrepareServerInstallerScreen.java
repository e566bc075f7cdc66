/*
 * Runs the product's deploy step once, then sends the installer to install4j's InstallationScreen.
 * The screen registers itself under the prepare-server key, which the init screen maps to that
 * same InstallationScreen as its next target. activated and isHiddenForNext share _hasPrepared, so
 * deploy runs at most once per instance.
 */
package com.vp.platform.installer.screen.floatinglicense;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.vp.platform.installer.screen.InitInstallerScreenManager;

import app.installer.ConfigurableInstaller;
import app.update.InstallerContext2;

public class PrepareServerInstallerScreen extends AbstractInstallerScreen {
	public PrepareServerInstallerScreen() {
		InitInstallerScreenManager.instance().registerScreen(LicenseServerInitInstallerScreen.PREPARE_SERVER_SCREEN, this);		
	}

	public String getTitle() {
		return "Prepare Server";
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
	 * Set before deploy is called, so a deploy that throws is not retried.
	 */
	private boolean _hasPrepared = false;

	public void activated() {
		super.activated();

		// The product must be a ConfigurableInstaller; any other type throws ClassCastException at
		// the cast.
		if (!_hasPrepared) {
			_hasPrepared = true;

			((ConfigurableInstaller) InstallerContext2.getInstance().getProduct()).deploy();
			// getFirstScreen looks the screen up by class. The class is loaded and cached in the
			// static field on first use.
			getInstallerContext().gotoScreen(
					getInstallerContext().getFirstScreen(installationScreenClass == null ? (installationScreenClass = loadClass("com.install4j.runtime.beans.screens.InstallationScreen")) : installationScreenClass));
		}
	}

	/**
	 * Skipped going forward, but deploy still runs here if activated never ran it.
	 */
	public boolean isHiddenForNext() {
		if (!_hasPrepared) {
			_hasPrepared = true;			
			((ConfigurableInstaller) InstallerContext2.getInstance().getProduct()).deploy();
		}
		return true;
	}

	static Class installationScreenClass;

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
