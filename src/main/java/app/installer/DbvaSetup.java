package app.installer;

import app.selvebex.DbvaProductInfo;
import app.selvebex.DbvaIntelliJ;
import app.selvebex.DbvaNetBeans;
import app.selvebex.DbvaEclipse;
import app.setup.DefaultSetup;
import app.setup.NetBeansSetup;
import app.setup.SimplePanelFactory;
import p.product2.Product;
import p.product2.ProductInfo;
import app.settings.ComponentSettings;
import app.uninstall.ItemUninstaller;

/** DB-VA setup wizard. */
public class DbvaSetup extends ProductSetup
{
    
    /** Creates a DB-VA setup wizard. */
    public DbvaSetup() {
        super("DB-VA Integration", "icon/TitleImage.png");
        // Calling runSetup here makes the products exist as soon as construction ends.
        runSetup();
    }

    /** Configures the setup wizard. */
    protected final void defineItems() {
        final ProductInfo info = new DbvaProductInfo();
        Product item;
        
        // Each edition is added and then bound to its panel factory; order of adding does not
        // decide display order.
        item = new DbvaEclipse();
        addItem(item, info);
        bindPage(item, new SimplePanelFactory());
        
        // NetBeans Edition
        item = new DbvaNetBeans();
        addItem(item, info);
        bindPage(item, new NetBeansSetup());
        
        // Default Edition
        item = new DbvaIntelliJ();
        addItem(item, info);
        bindPage(item, new DefaultSetup());
    }
    
    /**
     * Installs a product.
     *
     * @param item Setup product.
     */
    protected void installItem(final Product item) {
        // Only chosen products are registered for later removal.
        if (item.getSettings().isSelected())
            ItemUninstaller.register(item);
    }
    
    /**
     * Uninstalls a product unless setup is done and the product was chosen.
     *
     * @param item Setup product.
     */
    protected void uninstallItem(final Product item) {
        final ComponentSettings config = item.getSettings();
        
        // Before finish, every product is removed; after finish, only the ones not chosen.
        if (!isDone() || !config.isSelected())
            ItemUninstaller.cleanProduct(item);
    }

}
