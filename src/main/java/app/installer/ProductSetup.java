package app.installer;

import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

import app.install.SuiteCleaner;
import app.license.LicenseManager;
import app.setup.ConfigItem;
import app.setup.PanelFactory;
import p.product2.Product;
import p.product2.ProductInfo;
import app.settings.ComponentSettings;
import app.settings.ProxySettings;
import app.settings.WorkspaceSettings;
import app.util.ResourceLocator;

/** Product setup wizard (UI). */
public abstract class ProductSetup
{
    /** Product name. */
    private final String name;
    /** Product icon. */
    private final ImageIcon icon;
    /** Product image. */
    private final Image image;
    /** Products the wizard manages. */
    private final List items;
    /** [ Product ] &rarr; [ PanelFactory ]. */
    private final Hashtable pageBindings;
    /** Setup file. */
    private File directory;
    /** Configuration settings. */
    private ProxySettings config;
    /** Setup completion indicator. */
    private boolean done;
    /** Supported product names. */
    private /* mutable */ String[] names;
    /** Supported product names are stale. */
    private /* mutable */ boolean namesStale;
    /** Progress monitor. */
    private WorkspaceSettings progressMonitor;
    /** Custom setup steps. */
    private /* mutable */ SetupStep[] steps;
    
    /**
     * Creates a product setup wizard.
     *
     * @param name Product name.
     * @param iconName Name of product icon.
     */
    public ProductSetup(final String name, final String iconName) {
        // The icon name doubles as the image name, so the image comes from the same resource as
        // the icon.
        this(name, iconName, iconName);
    }
    
    /**
     * Creates a product setup wizard.
     *
     * @param name Product name.
     * @param iconName Name of product icon.
     * @param imageName Name of product image.
     */
    public ProductSetup(final String name, final String iconName,
        final String imageName)
    {
        this.name = name;
        final ResourceLocator locator = ResourceLocator.getInstance();
        icon = locator.getIcon(iconName);
        final ImageIcon imageIcon = locator.getIcon(imageName);
        // A missing image resource leaves image null rather than failing construction.
        image = (imageIcon == null ? null : imageIcon.getImage());
        // Vector keeps single calls on the product list synchronized, since the shutdown hook
        // thread may read it.
        items = new Vector();
        pageBindings = new Hashtable();
        config = ProxySettings.getInstance();
        done = false;
        // Starts stale so the first getNames call builds the array.
        namesStale = true;
        // Every wizard registers its own shutdown hook, so each construction adds one more hook
        // that runs at JVM exit.
        Runtime.getRuntime().addShutdownHook(
            new Thread(new InstallerTask(this)));
    }
    
    /**
     * Gets the product name.
     *
     * @return Product name.
     */
    public final String getName() {
        return name;
    }
    
    /**
     * Gets the product icon.
     *
     * @return Product icon.
     */
    public final ImageIcon getIcon() {
        return icon;
    }
    
    /**
     * Gets the product image.
     *
     * @return Product image.
     */
    public final Image getImage() {
        return image;
    }

    /**
     * Gets the name of the folder under the user's home the setup keeps its proxy settings in.
     *
     * @return Folder name, or null for the installer's shared folder.
     */
    public String getFullDirName() {
        return null;
    }
    
    // Setup procedure
    
    /** Configures the setup wizard. */
    protected final void runSetup() {
        // Subclasses call this from their constructors; defineItems must not rely on subclass
        // fields initialized after super returns.
        defineItems();
    }
    
    /** Contributes products to the setup wizard. */
    protected abstract void defineItems();
    
    /**
     * Contributes a product to the setup wizard.
     *
     * @param item Setup product.
     * @param suite Parent product.
     */
    protected final void addItem(final Product item, final ProductInfo suite) {
        items.add(item);
        // Any new product invalidates the cached name array.
        namesStale = true;
        item.setInfo(suite);
        // The list is re-sorted after every add, so iteration order follows ProductOrderComparator
        // and not the order of addItem calls.
        if (items.size() > 1)
            Collections.sort(items, new ProductOrderComparator(this));
    }
    
