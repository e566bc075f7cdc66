package app.steps;

import app.install.ShortcutInstaller;
import app.update.InstallerContext2;
import p.product2.Product;

/**
 * Update page: removes the shortcuts of the installed products before their files are updated; the
 * product's finish() makes them again (see {@link CleanupStep}).
 */
public class ShortcutStep extends WorkStep {
    public ShortcutStep() {
        super("Removing the shortcuts...");
    }

    public String getTitle() {
        return "Shortcuts";
    }

    public String getDescription() {
        return "Removing the shortcuts of the products to update.";
    }

    void work() {
        Product[] products = InstallerContext2.getInstance().getProduct().toItemArray();
        // A null product array means no products, so nothing is removed.
        for (int i = 0, n = (products == null) ? 0 : products.length; i < n; i++) {
            // Only products installed by this suite lose their shortcuts; products installed
            // elsewhere keep theirs.
            if (products[i].getSettings().isInstalled()) {
                ShortcutInstaller.removeShortcuts(products[i]);
            }
        }
    }
}
