/*
 * Entry point that forwards its arguments unchanged to BpvaInstaller.main.
 */
package com.vp.platform.installer;

import app.installer.BpvaInstaller;

public class BPVAInstallerMain {

	public static void main(String[] args) {
		BpvaInstaller.main(args);
	}

}
