/*
 * Key-request page that supplies a fixed base URL and adds only a version query parameter, without
 * using the product.
 */
package app.galnovio;

import app.licensing.setup.KeyRequestPage;
import p.product2.Product;

public class KeyInstallUrlProvider extends KeyRequestPage {
	public KeyInstallUrlProvider() {
		super();
	}
	
	protected String getBaseUrl() {
		return "https://www.vendor.example/key/install.jsp";
	}
	
	/**
	 * Appends the version query only when the buffer is still empty; if the buffer already holds
	 * text it is left as is.
	 */
	protected void appendProductParams(Product p, StringBuffer baseUrl) {
		if (baseUrl.length() == 0) {
			baseUrl.append("?version=");
			baseUrl.append("5.1");
		}
	}	
}
