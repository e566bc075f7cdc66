package app.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import app.util.Log;

/**
 * Workspace, language and proxy choices read from an installation pre-configuration and saved
 * into the product's application configuration file.
 */
public class WorkspaceSettings {

	private String workspaceDir;

	private String userLanguage;

	private boolean useProxy;

	private String proxyHost;

	private String proxyPort;

	private boolean proxyNeedLogin;

	private String proxyUsername;

	private String proxyPassword;

	/**
	 * A usable workspace directory is named and is not an existing plain file.
	 */
	public static boolean isValidDir(String dir) {
		if (dir == null || dir.trim().length() == 0) {
			return false;
		}
		File f = new File(dir);
		// A path that does not exist yet counts as usable.
		return !f.exists() || f.isDirectory();
	}

	public void setWorkspaceDir(String workspaceDir) {
		this.workspaceDir = workspaceDir;
	}

	public String getWorkspaceDir() {
		return workspaceDir;
	}

	public void setUserLanguage(String userLanguage) {
		this.userLanguage = userLanguage;
	}

	public void setUseProxy(boolean useProxy) {
		this.useProxy = useProxy;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}

	public void setProxyNeedLogin(boolean proxyNeedLogin) {
		this.proxyNeedLogin = proxyNeedLogin;
	}

	public void setProxyUsername(String proxyUsername) {
		this.proxyUsername = proxyUsername;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	/**
	 * Merges these settings into the properties file, keeping its other entries. Unset values are
	 * left out; the proxy details are written only when a proxy is used.
	 */
	public void save(File file) {
		Properties p = new Properties();
		try {
			// The file is read first so its other entries survive. A failure here, as later on, is
			// logged and nothing is written.
			if (file.exists()) {
				InputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					in.close();
				}
			}
			put(p, "workspaceDir", workspaceDir);
			put(p, "userLanguage", userLanguage);
			// useProxy is always written, so turning the proxy off is saved. Earlier host, port
			// and login entries stay in the file.
			p.setProperty("useProxy", String.valueOf(useProxy));
			if (useProxy) {
				put(p, "proxyHost", proxyHost);
				put(p, "proxyPort", proxyPort);
				p.setProperty("proxyNeedLogin", String.valueOf(proxyNeedLogin));
				if (proxyNeedLogin) {
					put(p, "proxyUsername", proxyUsername);
					put(p, "proxyPassword", proxyPassword);
				}
			}
			File dir = file.getParentFile();
			// A bare file name has no parent folder, so nothing is created for it.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				p.store(out, "");
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.error("failed on saving workspace settings: " + file);
			Log.error(e);
		}
	}

	private static void put(Properties p, String key, String value) {
		// A null value leaves any existing entry for the key unchanged.
		if (value != null) {
			p.setProperty(key, value);
		}
	}
}
