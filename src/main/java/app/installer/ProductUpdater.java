/*
 * Runs a product update. The constructor takes the update's name and product code from
 * UpdateOptions and starts setup. defineItems registers each updatable product and edition with
 * its info object and choice page, and installItem applies each enabled product. finish then works
 * in a fixed order: it syncs the installer jar and rewrites the update XML, saves the update
 * config and clears UpdateState, builds and creates shortcuts for the platform, and, for an
 * upgrade, rewrites the install parameters and renames versioned launchers. Paths touched along
 * the way go into the PlatformUpdater's property store, which is written to the files log after
 * super.finish().
 */
package app.installer;

import app.lordara.LordaraDescriptor;
import app.lordara.LordaraProduct;
import app.braratro.BpvaProductEdition;
import app.braratro.VisualArchitectProduct;
import app.selvebex.DbvaEclipse;
import app.selvebex.DbvaIntelliJ;
import app.selvebex.DbvaProductInfo;
import app.selvebex.DbvaNetBeans;
import app.selvebex.DbvaProduct;
import app.selvebex.DbvaVisualStudio;
import app.fenrilix.FenriLixInstaller;
import app.fenrilix.FenriLixPlugin;
import app.files.Attributes;
import app.files.ProductUpdateXml;
import p.autoupdate.UpdateState;
import app.settings.ComponentSettings;
import app.ideplugin.EclipseIntegration;
import app.ideplugin.IntelliJIntegration;
import app.ideplugin.NetBeansIntegration;
import app.install.FilesLogUpdater;
import app.install.InstallationRegistry;
import app.install.ProductFileConfig;
import app.install.InstallParams;
import app.install.InstallerProperties2;
import app.install.ProductVersionInfo;
import app.install.ShortcutInstaller;
import app.install.SuiteCleaner;
import app.modeler.ModelerProduct;
import app.modeler.ModelerProductInfo;
import app.sde.EclipseEdition;
import app.sde.IntelliJEdition;
import app.sde.NetBeansEdition;
import app.sde.SdeProduct;
import app.sde.VisualStudioEdition;
import app.setup.ChoicePanelFactory;
import app.shortcut.ShortcutSpec;
import app.tools.ExportTool;
import app.tools.ImportTool;
import app.tools.ReportTool;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.UpdateOptions;
import app.util.Log;
import app.util.Platform;
import app.jaltator.JaltatorProduct;
import app.jaltator.JaltatorProductInfo;
import p.product2.AbstractProduct;
import p.product2.Product;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Adds update-specific item definitions, per-item install steps and post-update shortcut and
 * launcher handling on top of ProductSetup; the three char constants select the branch that finish
 * takes.
 */
public class ProductUpdater extends ProductSetup {
    /**
     * Product codes compared in finish's switches. No case label matches VP_SUITE_CODE, so it and
     * any unrecognised code reach the default branch.
     */
    public static final char VP_SUITE_CODE = 'a';
    public static final char BPVA_CODE     = 'b';
    public static final char FENRILIX_CODE   = 'c';

    /**
     * Read from UpdateOptions at construction and exposed by getProductCode(); finish itself reads
     * the code from InstallerContext2 instead of this field.
     */
    private final char productCode;

    public ProductUpdater(UpdateOptions options) {
        super(options.getUpdateName(), "icon/ProductUpdate_size40.png", "icon/ProductUpdateIcon.png");
        productCode = options.getProductType();
        // The code is assigned before runSetup(), so any getProductCode() call reached during
        // setup returns the option's value rather than the zero char default.
        runSetup();
    }

    public char getProductCode() {
        return productCode;
    }

