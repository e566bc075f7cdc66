/*
 * Holds update-related server links in static fields, which loadLinks fills when the class
 * initialises, and sends query requests to those servers. loadLinks starts from installer settings
 * or built-in defaults, lets a local properties file override two of the links and derives the
 * documentation link from product info. Each request method appends platform, product and version
 * parameters, applies proxy settings to the connection and hands the response stream to a parser;
 * failures are logged and yield null or false. Connection tests run directly, inside a task dialog
 * or with a timeout.
 */
package app.files;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import app.install.server.DocumentLink;
import app.install.server.ServerListParser;
import app.install.server.MaintenanceInfoParser;
import app.install.server.MaintenanceInfo;
import app.install.server.NewVersion;
import app.install.server.NewVersionParser;
import app.settings.ProxySettings;
import app.ui.TaskDialog;
import app.update.InstallerContext2;
import app.util.Log;
import app.util.Platform;
import app.xml.XmlDocument;
import app.xml.XmlElement;
import javax.swing.SwingUtilities;

public class UpdateService {
  /**
   * serverUrl feeds requestServers and the parent-based connection test; patchUrl, upgradeUrl and
   * ideDownloadUrl each serve one request method below.
   */
  public static String serverUrl;
  public static String latestInfoUrl;
  public static String patchUrl;
  public static String upgradeUrl;
  public static String ideDownloadUrl = "http://www.vendor.example/download/ide.jsp";

  public static String docsUrl;
  public static String productName;

  public static String productId;

  public static String releaseDate = "20110209";

  static {
    // Runs on class initialisation, so the link fields are filled before any other static member
    // is used; calling loadLinks again re-reads every source.
    UpdateService.loadLinks();
  }

  /**
   * The local names productName and productId shadow the fields. All fields are assigned together
   * at the end, and ideDownloadUrl and releaseDate are never changed here.
   */
  public static void loadLinks() {
    String serverLink;
    String productName;
    String productId;
    String patchLink;

    if (InstallerContext2.getInstance().getSettings() != null) {
      // An exception from any of the four settings reads replaces all four values with the
      // built-in defaults, not only the one that failed.
      try {
        serverLink =
            InstallerContext2.getInstance().getSettings().getSettings()
                .getServersPath();
        productName =
            InstallerContext2.getInstance().getSettings().getSettings()
                .getProductName();
        productId =
            InstallerContext2.getInstance().getSettings().getSettings()
                .getProductFullName();

        patchLink =
            InstallerContext2.getInstance().getSettings().getSettings()
                .getPatchServerPath();
      } catch (Exception ex) {
        serverLink = "http://www.vendor.example/download/productupdate/modelsuite.jsp";
        productName = "Modeling Suite";
        productId = "Modeling Suite";
        patchLink = "http://www.vendor.example/download/productpatch/modelsuite.jsp";

        Log.info(ex);
      }
    } else {
      serverLink =
       "http://www.vendor.example/download/productupdate/modelsuite.jsp";
      productName = "Modeling Suite";
      productId = "Modeling Suite";
     patchLink =
    		 "http://www.vendor.example/download/productpatch/modelsuite.jsp";
    }

    String latestInfoLink = "http://www.vendor.example/download/latestinfo.jsp";
    String docsLink = "http://www.vendor.example/installers/modelsuite3.0/";

    // a local properties file may override the update and latest-info servers
    File file = new File("update_server.properties");
    // The file is looked up relative to the working directory. Only the servers and latestInfo
    // keys are used, empty values leave the earlier link in place, and any read error is ignored
    // silently.
    if (file.exists()) {
      try {
        InputStream in = new FileInputStream(file);
        try {

          Properties p = new Properties();
          p.load(in);

          String sp = p.getProperty("servers");
          if (sp != null && sp.length() > 0) {
            serverLink = sp;
          }

          sp = p.getProperty("latestInfo");
          if (sp != null && sp.length() > 0) {
            latestInfoLink = sp;
          }
        } finally {
          in.close();
        }
      } catch (Exception ex) {}
    }

    try {
      // The documentation link embeds the path from the loaded product info; if that step throws,
      // the link set before it is kept.
      if (ProductUpdateXml.findDefaultXmlFile().exists()) {
        Attributes ver = ProductUpdateXml.loadProductInfo();
        docsLink = "http://www.vendor.example/installers/modelsuite" + ver.getPath() + "/";
      } else {
        docsLink = "http://www.vendor.example/installers/modelsuite5.1/";
      }
    } catch (Exception ex) {
      Log.info(ex);
    }

    String upgradeLink = "http://www.vendor.example/download/versionupgrade.jsp";

    UpdateService.serverUrl = serverLink;
    UpdateService.latestInfoUrl = latestInfoLink;
    UpdateService.patchUrl = patchLink;
    UpdateService.upgradeUrl = upgradeLink;
    UpdateService.docsUrl = docsLink;
    UpdateService.productName = productName;
    UpdateService.productId = productId;

    Log.info("=== Internet Connection Links ====");
    Log.info("servers: " + UpdateService.serverUrl);
    Log.info("latest: " + UpdateService.latestInfoUrl);
    Log.info("documentation: " + UpdateService.docsUrl);
    Log.info("product name: " + UpdateService.productName);
    Log.info("----------------------------------");
  }

