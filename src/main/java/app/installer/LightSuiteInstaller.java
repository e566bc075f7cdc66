package app.installer;

import p.product2.Product;

/**
 * Version of SuiteInstaller that does not perform product
 * uninstallation.
 */
public class LightSuiteInstaller extends SuiteInstaller {


  /**
   * Does nothing.
   */
  protected void uninstallItem(Product aProduct) {
    // Do not uninstall preexisting products

  } // uninstallItem()


} // LightSuiteInstaller
