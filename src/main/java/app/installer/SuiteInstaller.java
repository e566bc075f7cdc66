/*
 * Installs the whole product suite as separate selectable items. defineItems adds every product
 * with a shared info object and a page factory, and attaches IDE integrations or tools to two of
 * them. prepareItems first runs the superclass preparation. It then copies a project-file icon
 * into the launcher bundle on macOS and makes the command-line scripts executable on platforms
 * other than Windows. Selected items are registered for later removal, and on uninstall an item is
 * cleaned unless installation finished with it selected.
 */
package app.installer;

import app.lordara.LordaraDescriptor;
import app.lordara.LordaraProduct;
import app.braratro.BpvaProductEdition;
import app.braratro.VisualArchitectProduct;
import app.selvebex.DbvaEclipse;
import app.selvebex.DbvaIntelliJ;
import app.selvebex.DbvaNetBeans;
import app.selvebex.DbvaProductInfo;
import app.selvebex.DbvaVisualStudio;
import app.fenrilix.FenriLixInstaller;
import app.fenrilix.FenriLixPlugin;
import app.files.FileUtils;
import app.ideplugin.EclipseIntegration;
import app.ideplugin.IntelliJIntegration;
import app.ideplugin.NetBeansIntegration;
import app.install.ItemCollector;
import app.install.FilesLogUpdater;
import app.modeler.ModelerProduct;
import app.modeler.ModelerProductInfo;
import app.util.Log;
import app.util.Platform;
import p.product2.Product;
import app.sde.EclipseEdition;
import app.sde.IntelliJEdition;
import app.sde.NetBeansEdition;
import app.sde.SdeProduct;
import app.sde.VisualStudioEdition;
import app.settings.ComponentSettings;
import app.setup.ChoicePanelFactory;
import app.setup.DefaultSetup;
import app.setup.NetBeansSetup;
import app.setup.OptionPanelFactory;
import app.setup.SimplePanelFactory;
import app.tools.ExportTool;
import app.tools.ImportTool;
import app.tools.ReportTool;
import app.uninstall.ItemUninstaller;
import app.update.InstallTarget;
import app.update.InstallerContext2;
import app.jaltator.JaltatorProductInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Installer for the Modeler product suite.
 */
public class SuiteInstaller extends ProductSetup {


  public SuiteInstaller() {
    super(
      "VP Suite",
      "icon/TitleImage.png");

    runSetup();

  } // ()


  protected final void defineItems() {
    JaltatorProductInfo jaltatorInfo = new JaltatorProductInfo();
    SdeProduct sdeInfo = new SdeProduct();
    DbvaProductInfo dbvaInfo = new DbvaProductInfo();
    ModelerProductInfo modelerInfo = new ModelerProductInfo();
    VisualArchitectProduct bpvaInfo = new VisualArchitectProduct();
    LordaraDescriptor lordaraInfo = new LordaraDescriptor();
    FenriLixPlugin fenriLixInfo = new FenriLixPlugin();

    // VP-UML
    Product jaltator = new app.jaltator.JaltatorProduct();
    addItem(jaltator, jaltatorInfo);
    // The integration components carry the jaltator product's edition string, so they share its
    // edition value.
    bindPage(jaltator, new ChoicePanelFactory());
    ComponentSettings jaltatorSettings = jaltator.getSettings();
    jaltatorSettings.addComponent(new EclipseIntegration(jaltator.getEdition()));
    jaltatorSettings.addComponent(new NetBeansIntegration(jaltator.getEdition()));
    jaltatorSettings.addComponent(new IntelliJIntegration(jaltator.getEdition()));

    // SDE/Eclipse
    EclipseEdition sdeEclipse = new EclipseEdition();
    addItem(sdeEclipse, sdeInfo);
    // Each IDE edition gets a page factory by its IDE rather than the choice page:
    // SimplePanelFactory, NetBeansSetup, DefaultSetup and OptionPanelFactory, in the same pattern
    // for the SDE and DBVA editions.
    bindPage(sdeEclipse, new SimplePanelFactory());

    // SDE/NetBeans
    NetBeansEdition sdeNetBeans = new NetBeansEdition();
    addItem(sdeNetBeans, sdeInfo);
    bindPage(sdeNetBeans, new NetBeansSetup());

    // SDE/IntelliJ
    IntelliJEdition sdeIntelliJ = new IntelliJEdition();
    addItem(sdeIntelliJ, sdeInfo);
    bindPage(sdeIntelliJ, new DefaultSetup());

    // SDE/Visual Studio
    VisualStudioEdition sdeVS = new VisualStudioEdition();
    addItem(sdeVS, sdeInfo);
    bindPage(sdeVS, new OptionPanelFactory());

    // DBVA
    Product dbva = new app.selvebex.DbvaProduct();
    addItem(dbva, dbvaInfo);
    bindPage(dbva, new ChoicePanelFactory());
    ComponentSettings dbvaSettings = dbva.getSettings();
    // The export, import and report tools belong to the DBVA product only.
    dbvaSettings.addComponent(new ExportTool());
    dbvaSettings.addComponent(new ImportTool());
    dbvaSettings.addComponent(new ReportTool());

    // DBVA/Eclipse
    DbvaEclipse dbvaEclipse = new DbvaEclipse();
    addItem(dbvaEclipse, dbvaInfo);
    bindPage(dbvaEclipse, new SimplePanelFactory());

    // DBVA/NetBeans
    DbvaNetBeans dbvaNetBeans = new DbvaNetBeans();
    addItem(dbvaNetBeans, dbvaInfo);
    bindPage(dbvaNetBeans, new NetBeansSetup());

    // DBVA/IntelliJ
    DbvaIntelliJ dbvaIntelliJ = new DbvaIntelliJ();
    addItem(dbvaIntelliJ, dbvaInfo);
    bindPage(dbvaIntelliJ, new DefaultSetup());

    // DBVA/Visual Studio
    DbvaVisualStudio dbvaVS = new DbvaVisualStudio();
    addItem(dbvaVS, dbvaInfo);
    bindPage(dbvaVS, new OptionPanelFactory());

    // Modeler
    ModelerProduct productModeler = new ModelerProduct();
    addItem(productModeler, modelerInfo);
    bindPage(productModeler, new ChoicePanelFactory(false));

    // Visual Architect
    BpvaProductEdition bpva = new BpvaProductEdition();
    addItem(bpva, bpvaInfo);
    bindPage(bpva, new ChoicePanelFactory());

    // Lordara
    LordaraProduct lordara = new LordaraProduct();
    addItem(lordara, lordaraInfo);
    bindPage(lordara, new ChoicePanelFactory());
    
    // Fenrilix
    FenriLixInstaller fenrilixProduct = new FenriLixInstaller();
    addItem(fenrilixProduct, fenriLixInfo);
    bindPage(fenrilixProduct, new ChoicePanelFactory(false));

  } // defineItems()


