package app.license;

import p.product2.Product;

/**
 * A licence a licence file grants: a product family (as Product.getVersion() gives it) in one
 * edition.
 */
public class ProductLicense {

    private final String productFamily;
    private final String edition;
    private final String version;

    public ProductLicense(String productFamily, String edition, String version) {
        this.productFamily = productFamily;
        this.edition = edition;
        this.version = version;
    }

    /**
     * True only for a product of the licensed family that has the licensed edition.
     */
    public boolean appliesTo(Product product) {
        // The family is compared with product.getVersion(), not with a name. LicenseFile only
        // creates licences with a non-null family.
        return productFamily.equals(product.getVersion()) && product.supportsEdition(edition);
    }

    public static String getEditionName(ProductLicense license) {
        return license.edition;
    }

    public String toString() {
        // The version is left out when it is null, e.g. "VP-UML Enterprise".
        return productFamily + " " + edition + (version == null ? "" : " " + version);
    }
}
