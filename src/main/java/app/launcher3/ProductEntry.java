/*
 * Snapshot of a Product taken at construction: its name as key, its full directory name for
 * display, its edition and the source itself.
 */
package app.launcher3;

import p.product2.Product;

/**
 * An entry in the product list.
 */
class ProductEntry {
	private final String key;
	private final String name;
	private final String edition;
	private final Product source;
	
	public ProductEntry(Product source) {
		this.key = source.getName();
		this.name = source.getFullDirName();
		this.edition = source.getSettings().getEdition();
		this.source = source;
	}
	
	/**
	 * Only the "Simulacian" edition gets no " Edition" suffix, e.g. name "X" with edition "Pro"
	 * gives "X Pro Edition".
	 */
	public String getTitle() {
		if ("Simulacian".equals(edition))
			return name + " " + edition;
		else
			return name + " " + edition + " Edition";
	}
	
	static Product getSource(ProductEntry ref) { return ref.source; }
	static String getKey(ProductEntry ref) { return ref.key; }
	static String getName(ProductEntry ref) { return ref.name; }
	static String getEdition(ProductEntry ref) { return ref.edition; }
}
