/*
 * Stand-in for the teamwork server's Jetty start.jar (Jetty plus the teamwork web application):
 * packed as jetty/start.jar with this class as its main class. It answers the connection check,
 * writes the server-info file and stops on the stop key, like the programs the teamwork mains run.
 * It uses only the JDK, so that the jar runs on its own.
 *
 *   java -Djetty.port=P -DSTOP.PORT=S -DSTOP.KEY=K -jar start.jar etc/jetty.xml   (in install/jetty)
 *   java -DSTOP.PORT=S -DSTOP.KEY=K -jar start.jar --stop
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class TeamworkServer {

	public static final String CHECK_PATH = "/vpteamwork/CheckTeamworkServerConnection";

	/** Where the mains look for it: install/bin, seen from install/jetty. */
	static final File INFO_FILE = new File(".." + File.separator + "bin", ".vpTeamworkServerInfo");

	public static void main(String[] args) throws Exception {
		int stopPort = Integer.parseInt(System.getProperty("STOP.PORT"));
		String stopKey = System.getProperty("STOP.KEY");
		for (int i = 0; i < args.length; i++) {
			if ("--stop".equals(args[i])) {
				stop(stopPort, stopKey);
				return;
			}
		}
		int port = Integer.parseInt(System.getProperty("jetty.port"));
		InetAddress loopback = InetAddress.getLoopbackAddress();
		ServerSocket stopSocket = new ServerSocket(stopPort, 5, loopback);
		HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 5);
		server.createContext(CHECK_PATH, new CheckHandler());
		server.start();
		writeInfo(port);
		System.out.println("Teamwork Server stand-in listening on " + port);
		waitForStop(stopSocket, stopKey);
		server.stop(0);
		INFO_FILE.delete();
		System.out.println("Teamwork Server stand-in stopped");
		System.exit(0);
	}

	private static void stop(int stopPort, String stopKey) throws IOException {
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), stopPort);
		try {
			Writer out = new PrintWriter(socket.getOutputStream());
			out.write(stopKey + "\r\nstop\r\n");
			out.flush();
		} finally {
			socket.close();
		}
	}

	private static void waitForStop(ServerSocket stopSocket, String stopKey) throws IOException {
		while (true) {
			Socket socket = stopSocket.accept();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				// Only the key line is read, and a matching key stops the server. Jetty's stop
				// monitor also reads the command line after the key and acts on it.
				if (stopKey != null && stopKey.equals(in.readLine())) {
					stopSocket.close();
					return;
				}
			} catch (IOException e) {
				System.err.println(e);
			} finally {
				socket.close();
			}
		}
	}

	private static void writeInfo(int port) throws IOException {
		Writer out = new FileWriter(INFO_FILE);
		try {
			out.write("Teamwork Server\n" + port + "\n");
		} finally {
			out.close();
		}
	}

	static class CheckHandler implements HttpHandler {
		public void handle(HttpExchange exchange) throws IOException {
			byte[] body = "OK".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
