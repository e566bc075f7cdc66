/*
 * Keeps three on-disk records of installations in step: a per-user XML list of suite directories,
 * a per-suite XML list of installed products, and per-product properties files naming the suite
 * that installed each product. registerProduct and unregisterProduct change the product list and
 * the properties file together, going through saveInstallation, which rewrites the suite list and
 * merges into the product list. loadProducts reads the records back and pushes each one into the
 * matching Product's settings. A suite record is honoured only while its directory still holds
 * vpproductinstallation.xml under resources or bin, and each product's shortcuts are kept in a
 * separate XML file under its resources directory.
 */
package app.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JOptionPane;

import app.items.ItemRegistry;
import app.items.NamedItem;
import p.product2.Product;
import app.settings.ComponentSettings;
import app.shortcut.ShortcutSpec;
import app.update.InstallerContext2;
import app.util.IdGenerator;
import app.util.Log;
import app.util.Platform;
import app.xml.XmlDocument;
import app.xml.XmlDocument2;
import app.xml.XmlElement;

/**
 * The registry representing those installed suite(s). This is to define the
 * file structure, and the functions to read/write the file.
 */
public class InstallationRegistry {
    
    /**
     * Name of the suite list file, which lives in the directory chosen by getConfigFile rather
     * than inside any suite.
     */
    final private static String suiteInstallFile = ".vpsuite_installation.xml";
    final private static String resourcesDir = "resources";
    /**
     * Product list file of one suite, read from its resources directory or, when that copy is
     * absent, from bin.
     */
    final private static String productInstallFile = ".product_installation.xml";
    final private static String shortcutInstallFile = ".shortcut_installation.xml";
    /**
     * Per-product properties file; when the plain name is taken, extra copies get a numeric tail
     * such as .vpsuite_installation.properties1.
     */
    final private static String suitePropertiesFile = ".vpsuite_installation.properties";
    final private static String suitesTag = "suites";
    final private static String suiteTag = "suite";
    final private static String productsTag = "products";
    final private static String productTag = "product";
    /**
     * Holds the suite directory on suite elements and the shortcut file path on shortcut elements.
     */
    final private static String pathAttr = "path";
    /**
     * Root attributes of the suite list, which saveInstallation carries over each time it rewrites
     * the file.
     */
    final private static String installIdKey = "IID";
    final private static String installDateKey = "IDT";
    /**
     * Product elements and shortcut elements are both matched on this attribute.
     */
    final private static String idKey = "id";
    final private static String nameKey = "name";
    final private static String versionKey = "version";
    final private static String installationPathKey = "installationPath";
    final private static String parentKey = "parent";
    final private static String shortcutsTag = "shortcuts";
    final private static String shortcutTag = "shortcut";
    /**
     * Keys inside the per-product properties file; listInstalledProducts skips a file that lacks
     * any of these four.
     */
    final private static String suiteProp = "suite";
    final private static String nameProp = "name";
    final private static String versionProp = "version";
    final private static String idProp = "id";
    
    private InstallationRegistry() {
    }
    
    /**
     * 
     * @param suite - a suite directory
     * 
     * @return - true only if the directory holds a product installation
     *         and is not registered yet
     */
    public static boolean isAddableSuite(File suite) {
        try {
            // File.equals compares pathname strings, so only a File built from exactly "." is
            // rejected here; any other spelling of the working directory goes on to the checks
            // below.
            if (suite.equals(new File("."))) {
                return false;
            }
            /*
             * If not valid product suite, reject
             */
            if (!hasProductInstallation(suite.getCanonicalPath())) {
                return false;
            }
            // registerProduct stores canonical paths and loadSuitePaths returns only suites that
            // still have a product installation, so the contains check below compares canonical
            // path to canonical path.
            Collection suiteInfo = loadSuitePaths();
            Iterator itr = suiteInfo.iterator();
            if (itr != null) {
                while (itr.hasNext()) {
                    Log.debug("suite: " + itr.next());
                }
            }
            
            /*
             * If the suite is already registered, cannot install (add) again...
             */
            if (suiteInfo.contains(suite.getCanonicalPath())) {
                return false;
            }
            
            return true;
            
            
        } catch (Exception ex) {
            // Any failure, such as resolving the canonical path, counts as not addable.
            Log.debug(ex);
            return false;
        }
    }
    
