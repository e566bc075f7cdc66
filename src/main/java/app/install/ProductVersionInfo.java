package app.install;

/**
 * Product name, version and product type code written into the install4j parameters.
 */
public class ProductVersionInfo {

	private final String productName;

	private final String version;

	private final char productType;

	/**
	 * Immutable: the name, version and type code are fixed at construction.
	 */
	public ProductVersionInfo(String productName, String version, char productType) {
		this.productName = productName;
		this.version = version;
		this.productType = productType;
	}

	public String getProductName() {
		return productName;
	}

	public String getVersion() {
		return version;
	}

	public char getProductType() {
		return productType;
	}
}
