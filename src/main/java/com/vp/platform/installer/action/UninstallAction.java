/*
 * Uninstalls the whole suite in two phases, each with its own catch so that a failure in the first
 * still lets the second run. The first phase points the shared InstallerContext2 at the
 * uninstaller's directory, uninstalls each item, removes the launcher binaries and unregisters the
 * suite. The second deletes the shortcut links on Windows or Mac and removes their registry
 * records. The action always returns true.
 */
package com.vp.platform.installer.action;

import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.api.context.UninstallerContext;

import java.io.File;

import app.install.InstallationRegistry;
import app.install.SuiteCleaner;
import app.installer.LightSuiteInstaller;
import app.logging.LogFileSetup;
import p.product2.Product;
import app.shortcut.ShortcutRegistry;
import app.shortcut.ShortcutSpec;
import app.uninstall.ItemUninstaller;
import app.update.ContextInstallTarget;
import app.update.InstallerContext2;
import app.util.Log;
import app.util.Platform;

/**
 * Uninstall action of the suite: uninstalls the installed items and removes their shortcuts.
 */
public class UninstallAction extends AbstractUninstallAction
{

	static {
		// The static block runs once when the class loads, before any instance exists, so the log
		// and the suite product setup are ready before uninstall is called.
		LogFileSetup.init("suite_uninstaller", ".log");
		InstallerContext2.getInstance().setProduct(new LightSuiteInstaller());
	}

	public UninstallAction() {
	}

	public boolean uninstall(UninstallerContext ctx) {
		try {
			InstallerContext2 icx = InstallerContext2.getInstance();
			icx.setInstallLocation(new ContextInstallTarget(ctx));
			// The working directory and both views of the install path are logged to show where
			// the uninstaller runs from.
			Log.error("uninstalling working dir: " + new File(".").getCanonicalPath());
			Log.error("uninstalling suite path: " + icx.getInstallDirectory().getCanonicalPath());
			if (ctx != null) {
				Log.error("suite path from context: " + ctx.getInstallationDirectory().getCanonicalPath() +
					", " + ctx.getClass().getName());
			}
	
			Product[] items = icx.getProduct().toItemArray();
			InstallationRegistry.loadProducts(items);
	
			for (Product itm : items) {
				ItemUninstaller.uninstall(itm);
			}
	
			SuiteCleaner.removeLauncherBinaries();
	
			InstallationRegistry.unregisterCurrentSuite();
		} catch (Exception ex) {
			Log.error(ex);
		}
	
		try {
			// The install location is read again here so that this phase does not depend on
			// variables from the first try block.
			String installLocation = InstallerContext2.getInstance().getInstallDirectory().getAbsolutePath();
			if (Platform.isWindows()) {
	
				ShortcutSpec[] shortCuts = ShortcutRegistry.getShortcuts();
				// A null shortcut list counts as empty and skips deletion entirely.
				int cntShortcuts = shortCuts == null ? 0 : shortCuts.length;
				if (cntShortcuts > 0) {
					try {
						// loadShortcuts runs before any link path is read, and removeShortcuts
						// runs only after every link has been tried.
						InstallationRegistry.loadShortcuts(installLocation, shortCuts);
						for (int i = 0; i < cntShortcuts; i++) {
							String shortcutPath = shortCuts[i].getWindowsLink();
							if (shortcutPath != null) {
								File link = new File(shortcutPath);
								if (link.exists()) {
									link.delete();
									// A second exists check catches a delete that failed silently,
									// since the boolean returned by File.delete is not checked.
									if (link.exists()) {
										Log.warn("shortcut can't be deleted: " + link);
									}
								}
							}
						}
						InstallationRegistry.removeShortcuts(installLocation, shortCuts);
					} catch (Exception ex) {
						// Only this message is logged; the exception detail is dropped.
						Log.warn("failed on delete shortcuts");
					}
				}
			} else if (Platform.isMac()) {
				ShortcutSpec[] shortCuts = ShortcutRegistry.getShortcuts();
				int cntShortcuts = shortCuts == null ? 0 : shortCuts.length;
				if (cntShortcuts > 0) {
					try {
						InstallationRegistry.loadShortcuts(installLocation, shortCuts);
						for (int i = 0; i < cntShortcuts; i++) {
							// The Mac branch does not warn when a delete fails.
							String shortcutPath = shortCuts[i].getMacLink();
							if (shortcutPath != null) {
								File link = new File(shortcutPath);
								if (link.exists()) {
									link.delete();
								}
							}
						}
						InstallationRegistry.removeShortcuts(installLocation, shortCuts);
					} catch (Exception ex) {
						Log.warn("failed on delete shortcuts");
					}
				}
			}
		} catch (Exception ex) {
			Log.error(ex);
		}
	
		return true;
	}

	public int getPercentOfTotalInstallation() {
		return 0;
	}
}