    /**
     * The canonical install directory serves both as the suite entry and as the product record's
     * extra value, so applyProductInstallation later sees the product as belonging to this suite.
     * An earlier record with the same name is dropped first, so registering again replaces the
     * record instead of duplicating it.
     */
    public static void registerProduct(Product product) {
        Collection suiteInfo = InstallationRegistry.loadSuitePaths();
        ItemRegistry products = getInstalledProducts();
        try {
            String installPath = InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath();
            if (!suiteInfo.contains(installPath)) {
                suiteInfo.add(installPath);
            }
            products.removeByName(product.getName());
            NamedItem item = new NamedItem(product.getName(), product.getInstallDirName(), 
                    product.getSuffix(), new File(product.getSettings().getInstallPath()).getCanonicalPath());
            item.setExtra(installPath);
            products.addItem(item);
            // The XML lists are saved before the properties file is written; an exception from
            // either step is only logged.
            saveInstallation(suiteInfo, products);
            // The properties file gets suite = suite path, name = install dir name, version =
            // suffix and id = product name, and the first option chooses its subdirectory.
            writeProductProperties(new File(product.getSettings().getInstallPath()), 
                    product.getOptions()[0], installPath, product.getInstallDirName(), 
                    product.getSuffix(), product.getName());
        } catch (Exception ex) {
            Log.error(ex);
        }
    }

    /**
     * Reverses registerProduct without touching the suite list; the product's properties file is
     * found by product name through listInstalledProducts and deleted.
     */
    public static void unregisterProduct(Product product) {
        Collection suiteInfo = InstallationRegistry.loadSuitePaths();
        ItemRegistry products = getInstalledProducts();
        products.removeByName(product.getName());
        saveInstallation(suiteInfo, products);
        removeProductProperties(new File(product.getSettings().getInstallPath()), product.getName());
    }
    
    public static void unregisterCurrentSuite() {
        try {
            String installPath = InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath();
            
            Collection suiteInfo = InstallationRegistry.loadSuitePaths();
            ItemRegistry products = getInstalledProducts();
            
            // The product list is kept as it is; because saveInstallation writes the suite list
            // from this collection, the current suite disappears from the per-user file.
            suiteInfo.remove(installPath);
            saveInstallation(suiteInfo, products);

        } catch (Exception ex) {
            Log.debug(ex);
        }
    }
    
    public static String[] getSuitePaths() {
        Collection suitePaths = loadSuitePaths();
        // Returns null rather than an empty array when no live suite is registered, so callers
        // must test for null.
        if ((suitePaths == null) || (suitePaths.size() <= 0)) {
            return null;
        }
        String[] array = new String[suitePaths.size()];
        suitePaths.toArray(array);
        return array;
    }
    
    
    /**
     * The loop over the registry and the names only logs; the real work is the recursive apply
     * below, and a null products array counts as empty.
     */
    public static void loadProducts(Product[] products) {
        ItemRegistry registry = getInstalledProducts();
        Log.debug("loadProductsInstallation: " + registry);
        
        if (registry != null) {
            Iterator itr = registry.iterator();
            while (itr.hasNext()) {
                NamedItem item = (NamedItem) itr.next();
                Log.debug("> " + item.getName() + ", " + item.getIcon());
            }
            
            String[] suffix = InstallerContext2.getInstance().getProduct().getNames();
            for (int i = (suffix.length - 1); i >= 0; i--) {
                Log.debug("x " + suffix[i]);
            }
        }
        int size = (products == null ? 0 : products.length);
        for (int i = 0; i < size; i++) {
            applyProductInstallation(products[i], registry);
        }
    }
    
