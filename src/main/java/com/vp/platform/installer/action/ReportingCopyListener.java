/*
 * Copy listener that records each copied file and each created directory as installed in the
 * component settings, and records failed copies together with their exception.
 */
package com.vp.platform.installer.action;

import java.io.File;

import app.settings.ComponentSettings;
import app.files.FileCopyListener;

class ReportingCopyListener implements FileCopyListener {

	private final PostInstallAction action;
	private final ComponentSettings reporter;

	ReportingCopyListener(PostInstallAction action, ComponentSettings reporter) {
		this.action = action;
		this.reporter = reporter;
	}

	public boolean accept(File source, File dest) {
		// Any file named vpupdate.xml is refused, whatever directory it is in.
		if (dest.getName().equals("vpupdate.xml")) {
			return false;
		}
		return true;
	}

	public void onCopied(File source, File dest, boolean copied) {
		// The file is recorded as installed even when copied is false.
		reporter.addInstalledFile(dest);
	}

	public void onCopyFailed(File source, File dest, Exception ex) {
		reporter.addFailedFile(dest, ex);
	}

	public void onDirectoryCreated(File dir) {
		reporter.addInstalledFile(dir);
	}
}
