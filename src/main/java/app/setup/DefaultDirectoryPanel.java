/*
 * A ProductsConfigPanel whose onEnter first loads every item of the installer's current product
 * setup into the installation registry, then runs the inherited onEnter, so the registry is filled
 * before the parent's refresh runs.
 */
package app.setup;

import app.installer.ProductSetup;
import p.product2.Product;
import app.install.InstallationRegistry;
import app.update.InstallerContext2;

public class DefaultDirectoryPanel extends ProductsConfigPanel {

    public DefaultDirectoryPanel()
    { super(); }

    /* override refresh method */
    public void onEnter() {
        // load the products registry from the current product list
        InstallerContext2 ctx2 = InstallerContext2.getInstance();
        ProductSetup setup = ctx2.getProduct();
        Product[] productList = setup.toItemArray();
        InstallationRegistry.loadProducts(productList);
        super.onEnter();
    }

}