    /**
     * Each product, and recursively each child product from its settings, gets its record by name;
     * the boolean passed is true when the record's suite path differs from the running install
     * directory. With a null registry only the top product is reset and its children are not
     * visited.
     */
    private static void applyProductInstallation(Product product, ItemRegistry products) {
        ComponentSettings settings = product.getSettings();
        if (products != null) {
            NamedItem item = products.findByName(product.getName());
            Log.debug("product properties, product: " + product.getName() + ", " + item);
            
            if (item != null) {
                settings.setInstalledItem(item, !isCurrentSuite(item.getExtra()));
            } else {
                settings.setInstalledItem((NamedItem) null, false);
            }
            Iterator subitr = settings.getChildProducts();
            if (subitr != null) {
                while (subitr.hasNext()) {
                    applyProductInstallation((Product) subitr.next(), products);
                }
            }
        } else {
            settings.setInstalledItem((NamedItem) null, false);
        }
    }
    
    
    
    /**
     * Whether the suite path a product's own record names is the suite running now.
     */
    private static boolean isCurrentSuite(String suitePath) {
        // A failure resolving the install directory counts as "not current", so the record is then
        // treated as belonging to another suite.
        try {
            return InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath().equals(suitePath);
        } catch (Exception ex) {
            Log.debug(ex);
            return false;
        }
    }
    
    /**
     * A missing or unreadable file gives an empty list, never null.
     */
    private static Collection loadSuitePaths() {
        Collection paths = new ArrayList(); // return result

        File regFile = getConfigFile();
        if ((regFile != null) && regFile.exists()) {
            try {
                XmlDocument doc = new XmlDocument();
                XmlDocument2 doc2 = doc.load(regFile, true);
                
                XmlElement root = doc2.getRootElement();
                Iterator itr = root.elementsNamed(suiteTag);
                if (itr != null) { 
                    while (itr.hasNext()) {
                        XmlElement suite = (XmlElement) itr.next();
                        String path = suite.getAttribute(pathAttr, (String) null);
                        
                        // Entries whose directory no longer holds a product installation are
                        // dropped here; because saveInstallation rewrites the file from this
                        // filtered list, they also vanish from disk on the next save.
                        if ((path != null) && hasProductInstallation(path)) {
                            paths.add(path);
                        }
                    }
                }
                doc.close();
            } catch (Exception ex) {
                Log.debug(ex);
            }
        }
        
        return paths;
    }
    
