package app.installer;

import com.vp.platform.installer.teamwork.PortPropertiesHandler;

import app.files.FileUtils;
import app.install.ShortcutInstaller;
import app.license.PortChecker;
import app.util.Log;
import app.util.Platform;
import app.process.ChildProcess;
import app.process.ProcessManager;
import p.product.TeamworkServerProduct;
import p.product2.Product;
import p.product2.ProductInfo;
import app.settings.ComponentSettings;
import app.galnovio.ShutdownServerPanel;
import app.galnovio.StartServerPanel;
import app.update.InstallerContext2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Installer that configures and deploys the Teamwork server.
 */
public class TeamworkServerConfiguration extends ConfigurableInstaller {


  public static final String LOCALHOST = "127.0.0.1";

  /** The local mode constant */
  public static final int MODE_LOCAL = 1;

  /** The remote configuration mode constant */
  public static final int MODE_REMOTE = 2;

  /** The embedded mode constant */
  public static final int MODE_EMBEDDED = 3;


  private int mode;

  private String repositoryPath;
  private String exportPath;
  private String sourcePath;
  private String sharedPath;
  private String webAppName;

  private boolean autoStart = false;
  private boolean stopOnFinish = false;



  /**
   * Create TeamworkServerConfiguration.
   */
  public TeamworkServerConfiguration() {
    // The default port is "1999" and the default shutdown port is "8079".
    super("Teamwork Server Configuration",
      "icon/TeamworkServer.png", "1999", "8079");

  } // TeamworkServerConfiguration()


  protected final void defineItems() {
    Product serverProduct = new TeamworkServerProduct();
    // The product is added without product info and is selected by default.
    addItem(serverProduct, (ProductInfo) null);
    serverProduct.getSettings().setDefaultSelected(true);

  } // defineItems()


  /**
   * Set the mode of configuration: {@link #MODE_LOCAL} or {@link
   * #MODE_REMOTE}.
   *
   * @param aMode the mode of configuration.
   */
  public void setMode(int aMode) {
    mode = aMode;

  } // setMode()


  /**
   * Get the configuration mode.
   *
   * @return {@link #MODE_LOCAL} or {@link #MODE_REMOTE}.
   */
  public int getMode() {
    return mode;

  } // getMode()


  /**
   * Specify the location of the Teamwork repository.
   *
   * @param aPath the path of the repository.
   */
  public void setRepositoryPath(String aPath) {
    repositoryPath = aPath;

  } // setRepositoryPath()


  /**
   * Get the path of the Teamwork repository.
   *
   * @return the path of the repository.
   */
  public String getRepositoryPath() {
    return repositoryPath;

  } // getRepositoryPath()


  /**
   * Set the location for exporting repository as file.
   *
   * @param aPath the output path.
   */
  public void setExportPath(String aPath) {
    exportPath = aPath;

  } // setExportPath()


  /**
   * Get the location for exporting repository as file.
   *
   * @return the export path.
   */
  public String getExportPath() {
    return exportPath;

  } // getExportPath()


  /**
   * Set the location of the source files copied into the repository.
   *
   * @param aPath the source path.
   */
  public void setSourcePath(String aPath) {
    sourcePath = aPath;

  } // setSourcePath()


  /**
   * Get the location of the source files copied into the repository.
   *
   * @return the source path.
   */
  public String getSourcePath() {
    return sourcePath;

  } // getSourcePath()


  /**
   * Set the shared path.
   *
   * @param aPath the shared path.
   */
  public void setSharedPath(String aPath) {
    sharedPath = aPath;

  } // setSharedPath()


  /**
   * Get the shared path.
   *
   * @return the shared path.
   */
  public String getSharedPath() {
    return sharedPath;

  } // getSharedPath()


  /**
   * Set the web application name.
   *
   * @param aWebAppName the web application name.
   */
  public void setWebAppName(String aWebAppName) {
    webAppName = aWebAppName;

  } // setWebAppName()


  /**
   * Get the web application name.
   *
   * @return the web application name.
   */
  public String getWebAppName() {
    return webAppName;

  } // getWebAppName()


  /**
   * Update the server configuration and copy the plugin files
   * of the configured products.
   */
  public void deploy() {
    // The configuration is written before any plugin files are copied.
    updateConfiguration();

    Product[] products = toItemArray();
    for (Product product : products) {
      copyPluginFile(product);
    }

  } // deploy()