  /**
   * Tests serverUrl; a null or malformed value makes the URL constructor throw, which is reported
   * as false rather than as an error.
   */
  public static boolean testConnection(Component parent) {
    try {
      return testConnectionWithDialog(new URL(UpdateService.serverUrl), parent);
    } catch (Exception ex) {
      Log.info("failed on test connection");
      return false;
    }
  }

  /**
   * With a parent, the test runs as a ConnectionTestTask shown in a TaskDialog on the parent's
   * root window, and the task's flag is read afterwards, so it stays false if the dialog fails
   * before execute runs. Without a parent, the test runs on the calling thread.
   */
  public static boolean testConnectionWithDialog(URL url, Component parent) {
    if (parent != null) {
      ConnectionTestTask task = new ConnectionTestTask(url);

      try {
        TaskDialog.show(SwingUtilities.getRoot(parent), task);
      } catch (Exception ex) {
        Log.info(ex);
      }

      return task.isConnected();
    } else {
      return UpdateService.testConnection(url);
    }
  }

  public static boolean testConnection(URL url) {
    try {
      // A null URL counts as a successful test.
      if (url == null) {
        Log.info("test connection..... true, " + url);

        return true;
      }

      URLConnection connection = url.openConnection();
      ProxySettings.apply(connection);
      if (connection != null) {
        // Success means both connect and getInputStream returned without throwing; the stream is
        // opened only to force the request, and nothing is read from it.
        connection.connect();

        connection.getInputStream();

        Log.info("test connection..... true, " + url);

        return true;
      }
    } catch (Exception ex) {
      Log.warn("Cannot connect to Internet: " + url);
      Log.info(ex);
    }

    Log.info("test connection..... false, " + url);

    return false;
  }

  public static boolean testConnectionWithTimeout(URL url, long timeout) {
    return new TimedConnectionTest(url, timeout).check();
  }

  /**
   * Parameter values other than version are URL-encoded, so an os.name of Mac OS X is sent as
   * Mac+OS+X; version is appended as given and must already be safe in a query. The parser
   * receives the base URL without parameters, and any failure gives null.
   */
  public static DocumentLink[] requestServers(String version) {
    try {
      String urlString = UpdateService.serverUrl;

      StringBuffer urlBuffer = new StringBuffer(64);
      urlBuffer.append(urlString);
      urlBuffer.append("?platform=");
      urlBuffer.append(URLEncoder.encode(System.getProperty("os.name")));
      urlBuffer.append("&productname=");
      urlBuffer.append(URLEncoder.encode(UpdateService.productName));
      urlBuffer.append("&version=");
      urlBuffer.append(version);

      urlBuffer.append("&jdkversion=");
      urlBuffer.append(URLEncoder.encode(System
          .getProperty("java.runtime.version")));

      URL url = new URL(urlBuffer.toString());
      URLConnection connection = url.openConnection();
      ProxySettings.apply(connection);
      connection.connect();

      InputStream in = connection.getInputStream();
      try {
        return ServerListParser.parse(in, urlString, false);
      } finally {
        in.close();
      }
    } catch (Exception ex) {
      Log.error("Cannot request servers from Internet");
      Log.debug(ex);

      return null;
    }
  }

  /**
   * Asks serverUrl with the build and version pair, without the latest-build flag.
   */
  public static DocumentLink[] requestServers(String version1,
                                              String version2) {
    return requestServersForBuild(UpdateService.serverUrl, version1, version2,
        false);
  }

