/*
 * Registers a fixed list of product editions. defineItems builds each product, gives it a
 * product-info object and a choice page, and attaches IDE integrations or tools to two of them.
 * prepareItems then passes every item to installItem, which saves the edition, records the
 * installation and installs shortcuts only for items whose settings are registrable. Whether an
 * item was selected is never checked, and uninstalling does nothing.
 */
package app.installer;

import app.selvebex.DbvaEclipse;
import app.selvebex.DbvaIntelliJ;
import app.selvebex.DbvaNetBeans;
import app.selvebex.DbvaProductInfo;
import app.selvebex.DbvaVisualStudio;
import app.braratro.BpvaProductEdition;
import app.braratro.VisualArchitectProduct;
import app.lordara.LordaraDescriptor;
import app.lordara.LordaraProduct;
import app.ideplugin.EclipseIntegration;
import app.ideplugin.IntelliJIntegration;
import app.ideplugin.NetBeansIntegration;
import app.install.InstallationRegistry;
import app.install.ProductEditions;
import app.install.ShortcutInstaller;
import p.product2.Product;
import app.sde.EclipseEdition;
import app.sde.IntelliJEdition;
import app.sde.NetBeansEdition;
import app.sde.SdeProduct;
import app.sde.VisualStudioEdition;
import app.settings.ComponentSettings;
import app.setup.ChoicePanelFactory;
import app.tools.ExportTool;
import app.tools.ImportTool;
import app.tools.ReportTool;
import app.jaltator.JaltatorProductInfo;

import java.util.Iterator;

/**
 * Installer that interfaces to the ProductEditionManager
 * to register product editions.
 */
public class EditionManagerInstaller extends ProductSetup {


  /**
   * Create EditionManagerInstaller.
   */
  public EditionManagerInstaller() {
    super(
      "Product Edition Manager",
      "icon/EditionManager_size40.png",
      "icon/EditionManager.png");

    runSetup();

  } // ()


  protected final void defineItems() {
    // Each info object is created once and shared: sdeInfo goes to all four SDE editions and
    // dbvaInfo to all five DBVA items below. Anything that changes one of them therefore affects
    // every item it was passed with.
    JaltatorProductInfo jaltatorInfo = new JaltatorProductInfo();
    SdeProduct sdeInfo = new SdeProduct();
    DbvaProductInfo dbvaInfo = new DbvaProductInfo();
    VisualArchitectProduct bpvaInfo = new VisualArchitectProduct();
    LordaraDescriptor lordaraInfo = new LordaraDescriptor();

    // VP-UML
    Product jaltator = new app.jaltator.JaltatorProduct();
    addItem(jaltator, jaltatorInfo);
    bindPage(jaltator, new ChoicePanelFactory());
    ComponentSettings jaltatorSettings = jaltator.getSettings();
    // The three integration components are built from the jaltator product's own edition string,
    // so they carry the same edition value as their parent.
    jaltatorSettings.addComponent(new EclipseIntegration(jaltator.getEdition()));
    jaltatorSettings.addComponent(new NetBeansIntegration(jaltator.getEdition()));
    jaltatorSettings.addComponent(new IntelliJIntegration(jaltator.getEdition()));

    // SDE/Eclipse
    EclipseEdition sdeEclipse = new EclipseEdition();
    addItem(sdeEclipse, sdeInfo);
    bindPage(sdeEclipse, new ChoicePanelFactory());

    // SDE/NetBeans
    NetBeansEdition sdeNetBeans = new NetBeansEdition();
    addItem(sdeNetBeans, sdeInfo);
    bindPage(sdeNetBeans, new ChoicePanelFactory());

    // SDE/IntelliJ
    IntelliJEdition sdeIntelliJ = new IntelliJEdition();
    addItem(sdeIntelliJ, sdeInfo);
    bindPage(sdeIntelliJ, new ChoicePanelFactory());

    // SDE/Visual Studio
    VisualStudioEdition sdeVS = new VisualStudioEdition();
    addItem(sdeVS, sdeInfo);
    bindPage(sdeVS, new ChoicePanelFactory());


    // DBVA
    Product dbva = new app.selvebex.DbvaProduct();
    addItem(dbva, dbvaInfo);
    bindPage(dbva, new ChoicePanelFactory());
    ComponentSettings dbvaSettings = dbva.getSettings();
    // The export, import and report tools are attached to the DBVA product alone; its four IDE
    // editions below get no components.
    dbvaSettings.addComponent(new ExportTool());
    dbvaSettings.addComponent(new ImportTool());
    dbvaSettings.addComponent(new ReportTool());

    // DBVA/Eclipse
    DbvaEclipse dbvaEclipse = new DbvaEclipse();
    addItem(dbvaEclipse, dbvaInfo);
    bindPage(dbvaEclipse, new ChoicePanelFactory());

    // DBVA/NetBeans
    DbvaNetBeans dbvaNetBeans = new DbvaNetBeans();
    addItem(dbvaNetBeans, dbvaInfo);
    bindPage(dbvaNetBeans, new ChoicePanelFactory());

    // DBVA/IntelliJ
    DbvaIntelliJ dbvaIntelliJ = new DbvaIntelliJ();
    addItem(dbvaIntelliJ, dbvaInfo);
    bindPage(dbvaIntelliJ, new ChoicePanelFactory());

    // DBVA/Visual Studio
    DbvaVisualStudio dbvaVS = new DbvaVisualStudio();
    addItem(dbvaVS, dbvaInfo);
    bindPage(dbvaVS, new ChoicePanelFactory());

    // Visual Architect
    BpvaProductEdition bpva = new BpvaProductEdition();
    addItem(bpva, bpvaInfo);
    bindPage(bpva, new ChoicePanelFactory());

    // Lordara    
    LordaraProduct lordara = new LordaraProduct();
    addItem(lordara, lordaraInfo);
    bindPage(lordara, new ChoicePanelFactory());
    
  } // defineItems()


  protected void prepareItems() {
    Iterator iterator = itemIterator();
    // A null iterator is treated as an empty item list, so preparation does nothing instead of
    // failing.
    if (iterator != null) {
      while (iterator.hasNext()) {
        Product product = (Product) iterator.next();
        // Every item is passed on, selected or not, and in the order defineItems added it;
        // installItem alone decides what happens.
        installItem(product);
      }
    }

  } // prepareItems()


  protected void installItem(Product product) {
    ComponentSettings settings = product.getSettings();

    // An item whose settings are not registrable is skipped entirely: no saved edition, no
    // registry entry and no shortcuts.
    if (settings.isRegistrable()) {
      // Register the edition
      ProductEditions.saveEdition(product);
      InstallationRegistry.registerProduct(product);
      ShortcutInstaller.installShortcuts(product);
    }

  } // installItem()


  /**
   * Uninstalling leaves saved editions, registry entries and shortcuts in place.
   */
  protected void uninstallItem(Product product) {
    // Nothing to do for now

  } // uninstallItem()


} // EditionManagerInstaller
