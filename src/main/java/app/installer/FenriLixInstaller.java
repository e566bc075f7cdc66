/*
 * Installs the FenriLix product as the only item, selected by default. On install, a selected item
 * with no install path gets the installer's directory before it is registered for later removal.
 * On platforms other than Windows the listed command-line scripts are then made executable for
 * their owner. On uninstall the product is cleaned unless installation finished with it selected.
 */
package app.installer;

import app.fenrilix.FenriLixPlugin;
import app.util.Log;
import app.util.Platform;
import p.product2.Product;
import app.settings.ComponentSettings;
import app.setup.ChoicePanelFactory;
import app.uninstall.ItemUninstaller;
import app.update.InstallerContext2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Installer for FenriLix.
 */
public class FenriLixInstaller extends ProductSetup {

  private static final String TITLE = "FenriLix Installation";
  
  public FenriLixInstaller() {
    super(TITLE,
      "icon/VPLogo.png",
      "icon/AnnotacianSuite_frame.png");

    runSetup();

  } // ()


  protected final void defineItems() {
    FenriLixPlugin fenrilixInfo = new FenriLixPlugin();
    // This is the product class from app.fenrilix, not this installer class.
    Product fenrilixProduct = new app.fenrilix.FenriLixInstaller();
    addItem(fenrilixProduct, fenrilixInfo);
    bindPage(fenrilixProduct, new ChoicePanelFactory(false));

    fenrilixProduct.getSettings().setDefaultSelected(true); 
    
  } // defineItems()

  /**
   * Records the selected product's installation, then sets the user execute bit on the listed scripts on
   * platforms other than Windows. Script errors are only logged.
   */
  protected void installItem(Product product) {
    if (product.getSettings().isSelected()){
      if (product.getSettings().getInstallPath() == null) // its install4j wizard has no configuration page
        product.getSettings().setInstallPath(InstallerContext2.getInstance().getInstallDirectory().getAbsolutePath());
      // Registration comes after the path fallback, so a selected product is never registered with
      // a null install path.
      ItemUninstaller.register(product);          
    }
    try {
      // The script step runs whether or not the product was selected; on Windows it is skipped
      // completely.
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
          // A script name with no file in the scripts folder is skipped silently. Each existing
          // file gets its own "chmod u+x <path>" call, built by overwriting the third slot of the
          // shared params array.
          if (script.exists()) {
            params[2] = script.getAbsolutePath();
            // exec starts the command and the loop does not wait for it to finish. An exception
            // here ends the loop, leaving later scripts unchanged, and is only logged.
            runtime.exec(params);            
          }
        }
      }

    }
    catch (Exception e) {
      Log.info(e);
    }
    
    
  }

  protected void uninstallItem(Product product) {
      ComponentSettings settings = product.getSettings();

    // If not done with installation, or not installed, clean product installation
    if (!isDone() || !settings.isSelected()) {
      // Cleanup runs when installation did not complete or the product ended up unselected; a
      // selected product from a finished install is kept.
      ItemUninstaller.cleanProduct(product);
    }
  }
  
  public String getKind() {
    return null;
  }


} // FenriLixInstaller