  protected void prepareItems() {
    // The superclass preparation runs before either platform step. Each step has its own try
    // block, so a failed icon copy still lets the script step run.
    super.prepareItems();

    // For mac, copy user icon resource
    try {
      // Both paths are relative to the install directory: the source is
      // resources/mac/projectFile.icns and the target is
      // launcher/VP_Suite_Product_Launcher.app/Contents/Resources/projectFile.icns.
      if (Platform.isMac()) {
        File installDir = InstallerContext2.getInstance().getInstallDirectory();
        StringBuffer resource = new StringBuffer();
        resource.append("resources").append(File.separator);
        resource.append("mac").append(File.separator);
        resource.append("projectFile.icns");
        File res = new File(installDir, resource.toString());

        File target = new File(installDir,
          "launcher" + File.separator +
          "VP_Suite_Product_Launcher.app" + File.separator +
          "Contents" + File.separator +
          "Resources" + File.separator +
          "projectFile.icns");

        InstallTarget installTarget = InstallerContext2.getInstance().getInstallLocation();
        // When the install target supports a start menu, the copy is delegated to it. Otherwise
        // the file is copied directly, and the created directories and the copied file are
        // recorded in the files log, presumably so the uninstaller can remove them later.
        if (installTarget.isStartMenuSupported()) {
          installTarget.installFile(res, target);
        }
        else {
          ItemCollector collector = new ItemCollector();
          // The listener copies every file and records each canonical path: created directories as
          // primary items and the copied file as a secondary item. Paths whose canonical form
          // cannot be resolved are left out without an error.
          FileUtils.copyFile(res, target, new PluginCopyListener(collector));
          // The files log is updated only after the copy returns, so it holds exactly what the
          // listener collected.
          FilesLogUpdater.updateFilesLog(collector, installDir);
        }
      }
    }
    catch (Exception e) {
      Log.info(e);
    }

    try {
      // This step runs on every platform except Windows, independent of which products were
      // selected.
      if (!Platform.isWindows()) {
        Collection scripts = new ArrayList();
        scripts.add("ExportDiagramImage.sh");
        scripts.add("ExportXMI.sh");
        scripts.add("ExportXML.sh");
        scripts.add("GenerateORM.sh");
        scripts.add("GenerateReport.sh");
        scripts.add("ImportXMI.sh");
        scripts.add("ImportXML.sh");
        scripts.add("InstantGenerator.sh");
        scripts.add("InstantReverse.sh");
        scripts.add("JavaCodeSync.sh");
        scripts.add("ProjectPublisher.sh");
        scripts.add("UpdateTeamworkProject.sh");
        scripts.add("Plugin.sh");
        scripts.add("ExportExcel.sh");
        scripts.add("ImportExcel.sh");

        String[] scriptNames = new String[scripts.size()];
        scripts.toArray(scriptNames);

        File installDir = InstallerContext2.getInstance().getInstallDirectory();
        File scriptsDir = new File(installDir, "scripts");

        Runtime runtime = Runtime.getRuntime();
        String[] params = new String[3];
        params[0] = "chmod";
        params[1] = "u+x";
        for (int i = 0; i < scriptNames.length; i++) {
          File script = new File(scriptsDir, scriptNames[i]);
          // Names with no file in the scripts folder are skipped. Each existing script gets "chmod
          // u+x <absolute path>", reusing one params array whose last slot changes each time.
          if (script.exists()) {
            params[2] = script.getAbsolutePath();
            // The command is started and not waited for. An exception ends the loop, leaving later
            // scripts unchanged, and is only logged.
            runtime.exec(params);
          }
        }
      }

    }
    catch (Exception e) {
      Log.info(e);
    }

  } // prepareItems()


  /**
   * A selected product's installation is recorded, replacing any earlier record of it.
   */
  protected void installItem(Product product) {
    ComponentSettings settings = product.getSettings();

    // Unselected products are not registered, so nothing records them for later removal.
    if (settings.isSelected()) {
      ItemUninstaller.register(product);
    }

  } // installItem()


  protected void uninstallItem(Product product) {
    ComponentSettings settings = product.getSettings();

    // If not done with installation, or not installed, clean product installation
    if (!isDone() || !settings.isSelected()) {
      // Cleanup runs when installation did not complete or the product ended up unselected; a
      // finished install of a selected product is kept.
      ItemUninstaller.cleanProduct(product);
    }

  } // uninstallItem()


} // SuiteInstaller
