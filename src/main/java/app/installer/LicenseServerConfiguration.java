/*
 * Configuration installer for the floating licence server. Settings live in
 * bin/floatinglicense.properties under the context's install directory. loadSettings reads the
 * mail fields from that file, and saveSettings replaces them in memory only. deploy then merges
 * the port and, if saveSettings was called, the mail fields into the file's current entries and
 * writes it back. After that, deploy copies each product's licence file to
 * bin/floatinglicense.keys. installItem only adds shortcuts, and uninstallItem does nothing.
 */
package app.installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import app.install.ShortcutInstaller;
import app.update.InstallerContext2;
import app.util.Log;
import p.product.FloatingLicenseServerProduct;
import p.product2.Product;
import p.product2.ProductInfo;

/**
 * Installer that configures and deploys the floating licence server: its port and mail
 * settings go to bin/floatinglicense.properties, its licence key to bin/floatinglicense.keys.
 */
public class LicenseServerConfiguration extends ConfigurableInstaller
  implements NotificationSettings {


  /**
   * Used when the properties file has no port entry, and passed to the superclass as the initial
   * port.
   */
  public static final String DEFAULT_PORT = "1998";

  public static final String PROPERTIES_FILE = "floatinglicense.properties";

  public static final String KEY_FILE = "floatinglicense.keys";

  /**
   * Key names inside floatinglicense.properties.
   */
  private static final String PORT = "port";
  private static final String ADMIN_EMAIL = "admin_email";
  private static final String SERVER_EMAIL = "server_email";
  private static final String MAIL_HOST = "mail_host";
  private static final String MAIL_PORT = "mail_port";
  private static final String MAIL_USER = "mail_user";
  private static final String MAIL_PASSWORD = "mail_password";


  private String adminEmail;
  private String licenseServerEmail;
  private String host;
  private String mailPort;
  private String user;
  private String password;
  /**
   * Gates deploy: the mail keys are rewritten only after saveSettings has run, so a deploy with
   * only loaded values leaves the file's mail entries as they were.
   */
  private boolean mailSettingsSaved = false;


  /**
   * Create LicenseServerConfiguration.
   */
  public LicenseServerConfiguration() {
    super("Floating License Server Configuration", "icon/VPLogo.png", DEFAULT_PORT, null);

  } // LicenseServerConfiguration()


  protected void defineItems() {
    Product server = new FloatingLicenseServerProduct();
    addItem(server, (ProductInfo) null);
    // The single server product is selected by default.
    server.getSettings().setDefaultSelected(true);

  } // defineItems()


  /**
   * The port stored in bin/floatinglicense.properties of the install directory, or the
   * default port.
   *
   * @return the licence server port.
   */
  public static String loadPort() {
    // Example: with no file, or no port key in it, this returns "1998".
    return loadProperties().getProperty(PORT, DEFAULT_PORT);

  } // loadPort()


  private static File getPropertiesFile() {
    // Rebuilt on each call from the context, so it follows the install directory current at that
    // moment.
    return new File(new File(InstallerContext2.getInstance().getInstallDirectory(), "bin"),
      PROPERTIES_FILE);

  } // getPropertiesFile()


  private static Properties loadProperties() {
    Properties properties = new Properties();
    File file = getPropertiesFile();
    // A missing file gives an empty Properties, so every getter falls back to its default; read
    // errors are only logged.
    if (file.exists()) {
      try {
        InputStream in = new FileInputStream(file);
        try {
          properties.load(in);
        }
        finally {
          in.close();
        }
      }
      catch (Exception e) {
        Log.info(e);
      }
    }
    return properties;

  } // loadProperties()


  public void loadSettings() {
    Properties properties = loadProperties();
    adminEmail = properties.getProperty(ADMIN_EMAIL);
    licenseServerEmail = properties.getProperty(SERVER_EMAIL);
    host = properties.getProperty(MAIL_HOST);
    // The mail port defaults to "25" when absent; the other mail fields are null.
    mailPort = properties.getProperty(MAIL_PORT, "25");
    user = properties.getProperty(MAIL_USER);
    password = properties.getProperty(MAIL_PASSWORD);

  } // loadSettings()


  public void saveSettings(String anAdminEmail, String aLicenseServerEmail, String aHost,
    String aPort, String aUser, String aPassword) {
    adminEmail = anAdminEmail;
    licenseServerEmail = aLicenseServerEmail;
    host = aHost;
    mailPort = aPort;
    user = aUser;
    password = aPassword;
    mailSettingsSaved = true;

  } // saveSettings()


  public String getAdminEmail() {
    return adminEmail;
  }

  public String getLicenseServerEmail() {
    return licenseServerEmail;
  }

  public String getHost() {
    return host;
  }

  public String getMailPort() {
    return mailPort;
  }

  public String getUser() {
    return user;
  }

  public String getPassword() {
    return password;
  }


  /**
   * Write the port and the mail settings to bin/floatinglicense.properties, keeping its other
   * entries, and copy the chosen licence key to bin/floatinglicense.keys.
   */
  public void deploy() {
    File binDir = getInstallDir();
    if (!binDir.isDirectory()) {
      binDir.mkdirs();
    }

    Properties properties = loadProperties();
    // The port always comes from the configurable installer, even when the mail settings were
    // never saved.
    properties.setProperty(PORT, getPort());
    if (mailSettingsSaved) {
      setProperty(properties, ADMIN_EMAIL, adminEmail);
      setProperty(properties, SERVER_EMAIL, licenseServerEmail);
      setProperty(properties, MAIL_HOST, host);
      setProperty(properties, MAIL_PORT, mailPort);
      setProperty(properties, MAIL_USER, user);
      setProperty(properties, MAIL_PASSWORD, password);
    }
    // A write failure is logged, and the key copy below still runs.
    try {
      OutputStream out = new FileOutputStream(getPropertiesFile());
      try {
        properties.store(out, null);
      }
      finally {
        out.close();
      }
    }
    catch (Exception e) {
      Log.error(e);
    }

    // Every product's key targets the same file, so with several products the last one that has an
    // existing key file wins.
    Product[] products = toItemArray();
    for (int i = 0; i < products.length; i++) {
      copyKeyFile(products[i].getSettings().getLicenseFile(), new File(binDir, KEY_FILE));
    }

  } // deploy()


  private static void setProperty(Properties properties, String key, String value) {
    if (value == null) {
      // A null value removes the key; Properties rejects null values, so it cannot be stored.
      properties.remove(key);
    }
    else {
      properties.setProperty(key, value);
    }

  } // setProperty()


  /**
   * Copy the licence key over the server's key file, unless it is that file.
   */
  private void copyKeyFile(File srcFile, File deployFile) {
    // Nothing is copied when no key file was chosen or the path is not a regular file.
    if (srcFile == null || !srcFile.isFile()) {
      return;
    }
    try {
      // Opening the output would truncate the file before it is read, so copying a file onto
      // itself would destroy the key.
      if (srcFile.getCanonicalFile().equals(deployFile.getCanonicalFile())) {
        return;
      }
      InputStream input = new FileInputStream(srcFile);
      try {
        OutputStream output = new FileOutputStream(deployFile);
        try {
          byte[] buffer = new byte[1024];
          // Copies in 1024-byte chunks until read returns -1 at end of stream.
          for (int read = input.read(buffer); read > -1; read = input.read(buffer)) {
            output.write(buffer, 0, read);
          }
        }
        finally {
          output.close();
        }
      }
      finally {
        input.close();
      }
    }
    catch (Exception e) {
      Log.error(e);
    }

  } // copyKeyFile()


  /**
   * Install the shortcuts of the product.
   */
  protected void installItem(Product aProduct) {
    // The product's files are not touched; only its shortcuts are installed.
    ShortcutInstaller.installShortcuts(aProduct);

  } // installItem()


  /**
   * The configuration leaves the installed software in place.
   */
  protected void uninstallItem(Product aProduct) {
    // Nothing to do here

  } // uninstallItem()


  /**
   * The bin directory, where the server reads its settings and key file.
   *
   * @return the directory.
   */
  protected File getInstallDir() {
    // The same bin directory that getPropertiesFile uses; deploy creates it before writing.
    return new File(InstallerContext2.getInstance().getInstallDirectory(), "bin");

  } // getInstallDir()


} // LicenseServerConfiguration
