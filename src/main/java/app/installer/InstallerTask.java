package app.installer;

/**
 * Task that refreshes the items of a product installer.
 */
class InstallerTask implements Runnable {


  private final ProductSetup installer;


  /**
   * Create InstallerTask.
   *
   * @param anInstaller the installer to refresh.
   */
  InstallerTask(ProductSetup anInstaller) {
    installer = anInstaller;

  } // ()


  /**
   * Refreshes the items of the installer.
   */
  public void run() {
    // Delegates to refreshItems on the installer it was given.
    installer.refreshItems();

  } // run()


} // InstallerTask