    /**
     * Writes two files in order: first the per-user suite list, rebuilt wholly from suitePaths,
     * then the current suite's product list, merged with what is already on disk.
     */
    private static void saveInstallation(Collection suitePaths, ItemRegistry registry) {
        String installId;
        long installDate;

        
        File regFile = getConfigFile();
        if (regFile.exists()) {
            XmlDocument doc = new XmlDocument();
            XmlElement root = doc.load(regFile, true).getRootElement();
            // An existing file keeps its id and date; a missing IDT attribute reads as 0, and then
            // neither attribute is written back below.
            installDate = root.getLongAttribute(installDateKey, 0L);
            installId = root.getAttribute(installIdKey, (String) null);
        } else {
            // A new file is stamped with the current time and a fresh id.
            installDate = System.currentTimeMillis();
            installId = IdGenerator.newId();
        }
        
        XmlDocument doc = new XmlDocument();
        // One suite element is written per path, in collection order, so a duplicate in the
        // collection would be written twice.
        XmlElement root = doc.create().getElement(suitesTag);
        if (installDate > 0) {
            root.setAttribute(installIdKey, installId);
            root.setLongAttribute(installDateKey, installDate);
        }
        
        Iterator itr = suitePaths.iterator();
        if (itr != null) {
            while (itr.hasNext()) {
                String path = (String) itr.next();
                XmlElement suite = root.addChild(suiteTag);
                suite.setAttribute(pathAttr, path);
            }
        }
        doc.save(regFile, true);
        
        doc.close();
        
        
        // Product list location is resources unless only the bin copy exists; when neither exists,
        // the new file goes into resources.
        regFile = new File(new File(InstallerContext2.getInstance().getInstallDirectory(), 
                resourcesDir), productInstallFile);
        if (!regFile.exists()) {
            File binFile = new File(new File(InstallerContext2.getInstance().getInstallDirectory(), 
                    "bin"), productInstallFile);
            if (binFile.exists()) {
                regFile = binFile;
            }
        }
        
        // An empty registry deletes the product list file instead of writing an empty one.
        if (registry.size() > 0) {
            doc = new XmlDocument();
            
            if (regFile.exists()) {
                try {
                    // Existing product elements are loaded and updated in place, so elements and
                    // attributes this loop does not set survive; an unreadable file is replaced by
                    // a fresh products root.
                    root = doc.load(regFile).getRootElement();
                } catch (Exception ex) {
                    Log.debug("failed to read \"" + regFile + "\", the file will be overwrited.");
                    root = doc.create().getElement(productsTag);
                }
            } else {
                root = doc.create().getElement(productsTag);
            }
            itr = registry.iterator();
            if (itr != null) {
                while (itr.hasNext()) {
                    NamedItem item = (NamedItem) itr.next();
                    XmlElement product = null;
                    String productName = item.getName();
                    // Each item is matched by a linear scan on the id attribute, so n items
                    // against m elements cost n*m comparisons.
                    Iterator subitr = root.elementsNamed(productTag);
                    if (subitr != null) {
                        while ((product == null) && subitr.hasNext()) {
                            XmlElement check = (XmlElement) subitr.next();
                            String id = check.getAttribute(idKey, (String) null);
                            
                            if (productName.equals(id)) {
                                product = check;
                            }
                        }
                    }
                    if (product == null) {
                        product = root.addChild(productTag);
                        product.setAttribute(idKey, item.getName());
                    }
                    // Values come from getPath, getTarget and getIcon; readInstalledProducts
                    // passes the id, name, version and installationPath attributes back to the
                    // NamedItem constructor in that order.
                    product.setAttribute(nameKey, item.getPath());
                    product.setAttribute(versionKey, item.getTarget());
                    product.setAttribute(installationPathKey, item.getIcon());
                }
            }
            doc.save(regFile, true);
            
            doc.close();
        } else {
            regFile.delete();
        }
    }
    
    /**
     * On any failure an empty registry is returned, so callers never receive null.
     */
    public static ItemRegistry getInstalledProducts() {
        try {
            return readInstalledProducts(InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath());
        } catch (Exception ex) {
            Log.warn("failed on read installed products??");
            Log.debug(ex);
            return new ItemRegistry();
        }
    }
    