  /**
   * Same query as requestServers plus a build parameter; urlString replaces serverUrl as the base,
   * and latestBuild is passed straight to the parser.
   */
  public static DocumentLink[] requestServersForBuild(String urlString,
                                                      String version1,
                                                      String version2,
                                                      boolean latestBuild) {
    try {
      StringBuffer urlBuffer = new StringBuffer(64);
      urlBuffer.append(urlString);
      urlBuffer.append("?platform=");
      urlBuffer.append(URLEncoder.encode(System.getProperty("os.name")));
      urlBuffer.append("&productname=");
      urlBuffer.append(URLEncoder.encode(UpdateService.productName));
      urlBuffer.append("&build=");
      urlBuffer.append(version1);
      urlBuffer.append("&version=");
      urlBuffer.append(version2);

      urlBuffer.append("&jdkversion=");
      urlBuffer.append(URLEncoder.encode(System
          .getProperty("java.runtime.version")));

      Log.info(">> here: " + urlBuffer);

      URL url = new URL(urlBuffer.toString());
      URLConnection connection = url.openConnection();
      ProxySettings.apply(connection);
      connection.connect();

      InputStream in = connection.getInputStream();
      try {
        return ServerListParser.parse(in, urlString, latestBuild);
      } finally {
        in.close();
      }
    } catch (Exception ex) {
      Log.error("Cannot request servers from Internet");
      Log.debug(ex);

      return null;
    }
  }

  /**
   * Queries patchUrl with the same parameters and returns only the first link; an empty or missing
   * list and any failure both give null.
   */
  public static DocumentLink requestLatestServer(String version1,
                                                 String version2) {
    try {
      String urlString = UpdateService.patchUrl;

      StringBuffer urlBuffer = new StringBuffer(64);
      urlBuffer.append(urlString);
      urlBuffer.append("?platform=");
      urlBuffer.append(URLEncoder.encode(System.getProperty("os.name")));
      urlBuffer.append("&productname=");
      urlBuffer.append(URLEncoder.encode(UpdateService.productName));
      urlBuffer.append("&build=");
      urlBuffer.append(version1);
      urlBuffer.append("&version=");
      urlBuffer.append(version2);

      urlBuffer.append("&jdkversion=");
      urlBuffer.append(URLEncoder.encode(System
          .getProperty("java.runtime.version")));

      URL url = new URL(urlBuffer.toString());
      URLConnection connection = url.openConnection();
      ProxySettings.apply(connection);
      connection.connect();

      InputStream in = connection.getInputStream();
      try {
        DocumentLink[] links = ServerListParser.parse(in, urlString, false);
        if (links != null && links.length > 0) {
          return links[0];
        }
      } finally {
        in.close();
      }
    } catch (Exception ex) {
      Log.error("Cannot request servers from Internet");
      Log.debug(ex);
    }

    return null;
  }

  /**
   * Queries upgradeUrl with the encoded productId rather than productName; version is appended
   * unencoded.
   */
  public static NewVersion[] requestVersionUpgrades(String version) {
    try {
      StringBuffer urlBuffer = new StringBuffer(64);
      urlBuffer.append(UpdateService.upgradeUrl);
      urlBuffer.append("?product=");
      urlBuffer.append(URLEncoder.encode(UpdateService.productId));
      urlBuffer.append("&version=");
      urlBuffer.append(version);

      URL url = new URL(urlBuffer.toString());
      URLConnection connection = url.openConnection();
      ProxySettings.apply(connection);
      connection.connect();

      InputStream in = connection.getInputStream();
      try {
        return NewVersionParser.parse(in);
      } finally {
        in.close();
      }
    } catch (Exception ex) {
      Log.error("Cannot request version upgrades from Internet");
      Log.debug(ex);

      return null;
    }
  }

  /**
   * The given URL is fetched exactly as passed, with no parameters added, and the first parsed
   * link is returned.
   */
  public static DocumentLink requestUpgradeServer(String url) {
    try {
      URL u = new URL(url);
      URLConnection conn = u.openConnection();
      ProxySettings.apply(conn);
      conn.connect();

      InputStream in = conn.getInputStream();
      DocumentLink[] links = ServerListParser.parse(in, url, false);
      in.close();

      if (links != null && links.length > 0) {
        return links[0];
      } else {
        return null;
      }
    } catch (Exception ex) {
      Log.error("Cannot request server of version upgrades from Internet: "
          + url);
      Log.debug(ex);

      return null;
    }
  }

