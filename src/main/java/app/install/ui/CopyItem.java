/*
 * Pairs a product with the copy models to install for it; files can be null, which FileCopyTask
 * treats as nothing to copy.
 */
package app.install.ui;

import p.product2.Product;
import p.productfile.CopyModel;

class CopyItem {
	private final InstallFilesPage page;
	private Product component;
	private CopyModel[] files;
	
	public CopyItem(InstallFilesPage page, Product component, CopyModel[] files) {
		this.page 	= page;
		this.component 	= component;
		this.files 		= files;
	}
	
	public Product getComponent() {
		return component;
	}
	
	public CopyModel[] getFiles() {
		return files;
	}
}