    /**
     * Items are added in this order, and each one is bound to its own choice page. The platform
     * plugin and FenriLix pages are built with ChoicePanelFactory(false).
     */
    protected final void defineItems() {
        // Each info object is reused across addItem calls: the four SDE editions share sdeInfo,
        // and the DB product and its four editions share dbvaInfo.
        JaltatorProductInfo jaltatorInfo               = new JaltatorProductInfo();
        SdeProduct sdeInfo                    = new SdeProduct();
        DbvaProductInfo dbvaInfo                   = new DbvaProductInfo();
        ModelerProductInfo platformInfo              = new ModelerProductInfo();
        VisualArchitectProduct bpvaInfo                   = new VisualArchitectProduct();
        LordaraDescriptor lordaraInfo                   = new LordaraDescriptor();
        FenriLixPlugin fenriLixInfo = new FenriLixPlugin();

        //------------- VP Suite -------
        Product jaltatorProduct = new JaltatorProduct();
        addItem(jaltatorProduct, jaltatorInfo);
        bindPage(jaltatorProduct, new ChoicePanelFactory());
        // The three integration components are built from jaltatorProduct.getEdition(), so they
        // belong to this product's settings and are separate from the edition items added below.
        ComponentSettings jaltatorSettings = jaltatorProduct.getSettings();
        jaltatorSettings.addComponent(new EclipseIntegration(jaltatorProduct.getEdition()));
        jaltatorSettings.addComponent(new NetBeansIntegration(jaltatorProduct.getEdition()));
        jaltatorSettings.addComponent(new IntelliJIntegration(jaltatorProduct.getEdition()));

        // The four SDE edition items differ only in class; each uses the shared sdeInfo and a
        // default ChoicePanelFactory.
        EclipseEdition sdeEclipse = new EclipseEdition();
        addItem(sdeEclipse, sdeInfo);
        bindPage(sdeEclipse, new ChoicePanelFactory());

        NetBeansEdition sdeNetBeans = new NetBeansEdition();
        addItem(sdeNetBeans, sdeInfo);
        bindPage(sdeNetBeans, new ChoicePanelFactory());

        IntelliJEdition sdeIntelliJ = new IntelliJEdition();
        addItem(sdeIntelliJ, sdeInfo);
        bindPage(sdeIntelliJ, new ChoicePanelFactory());

        VisualStudioEdition sdeVisualStudio = new VisualStudioEdition();
        addItem(sdeVisualStudio, sdeInfo);
        bindPage(sdeVisualStudio, new ChoicePanelFactory());

        Product dbvaProduct = new DbvaProduct();
        addItem(dbvaProduct, dbvaInfo);
        bindPage(dbvaProduct, new ChoicePanelFactory());
        ComponentSettings dbvaSettings = dbvaProduct.getSettings();
        // The three DB-VA tools are attached only to the DB product, not to its IDE
        // editions.
        dbvaSettings.addComponent(new ExportTool());
        dbvaSettings.addComponent(new ImportTool());
        dbvaSettings.addComponent(new ReportTool());

        // dbvaCommon is a DbvaEclipse edition item; like the other three DB editions it shares
        // dbvaInfo and gets no tool components.
        DbvaEclipse dbvaCommon = new DbvaEclipse();
        addItem(dbvaCommon, dbvaInfo);
        bindPage(dbvaCommon, new ChoicePanelFactory());

        DbvaNetBeans dbvaNetBeans = new DbvaNetBeans();
        addItem(dbvaNetBeans, dbvaInfo);
        bindPage(dbvaNetBeans, new ChoicePanelFactory());

        DbvaIntelliJ dbvaIntelliJ = new DbvaIntelliJ();
        addItem(dbvaIntelliJ, dbvaInfo);
        bindPage(dbvaIntelliJ, new ChoicePanelFactory());

        DbvaVisualStudio dbvaVisualStudio = new DbvaVisualStudio();
        addItem(dbvaVisualStudio, dbvaInfo);
        bindPage(dbvaVisualStudio, new ChoicePanelFactory());

        // The platform plugin is an item of its own with platformInfo, not a component added to
        // another product's settings.
        ModelerProduct platformPlugin = new ModelerProduct();
        addItem(platformPlugin, platformInfo);
        bindPage(platformPlugin, new ChoicePanelFactory(false));

        //------------- BPVA -------
        BpvaProductEdition bpvaProduct = new BpvaProductEdition();
        // Unlike the SDE and DB editions, the BPVA and Lordara items each have their own info
        // object.
        addItem(bpvaProduct, bpvaInfo);
        bindPage(bpvaProduct, new ChoicePanelFactory());

        LordaraProduct lordaraProduct = new LordaraProduct();
        addItem(lordaraProduct, lordaraInfo);
        bindPage(lordaraProduct, new ChoicePanelFactory());

        //------------- FenriLix -------
        FenriLixInstaller fenriLixProduct = new FenriLixInstaller();
        addItem(fenriLixProduct, fenriLixInfo);
        bindPage(fenriLixProduct, new ChoicePanelFactory(false));
    }

