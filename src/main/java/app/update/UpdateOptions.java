/*
 * Parses the updater's command-line arguments into fields and lets callers later replace the
 * server choice, directory and proxy values. toArgs turns the state back into an argument array,
 * so another run can start with the same settings. The constructor sets defaults, then scans the
 * arguments once in an if/else chain: the first matching flag or prefix wins, unrecognised
 * arguments are ignored, and a repeated option overwrites the earlier one. After the scan, a patch
 * server path is derived from the servers path if none was given, and setProductName normalises
 * the product and its derived names.
 */
package app.update;

import java.util.ArrayList;
import java.util.Collection;

import app.settings.ProxySettings;
import app.install.server.DocumentLink;

/**
 * Update command line parser
 */
public class UpdateOptions
{
  /**
   * Names ending in Flag are matched with equals and take no value. Names ending in Prefix end
   * with an equals sign, are matched with startsWith, and carry their value after it.
   */
  public static final String processFlag = "-process", internalRunFlag = "-internalRun", localServerFlag = "-localserver", patchFlag="-patch", quietFlag = "-q", initializationFlag = "-initialization", forceInitializationPrefix = "-forceInitialization=", configurationFlag = "-configuration", customizedExecuteNextFlag = "-customizedExecuteNext";
  public static final String updateLogDestinationPrefix="-updateLogDestination=";

  /**
   * No prefix is the start of another. For example, -server= and -serversUrl= differ at their
   * eighth character, so the order of the startsWith tests does not change which branch an
   * argument takes.
   */
  public static final String localPrefix = "-local=";
  public static final String serverPrefix = "-server=";
  public static final String serversUrlPrefix = "-serversUrl=";
  public static final String usingInternalUpdateServerFlag = "-usingInternalUpdateServer";
  public static final String directoryPrefix = "-directory=";
  public static final String serversPathPrefix = "-serversPath=";

  public static final String patchServerPathPrefix = "-patchServerPath=";

  public static final String productNamePrefix = "-productName=";
  public static final String proxyEnabledPrefix = "-proxyEnabled=";
  public static final String proxyHostPrefix = "-proxyHost=";
  public static final String proxyPortPrefix = "-proxyPort=";
  public static final String proxyUserPrefix = "-proxyUser=";
  public static final String proxyPwdPrefix = "-proxyPwd=";

  public static final String autoUpdatePrefix = "-autoUpdate=", autoUpdate2Prefix = "-autoUpdate2=";
  public static final String supportShutdownApplicationFlag = "-supportShutdownApplication", forceShutdownApplicationFlag = "-forceShutdownApplication";

  public static final String debugFlag = "-debug", platformUpdatePrefix = "-platformUpdate=";
  public static final String updateIndexPrefix = "-updateindex=";
  public static final String lastPlatformUpdatePrefix = "-lastPlatformUpdate=";
  private boolean processMode = false;
  private boolean internalRun = false;
  private boolean localServer = false;
  private boolean patch = false;
  private boolean configuration = false;

  private boolean quiet = false;
  private boolean initialization = false;
  private boolean forceInitialization = false;
  /**
   * Text after -forceInitialization=, which may be empty; null unless that prefix was parsed.
   */
  private String initializationValue;


  private boolean customizedExecuteNext = false;
  private String updateLogDestination = null;
  private String localPath;

  private String server;

  private String serversUrl;

  private boolean usingInternalUpdateServer = false;

  private String directory;
  private String serversPath;

  private String patchServerPath;

  private String productDisplayName;
  private String productFullName;
  private String productName;
  private String updateName;
  /**
   * Set only by setProductName, to 'a', 'b' or 'c' according to which known product name matched.
   */
  private char productType;

  /**
   * True when proxy values came from -proxyEnabled= or from readProxySettings; writeProxySettings
   * and toArgs use the proxy fields only then.
   */
  private boolean proxyEnabledSet;
  private boolean proxyEnabled;
  private String proxyHost;

  private String proxyPort;
  private String proxyUser;
  private String proxyPwd;

