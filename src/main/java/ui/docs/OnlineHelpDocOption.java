/*
 * Online help documentation option: its document entries are each product's localized names, and
 * finished downloads go to a CacheCopyHandler; callers build it through the package constructor
 * with null.
 */
package ui.docs;

import app.download.CacheCopyHandler;
import app.download.CompletionHandler;
import p.product2.Product;

class OnlineHelpDocOption extends DocOptionBase {

    private OnlineHelpDocOption()
    { super(null); }

    protected String getTitle()
    { return "Documentation (Online Help)"; }

    protected String[][] getDocEntries(Product prod)
    { return prod.getLocalizedNames(); }

    protected CompletionHandler createTarget()
    { return new CacheCopyHandler(); }

    OnlineHelpDocOption(OnlineHelpListener unused)
    { this(); }

}
