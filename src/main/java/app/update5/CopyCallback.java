/*
 * File-copy listener for a product update. It skips files named vpupdate.xml, and it adds the
 * canonical path of each copied file and each created directory to a shared collection. It also
 * reports installed and failed files to the product's settings. The shared collection lets
 * ProductUpdateTask see which product files were written in this pass.
 */
package app.update5;

import java.io.File;
import java.util.Collection;

import app.files.FileCopyListener;
import app.settings.ComponentSettings;
import app.util.Log;

class CopyCallback implements FileCopyListener {

	private final ProductUpdateTask owner;
	private final Collection collected;
	private final ComponentSettings product;
	
	CopyCallback(ProductUpdateTask owner, Collection collected, ComponentSettings product) {
		this.owner = owner;
		this.collected = collected;
		this.product = product;
	}
	
	public boolean accept(File from, File to) {
		// Only the file name is compared, so vpupdate.xml is skipped in every directory.
		if (to.getName().equals("vpupdate.xml")) return false;
		return true;
	}
	
	public void onCopied(File from, File to, boolean ignored) {
		try {
			// If the canonical path cannot be resolved, the error is logged and the file is still
			// recorded as installed.
			collected.add(to.getCanonicalPath());
		} catch (Exception ex) {
			Log.error(ex);
		}
		product.addInstalledFile(to);
	}
	
	public void onCopyFailed(File from, File to, Exception ex) {
		product.addFailedFile(to, ex);
	}
	
	public void onDirectoryCreated(File dir) {
		try {
			collected.add(dir.getCanonicalPath());
		} catch (Exception ex) {
			Log.error(ex);
		}
		
		product.addInstalledFile(dir);
	}
}
