/*
 * Stand-in for the floating licence server (host class LicenseServer, run in the same JVM by
 * the floatinglicense mains through app.license.ServerLauncher). Working directory: the install
 * directory. It listens on the port in bin/floatinglicense.properties ("port", default 1998) on
 * loopback, writes bin/.vpFloatingLicenseServerInfo (line 2 = port) and stops on "-shutdown".
 * It refuses every licence request.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

public class LicenseServer implements Runnable {

	public static final String SHUTDOWN = "shutdown";
	public static final String REFUSED = "REFUSED";

	static final File INFO_FILE = new File("bin", ".vpFloatingLicenseServerInfo");

	private final ServerSocket socket;

	private LicenseServer(ServerSocket socket) {
		this.socket = socket;
	}

	/** Starts the server on its own thread and returns; with -shutdown stops the running one. */
	public static void main(String[] args) throws IOException {
		if (args.length > 0 && "-shutdown".equals(args[0])) {
			shutdown();
			return;
		}
		int port = readPort();
		ServerSocket socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
		Writer out = new FileWriter(INFO_FILE);
		try {
			out.write("Floating License Server\n" + port + "\n");
		} finally {
			out.close();
		}
		System.out.println("Floating License Server stand-in listening on " + port);
		new Thread(new LicenseServer(socket), "LicenseServer").start();
	}

	static int readPort() throws IOException {
		Properties properties = new Properties();
		File file = new File("bin", "floatinglicense.properties");
		if (file.exists()) {
			InputStream in = new FileInputStream(file);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		}
		return Integer.parseInt(properties.getProperty("port", "1998").trim());
	}

	private static void shutdown() throws IOException {
		BufferedReader info = new BufferedReader(new FileReader(INFO_FILE));
		String port;
		try {
			info.readLine();
			port = info.readLine();
		} finally {
			info.close();
		}
		Socket client = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port.trim()));
		try {
			PrintWriter out = new PrintWriter(client.getOutputStream(), true);
			out.println(SHUTDOWN);
			// wait until the server has closed the connection
			client.getInputStream().read();
		} finally {
			client.close();
		}
	}

	public void run() {
		try {
			while (true) {
				Socket client = socket.accept();
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
					String request = in.readLine();
					if (SHUTDOWN.equals(request)) {
						socket.close();
						INFO_FILE.delete();
						System.out.println("Floating License Server stand-in stopped");
						return;
					}
					new PrintWriter(client.getOutputStream(), true).println(REFUSED);
				} finally {
					client.close();
				}
			}
		} catch (IOException e) {
			System.err.println(e);
		}
	}
}