  private boolean autoUpdate;
  private String autoUpdateArgs;
  private String autoUpdateUrl;
  private boolean autoUpdate2;

  private boolean supportShutdownApplication;
  private boolean forceShutdownApplication;

  private String platformUpdate;
  /**
   * Holds one more than the parsed -updateindex= value and is emitted unchanged by toArgs, so each
   * parse of emitted arguments counts up by one. For example, no flag gives 0, emitted as
   * -updateindex=0, which parses to 1.
   */
  private int updateIndex = 0;
  private boolean debug;
  private String lastPlatformUpdate;

  public UpdateOptions(String[] args)
  {
    // A null args array is treated as empty, leaving every option at its default.
    int argsLen = 0;

    if (args != null)
    {
      argsLen = args.length;
    }

    localServer = false;
    patch = false;
    configuration = false;
    quiet = false;
    debug = false;

    proxyEnabledSet = false;
    proxyEnabled = false;
    proxyHost = "";
    proxyPort = "";
    proxyUser = "";
    proxyPwd = "";
    // -serversPath= always yields a string, so serversPath is never null after construction, and
    // the patch path below is therefore always either given or derived.
    serversPath = "http://www.vendor.example/download/productupdate/suite.jsp";

    patchServerPath = null;

    // Runs before parsing so that the product names and type are set even when -productName= is
    // absent.
    setProductName("vpsuite");

    for (int i = 0; i < argsLen; ++i)
    {
      // A null element throws NullPointerException here, because equals is called on it.
      final String arg = args[i];

      if (arg.equals(quietFlag))
      {
        quiet = true;
      }
      else if (arg.equals(initializationFlag))
        initialization = true;
      else if (arg.startsWith(forceInitializationPrefix))
      {
        initialization = true;
        forceInitialization = true;
        // Forcing also turns on initialization; for example, -forceInitialization= alone gives an
        // empty value with both flags true.
        initializationValue = arg.substring(forceInitializationPrefix.length());
      }
      else if (arg.equals(localServerFlag))
      {
        localServer = true;
      }
      else if (arg.equals(patchFlag))
      {
        patch = true;
      } else if (arg.equals(configurationFlag))
      {
        configuration = true;
      } else if (arg.equals(customizedExecuteNextFlag)) {
        customizedExecuteNext = true;
      }
      else if (arg.startsWith(updateLogDestinationPrefix))
      {
        // Unlike the other prefixed values this one is trimmed, so surrounding spaces are dropped.
        updateLogDestination = arg.substring(updateLogDestinationPrefix.length()).trim();
      }else if (arg.equals(processFlag))
      {
        processMode = true;
      } else if (arg.startsWith(autoUpdatePrefix))
      {
        autoUpdate = true;
        String tmpStr = arg.substring(autoUpdatePrefix.length());

        // Only the first semicolon splits. For example, -autoUpdate=U;A;B gives url U and args
        // A;B. With no semicolon, autoUpdateArgs keeps its earlier value, or null if none was set.
        int semiColonPos = tmpStr.indexOf(";");
        if (semiColonPos == -1)
          autoUpdateUrl = tmpStr;
        else
        {
          autoUpdateUrl = tmpStr.substring(0, semiColonPos);
          autoUpdateArgs = tmpStr.substring(semiColonPos + 1);
        }
      } else if (arg.startsWith(autoUpdate2Prefix))
      {
        autoUpdate = true;
        // This form sets both flags, so isAutoUpdate is true for either form; its value is split
        // the same way.
        autoUpdate2 = true;
        String tmpStr = arg.substring(autoUpdate2Prefix.length());

        int semiColonPos = tmpStr.indexOf(";");
        if (semiColonPos == -1)
          autoUpdateUrl = tmpStr;
        else
        {
          autoUpdateUrl = tmpStr.substring(0, semiColonPos);
          autoUpdateArgs = tmpStr.substring(semiColonPos + 1);
        }
      }
      else if (arg.equals(supportShutdownApplicationFlag))
        supportShutdownApplication = true;
      else if (arg.equals(forceShutdownApplicationFlag)) {
        forceShutdownApplication = true;
      } else if (arg.equals(internalRunFlag)) {
        internalRun = true;
      }
      else if (arg.startsWith(localPrefix))
        localPath = arg.substring(localPrefix.length());
      else if (arg.startsWith(serverPrefix))
        server = arg.substring(serverPrefix.length());
      else if (arg.startsWith(serversUrlPrefix))
        serversUrl = arg.substring(serversUrlPrefix.length());
      else if (arg.equals(usingInternalUpdateServerFlag))
        usingInternalUpdateServer = true;
      else if (arg.startsWith(directoryPrefix)) {
        directory = arg.substring(directoryPrefix.length());
      } else if (arg.startsWith(serversPathPrefix))
        serversPath = arg.substring(serversPathPrefix.length());
      else if (arg.startsWith(patchServerPathPrefix))
        patchServerPath = arg.substring(patchServerPathPrefix.length());
      else if (arg.startsWith(productNamePrefix))
        setProductName(arg.substring(productNamePrefix.length()));
      else if (arg.startsWith(proxyEnabledPrefix))
      {
        proxyEnabledSet = true;
        // Boolean.valueOf gives true only for the text true in any letter case; any other text,
        // including empty, gives false. proxyEnabledSet becomes true either way.
        proxyEnabled = Boolean.valueOf(arg.substring(proxyEnabledPrefix
          .length())).booleanValue();
      } else if (arg.startsWith(proxyHostPrefix))
        proxyHost = arg.substring(proxyHostPrefix.length());
      else if (arg.startsWith(proxyPortPrefix))
        proxyPort = arg.substring(proxyPortPrefix.length());
      else if (arg.startsWith(proxyUserPrefix))
        proxyUser = arg.substring(proxyUserPrefix.length());
      else if (arg.startsWith(proxyPwdPrefix))
        proxyPwd = arg.substring(proxyPwdPrefix.length());
      else if (arg.equals(debugFlag)) {
        debug = true;
      } else if (arg.startsWith(platformUpdatePrefix))
        platformUpdate = arg.substring("-platformUpdate=".length());
      else if (arg.startsWith("-updateindex="))
        updateIndex = Integer.parseInt(arg.substring("-updateindex=".length())) + 1;
      else if (arg.startsWith("-lastPlatformUpdate="))
        lastPlatformUpdate = arg.substring("-lastPlatformUpdate=".length());
    }
    // Replaces the /productupdate/ path segment with /productpatch/, so
    // .../download/productupdate/x.jsp becomes .../download/productpatch/x.jsp. Without that
    // segment the two paths are equal. replaceAll takes a regex, but this pattern has no special
    // characters.
    if ((patchServerPath == null) && (serversPath != null))
      patchServerPath = serversPath.replaceAll("/productupdate/", "/productpatch/");
  }

