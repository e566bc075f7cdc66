package app.licensing.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import p.product2.Product;
import app.update.InstallerContext2;

/**
 * Listener for select all checkbox. Selects all the products for registration when checked and vice
 * versa.
 */
class SelectAllListener implements ItemListener {
    /**
     * The parent component
     */
    private final ProductKeyPage page;

    /**
     * Constructor.
     * 
     * @param page - the parent component
     */
    SelectAllListener(ProductKeyPage page) {
        this.page = page;
    }

    /**
     * Select or de-select all the editable products.
     * 
     * @param evt - the event object (not used).
     */
    public void itemStateChanged(ItemEvent evt) {
        // The checkbox state is read from the page and not from the event.
        boolean enable = ProductKeyPage.getSingleKeyButton(page).isSelected();
        Product[] products = InstallerContext2.getInstance().getProduct()
                .toItemArray();
        // A null product list is treated as empty.
        int numViews = (products == null ? 0 : products.length);
        for (int i = 0; i < numViews; i++) {
            Product p = products[i];
            // Products that are not editable keep their current selection.
            if (p.isEditable()) {
                ProductKeyPage.licenseFor(page, p).setPanelEnabled(enable);
            }
        }
    }
}
