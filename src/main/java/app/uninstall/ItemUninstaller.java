package app.uninstall;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.install.InstallationRegistry;
import app.install.ProductEditions;
import app.install.ProductFileConfig;
import app.install.ShortcutInstaller;
import app.install.SuiteCleaner;
import app.settings.ComponentSettings;
import app.settings.ProductFile;
import app.util.Log;
import p.product2.Product;

/**
 * Records, abandons and removes product installations: what the installers do with a product
 * once its files are copied, when the install is given up, and what the uninstallers do.
 */
public class ItemUninstaller {

	private ItemUninstaller() {
	}

	/**
	 * Records the installation of a selected product after its files are copied: its file list,
	 * its edition, its registry entry, its shortcuts and launcher; then starts it and records its
	 * selected child products. The record replaces any earlier one of the product.
	 */
	public static void register(Product product) {
		Log.info("register product: " + product.getName());
		ComponentSettings settings = product.getSettings();
		ProductFileConfig.saveProductFiles(product);
		ProductEditions.saveEdition(product);
		InstallationRegistry.registerProduct(product);
		ShortcutInstaller.installShortcuts(product);
		SuiteCleaner.updateLauncherForProduct(product);
		// Started only after all its records are written. Its children are recorded after that.
		product.onStart();
		for (Iterator it = settings.getChildProducts(); it.hasNext(); ) {
			Product child = (Product) it.next();
			ComponentSettings childSettings = child.getSettings();
			if (childSettings.isSelected()) {
				// A selected child with no install path of its own goes under the parent's install
				// path.
				if (childSettings.getInstallPath() == null) {
					childSettings.setInstallPath(settings.getInstallPath());
				}
				register(child);
			}
		}
	}

	/**
	 * Deletes what this run copied for a product (and its child products) whose install was given
	 * up. A product installed before keeps its files, since the copies replaced its own.
	 */
	public static void cleanProduct(Product product) {
		ComponentSettings settings = product.getSettings();
		if (!settings.isInstalled()) {
			File[] copied = settings.getInstalledFiles();
			if (copied.length > 0) {
				Log.info("clean product: " + product.getName() + ", " + copied.length + " files");
			}
			// Called even with an empty list, in which case nothing is deleted.
			deleteFiles(copied);
		}
		// Children are cleaned whether or not the parent was installed before.
		for (Iterator it = settings.getChildProducts(); it.hasNext(); ) {
			cleanProduct((Product) it.next());
		}
	}

	/**
	 * Removes an installed product: stops it, deletes its file record, its shortcuts, its
	 * launcher, its edition and its registry entry, then the files the record listed, then its
	 * installed child products. A product not installed by this suite is left alone.
	 */
	public static void uninstall(Product product) {
		ComponentSettings settings = product.getSettings();
		if (!settings.isInstalled()) {
			return;
		}
		Log.info("uninstall product: " + product.getName() + ", " + settings.getInstallPath());
		product.onStop();
		// Loads the file record. The target paths are built from it before the record itself is
		// deleted below.
		ProductFileConfig.loadProductFiles(product);
		ProductFile[] files = settings.getProductFiles();
		File[] targets = new File[files.length];
		for (int i = 0; i < files.length; i++) {
			// Relative entries resolve against the install path: "lib/a.jar" under /opt/x becomes
			// /opt/x/lib/a.jar.
			targets[i] = files[i].isAbsolute() ? new File(files[i].getPath())
				: new File(settings.getInstallPath(), files[i].getPath());
		}
		ProductFileConfig.deleteProductFiles(product);
		ShortcutInstaller.removeShortcuts(product);
		SuiteCleaner.uninstallLauncher(product);
		ProductEditions.updateEdition(product);
		InstallationRegistry.unregisterProduct(product);
		deleteFiles(targets);
		// Each child checks its own installed state and is skipped if not installed.
		for (Iterator it = settings.getChildProducts(); it.hasNext(); ) {
			uninstall((Product) it.next());
		}
	}

	/**
	 * Deletes the files, then the directories deepest first, each only when empty, so nothing
	 * else that lives in them (an IDE's own files) is touched.
	 */
	private static void deleteFiles(File[] files) {
		List dirs = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			// Directories are held back so that the files inside them go first.
			if (files[i].isDirectory()) {
				dirs.add(files[i]);
			} else if (files[i].exists() && !files[i].delete()) {
				Log.warn("cannot delete: " + files[i]);
			}
		}
		File[] dirArray = new File[dirs.size()];
		dirs.toArray(dirArray);
		Arrays.sort(dirArray, new DeepestFirst());
		for (int i = 0; i < dirArray.length; i++) {
			// File.delete fails on a non-empty directory, so a directory still holding other files
			// stays. The result is ignored.
			dirArray[i].delete();
		}
	}

	/**
	 * Orders paths by length, longest first, so a directory comes before its parent.
	 */
	private static class DeepestFirst implements Comparator {
		public int compare(Object o1, Object o2) {
			// A child "/a/b" (4 characters) sorts before its parent "/a" (2). Paths of equal
			// length cannot contain each other.
			return ((File) o2).getAbsolutePath().length() - ((File) o1).getAbsolutePath().length();
		}
	}
}