  public boolean isConfiguration()
  {
    return configuration;
  }

  public boolean isProcessMode() {
    return processMode;
  }

  public boolean isCustomizedExecuteNext() {
    return customizedExecuteNext;
  }

  public String getUpdateLogDestination() {
    return updateLogDestination;
  }

  public boolean isAutoUpdate()
  {
    return autoUpdate;
  }

  public String getAutoUpdateUrl() {
    return autoUpdateUrl;
  }

  public boolean isAutoUpdate2() {
    return autoUpdate2;
  }

  public String getAutoUpdateArgs() {
    return autoUpdateArgs;
  }

  public boolean isSupportShutdownApplication() {
    return supportShutdownApplication;
  }

  public boolean isForceShutdownApplication() {
    return forceShutdownApplication;
  }

  public boolean isInternalRun() {
    return internalRun;
  }

  public String getPlatformUpdate() {
    return platformUpdate;
  }

  public String getLastPlatformUpdate() {
    return lastPlatformUpdate;
  }

  public boolean isDebug() {
    return debug;
  }

  public boolean isLocalServer() {
    return localServer;
  }

  public boolean isPatch() {
    return patch;
  }

  public boolean isQuiet()
  {
    return quiet;
  }

  public boolean isInitialization() {
    return initialization;
  }

