package app.installer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import p.product2.Product;

/**
 * Configurable installer, used for installers or uninstallers
 * that need to configure products.
 */
public abstract class ConfigurableInstaller extends ProductSetup {


  /**
   * Ports are kept as strings and passed on unparsed.
   */
  private String port;
  private String shutdownPort;


  /**
   * Create ConfigurableInstaller.
   *
   * @param aTitle the title of the installer.
   * @param anIconFile the icon file used for the installer.
   * @param aPort the port number.
   * @param aShutdownPort the shutdown listen port.
   */
  public ConfigurableInstaller(
    String aTitle,
    String anIconFile,
    String aPort,
    String aShutdownPort) {

    // runSetup runs before subclass field initializers. Subclass state that defineItems reads must
    // therefore not rely on those initializers.
    super(
      aTitle,
      anIconFile);

    // The ports are assigned before runSetup so that setup code can read them.
    port = aPort;
    shutdownPort = aShutdownPort;

    runSetup();

  } // ()


  /**
   * Set the port listened by product.
   *
   * @param aPort the port number of this product.
   */
  public final void setPort(String aPort) {
    port = aPort;

  } // setPort()


  /**
   * Get the port listened by the product.
   *
   * @return the port listened by the product.
   */
  public final String getPort() {
    return port;

  } // getPort()


  /**
   * Set the shutdown port listened by the product.
   *
   * @param aPort the shutdown port.
   */
  public final void setShutdownPort(String aPort) {
    shutdownPort = aPort;

  } // setShutdownPort()


  /**
   * Get the shutdown port listened by the product.
   *
   * @return the shutdown port.
   */
  public final String getShutdownPort() {
    return shutdownPort;

  } // getShutdownPort()


  /**
   * Deploy the configured product.
   */
  public abstract void deploy();


  /**
   * The products whose licence or key file the server page asks for.
   */
  public Product[] getLicensedProducts() {
    Collection licensed = new ArrayList();
    for (Iterator it = itemIterator(); it.hasNext(); ) {
      Product product = (Product) it.next();
      if (product.getSettings().isLicenseRequired() || product.getSettings().isKeyRequired()) {
        licensed.add(product);
      }
    }
    Product[] result = new Product[licensed.size()];
    licensed.toArray(result);
    return result;
  } // getLicensedProducts()


  /**
   * Get the directory where product should be installed.
   *
   * @return the directory.
   */
  protected abstract File getInstallDir();


} // ConfigurableInstaller
