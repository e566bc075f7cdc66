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
import app.jaltator.JaltatorProduct;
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
    // The integrations take VP-UML's edition, as in SuiteInstaller; the IDE home is their install path.
    final String edition = new JaltatorProduct().getEdition();

    // Eclipse integration
    EclipseIntegration eclipseIntegration = new EclipseIntegration(edition);
    eclipseIntegration.getSettings().setInstallPath(ideHome);
    addItem(eclipseIntegration, jaltatorInfo);
    bindPage(eclipseIntegration, new SimplePanelFactory());

    // NetBeans integration
    NetBeansIntegration netBeansIntegration = new NetBeansIntegration(edition);
    netBeansIntegration.getSettings().setInstallPath(ideHome);
    addItem(netBeansIntegration, jaltatorInfo);
    bindPage(netBeansIntegration, new NetBeansSetup());

    // IntelliJ integration
    IntelliJIntegration intelliJIntegration = new IntelliJIntegration(edition);
    intelliJIntegration.getSettings().setInstallPath(ideHome);
    addItem(intelliJIntegration, jaltatorInfo);
    bindPage(intelliJIntegration, new DefaultSetup());

  } // defineItems()


  /**
   * A selected integration's installation is recorded, replacing any earlier record of it.
   */
  protected void installItem(Product product) {
    ComponentSettings settings = product.getSettings();
    if (settings.isSelected()) {
      ItemUninstaller.register(product);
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
