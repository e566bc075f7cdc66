package app.installer;

import p.product2.Product;

/**
 * Local Teamwork server configuration installer that does
 * not uninstall software.
 */
public class LocalTeamworkServerConfig extends TeamworkServerConfiguration {


  /**
   * Do nothing when uninstalling item.
   */
  protected void uninstallItem(Product aProduct) {
    // Do nothing for configuration
  }


} // LocalTeamworkServerConfig
