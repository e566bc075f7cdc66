package app.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Base64;
import java.util.Properties;

import app.util.Log;

/**
 * The proxy the installer and updater connect through. One instance is current; load and save
 * keep it in proxy.properties under the user's home, in a folder named after the product
 * (".platforminstaller" until a product name is given), and apply puts it on each connection.
 */
public class ProxySettings {

	private static final String FILE_NAME = "proxy.properties";

	private static final String KEY_USE_PROXY = "useProxy";
	private static final String KEY_HOST = "host";
	private static final String KEY_PORT = "port";
	private static final String KEY_AUTH_REQUIRED = "authRequired";
	private static final String KEY_USER = "user";
	private static final String KEY_PASSWORD = "password";

	/**
	 * Same order as the values kept in applied, which apply compares index by index.
	 */
	private static final String[] PROXY_PROPERTIES = { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" };

	/**
	 * Changed only by load(String) with a non-empty name. From then on getInstance, load and save
	 * all use the new folder.
	 */
	private static String dirName = "platforminstaller";

	private static ProxySettings instance;

	// the proxy host and port apply last put in the system properties, null when none
	private static String[] applied;

	private boolean useProxy;
	private String host = "";
	private String port = "";
	private boolean authRequired;
	private String user = "";
	private String password = "";

	/**
	 * The current settings, read from the settings file the first time.
	 */
	public static synchronized ProxySettings getInstance() {
		if (instance == null) {
			// A missing file gives the defaults: no proxy, with empty host, port, user and
			// password.
			instance = read(getFile());
		}
		return instance;
	}

	/**
	 * Reads the settings file again; what it holds becomes the current settings.
	 */
	public static ProxySettings load() {
		return load(dirName);
	}

	/**
	 * Like load(), for the product whose folder name is given; later loads and saves use it too.
	 */
	public static synchronized ProxySettings load(String productDirName) {
		if (productDirName != null && productDirName.length() > 0) {
			dirName = productDirName;
		}
		// Replaces the current settings even when the file is missing, which resets them to the
		// defaults.
		instance = read(getFile());
		return instance;
	}

	public static void save(ProxySettings settings) {
		save(settings, false);
	}

	/**
	 * Writes the settings file; with makeCurrent the settings also become the current ones, so the
	 * next connection uses them.
	 */
	public static synchronized void save(ProxySettings settings, boolean makeCurrent) {
		if (makeCurrent) {
			// Set before writing, so the settings become current even when the write fails; the
			// failure is only logged.
			instance = settings;
		}
		Properties p = new Properties();
		p.setProperty(KEY_USE_PROXY, String.valueOf(settings.useProxy));
		p.setProperty(KEY_HOST, settings.host);
		p.setProperty(KEY_PORT, settings.port);
		p.setProperty(KEY_AUTH_REQUIRED, String.valueOf(settings.authRequired));
		p.setProperty(KEY_USER, settings.user);
		p.setProperty(KEY_PASSWORD, settings.password);
		File file = getFile();
		try {
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				p.store(out, "proxy settings");
			} finally {
				out.close();
			}
		} catch (Exception ex) {
			Log.error(ex);
		}
	}

	/**
	 * Sends the connection through the current proxy, when one is in use, and adds the proxy
	 * credentials when the proxy asks for them. Call it before the connection connects.
	 */
	public static void apply(URLConnection connection) {
		ProxySettings s = getInstance();
		// System properties are shared by the whole process, so setting them and taking them back
		// happen under the class lock.
		synchronized (ProxySettings.class) {
			if (s.useProxy && s.host.length() > 0) {
				// An empty port means 80, for https as well as http.
				String port = s.port.length() > 0 ? s.port : "80";
				System.setProperty("http.proxyHost", s.host);
				System.setProperty("http.proxyPort", port);
				System.setProperty("https.proxyHost", s.host);
				System.setProperty("https.proxyPort", port);
				// Kept so that a later apply without a proxy clears only these values and leaves
				// values set by others.
				applied = new String[] { s.host, port, s.host, port };
			} else if (applied != null) {
				// take back only what an earlier apply set
				for (int i = 0; i < PROXY_PROPERTIES.length; i++) {
					if (applied[i].equals(System.getProperty(PROXY_PROPERTIES[i]))) {
						System.clearProperty(PROXY_PROPERTIES[i]);
					}
				}
				applied = null;
			}
		}
		// The credentials go in a header on each connection, not in the system properties.
		// Example: user "a" and password "b" give "Basic YTpi".
		if (s.useProxy && s.authRequired && connection instanceof HttpURLConnection) {
			String credentials = s.user + ":" + s.password;
			connection.setRequestProperty("Proxy-Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes()));
		}
	}

	private static File getFile() {
		return new File(new File(System.getProperty("user.home"), "." + dirName), FILE_NAME);
	}

	private static ProxySettings read(File file) {
		ProxySettings s = new ProxySettings();
		if (file.exists()) {
			Properties p = new Properties();
			try {
				InputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					in.close();
				}
			} catch (Exception ex) {
				Log.error(ex);
			}
			// Boolean.valueOf is true only for "true" in any case. Missing entries read as false
			// or "".
			s.useProxy = Boolean.valueOf(p.getProperty(KEY_USE_PROXY)).booleanValue();
			s.host = p.getProperty(KEY_HOST, "");
			s.port = p.getProperty(KEY_PORT, "");
			s.authRequired = Boolean.valueOf(p.getProperty(KEY_AUTH_REQUIRED)).booleanValue();
			s.user = p.getProperty(KEY_USER, "");
			s.password = p.getProperty(KEY_PASSWORD, "");
		}
		return s;
	}

	public boolean isUseProxy() {
		return useProxy;
	}

	public void setUseProxy(boolean useProxy) {
		this.useProxy = useProxy;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		// Only the host is trimmed; the user and password are kept exactly as given.
		this.host = host == null ? "" : host.trim();
	}

	public String getPort() {
		return port;
	}

	/**
	 * Throws NumberFormatException, keeping the old port, for text that is not a port number;
	 * empty text clears the port.
	 */
	public void setPort(String port) {
		String p = port == null ? "" : port.trim();
		if (p.length() > 0) {
			// The port must be 0 to 65535: "8080" passes, while "70000" throws.
			int n = Integer.parseInt(p);
			if (n < 0 || n > 65535) {
				throw new NumberFormatException("port out of range: " + p);
			}
		}
		this.port = p;
	}

	public boolean isAuthRequired() {
		return authRequired;
	}

	public void setAuthRequired(boolean authRequired) {
		this.authRequired = authRequired;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user == null ? "" : user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}
}
