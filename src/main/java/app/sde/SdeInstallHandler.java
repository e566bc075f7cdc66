/*
 * Install listener for VisualStudioEdition. Before install, it checks the detector's hasVs…Sdevs
 * methods and, if any is true, takes the first known Visual Studio path. It sets that path in the
 * settings and adds a named item carrying any matching suite path found in that folder. A busy
 * flag makes calls that arrive while one is running return at once.
 */
package app.sde;

import java.io.File;

import app.settings.ComponentSettings;
import app.component.InstallListener;
import ide.detect.VisualStudioDetector;
import app.install.DetectedInstall;
import app.install.ProductEditions;
import app.install.InstallationRegistry;
import app.items.NamedItem;

/**
 * auto detect installation of Visual Studio.
 */
class SdeInstallHandler implements InstallListener {
  private boolean busy;
  private final VisualStudioEdition edition;

  SdeInstallHandler(VisualStudioEdition edition) {
    this.edition = edition;
    busy = false;
  }

  public void onBeforeInstall(ComponentSettings settings) {
	// A call made while another is still running returns without doing anything.
	if(busy) return;
	busy=true;

    VisualStudioDetector d     = (VisualStudioDetector)edition.getModel();
    String               productName = edition.getName();

    d.hasVs2003Sdevs();
    if(d.hasVs2003Sdevs() || d.hasVs2005Sdevs() || d.hasVs2008Sdevs() || d.hasVs2010Sdevs()) {
      // Paths are tried from 2003 through 2010 and the first non-null one wins, even if it is not
      // the version whose hasVs check passed.
      String path = d.getVs2003Path();
      if(path == null)
      	path = d.getVs2005Path();
      if(path == null)
      	path = d.getVs2008Path();
    	if(path == null)
    		path = d.getVs2010Path();
    
      if(path != null) {
        File   dir   = new File(path);
        String suitePath=null;
        if(dir.exists()) {
          DetectedInstall[] products = InstallationRegistry.listInstalledProducts(dir);
          int               N        = (products==null)?0:products.length;
          // Stops at the first product whose name equals the edition name; with no match or no
          // products, suitePath stays null.
          for(int i=0; ((suitePath==null)&&i<N); i++) {
            if(productName.equals(products[i].getProductName())) {
              suitePath=products[i].getSuitePath();
              }
            }
          }
        
        // The install path is set even when the folder does not exist. In that case the item's
        // extra value stays null.
        settings.setInstallPath(path);
        NamedItem item = new NamedItem(productName, edition.getInstallDirName(), ProductEditions.getEdition(edition), path);

        item.setExtra(suitePath);
        settings.addItem(item);
        }
      }
	busy=false;
}

  public void onAfterInstall(ComponentSettings settings) {
  }
}