    /**
     * A product element becomes a record only if it has installationPath and that directory holds
     * a properties file for the same product name whose suite path still has a product
     * installation; that suite path becomes the record's extra value.
     */
    private static ItemRegistry readInstalledProducts(String installPath) {
        ItemRegistry registry = new ItemRegistry();

        XmlElement root;
        
        File regFile = new File(new File(installPath, 
                resourcesDir), productInstallFile);
        // Same resources-then-bin fallback that saveInstallation uses.
        if (!regFile.exists()) {
            regFile = new File(new File(installPath, 
                    "bin"), productInstallFile);
        }
        Log.debug(">>> read installed products: " + regFile.exists() + ", " + regFile);
        if (regFile.exists()) {
            try {
                XmlDocument doc = new XmlDocument();
                XmlDocument2 doc2 = doc.load(regFile, true);
                
                root = doc2.getRootElement();
                XmlElement product;
                Iterator itr = root.elementsNamed(productTag);
                if (itr != null) { 
                    while (itr.hasNext()) {
                        product = (XmlElement) itr.next();
                        
                        String insPath = product.getAttribute(installationPathKey, (String) null);
                        if (insPath != null) {
                            NamedItem item = new NamedItem(product.getAttribute(idKey, (String) null),
                                    product.getAttribute(nameKey, (String) null),
                                    product.getAttribute(versionKey, (String) null),
                                    insPath);
                            
                            File insDir = new File(insPath);

                            DetectedInstall[] installed = listInstalledProducts(insDir);
                            if ((installed != null) && (installed.length > 0)) {
                                
                                Log.debug("loading installed product: " + insDir + ", " + item.getName() + ", " + installed.length);
                                
                                for (int i = 0; i < installed.length; i++) {
                                    if (item.getName().equals(installed[i].getProductName())) {
                                        String suitePath = installed[i].getSuitePath();
                                        if (hasProductInstallation(suitePath)) {
                                            registry.addItem(item);
                                            item.setExtra(suitePath);
                                        } else {
                                            Log.debug("loading product with invalid suite path? " + suitePath);
                                        }
                                    } else {
                                        Log.debug("not match: " + installed[i].getProductName());
                                    }
                                }
                            } else {
                                Log.debug("loading product with no installed info? " + item.getName());
                            }
                        }
                    }
                }
                doc.close();
            } catch (Exception ex) {
                Log.debug(ex);
            }
        }
        
        
        return registry;
    }
    
    
    /**
     * Returns null rather than an empty array when the directory is missing or no complete
     * properties file is found.
     */
    public static DetectedInstall[] listInstalledProducts(File installDir) {
        if (installDir.exists()) {
            // Probe order is each name from the product's getNames first, then the numbered files
            // lying directly in installDir.
            String[] suffix = InstallerContext2.getInstance().getProduct().getNames();
            Collection collection = new ArrayList();
            File propFile;
            Properties prop;
            int length = (suffix == null ? 0 : suffix.length);
            File[] files = installDir.listFiles();
            int count = (files == null ? 0 : files.length);
            // Example: 2 names and 3 directory entries give i from 0 to 4; i = 0 and 1 probe the
            // named candidates, while i = 2 to 4 map to files[0] to files[2], and only those named
            // as the properties file plus digits go on.
            for (int i = 0; i < length + count; i++) {
                // Each suffix names a subdirectory to probe; an empty suffix means the install
                // directory itself. Numbered properties files in the install directory are
                // probed after the suffixes.
                if (i >= length) {
                    propFile = files[i - length];
                    // The plain file name with no digits fails this check; it is reached through
                    // an empty name instead.
                    if (!propFile.getName().startsWith(suitePropertiesFile)
                            || !propFile.getName().substring(suitePropertiesFile.length()).matches("[0-9]+")) {
                        continue;
                    }
                } else if (suffix[i].length() > 0) {
                    propFile = new File(new File(installDir, suffix[i]), suitePropertiesFile);
                } else {
                    propFile = new File(installDir, suitePropertiesFile);
                }
                if (propFile.exists()) {
                    prop = new Properties();
                    try {
                        // When load fails, the stream is still closed and the partly filled
                        // Properties is still examined below.
                        InputStream in = new FileInputStream(propFile);
                        try {
                            prop.load(in);
                        } catch (Exception ex) {
                            Log.warn("Cannot load product property");
                            Log.debug(ex);
                        }
                        in.close();
                    } catch (Exception ex) {
                        Log.warn("Cannot load product property... ");
                        Log.debug(ex);
                    }
                    if (prop != null) {
                        String suitePath = prop.getProperty(suiteProp);
                        String id = prop.getProperty(idProp);
                        String name = prop.getProperty(nameProp);
                        String version = prop.getProperty(versionProp);
                        
                        // A file missing any of the four keys is skipped without a log entry.
                        if ((suitePath != null) && (id != null) && (name != null) && (version != null)) {
                            collection.add(new DetectedInstall(suitePath, id, name, version, propFile));
                        }
                    }
                }
            }
            if (collection.size() > 0) {
                DetectedInstall[] installed = new DetectedInstall[collection.size()];
                collection.toArray(installed);
                return installed;
            }
        }
        return null;
    }
    
