/*
 * Queues or removes documentation downloads for every product in the installer's current setup.
 * Subclasses supply a title, per-product document entries read as pairs at index 0 and 1, and a
 * completion handler. apply(true) adds a UrlSource for each entry of each selected product, while
 * apply(false), or a product not selected, removes the matching sources. Afterwards each product's
 * download URL is set to the docs URL when something was queued for it, and cleared otherwise.
 */
package ui.docs;

import java.net.URL;
import java.util.Iterator;

import app.download.CompletionHandler;
import app.download.UrlSource;
import app.installer.ProductSetup;
import p.product2.Product;
import app.settings.ComponentSettings;
import app.update.InstallerContext2;
import app.files.UpdateService;

abstract class DocOptionBase {

    private DocOptionBase() {}

    protected abstract String getTitle();

    protected abstract String[][] getDocEntries(Product prod);

    protected abstract CompletionHandler createTarget();

    protected final void apply(boolean selected) {
        InstallerContext2 ctx = InstallerContext2.getInstance();
        ProductSetup setup = ctx.getProduct();

        Iterator<Product> it = setup.itemIterator();
        if (it == null) return;
        while (it.hasNext()) {
            Product prod = it.next();
            ComponentSettings settings = prod.getSettings();
            String[][] docs = getDocEntries(prod);

            boolean queued = false;
            int count = docs == null ? 0 : docs.length;
            if (count > 0) {
                // A product not selected in its settings gets removals even when selected is true.
                if (settings.isSelected() && selected) {
                    for (int idx = 0; idx < count; ++idx) {
                        queued = true;
                        UrlSource data =
                            new UrlSource(
                                settings, getTitle(),
                                docs[idx][0], docs[idx][1],
                                createTarget()
			    );
                        settings.addDownload(data);
                    }
                }
                else {
                    for (int idx = 0; idx < count; ++idx) {
                        // Removal sources carry the same settings, title and entry fields but no
                        // completion handler.
                        UrlSource data =
                            new UrlSource(
                                settings, getTitle(),
                                docs[idx][0], docs[idx][1],
                                null
			    );
                        settings.removeDownload(data);
                    }
                }
            }

            // queued is true only when at least one source was added, so a removal pass or a
            // product without entries clears its download URL; the URL thus follows the most
            // recent apply call for that product.
            if (queued) {
                // downloads were queued, so point the settings at the installer location
                try {
                    URL url = new URL(UpdateService.docsUrl);
                    settings.setDownloadUrl(url);
                }
                catch (Exception x1) {}
            }
            else
                settings.setDownloadUrl( (URL)null);
        }
    }

    // package-level entry point used by the option subclasses
    DocOptionBase(OnlineHelpListener unused)
    { this(); }

}
