package app.licensing.setup;

import p.product2.Product;
import p.product2.ProductEditions;

/**
 * Key request page pointing to the online key page of this product.
 */
public class ProductKeyPurchase extends KeyRequestPage {

    /**
     * Create the request URL and append product information.
     * 
     * @param product - the license key product code
     * @param buffer - the request URL
     */
    protected void appendProductParams(Product product, StringBuffer buffer) {
        // The version parameter is added only when the buffer is still empty, so it is added once
        // and opens the query with "?".
        if (buffer.length() == 0) {
            buffer.append("?version=");
            buffer.append("4.1");
        }

        // Every later parameter is joined with "&", so this relies on a query already having been
        // started.
        buffer.append("&product=");
        // The edition name is built from the product name and the edition code of the product
        // settings.
        buffer.append(ProductEditions.buildEditionName(product.getName(), ProductEditions
                .getEditionCode(product.getSettings().getEdition())));
    }

    protected String getBaseUrl() {
    	return "https://www.vendor.example/key/installbpva.jsp";
    }
}