    /**
     * dirName chooses the preferred file, either in a subdirectory or in the product directory.
     * When that file already exists, the file listInstalledProducts reports for productName is
     * overwritten instead; failing that, the first free numbered name in the product directory is
     * used.
     */
    private static void writeProductProperties(File product, String dirName, String installPath, 
            String directoryName, String version, String productName) {
        File propFile = null;
        if (dirName.length() > 0) {
            propFile = new File(new File(product, dirName), suitePropertiesFile);
        } else {
            propFile = new File(product, suitePropertiesFile);
        }
        if (propFile.exists()) {
            propFile = null;
            DetectedInstall[] detected = listInstalledProducts(product);
            int size = (detected == null ? 0 : detected.length);
            for (int i = 0; (propFile == null) && (i < size); i++) {
                if (detected[i].getProductName().equals(productName)) {
                    propFile = DetectedInstall.propertiesFileOf(detected[i]);
                }
            }
            if (propFile == null) {
                // pick the first numbered properties file name that is still free
                int i = 1;
                String name = suitePropertiesFile;
                // i++ happens after use, so the first candidate ends in 1; with properties1 and
                // properties2 present, properties3 is chosen.
                propFile = new File(product, name + (i++));
                while (propFile.exists()) {
                    propFile = new File(product, name + (i++));
                }
            }
        }
        try {
            Properties prop = new Properties();
            
            prop.put(suiteProp, installPath);
            prop.put(nameProp, directoryName);
            prop.put(versionProp, version);
            prop.put(idProp, productName);
            
            // Parent directories are created so that a first write into an empty subdirectory
            // succeeds.
            File dir = propFile.getParentFile();
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            
            OutputStream out = new FileOutputStream(propFile);
            try {
                // A store failure is logged and the stream is still closed.
                prop.store(out, "");
            } catch (Exception ex1) {
                Log.error("failed on write product properties... ...");
                Log.error(ex1);
            }
            out.close();
        } catch (Exception ex) {
            Log.error("failed on write product properties...");
            Log.error(ex);
        }
    }
    
    /**
     * Only the first properties file matching productName is deleted; setting i to size ends the
     * loop.
     */
    private static void removeProductProperties(File product, String productName) {
        DetectedInstall[] detected = listInstalledProducts(product);
        int size = (detected == null ? 0 : detected.length);
        for (int i = 0; i < size; i++) {
            if (productName.equals(detected[i].getProductName())) {
                DetectedInstall.propertiesFileOf(detected[i]).delete();
                i = size; // get out loop...
            }
        }
    }
    
    
    /**
     * The marker name here differs from productInstallFile, and only its presence is checked, not
     * its content.
     */
    public static boolean hasProductInstallation(String path) {
        File file = new File(new File(path, "resources"), "vpproductinstallation.xml");
        if (!file.exists()) {
            file = new File(new File(path, "bin"), "vpproductinstallation.xml");
        }
        return file.exists();
    }
    
    
    /**
     * Records shortcuts that exist on disk into the product's shortcut file, keyed by shortcut
     * name, so saving again updates entries in place. A null edition becomes empty and is appended
     * to the linux link name. Specs without a linux link are skipped even if they have a windows
     * link; when the linux file under parent is missing, the windows link is tried and its own
     * parent directory is stored. A failure on one spec is logged and the rest continue, and the
     * file is saved whenever specs is non-empty, even if nothing changed.
     */
    public static void saveShortcuts(String productPath, ShortcutSpec[] specs, File parent, String edition) {
        if (edition == null) {
            edition = "";
        }
        int length = (specs == null ? 0 : specs.length);
        if (length > 0) {
            File shortcutFile = new File(new File(productPath, 
                    resourcesDir), shortcutInstallFile);
            XmlDocument doc = new XmlDocument();
            XmlDocument2 doc2;
            if (shortcutFile.exists()) {
                doc2 = doc.load(shortcutFile);
                // A load that returns null falls back to a new empty document.
                if (doc2 == null) {
                    doc2 = doc.create();
                }
            } else {
                doc2 = doc.create();
            }
            
            XmlElement element = getOrCreateChild(doc2, shortcutsTag);
            
            for (int i = 0; i < length; i++) {
                ShortcutSpec shortcut = specs[i];
                if (shortcut.getLinuxLink() != null) {
                    try {
                        File file = new File(parent, shortcut.getLinuxLink() + edition);
                        if (file.exists()) {
                            XmlElement child = findChildByAttr(element, shortcutTag, idKey, shortcut.getName());
                            if (child == null) {
                                child = element.addChild(shortcutTag);
                                child.setAttribute(idKey, shortcut.getName());
                            }
                            child.setAttribute(pathAttr, file.getCanonicalPath());
                            child.setAttribute(nameKey, shortcut.getTarget());
                            child.setAttribute(parentKey, parent.getCanonicalPath());
                        } else if (shortcut.getWindowsLink() != null) {
                            file = new File(shortcut.getWindowsLink());
                            if (file.exists()) {
                                XmlElement child = findChildByAttr(element, shortcutTag, idKey, shortcut.getName());
                                if (child == null) {
                                    child = element.addChild(shortcutTag);
                                    child.setAttribute(idKey, shortcut.getName());
                                }
                                child.setAttribute(pathAttr, file.getCanonicalPath());
                                child.setAttribute(nameKey, shortcut.getTarget());
                                child.setAttribute(parentKey, file.getParent());
                            }
                        }
                    } catch (Exception ex) {
                        Log.warn("Failed on save shortcut installation: " + shortcut.getName());
                        Log.debug(ex);
                    }
                }
            }
            doc.save(shortcutFile, true);
            doc.close();
        }
    }
    