  public static MaintenanceInfo requestUpgradeKeys(String serialNo, String name,
                                               String email) {
    String host;
    // The presence of a file named cs.license.debug in the working directory switches the request
    // to the other host.
    if (new File("cs.license.debug").exists()) {
      host = "http://cs.debug.example";
    } else {
      host = "http://cs.vendor.example";
    }

    try {
      StringBuffer urlBuffer = new StringBuffer(64);
      urlBuffer.append(host);
      urlBuffer.append("/QueryLicenseKeyServlet");
      // name and email are URL-encoded and serialNo is appended as given; the parameters travel in
      // the query string even though the method is POST.
      urlBuffer.append("?licenseSN=");
      urlBuffer.append(serialNo);
      urlBuffer.append("&licenseeName=");
      urlBuffer.append(URLEncoder.encode(name));
      urlBuffer.append("&licenseeEmail=");
      urlBuffer.append(URLEncoder.encode(email));

      URL url = new URL(urlBuffer.toString());
      URLConnection connection = url.openConnection();
      // The method must be set before connect, since HttpURLConnection refuses the change once
      // connected.
      if (connection instanceof HttpURLConnection) {
        ((HttpURLConnection) connection).setRequestMethod("POST");
      }
      ProxySettings.apply(connection);
      connection.connect();

      InputStream in = connection.getInputStream();
      try {
        return MaintenanceInfoParser.parse(in);
      } finally {
        in.close();
      }
    } catch (Exception ex) {
      Log.warn("Cannot request upgrade keys from Internet: " + host);
      Log.debug(ex);

      return null;
    }
  }

  public static String requestDownloadLink(String id) {
    String platform;

    // Any platform other than Linux or macOS falls back to the windows value.
    if (Platform.isWindows()) {
      platform = "windows";
    } else if (Platform.isLinux()) {
      platform = "linux";
    } else {
      if (Platform.isMac()) {
        platform = "macosx";
      } else {
        platform = "windows";
      }
    }

    String urlString = UpdateService.ideDownloadUrl;

    StringBuffer urlBuffer = new StringBuffer(64);
    urlBuffer.append(urlString);

    urlBuffer.append("?");
    urlBuffer.append("platform=");
    urlBuffer.append(platform);

    urlBuffer.append("&");
    urlBuffer.append("ide=");
    urlBuffer.append(id);

    try {
      URL url = new URL(urlBuffer.toString());
      URLConnection connection = url.openConnection();
      ProxySettings.apply(connection);

      // getInputStream connects implicitly, so no explicit connect call is needed here.
      InputStream in = connection.getInputStream();

      XmlDocument d = new XmlDocument();
      XmlElement root = d.parse(in).getRootElement();

      Collection links = new ArrayList();
      String u;
      // Collects the url attribute of every Link element that the root returns.
      Iterator i = root.elementsNamed("Link");
      if (i != null) {
        while (i.hasNext()) {
          u = ((XmlElement) i.next()).getAttribute("url");
          links.add(u);
        }
      }

      // pick one of the offered mirrors at random
      int s = links.size();
      String link = null;
      if (s == 0) {
        Log.error("Cannot request download link... " + url);
      } else {
        // Math.random() lies in [0, 1), so the cast truncates to a valid index: with three links,
        // a draw of 0.7 gives 2.1, which is index 2.
        link = ((String) links.toArray()[(int) (Math.random() * (double) s)]);
      }

      in.close();

      return link;
    } catch (Exception ex) {
      Log.error("Cannot request download link");
      Log.debug(ex);

      return null;
    }
  }

  /**
   * Joins with exactly one slash when root lacks a trailing slash and extra has at most one
   * leading slash: a/b with c and a/b/ with /c both give a/b/c. A null or empty root returns extra
   * unchanged, and a null or empty extra returns root.
   */
  public static final String joinUrl(String root, String extra) {
    if (root == null || root.length() == 0) {
      return extra;
    } else if (extra == null || extra.length() == 0) {
      return root;
    }

    if (root.charAt(root.length() - 1) != '/') {
      root = new StringBuffer().append(root).append('/').toString();
    }

    if (extra.charAt(0) == '/') {
      extra = extra.substring(1);
    }

    return new StringBuffer().append(root).append(extra).toString();
  }

  /**
   * Only static members exist, so no instance is ever created.
   */
  private UpdateService() {}
}