    /**
     * Binds a panel factory to a product.
     *
     * @param item Setup product.
     * @param pageFactory Panel factory.
     */
    protected final void bindPage(final Product item,
        final PanelFactory pageFactory)
    {
        // A later binding for the same product replaces the earlier one.
        pageBindings.put(item, pageFactory);
    }
    
    /**
     * Gets an iterator of products this setup wizard contains.
     *
     * @return Product iterator.
     */
    public final Iterator itemIterator() {
        return items.iterator();
    }
    
    /**
     * Gets array of products this setup wizard contains.
     *
     * @return Setup products.
     */
    public final Product[] toItemArray() {
        // The result is a new array each call; changing it does not change the product list.
        final Product[] result = new Product[items.size()];
        items.toArray(result);
        return result;
    }

    /**
     * Gets an array of products this setup wizard contains which are currently enabled.
     *
     * @return Product array, or null if none is enabled.
     */
    public final Product[] getEnabledItems() {
        final Iterator it = itemIterator();
        if (it != null) {
            final Collection c = new ArrayList();
            while (it.hasNext()) {
                final Product product = (Product)it.next();
                if (product.getSettings().isEnabled())
                    c.add(product);
            }
            // An empty selection yields null instead of an empty array, so callers must check for
            // null.
            if (c.size() > 0) {
                final Product[] array = new Product[c.size()];
                c.toArray(array);
                return array;
            }
        }
        return null;
    }
    
    /**
     * Gets supported product names.
     *
     * @return Product names.
     */
    public String[] getNames() {
        if (namesStale) {
            // The flag is cleared before rebuilding; only addItem sets it again, so changes in
            // product options or children after this are not seen.
            namesStale = false;
            final Collection c = new ArrayList();
            final Product[] items = toItemArray();
            // Top-level products are visited in sorted order, so names appear in that order.
            for (int i = 0, n = (items == null ? 0 : items.length); i < n; ++i)
                collectNames(items[i], c);
            names = new String[c.size()];
            c.toArray(names);
        }
        return names;
    }
    
    /**
     * Gathers names of this product and its subproducts.
     *
     * @param item Setup product.
     * @param c Product names {@link Collection}.
     */
    private void collectNames(final Product item, final Collection c) {
        final String[] names = item.getOptions();
        for (int i = 0, n = (names == null ? 0 : names.length); i < n; ++i) {
            final String name = names[i];
            // Duplicates are dropped; the first occurrence keeps its position.
            if (!c.contains(name))
                c.add(name);
        }
        final ComponentSettings config = item.getSettings();
        if (config != null) {
            final Iterator it = config.getChildProducts();
            // Children are walked recursively and depth first; a cycle among children would
            // recurse without end.
            if (it != null)
                while (it.hasNext())
                    collectNames((Product)it.next(), c);
        }
    }
    
    /**
     * Gets product setup wizard description.
     *
     * @return Product setup kind.
     */
    public String getKind() {
        return "Configuration";
    }
    
    /**
     * Builds page for a product.
     *
     * @param item Setup product.
     * @return Product page.
     */
    public final ConfigItem buildPanel(final Product item) {
        final PanelFactory pageFactory = (PanelFactory)pageBindings.get(item);
        // Products with no bound factory give null, and getPanels passes that null through.
        return (pageFactory == null ? null : pageFactory.getPanel(item.getSettings()));
    }
    
    /**
     * Creates pages for all products.
     *
     * @return Product page iterator.
     */
    public final Iterator getPanels() {
        final Collection panels = new ArrayList();
        for (Iterator it = itemIterator(); it.hasNext(); )
            panels.add(buildPanel((Product)it.next()));
        return panels.iterator();
    }
    
    /**
     * Specifies the setup file.
     *
     * @param directory Setup file.
     */
    public void setDirectory(final File directory) {
        this.directory = directory;
    }
    
    /**
     * Gets the setup file.
     *
     * @return Setup file.
     */
    public File getDirectory() {
        return directory;
    }
    