    /**
     * Copies each stored entry's path, name and parent attributes into the spec's windows, linux
     * and mac link fields; specs with no entry stay untouched, and a missing file or a read error
     * leaves every spec unchanged.
     */
    public static void loadShortcuts(String productPath, ShortcutSpec[] specs) {
        int length = (specs == null ? 0 : specs.length);
        if (length > 0) {
            File shortcutFile = new File(new File(productPath, 
                    resourcesDir), shortcutInstallFile);
            if (shortcutFile.exists()) {
                try {
                    XmlDocument doc = new XmlDocument();
                    XmlElement root = doc.load(shortcutFile, true).getRootElement();
                    if (root != null) {
                        for (int i = 0; i < length; i++) {
                            ShortcutSpec shortcut = specs[i];
                            XmlElement child = findChildByAttr(root, shortcutTag, idKey, shortcut.getName());
                            if (child != null) {
                                shortcut.setWindowsLink(child.getAttribute(pathAttr, (String) null));
                                shortcut.setLinuxLink(child.getAttribute(nameKey, (String) null));
                                shortcut.setMacLink(child.getAttribute(parentKey, (String) null));
                            }
                        }
                    }
                    doc.close();
                } catch (Exception ex) {
                    Log.debug(ex);
                }
            }
        }
    }
    
    /**
     * Rewrites only entries that already exist, using the spec's windows and linux links; names
     * without an entry are not added, and the parent attribute is kept.
     */
    public static void updateShortcuts(String productPath, ShortcutSpec[] specs) {
        int length = (specs == null ? 0 : specs.length);
        if (length > 0) {
            File shortcutFile = new File(new File(productPath, 
                    resourcesDir), shortcutInstallFile);
            if (shortcutFile.exists()) {
                try {
                    XmlDocument doc = new XmlDocument();
                    XmlDocument2 doc2 = doc.load(shortcutFile, true);
                    XmlElement root = doc2.getRootElement();
                    if (root != null) {
                        for (int i = 0; i < length; i++) {
                            ShortcutSpec shortcut = specs[i];
                            XmlElement child = findChildByAttr(root, shortcutTag, idKey, shortcut.getName());
                            if (child != null) {
                                child.setAttribute(pathAttr, shortcut.getWindowsLink());
                                child.setAttribute(nameKey, shortcut.getLinuxLink());
                            }
                        }
                    }
                    
                    doc.save(shortcutFile, true);
                    doc.close();
                } catch (Exception ex) {
                    Log.debug(ex);
                }
            }
        }
    }
    