    public void finish() {
        // The PlatformUpdater from the context supplies the update and delete file lists and the
        // download source, and its property store collects the shortcut and launcher paths
        // registered below.
        final PlatformUpdater platformUpdater = InstallerContext2.getInstance().getSettings();

        platformUpdater.syncInstallerJar();
        // syncInstallerJar() runs before the target file is parsed; the parsed title, path,
        // version and author are then passed to renewUpdateXml together with the file lists and
        // the download source's name.
        final Attributes attributes = ProductUpdateXml.parseProductInfo(platformUpdater.resolveTargetFile());

        ProductUpdateXml.renewUpdateXml(
                platformUpdater.getUpdateFiles(),
                platformUpdater.getDeleteFiles(),
                attributes.getTitle(), attributes.getPath(), attributes.getVersion(), attributes.getAuthor(),
                platformUpdater.getDownloadSource().getName());

        // The update config is loaded and saved back in one step, then UpdateState is cleared,
        // both before any shortcut or launcher work starts.
        InstallerProperties2.saveUpdateConfig(InstallerProperties2.loadUpdateConfig());
        UpdateState.clear();

        // Product code and install directory come from InstallerContext2; installDir feeds
        // shortcut loading, version reading, launcher paths and the files log.
        final char productCode = InstallerContext2.getInstance().getProductCode();
        final File installDir = InstallerContext2.getInstance().getInstallDirectory();

        // Stays null on platforms that are neither Windows nor Linux; the length check after the
        // platform branches treats that as zero, so no shortcuts are made there.
        ShortcutSpec[] shortcutSpecs = null;

        if (Platform.isWindows()) {
            // Any product code other than BPVA or FenriLix, including VP_SUITE_CODE, takes the
            // VP Suite shortcut set and version.
            switch (productCode) {
                case BPVA_CODE: {
                    // Builds four specs: update, uninstaller, launcher and edition manager, with
                    // the version spliced into display names and paths, e.g. the launcher target
                    // is BIN_DIR + name + "4.1" + ".exe". The uninstaller target is a bare file
                    // name with no directory prefix, as in the other branches.
                    final String version = "4.1";
                    shortcutSpecs = new ShortcutSpec[]{new ShortcutSpec("bpva_vpupdate", new StringBuffer().append("BPVA Update ").append(version).toString(),
                            new StringBuffer().append(AbstractProduct.BIN_DIR).append("BPVA Update.exe").toString(), new StringBuffer().append(AbstractProduct.RESOURCES_DIR).append("productupdate.ico").toString()),
                            new ShortcutSpec("bpva_uninstall", new StringBuffer().append("Business Process Visual ARCHITECT ").append(version).append(" Uninstaller").toString(), "uninstall.exe", new StringBuffer().append(AbstractProduct.RESOURCES_DIR).append("installer.ico").toString()),
                            new ShortcutSpec("bpva_launcher", new StringBuffer().append("Business Process Visual ARCHITECT ").append(version).toString(), new StringBuffer().append(AbstractProduct.BIN_DIR).append("Business Process Visual ARCHITECT ").append(version).append(".exe").toString(), new StringBuffer().append(AbstractProduct.RESOURCES_DIR).append("bpva.ico").toString()),
                            new ShortcutSpec("bpva_product-edition-manager", new StringBuffer().append("BPVA Product Edition Manager ").append(version).toString(), new StringBuffer().append(AbstractProduct.BIN_DIR).append("BPVA Product Edition Manager.exe").toString(), new StringBuffer().append(AbstractProduct.RESOURCES_DIR).append("editionmanager.ico").toString())};
                    break;
                }
                case FENRILIX_CODE: {
                    // Three specs with no edition manager; executables again sit under BIN_DIR.
                    final String version = "1.0";
                    shortcutSpecs = new ShortcutSpec[]{new ShortcutSpec("fenrilix_vpupdate", new StringBuffer().append("FenriLix Update ").append(version).toString(),
                            new StringBuffer().append(AbstractProduct.BIN_DIR).append("FenriLix Update.exe").toString(), new StringBuffer().append(AbstractProduct.RESOURCES_DIR).append("productupdate.ico").toString()),
                            new ShortcutSpec("fenrilix_uninstall", new StringBuffer().append("FenriLix ").append(version).append(" Uninstaller").toString(), "uninstall.exe", new StringBuffer().append(AbstractProduct.RESOURCES_DIR).append("installer.ico").toString()),
                            new ShortcutSpec("fenrilix_launcher", new StringBuffer().append("FenriLix ").append(version).toString(), new StringBuffer().append(AbstractProduct.BIN_DIR).append("FenriLix ").append(version).append(".exe").toString(), new StringBuffer().append(AbstractProduct.RESOURCES_DIR).append("FenriLix.ico").toString())};
                    break;
                }
                default: {
                    // The default set puts its executables under LAUNCHER_DIR rather than BIN_DIR
                    // and has only update, uninstaller and edition manager specs, with no launcher
                    // spec.
                    final String version = "5.1";
                    shortcutSpecs = new ShortcutSpec[]{new ShortcutSpec("vpupdate", new StringBuffer().append("VP Suite Update ").append(version).toString(),
                            new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("VP Suite Update.exe").toString(), new StringBuffer().append(AbstractProduct.RESOURCES_DIR).append("productupdate.ico").toString()),
                            new ShortcutSpec("vpsuite_uninstall", new StringBuffer().append("VP Suite ").append(version).append(" Uninstaller").toString(), "uninstall.exe", new StringBuffer().append(AbstractProduct.RESOURCES_DIR).append("installer.ico").toString()),
                            new ShortcutSpec("product-edition-manager", new StringBuffer().append("VP Suite Product Edition Manager ").append(version).toString(), new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("VP Suite Product Edition Manager.exe").toString(), new StringBuffer().append(AbstractProduct.RESOURCES_DIR).append("editionmanager.ico").toString())};
                    break;
                }
            }
        } else if (Platform.isLinux()) {
            // Linux collects specs in a list, one full set per category, using the five-argument
            // ShortcutSpec with a null icon.
            final Collection shortcutCollection = new ArrayList();
            // The empty first category leaves keys plain, such as "vpupdate"; the others are
            // appended to the key, e.g. "vpupdate" + "|all-share" gives "vpupdate|all-share". Each
            // spec also receives its category as the last argument.
            final String categories[] = {"", "|all-share", "|local-share", "|user-share"};

            // Per category the default branch adds 17 specs, BPVA_CODE 5 and FENRILIX_CODE 3, so
            // across the four categories the list ends with 68, 20 or 12 specs.
            for (int i = 0; i < categories.length; i++) {
                final String category = categories[i];
                switch (productCode) {
                    case BPVA_CODE: {
                        final String version = "4.1";
                        // On Linux the names use underscores instead of spaces and every target
                        // sits under LAUNCHER_DIR. BPVA_CODE also gets a product selector spec
                        // that its Windows set lacks.
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("bpva_vpupdate").append(category).toString(), new StringBuffer().append("BPVA_Update_").append(version).toString(), new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("BPVA_Update").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("bpva_uninstall").append(category).toString(), new StringBuffer().append("Business_Process_Visual_ARCHITECT_").append(version).append(" Uninstaller").toString(), "uninstall", null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("bpva_launcher").append(category).toString(), new StringBuffer().append("Business_Process_Visual_ARCHITECT_").append(version).toString(), new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("Business_Process_Visual_ARCHITECT_").append(version).toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("bpva_product-edition-manager").append(category).toString(), new StringBuffer().append("BPVA_Product_Edition_Manager_").append(version).toString(), new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("BPVA_Product_Edition_Manager").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("bpva_product-selector").append(category).toString(), new StringBuffer().append("BPVA_Product_Selector_").append(version).toString(), new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("BPVA_Product_Selector").toString(), null, category));
                        break;
                    }
                    case FENRILIX_CODE: {
                        final String version = "1.0";
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("fenrilix_vpupdate").append(category).toString(), new StringBuffer().append("FenriLix_Update_").append(version).toString(), new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("FenriLix_Update").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("fenrilix_uninstall").append(category).toString(), new StringBuffer().append("FenriLix_").append(version).append(" Uninstaller").toString(), "uninstall", null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("fenrilix_launcher").append(category).toString(), new StringBuffer().append("FenriLix_").append(version).toString(), new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("FenriLix_").append(version).toString(), null, category));
                        break;
                    }
                    default: {
                        final String version = "5.1";
                        // After the four suite specs, the default Linux set adds one shape editor
                        // spec and twelve run-* specs whose display names carry their own fixed
                        // versions instead of the 5.1 local.
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("vpupdate").append(category).toString(), new StringBuffer().append("VP_Suite_Update_").append(version).toString(), new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("VP_Suite_Update").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("vpsuite_uninstall").append(category).toString(), new StringBuffer().append("VP_Suite_").append(version).append(" Uninstaller").toString(), "uninstall", null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("product-edition-manager").append(category).toString(), new StringBuffer().append("VP_Suite_Product_Edition_Manager_").append(version).toString(), new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("VP_Suite_Product_Edition_Manager").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("product-selector").append(category).toString(), new StringBuffer().append("VP_Suite_Product_Selector_").append(version).toString(), new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("VP_Suite_Product_Selector").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("shape-editor").append(category).toString(), new StringBuffer().append("Acme_Shape_Editor_").append(version).toString(), new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("Acme_Shape_Editor").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("run-jaltator").append(category).toString(), "Acme_for_UML_8.1", new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("run_jaltator").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("run-bpva").append(category).toString(), "Business_Process_Visual_ARCHITECT_4.1", new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("run_bpva").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("run-ag").append(category).toString(), "Lordara_3.1", new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("run_ag").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("run-sdeec").append(category).toString(), "SDE_for_Eclipse_6.1", new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("run_sdeec").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("run-sdeij").append(category).toString(), "SDE_for_IntelliJ_IDEA_6.1", new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("run_sdeij").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("run-sdenb").append(category).toString(), "SDE_for_NetBeans_6.1", new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("run_sdenb").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("run-dbva").append(category).toString(), "DB_Visual_ARCHITECT_6.1", new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("run_dbva").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("run-dbvaec").append(category).toString(), "DB_Visual_ARCHITECT_for_Eclipse_6.1", new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("run_dbvaec").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("run-dbvaij").append(category).toString(), "DB_Visual_ARCHITECT_for_IntelliJ_6.1", new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("run_dbvaij").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("run-dbvanb").append(category).toString(), "DB_Visual_ARCHITECT_for_NetBeans_6.1", new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("run_dbvanb").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("run-dbvasql").append(category).toString(), "DB_Visual_ARCHITECT_SQL_2.0", new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("run_dbvasql").toString(), null, category));
                        shortcutCollection.add(new ShortcutSpec(new StringBuffer().append("run-fenrilix").append(category).toString(), "FenriLix_1.0", new StringBuffer().append(AbstractProduct.LAUNCHER_DIR).append("run_fenrilix").toString(), null, category));
                        break;
                    }
                }
            }

            // toArray fills an exactly sized array, so the specs run category by category in the
            // order they were added above.
            shortcutSpecs = new ShortcutSpec[shortcutCollection.size()];
            shortcutCollection.toArray(shortcutSpecs);
        }

        // A null array from the non-Windows, non-Linux path counts as zero, which skips all
        // shortcut work.
        int shortcutsLen = shortcutSpecs == null ? 0 : shortcutSpecs.length;
        if (shortcutsLen > 0) {
            // loadShortcuts receives the full unfiltered array with the absolute install path.
            // After that, only specs whose getWindowsLink() is non-null and non-empty are kept.
            InstallationRegistry.loadShortcuts(installDir.getAbsolutePath(), shortcutSpecs);

            final Collection shortcutCollection = new ArrayList();
            for (int i = 0; i < shortcutsLen; i++) {
                if (shortcutSpecs[i].getWindowsLink() != null && shortcutSpecs[i].getWindowsLink().length() > 0) {
                    shortcutCollection.add(shortcutSpecs[i]);
                }
            }

            // The filtered array can be empty even when specs were built; createShortcuts is then
            // not called and nothing is added to the store.
            shortcutSpecs = new ShortcutSpec[shortcutCollection.size()];
            shortcutCollection.toArray(shortcutSpecs);

            shortcutsLen = shortcutSpecs == null ? 0 : shortcutSpecs.length;
            if (shortcutsLen > 0) {
                // After the shortcuts are created, each non-null link path is added with
                // addSecondary to the property store that updateFilesLog later receives.
                ShortcutInstaller.createShortcuts(shortcutSpecs);
                for (int i = 0; i < shortcutsLen; i++) {
                    if (shortcutSpecs[i].getWindowsLink() != null) {
                        platformUpdater.getPropertyStore().addSecondary(shortcutSpecs[i].getWindowsLink());
                    }
                }
            }
        }

        // Suffix appended to the update synchronizer launcher names below. Any platform other than
        // Windows or Linux gets ".app".
        String executableExtension;
        if (Platform.isWindows()) {
            executableExtension = ".exe";
        } else if (Platform.isLinux()) {
            executableExtension = "";
        } else {
            executableExtension = ".app";
        }

        final String productTitle;
        String productVersion;
        // Title and version written into the install parameters when an upgrade is detected; each
        // version matches the one used for that code's shortcuts.
        switch (productCode) {
            case BPVA_CODE:
                productTitle = "Business Process Visual ARCHITECT";
                productVersion = "4.1";
                break;
            case FENRILIX_CODE:
                productTitle = "FenriLix";
                productVersion = "1.0";
                break;
            default:
                productTitle = "VP Suite";
                productVersion = "5.1";
                break;
        }

        String installedVersion = null;
        // If readApplicationVersion returns null, the null check below leaves versionUpdated
        // false.
        installedVersion = InstallParams.readApplicationVersion(installDir);

        boolean versionUpdated = false;
        try {
            if (installedVersion != null && productVersion != null) {
                // Versions are compared as doubles: an installed "5.0" against "5.1" gives true
                // and equal versions give false. A string that does not parse throws
                // NumberFormatException, which is logged and leaves versionUpdated false.
                versionUpdated = Double.parseDouble(installedVersion) < Double.parseDouble(productVersion);
            }
        } catch (Exception e) {
            Log.info(e);
        }

        // Install parameters and launchers change only on an upgrade; a run at the same or a lower
        // version goes straight to super.finish().
        if (versionUpdated) {
            final ProductVersionInfo info = new ProductVersionInfo(productTitle, productVersion, productCode);
            InstallParams.updateInstallParams(installDir, info);

            if (Platform.isMac()){
                // On Mac the uninstaller bundle sits directly in the install directory (null dir)
                // and is renamed from prefix + old version + suffix to prefix + new version +
                // suffix; method 2 is only passed on to the property store entries.
                int method = 2;
                String prefix = null;
                String suffix = null;
                switch (productCode) {
                    case BPVA_CODE:
                        prefix = "Business Process Visual ARCHITECT ";
                        suffix = " Uninstaller.app";
                        break;
                    case FENRILIX_CODE:
                        prefix = "FenriLix ";
                        suffix = " Uninstaller.app";
                        break;
                    default:
                        prefix = "VP Suite ";
                        suffix = " Uninstaller.app";
                        break;
                }
                updateLauncher(null, prefix, suffix, installedVersion, productVersion, method, platformUpdater);
            }

            // Both synchronizer launchers live under updatesynchronizer. For example, on Windows
            // going from 5.0 to 5.1, UpdateSynchronizer5.0.exe is renamed to
            // UpdateSynchronizer5.1.exe in that folder and registered with method 0.
            int method = 0;

            updateLauncher("updatesynchronizer", "UpdateSynchronizer", executableExtension,
                    installedVersion, productVersion, method, platformUpdater);
            updateLauncher("updatesynchronizer", "UpdateSynchronizerConfiguration", executableExtension,
                    installedVersion, productVersion, method, platformUpdater);
        }

        // super.finish() runs after all update-specific steps. The files log is written last from
        // the property store filled above, and a failure there is logged, not thrown.
        super.finish();
        try {
            FilesLogUpdater.updateFilesLog(platformUpdater.getPropertyStore(), installDir);
        } catch (Exception e) {
            Log.info(e);
        }
    }

    /**
     * Renames a versioned launcher file or bundle from name + oldVersion + suffix to name +
     * newVersion + suffix, inside installDir or its dir subfolder, then registers the renamed tree
     * under its zip-relative path. Nothing happens if the old launcher is missing or its version
     * is not lower. If the new name already exists, the old launcher is removed instead and
     * nothing is registered.
     */
    private void updateLauncher(final String dir, final String name, final String suffix,
                                final String oldVersion, final String newVersion,
                                final int compressionMethod, final PlatformUpdater platformUpdater) {
        final boolean localDebug = false;

        final File installDir = InstallerContext2.getInstance().getInstallDirectory();

        final File launcherFolder;
        final String zipDir;
        // A null or empty dir means the launcher sits in the install root and its store paths get
        // no prefix; otherwise the prefix is dir plus File.separator, e.g. "updatesynchronizer/"
        // on Linux.
        if (dir == null || dir.length() <= 0) {
            launcherFolder = installDir;
            zipDir = "";
        } else {
            launcherFolder = new File(installDir, dir);
            zipDir = new StringBuffer().append(dir).append(File.separator).toString();
        }

        final File newLauncher = new File(launcherFolder, new StringBuffer().append(name).append(newVersion).append(suffix).toString());
        final File oldLauncher = new File(launcherFolder, new StringBuffer().append(name).append(oldVersion).append(suffix).toString());

        if (localDebug) {
            Log.info(new StringBuffer().append("Update launcher's version: ").append(newLauncher).append(", ").append(oldLauncher).toString());
        }

        if (oldLauncher.exists()) {
            try {
                // The double comparison from finish is repeated here; a parse failure goes to the
                // catch below and leaves both files as they were.
                if (Double.parseDouble(oldVersion) < Double.parseDouble(newVersion)) {
                    //rename
                    if (!newLauncher.exists()) {
                        final boolean success = oldLauncher.renameTo(newLauncher);
                        Log.info(new StringBuffer().append(" 3. Renamed: ").append(success).append(", ").append(oldLauncher).append(", ").append(newLauncher).toString());

                        // Registration happens only when the rename succeeds, so a failed rename
                        // adds nothing to the property store.
                        if (success) registerFileTree(newLauncher, zipDir, compressionMethod, platformUpdater);
                    } else {
                        // On Mac the old path is removed with File.delete(); elsewhere
                        // SuiteCleaner.deleteRecursively removes it.
                        if (Platform.isMac()){
                            oldLauncher.delete();
                        }else {
                            SuiteCleaner.deleteRecursively(oldLauncher);
                        }
                        Log.info(new StringBuffer().append(" 3. Deleted: ").append(oldLauncher).toString());
                    }
                }
            } catch (Exception e) {
                Log.error(new StringBuffer().append("Failed on checking launcher's version number: ").append(oldLauncher).toString());
                Log.info(e);
            }
        }
    }

    /**
     * Walks f depth first and records each entry under zipPath, children before their parent:
     * directories through addPrimary and files through addSecondary, all with the same
     * compressionMethod. For a directory A.app holding file x with zipPath "" and "/" as
     * separator, the store gets "A.app/x" as secondary, then "A.app" as primary.
     */
    private void registerFileTree(final File f, final String zipPath, final int compressionMethod, final PlatformUpdater platformUpdater) {
        final String modPath = new StringBuffer().append(zipPath).append(f.getName()).toString();

        // listFiles() returns null for a plain file, so kidCount becomes 0 and the recursion stops
        // there.
        final File[] kids = f.listFiles();
        final int kidCount = kids == null ? 0 : kids.length;
        for (int i = 0; i < kidCount; i++) {
            registerFileTree(kids[i], new StringBuffer().append(modPath).append(File.separator).toString(), compressionMethod, platformUpdater);
        }

        if (f.isDirectory()) {
            platformUpdater.getPropertyStore().addPrimary(modPath, compressionMethod);
        } else {
            platformUpdater.getPropertyStore().addSecondary(modPath, compressionMethod);
        }

    }

    /**
     * Disabled products are skipped entirely. For an enabled one, its files are saved, its
     * shortcuts installed and its launcher updated, in that order, before onStart() is called.
     */
    protected void installItem(final Product product) {
        if (product.getSettings().isEnabled()) {
            ProductFileConfig.saveProductFiles(product);
            ShortcutInstaller.installShortcuts(product);
            SuiteCleaner.updateLauncherForProduct(product);
            product.onStart();
        }
    }

    protected void uninstallItem(final Product product) {
    }

    /**
     * After the base refresh, any pending update is cleared and then launchClearUpdate() runs; a
     * null context or settings object skips both calls.
     */
    protected void refreshItems() {
        super.refreshItems();

        final InstallerContext2 context = InstallerContext2.getInstance();
        if (context != null) {
            final PlatformUpdater settings = context.getSettings();
            if (settings != null) {
                settings.clearUpdate();
                settings.launchClearUpdate();
            }
        }
    }
}
