package com.vp.platform.installer;

import app.license.LicenseViewer;

public class LicenseViewerMain {

	public static void main(String[] args) {
		LicenseViewer.main(args);
	}

}