    public static void removeShortcuts(String productPath, ShortcutSpec[] specs) {
        int length = (specs == null ? 0 : specs.length);
        if (length > 0) {
            File shortcutFile = new File(new File(productPath, 
                    resourcesDir), shortcutInstallFile);
            if (shortcutFile.exists()) {
                try {
                    XmlDocument doc = new XmlDocument();
                    XmlElement root = doc.load(shortcutFile, true).getRootElement();
                    if (root != null) {
                        for (int i = 0; i < length; i++) {
                            XmlElement child = findChildByAttr(root, shortcutTag, idKey, specs[i].getName());
                            if (child != null) {
                                root.removeElement(child);
                            }
                        }
                    }
                    // Once the last child is gone, the file itself is deleted instead of saving an
                    // empty document.
                    if (root.getChildCount() == 0) {
                        doc.close();
                        
                        shortcutFile.delete();
                    } else {
                        doc.save(shortcutFile, true);
                        doc.close();
                    }
                } catch (Exception ex) {
                    Log.debug(ex);
                }
            }
        }
    }
    
    /**
     * Looks up the first element with the tag and falls back to getElement only when none exists,
     * the same call saveInstallation uses on a new document to get its root.
     */
    private static XmlElement getOrCreateChild(XmlDocument2 parent, String tag) {
        XmlElement child = parent.getNamedElement(tag, 0);
        if (child == null) {
            return parent.getElement(tag);
        }
        return child;
    }
    
    /**
     * The first match wins; elements without the attribute never match, and attrValue must be
     * non-null because equals is called on it.
     */
    private static XmlElement findChildByAttr(XmlElement parent, String tag, String attr, String attrValue) {
        Iterator itr = parent.elementsNamed(tag);
        if (itr != null) {
            while (itr.hasNext()) {
                XmlElement child = (XmlElement) itr.next();
                String value = child.getAttribute(attr, (String) null);
                
                if (attrValue.equals(value)) {
                    return child;
                }
            }
        }
        return null;
    }
    
    
    
    /**
     * 
     * @return if not null, can read/write it (if it exists)
     */
    private static File getConfigFile() {
        // Tries the user home directory and then, on Windows only, the C drive root, and the first
        // candidate that checkConfigCandidate accepts wins. When none passes, the tested paths are
        // logged and shown in a modal error dialog, and null is returned.
        Collection collection = new ArrayList();
        File file, regFile;
        String userHome = System.getProperty("user.home");
        if (userHome != null) {
            file = new File(userHome);
            regFile = checkConfigCandidate(file, collection);
            if (regFile != null) {
                return regFile;
            }
        }
        if (Platform.isWindows()) {
            file = new File("C:\\");
            regFile = checkConfigCandidate(file, collection);
            if (regFile != null) {
                return regFile;
            }
        }
        StringBuffer buffer = new StringBuffer();
        File[] tested = new File[collection.size()];
        collection.toArray(tested);
        int size = (tested == null ? 0 : tested.length);
        if (size > 0) {
            buffer.append("\n\nWe have tested the following Directory/File(s): ");
            for (int i = 0; i < size; i++) {
                buffer.append("\n    ").append(tested[i].getPath());
            }
        }
        Log.error("Failed to read/write config file for installed suite(s). This program should not run normally.");
        Log.error(buffer.toString());
        JOptionPane.showMessageDialog(null, 
                "Failed to read/write config file for installed suite(s). \nThis program should not run normally." + buffer.toString(), 
                "Error", JOptionPane.ERROR_MESSAGE);
        return null;
    }
    
    /**
     * The directory must exist and be readable and writable; the config file inside is accepted if
     * it does not exist yet or if it is both readable and writable. Each path examined goes into
     * dirs for the error message.
     */
    private static File checkConfigCandidate(File candidate, Collection dirs) {
        // add to tested directories...
        dirs.add(candidate);
        if (candidate.exists() && candidate.canRead() && candidate.canWrite()) {
            File configFile = new File(candidate, suiteInstallFile);
            dirs.add(configFile);
            if (!configFile.exists() || (configFile.canRead() && configFile.canWrite())) {
                return configFile;
            }
        }
        
        return null;
    }

    
}
