/*
 * Supplies the evaluation key request URL and appends one product parameter per call to the shared
 * query buffer.
 */
package app.licensing.setup;

import p.product2.Product;
import p.product2.ProductEditions;

public class EvaluationKeyPage
        extends KeyRequestPage {
    protected String getBaseUrl() {
        return "https://www.vendor.example/key/installsuite.jsp";
    }

    protected void appendProductParams(Product product, StringBuffer buffer) {
        // Only the first call sees an empty buffer, so two products give
        // ?version=5.1&product=A&product=B.
        if (buffer.length() == 0) {
            buffer.append("?version=");
            buffer.append("5.1");
        }

        buffer.append("&product=");
        buffer.append(ProductEditions.buildEditionName(product.getName(),
                ProductEditions.getEditionCode(product.getSettings().getEdition())));
    }
}