  /**
   * Copy the plugin file of the product to the jetty
   * webapps/vpteamwork/WEB-INF folder, backing up existing plugin files.
   *
   * @param aProduct the configured product.
   */
  private void copyPluginFile(Product aProduct) {
    ComponentSettings settings = aProduct.getSettings();
    File srcFile = settings.getLicenseFile();
    if (srcFile != null) {
      File deployDir = getInstallDir();
      if (!deployDir.exists() || !deployDir.isDirectory()) {
        deployDir.mkdirs();
      }

      try {
        // Existing .zvpl files are renamed out of the way. For a file x.zvpl this tries
        // x.zvpl.bak, then x.zvpl.bak1, x.zvpl.bak2 and so on, until a name is free. A failed
        // rename is not checked.
        ZvplFileFilter zvplFilter = new ZvplFileFilter(this);
        File[] files = deployDir.listFiles(zvplFilter);

        if (files != null) {
          for (File file : files) {
            String backupName =
              new StringBuffer().append(file.getName()).append(".bak").toString();

            File dstFile = new File(file.getParent(), backupName);
            int i = 1;
            while (dstFile.exists()) {
              StringBuffer buffer =
                new StringBuffer().append(file.getName()).append(".bak");
              buffer.append(i);
              backupName = buffer.toString();

              dstFile = new File(file.getParent(), backupName);
              i++;

            }

            file.renameTo(dstFile);

          }
        }

      }
      catch (Exception e) {
        Log.info(e);
      }

      // Finds a free target name. For foo.zvpl this tries foo.zvpl, then foo1.zvpl, foo2.zvpl and
      // onward.
      File deployFile = new File(deployDir, srcFile.getName());
      if (deployFile.exists()) {
        int index = 1;
        String name = srcFile.getName();
        if (name.endsWith(".zvpl")) {
          name = name.substring(0, name.length() - 5);
        }

        deployFile = new File(deployDir, name + index++ + ".zvpl");

        while (deployFile.exists()) {
          deployFile = new File(deployDir, name + index++ + ".zvpl");
        }
      }

      try {
        InputStream input = new FileInputStream(srcFile);
        try {
          OutputStream output = new FileOutputStream(deployFile);
          try {
            // Copies the file in 1024-byte chunks until read returns -1.
            byte[] line = new byte[1024];
            int read = input.read(line);
            while (read > -1) {
              output.write(line, 0, read);
              read = input.read(line);
            }

          }
          catch (Exception e) {
            Log.error(e);
          }
          output.close();

        }
        catch (Exception e) {
          Log.error(e);
        }
        input.close();

      }
      catch (Exception e) {
        Log.error(e);
      }
    }

  } // copyPluginFile()


  /**
   * Install the shortcuts of the product, then restart the server
   * and update the repository.
   */
  protected void installItem(Product aProduct) {
    ShortcutInstaller.installShortcuts(aProduct);
    startAndVerify();

  } // installItem()


  /**
   * Nothing to do here
   */
  protected void uninstallItem(Product aProduct) {
    // Nothing to do here

  } // uninstallItem()


  public void setAutoStart(boolean auto) {
    autoStart = auto;

  } // setAutoStart()


  public void setStopOnFinish(boolean flag) {
    stopOnFinish = flag;

  } // setStopOnFinish()


