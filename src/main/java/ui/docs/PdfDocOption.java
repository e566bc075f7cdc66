/*
 * PDF documentation option: each product's short names serve as its document entries and downloads
 * finish through a CacheCopyHandler; callers create it through the package constructor with null.
 */
package ui.docs;

import app.download.CacheCopyHandler;
import app.download.CompletionHandler;
import p.product2.Product;

class PdfDocOption extends DocOptionBase {

    private PdfDocOption()
    { super(null); }

    protected String getTitle()
    { return "Documentation (PDF Version)"; }

    protected String[][] getDocEntries(Product prod)
    { return prod.getShortNames(); }

    protected CompletionHandler createTarget()
    { return new CacheCopyHandler(); }

    PdfDocOption(OnlineHelpListener unused)
    { this(); }

}
