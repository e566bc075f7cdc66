package app.license;

import java.awt.Component;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Tells whether something accepts TCP connections on a port.
 */
public class PortChecker {

	private static final int TIMEOUT = 3000;

	private PortChecker() {
	}

	/**
	 * True when a connection to host:port succeeds; false for a port that is not a number. The
	 * parent component is not used.
	 */
	public static boolean isListening(String host, String port, Component parent) {
		int number;
		try {
			// Surrounding spaces are allowed. A null port throws here and gives false.
			number = Integer.parseInt(port.trim());
		} catch (Exception e) {
			return false;
		}
		Socket socket = new Socket();
		try {
			// A refused connection, an unknown host or no answer within 3 seconds all give false.
			socket.connect(new InetSocketAddress(host, number), TIMEOUT);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// The socket is closed whether or not the connection succeeded.
			try {
				socket.close();
			} catch (Exception ignore) {
			}
		}
	}
}