  /**
   * Save the ports and the repository setting of the Teamwork web
   * application, and export the repository if an export path is set.
   */
  private void updateConfiguration() {
    // Only the local and remote modes write configuration. In embedded mode nothing here runs.
    if (getMode() == MODE_LOCAL || getMode() == MODE_REMOTE) {

      File installDir = InstallerContext2.getInstance().getInstallDirectory();

      File jettyFile = new File(installDir, "jetty");
      File tomcatSharedFile = new File(jettyFile, "webapps");
      File portPath = new File(tomcatSharedFile, "vpteamwork");
      File webinf = new File(portPath, "WEB-INF");

      String repository = getRepositoryPath();

      // The ports are saved through PortPropertiesHandler, separately from VPTeamwork.properties.
      PortPropertiesHandler.save(installDir, getPort(), getShutdownPort());

      File propertiesFile = new File(webinf, "VPTeamwork.properties");

      Properties properties = new Properties();
      // Existing properties are loaded first so that keys other than "repository" are kept when
      // the file is written back.
      if (propertiesFile.exists()) {
        try {
          InputStream in = new FileInputStream(propertiesFile);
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

      properties.setProperty("repository", repository);
      try {
        OutputStream out = new FileOutputStream(propertiesFile);
        try {
          properties.store(out, null);
        }
        finally {
          out.close();
        }
      }
      catch (Exception e) {
        Log.info(e);
      }

      // apply export path
      String path = getExportPath();
      // The repository directory is zipped to the export path only when an export path is set.
      if (path != null) {
        FileUtils.zipDirectory(new File(repository), new File(path));
      }

    }

  } // updateConfiguration()


  /**
   * Stop a running server, update the repository and
   * start the server again.
   */
  private void startAndVerify() {
    // apply repository path only for local and remote modes
    if (getMode() == MODE_LOCAL || getMode() == MODE_REMOTE) {

      // Wait up to 10 seconds for the server port to be listened
      String port = getPort();

      int count = 0;
      // Polls once a second for up to 10 tries, about 10 seconds, to see whether the server is
      // listening on the configured port.
      boolean serverAlreadyUp = PortChecker.isListening(LOCALHOST, port, null);
      while (!serverAlreadyUp && count < 10) {
        try {
          Thread.sleep(1000);
        }
        catch (Exception e) {
          ;
        }
        serverAlreadyUp = PortChecker.isListening(LOCALHOST, port, null);
        count++;
      }

      // A server that is running is stopped before the repository is updated, then restarted
      // afterwards.
      if (serverAlreadyUp) {
        String stopServerProductLauncher = ShutdownServerPanel.getShutdownScriptPath();

        try {
          Platform.execute(new String[]{new File(InstallerContext2.getInstance().getInstallDirectory(), stopServerProductLauncher)
            .getAbsolutePath()}, null, InstallerContext2.getInstance().getInstallDirectory());
          // Gives the shutdown script 3 seconds before polling whether the port has closed.
          Thread.sleep(3000);
        }
        catch (Exception e) {
          Log.info(e);
        }

        // Wait up to 10 seconds for the server to stop
        boolean serverStopped = !PortChecker.isListening(LOCALHOST, port, null);
        count = 0;
        while (!serverStopped && count < 10) {
          try {
            Thread.sleep(1000);
          }
          catch (Exception e) {
            ;
          }
          serverStopped = !PortChecker.isListening(LOCALHOST, port, null);
          count++;
        }

        // The repository is not updated while the server is still running.
        if (!serverStopped) {
          Log.info("Server did not stop; repository update skipped");
          return;
        }

      }

      // Copy source resources to the repository
      String repository = getRepositoryPath();
      File repositoryFile = new File(repository);
      String repositorySource = getSourcePath();
      if (repositorySource != null) {
        FileUtils.copyRecursively(new File(repositorySource), repositoryFile, null);
      }

      // If repository directory exists and is not empty, perform repository update
      if (repositoryFile.exists()) {
        String[] startEntries = repositoryFile.list();
        // The update runs only if the repository directory exists and has at least one entry.
        if (startEntries != null && startEntries.length > 0) {
          File installDir = InstallerContext2.getInstance().getInstallDirectory();
          File teamworkJar = new File("" + installDir
            + File.separator + "jetty"
            + File.separator + "webapps"
            + File.separator + "vpteamwork"
            + File.separator + "WEB-INF"
            + File.separator + "lib"
            + File.separator + "teamworkserver.jar");

          // Use the jar file to update the repository
          ChildProcess process = ProcessManager.getInstance().createProcess();
          process.setMainClass("v.RI");
          // The update runs as a child process with a 1024 MB maximum heap. The teamworkserver.jar
          // inside WEB-INF/lib is its only classpath entry.
          process.setJvmOptions(new String[]{"-Xmx1024m"});
          process.setArguments(new String[]{repository});
          process.setClassPath(new String[]{teamworkJar.getAbsolutePath()});
          process.addListener(new ServerProcessListener(this));

          Log.info("Start port repository: " + repository);
          // The log lines around this call bracket the update run.
          process.execute(true);
          Log.info("End port repository");
        }
      }

      if (serverAlreadyUp) {
        String startServerProductLauncher = StartServerPanel.getStartScriptPath();

        try {
          Platform.execute(new String[]{new File(InstallerContext2.getInstance().getInstallDirectory(), startServerProductLauncher)
            .getAbsolutePath()}, null, InstallerContext2.getInstance().getInstallDirectory());
        }
        catch (Exception e) {
          Log.info(e);
        }

        if (autoStart) {
        }
      }
      else {

        // A server that was not running beforehand is started only when autoStart is set.
        if (autoStart) {
          String startServerProductLauncher = StartServerPanel.getStartScriptPath();
          try {
            Platform.execute(new String[]{new File(InstallerContext2.getInstance().getInstallDirectory(), startServerProductLauncher)
              .getAbsolutePath()}, null, InstallerContext2.getInstance().getInstallDirectory());

          }
          catch (Exception e) {
            Log.info(e);
          }
        }
      }
    }

  } // startAndVerify()


  /**
   * Get the product installation directory.
   *
   * @return the installation directory.
   */
  protected final File getInstallDir() {
    // Plugin files are deployed into the WEB-INF directory of the web application.
    return getWebInfDir();

  } // getInstallDir()


  /**
   * Get the WEB-INF directory of the Teamwork web application.
   *
   * @return the directory.
   */
  public static File getWebInfDir() {
    File installDir = InstallerContext2.getInstance().getInstallDirectory();

    File jettyFile = new File(installDir, "jetty");
    File tomcatSharedFile = new File(jettyFile, "webapps");
    File portPath = new File(tomcatSharedFile, "vpteamwork");
    File webInfDir = new File(portPath, "WEB-INF");

    return webInfDir;

  } // getWebInfDir()


} // TeamworkServerConfiguration
