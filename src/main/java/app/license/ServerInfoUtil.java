package app.license;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import app.util.Log;

/**
 * The info file a running server leaves in the bin folder, and the teamwork server's connection
 * check; the exported-key check of the floating licence server's key file.
 */
public class ServerInfoUtil {

	public static final String CHECK_CONNECTION_PATH = "/vpteamwork/CheckTeamworkServerConnection";

	private static final int TIMEOUT = 5000;

	private ServerInfoUtil() {
	}

	/**
	 * The port on the second line of the info file, or null when the file cannot be read or that
	 * line is not a number.
	 */
	public static String readServerInfo(File infoFile) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(infoFile));
			try {
				// The first line is skipped unread; a file with no lines gives null.
				if (reader.readLine() == null) {
					return null;
				}
				String port = reader.readLine();
				if (port == null) {
					return null;
				}
				// The parse only validates the port. The line must be digits alone: " 8080" fails
				// and gives null.
				Integer.parseInt(port);
				return port;
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			Log.debug(e);
			return null;
		}
	}

	/**
	 * True only when the floating licence server's key file can be read and records no key
	 * exported to a client. Neither the licence code nor the server defines the file's format
	 * beyond its name; it is read as properties whose "exported" entry counts the exported keys
	 * (none when absent). A missing or unreadable file, or a count that is not a number, gives
	 * false.
	 */
	public static boolean hasNoExportedKeys(File keyFile) {
		try {
			Properties keys = new Properties();
			InputStream in = new FileInputStream(keyFile);
			try {
				keys.load(in);
			} finally {
				in.close();
			}
			// Spaces around the count are allowed. A missing entry counts as 0, and any count
			// other than 0 gives false.
			return Integer.parseInt(keys.getProperty("exported", "0").trim()) == 0;
		} catch (Exception e) {
			Log.debug(e);
			return false;
		}
	}

	/**
	 * True when the teamwork server on host:port answers the connection check. Without a port
	 * nothing is asked. The parent component is not used.
	 */
	public static boolean isServerRunning(String host, String port, Component parent) {
		// A null or empty port gives false without opening a connection.
		if (port == null || port.length() == 0) {
			return false;
		}
		try {
			URLConnection connection = new URL("http://" + host + ":" + port + CHECK_CONNECTION_PATH).openConnection();
			// Connecting and reading each wait at most 5 seconds, so a stalled server gives false
			// instead of blocking.
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.connect();
			// an HTTP error status makes getInputStream throw
			InputStream in = connection.getInputStream();
			in.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
