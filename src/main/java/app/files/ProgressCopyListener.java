package app.files;

import java.io.File;

import app.settings.ComponentSettings;

/**
 * Records every copied or extracted file and created directory in a product's settings, so they
 * count as installed with the product.
 */
public class ProgressCopyListener implements FileCopyListener {

	private final ComponentSettings settings;

	public ProgressCopyListener(ComponentSettings settings) {
		this.settings = settings;
	}

	public boolean accept(File source, File target) {
		// Every file is accepted; this listener only records.
		return true;
	}

	public void onCopied(File source, File target, boolean fromArchiveEntry) {
		settings.addInstalledFile(target);
	}

	public void onCopyFailed(File source, File target, Exception ex) {
		settings.addFailedFile(target, ex);
	}

	public void onDirectoryCreated(File d) {
		// Directories are recorded like files, so they also count as installed with the product
		// and are not missed.
		settings.addInstalledFile(d);
	}
}