  public boolean isForceInitialization() {
    return forceInitialization;
  }

  /**
   * Null unless -forceInitialization= was parsed.
   */
  public String getForceInitializationValue() {
    return initializationValue;
  }

  public void applyServerConfig(DocumentLink serverConfig)
  {
    // A null config clears the server choice and the internal-server flag.
    if (serverConfig == null)
    {
      localPath = null;
      server = null;
      serversUrl = null;
      usingInternalUpdateServer = false;
    } else {
      // A local config fills localPath and any other config fills server, both from its display
      // name. serversUrl and the internal-server flag then come from the config in either case.
      if (serverConfig.isLocal())
        localPath = serverConfig.getDisplayName();
      else {
        server = serverConfig.getDisplayName();
      }
      serversUrl = serverConfig.getId();
      usingInternalUpdateServer = serverConfig.isUsingInternalUpdateServer();
    }
  }

  public void setLocalPath(String localPath) {
    this.localPath = localPath;
  }

  private void setServer(String server) {
    this.server = server;
  }

  /**
   * Static entry for other classes in app.update to reach the private setter, since no public
   * setter for the server exists.
   */
  static void setServer(UpdateOptions o, String server) {
    o.setServer(server);
  }

  /**
   * How many times the updater has relaunched itself: one more than the -updateindex= given.
   */
  static int getUpdateIndex(UpdateOptions o) {
    return o.updateIndex;
  }

  public String getLocalPath() {
    return localPath;
  }

  public String getServer() {
    return server;
  }

  public String getServersUrl() {
    return serversUrl;
  }

  public boolean isUsingInternalUpdateServer() {
    return usingInternalUpdateServer;
  }

  public void setDirectory(String directory) {
    this.directory = directory;
  }

  public String getDirectory() {
    return directory;
  }

  public String getServersPath() {
    return serversPath;
  }

  public String getPatchServerPath() {
    return patchServerPath;
  }

  /**
   * Accepts either the display name or the short id of each known product, and in both cases
   * stores the short id as productName. It also sets the update name and type letter; the full
   * name may differ from the display name.
   */
  private void setProductName(String productName)
  {
    String tmpProductDisplayName = productName;
    String tmpProductFullName = productName;
    if (("Visual Paradigm Suite".equals(productName)) || ("vpsuite".equals(productName)))
    {
      productDisplayName = (tmpProductDisplayName = "Visual Paradigm Suite");
      productFullName = (tmpProductFullName = "Visual Paradigm Suite");
      this.productName = "vpsuite";
      updateName = "VP Suite Update";
      productType = 'a';
    } else if (("BP Visual ARCHITECT".equals(productName)) || ("bpva".equals(productName))) {
      productDisplayName = (tmpProductDisplayName = "BP Visual ARCHITECT");
      productFullName = (tmpProductFullName = "Business Process Visual ARCHITECT");
      this.productName = "bpva";
      updateName = "BPVA Update";
      productType = 'b';
    } else if (("FenriLix".equals(productName)) || ("fenrilix".equals(productName))) {
      productDisplayName = (tmpProductDisplayName = "FenriLix");
      productFullName = (tmpProductFullName = "FenriLix");
      this.productName = "fenrilix";
      updateName = "FenriLix Update";
      productType = 'c';
    }
    // an unknown product keeps its given name for display
    productDisplayName = tmpProductDisplayName;
    productFullName = tmpProductFullName;
  }

  public String getProductDisplayName() {
    return productDisplayName;
  }

  public String getProductFullName() {
    return productFullName;
  }

  public String getProductName() {
    return productName;
  }

  public String getUpdateName() {
    return updateName;
  }

  public char getProductType() {
    return productType;
  }

  public boolean isProxyEnabledSet() {
    return proxyEnabledSet;
  }

  public boolean isProxyEnabled() {
    return proxyEnabled;
  }

  public String getProxyHost() {
    return proxyHost;
  }

  public String getProxyPort() {
    return proxyPort;
  }

  public String getProxyUser() {
    return proxyUser;
  }

