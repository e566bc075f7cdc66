/*
 * HTML documentation option: uses each product's aliases as its document entries and finishes
 * downloads with a ZipCopyHandler; callers create it through the package constructor with null.
 */
package ui.docs;

import app.download.CompletionHandler;
import app.download.ZipCopyHandler;
import p.product2.Product;

class HtmlDocOption extends DocOptionBase {

    private HtmlDocOption()
    { super(null); }

    protected String getTitle()
    { return "Documentation (HTML Version)"; }

    protected String[][] getDocEntries(Product prod)
    { return prod.getAliases(); }

    protected CompletionHandler createTarget()
    { return new ZipCopyHandler(); }

    HtmlDocOption(OnlineHelpListener unused)
    { this(); }

}
