/*
 * Holds the settings of one update run from construction onward and turns them into an
 * ExecuteNextUpdateProcessor each time create is called. The install directory is handed on as its
 * absolute path, so a relative directory is resolved against the working directory at create time.
 */
package com.vp.platform.installer;

import java.io.File;

/**
 * Makes the processor that runs the first updater of an execute-next chain.
 */
class UpdateProcessorFactory {

	private final boolean bpvaProduct;
	private final String forceInitialization;
	private final File installDir;
	private final File updateFile;
	private final boolean firstInstallation;

	UpdateProcessorFactory(boolean bpvaProduct, String forceInitialization, File installDir, File updateFile, boolean firstInstallation) {
		this.bpvaProduct = bpvaProduct;
		this.forceInitialization = forceInitialization;
		this.installDir = installDir;
		this.updateFile = updateFile;
		this.firstInstallation = firstInstallation;
	}

	ExecuteNextUpdateProcessor create() {
		return new ExecuteNextUpdateProcessor(bpvaProduct, forceInitialization, installDir.getAbsolutePath(), updateFile, firstInstallation);
	}
}