  public String getProxyPwd() {
    return proxyPwd;
  }

  /**
   * Copies the proxy options into proxySettings only when proxyEnabledSet is true; otherwise
   * proxySettings is left untouched.
   */
  public void writeProxySettings(ProxySettings proxySettings)
  {
    if (proxyEnabledSet) {
      proxySettings.setUseProxy(isProxyEnabled());
      proxySettings.setHost(getProxyHost());
      // The port is set inside its own try, so a port string that throws here does not stop the
      // authentication flag, user and password from being written.
      try {
        proxySettings.setPort(getProxyPort());
      }
      catch (Exception e)
      {
      }
      // Authentication is marked as required exactly when a non-empty user name is present.
      proxySettings.setAuthRequired(getProxyUser() != null && getProxyUser().length() > 0);
      proxySettings.setUser(getProxyUser());
      proxySettings.setPassword(getProxyPwd());
    }
  }

  public void readProxySettings(ProxySettings proxySettings) {
    // A null argument clears only the flag. The old proxy values stay, but writeProxySettings and
    // toArgs then ignore them.
    if (proxySettings != null) {
      proxyEnabledSet = true;
      proxyEnabled = proxySettings.isUseProxy();
      proxyHost = proxySettings.getHost();
      // The port is kept as text to match the command-line form that toArgs emits.
      proxyPort = String.valueOf(proxySettings.getPort());
      proxyUser = proxySettings.getUser();
      proxyPwd = proxySettings.getPassword();
    } else {
      proxyEnabledSet = false;
    }
  }

  /**
   * Rebuilds the argument list from current state, including values changed after parsing by
   * applyServerConfig, setLocalPath or readProxySettings. Only the options tested below are
   * emitted, so -directory=, -configuration, the initialization flags, -internalRun and the text
   * after an auto-update semicolon are not carried over.
   */
  public String[] toArgs() {
    Collection tmpCollection = new ArrayList();

    // Emitted first on every call with the already-incremented index, so parsing these arguments
    // again stores it plus one.
    tmpCollection.add("-updateindex=" + String.valueOf(updateIndex));

    if (processMode) {
      tmpCollection.add("-process");
    }
    if (debug) {
      tmpCollection.add("-debug");
    }
    if (quiet) {
      tmpCollection.add("-q");
    }
    if (server != null) {
      tmpCollection.add("-server=" + server);
    }
    if (localPath != null) {
      tmpCollection.add("-local=" + localPath);
    }
    if (serversUrl != null) {
      tmpCollection.add("-serversUrl=" + serversUrl);
    }
    if (usingInternalUpdateServer) {
      tmpCollection.add("-usingInternalUpdateServer");
    }
    if (localServer) {
      tmpCollection.add("-localserver");
    }
    if (patch) {
      tmpCollection.add("-patch");
    }
    if (proxyEnabledSet) {
      // All five proxy values go out together whenever the flag is set, as empty text for values
      // never given.
      tmpCollection.add("-proxyEnabled=" + proxyEnabled);
      tmpCollection.add("-proxyHost=" + proxyHost);
      tmpCollection.add("-proxyPort=" + proxyPort);
      tmpCollection.add("-proxyUser=" + proxyUser);
      tmpCollection.add("-proxyPwd=" + proxyPwd);
    }
    if (productName != null) {
      tmpCollection.add("-productName=" + productName);
    }
    if (serversPath != null) {
      tmpCollection.add("-serversPath=" + serversPath);
    }
    if (patchServerPath != null) {
      tmpCollection.add("-patchServerPath=" + patchServerPath);
    }
    // -autoUpdate2= takes precedence because both flags are true for it; only the url is emitted
    // for either form.
    if (autoUpdate2)
      tmpCollection.add("-autoUpdate2=" + autoUpdateUrl);
    else if (autoUpdate) {
      tmpCollection.add("-autoUpdate=" + autoUpdateUrl);
    }
    if (tmpCollection.size() > 0) {
      String[] args = new String[tmpCollection.size()];
      tmpCollection.toArray(args);
      return args;
    }
    return null;
  }
}
