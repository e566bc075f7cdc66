/*
 * Progress sink that appends each logged message to the given file by absolute path and ignores
 * the level argument.
 */
package com.vp.platform.installer.action;

import java.io.File;

import app.util.FileLogWriter;
import app.util.ProgressSink;

class PreInstallLogListener implements ProgressSink {

	private final PreInstallAction action;
	private final File file;

	PreInstallLogListener(PreInstallAction action, File file) {
		this.action = action;
		this.file = file;
	}

	public void log(String msg, int level) {
		FileLogWriter.append(msg, file.getAbsolutePath());
	}
}