    /**
     * Gets configuration settings.
     *
     * @return Configuration settings.
     */
    public ProxySettings getConfig() {
        return config;
    }
    
    /** Carries out product setup. */
    public void finish() {
        // Marked done before installing, so uninstallItem in subclasses treats products as
        // finished even if a later step fails.
        done = true;
        prepareItems();
        if (directory != null) {
            // Licenses are imported only after all products are installed and only when a setup
            // file was given.
            LicenseManager.importLicenseFile(directory);
        }
        // Custom steps run last, in the order they were added.
        for (int i = 0, n = (steps == null ? 0 : steps.length); i < n; ++i)
            steps[i].run();
    }
    
    /**
     * Whether this setup has completed its job.
     *
     * @return Done boolean.
     */
    public boolean isDone() {
        return done;
    }
    
    /** Prepares products. */
    protected void prepareItems() {
        // Cleaning runs before any product is installed.
        SuiteCleaner.removeLauncherBinaries();
        for (Iterator it = itemIterator(); it != null && it.hasNext(); )
            installItem((Product)it.next());
    }
    
    /** Uninstalls products. */
    protected void refreshItems() {
        for (Iterator it = itemIterator(); it != null && it.hasNext(); )
            uninstallItem((Product)it.next());
    }
    
    /**
     * Installs a product.
     *
     * @param item Setup product.
     */
    protected abstract void installItem(Product item);
    
    /**
     * Uninstalls a product.
     *
     * @param item Setup product.
     */
    protected abstract void uninstallItem(Product item);
    
    /**
     * Sets the progress monitor.
     *
     * @param monitor Progress monitor.
     */
    public void setProgressMonitor(final WorkspaceSettings monitor) {
        progressMonitor = monitor;
    }
    
    /**
     * Gets the progress monitor.
     *
     * @return Progress monitor.
     */
    public WorkspaceSettings getProgressMonitor() {
        return progressMonitor;
    }
    
    /**
     * Hooks custom post install setup steps. The steps are executed in the order they are
     * added. Null and already added steps are ignored.
     *
     * @param step Setup step.
     */
    public void addStep(final SetupStep step) {
        if (step != null) {
            // The array is replaced rather than changed in place, so a copy taken by a reader
            // stays consistent.
            SetupStep[] steps = this.steps;
            if (steps == null) {
                steps = new SetupStep[1];
                steps[0] = step;
            }
            else if (indexOfStep(step, steps) == -1) {
                final int n = steps.length;
                final SetupStep[] clone = new SetupStep[n + 1];
                System.arraycopy(steps, 0, clone, 0, n);
                clone[n] = step;
                steps = clone;
            }
            this.steps = steps;
        }
    }
    
    /**
     * Cancels a custom post install setup step.
     *
     * @param step Setup step.
     */
    public void removeStep(final SetupStep step) {
        if (step != null) {
            final SetupStep[] steps = this.steps;
            final int index = indexOfStep(step, steps);
            if (index != -1) {
                final int n = steps.length;
                SetupStep[] clone;
                // Removing the last step returns the field to null, the same state as no steps
                // added.
                if (n == 1)
                    clone = null;
                else {
                    clone = new SetupStep[n - 1];
                    System.arraycopy(steps, 0, clone, 0, index);
                    // Example: removing index 1 of 4 copies element 0, then elements 2 and 3 into
                    // positions 1 and 2.
                    System.arraycopy(steps, index + 1, clone, index, n - index - 1);
                }
                this.steps = clone;
            }
        }
    }
    
    /**
     * Gets the index of a setup step.
     *
     * @param step Setup step.
     * @param steps Installer steps.
     * @return Setup step index.
     */
    private int indexOfStep(final SetupStep step, final SetupStep[] steps) {
        // A null array gives -1, so removeStep does nothing when no steps exist.
        for (int i = 0, n = (steps == null ? 0 : steps.length); i < n; ++i)
            if (steps[i].equals(step))
                return i;
        return -1;
    }
    
}
