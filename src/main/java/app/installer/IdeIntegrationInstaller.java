package app.installer;

import app.ideplugin.EclipseIntegration;
import app.ideplugin.IntelliJIntegration;
import app.ideplugin.NetBeansIntegration;
import p.product2.Product;
import app.settings.ComponentSettings;
import app.setup.DefaultSetup;
import app.setup.NetBeansSetup;
import app.setup.SimplePanelFactory;
import app.uninstall.ItemUninstaller;
import app.jaltator.JaltatorProductInfo;

/**
 * Installer for VP-UML IDE intergrations.
 */
public class IdeIntegrationInstaller extends ProductSetup {


  /**
   * This home directory is passed to each IDE integration item.
   */
  private final String ideHome;


  /**
   * Constructor.
   *
   * @param anIdeHome home directory of the IDE to integrate.
   */
  public IdeIntegrationInstaller(String anIdeHome) {
    super(
      "VP-UML IDE Integration",
      "icon/TitleImage.png");

    ideHome = anIdeHome;
    runSetup();

  } // ()


  protected final void defineItems() {
    final String ideHome = this.ideHome;

    JaltatorProductInfo jaltatorInfo = new JaltatorProductInfo();

    // Eclipse integration
    EclipseIntegration eclipseIntegration = new EclipseIntegration(ideHome);
    addItem(eclipseIntegration, jaltatorInfo);
    bindPage(eclipseIntegration, new SimplePanelFactory());

    // NetBeans integration
    NetBeansIntegration netBeansIntegration = new NetBeansIntegration(ideHome);
    addItem(netBeansIntegration, jaltatorInfo);
    bindPage(netBeansIntegration, new NetBeansSetup());

    // IntelliJ integration
    IntelliJIntegration intelliJIntegration = new IntelliJIntegration(ideHome);
    addItem(intelliJIntegration, jaltatorInfo);
    bindPage(intelliJIntegration, new DefaultSetup());

  } // defineItems()


  /**
   * A selected integration is uninstalled first, so it is replaced rather than installed twice.
   */
  protected void installItem(Product product) {
    ComponentSettings settings = product.getSettings();
    // If already installed, uninstall previous installation
    if (settings.isSelected()) {
      ItemUninstaller.uninstallProduct(product);
    }

  } // installItem()


  protected void uninstallItem(Product product) {
    ComponentSettings settings = product.getSettings();

    // If not done with installation, or not installed, clean product installation
    if (!isDone() || !settings.isSelected()) {
      ItemUninstaller.cleanProduct(product);
    }

  } // uninstallItem()


} // IdeIntegrationInstaller
