/*
 * Stand-in for the product's update site: a loopback HTTP server over a mirror directory (an
 * installed copy of the product with its resources/vpproductinstallation.xml). It answers
 *   /download/productupdate/<any>.jsp and /download/productpatch/<any>.jsp with the server list
 *     <serverlist><storageserver><server address="<mirror URL>" name=".." desc=".."/></storageserver></serverlist>
 *     built from its own address (the request's parameters are ignored);
 *   /download/versionupgrade.jsp with an empty <NewVersions/> list;
 *   /mirror/<path> with the mirror's files.
 * The updater reaches it through its own settings: update_server.properties (written by
 * writeProperties) in the working directory, -serversPath=, -server=<mirror URL> or -local=<dir>.
 *
 * java standin.UpdateServer <mirror dir> [port] [update_server.properties to write]
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer implements HttpHandler {

	public static final String MIRROR_PATH = "/mirror";
	public static final String SERVERS_PATH = "/download/productupdate/modelsuite.jsp";

	private final File mirror;
	private final HttpServer server;

	public UpdateServer(File mirror, int port) throws IOException {
		this.mirror = mirror.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		InetSocketAddress a = server.getAddress();
		return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
	}

	/** The update server the server list names: the mirror directory over HTTP. */
	public String getMirrorUrl() {
		return getBaseUrl() + MIRROR_PATH;
	}

	/** The server-list request the updater sends (UpdateService.serverUrl). */
	public String getServersUrl() {
		return getBaseUrl() + SERVERS_PATH;
	}

	/** Writes update_server.properties pointing the updater's server list at this server. */
	public void writeProperties(File file) throws IOException {
		Properties p = new Properties();
		p.setProperty("servers", getServersUrl());
		OutputStream out = new FileOutputStream(file);
		try {
			p.store(out, "update server stand-in");
		} finally {
			out.close();
		}
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/download/productupdate/") || path.startsWith("/download/productpatch/")) {
				sendText(exchange, "<serverlist><storageserver><server address=\"" + getMirrorUrl()
						+ "\" name=\"Local mirror\" desc=\"Update server stand-in\"/></storageserver></serverlist>");
			} else if (path.equals("/download/versionupgrade.jsp")) {
				sendText(exchange, "<NewVersions/>");
			} else if (path.startsWith(MIRROR_PATH + "/")) {
				File file = new File(mirror, path.substring(MIRROR_PATH.length() + 1)).getCanonicalFile();
				if (!file.getPath().startsWith(mirror.getPath() + File.separator) || !file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					sendFile(exchange, file);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} finally {
			exchange.close();
		}
	}

	private static void sendText(HttpExchange exchange, String xml) throws IOException {
		byte[] data = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(200, data.length);
		exchange.getResponseBody().write(data);
	}

	private static void sendFile(HttpExchange exchange, File file) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".xml") ? "application/xml" : "application/octet-stream");
		exchange.sendResponseHeaders(200, file.length());
		InputStream in = new FileInputStream(file);
		try {
			OutputStream out = exchange.getResponseBody();
			byte[] buffer = new byte[8192];
			int n = in.read(buffer);
			while (n > -1) {
				out.write(buffer, 0, n);
				n = in.read(buffer);
			}
		} finally {
			in.close();
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: java standin.UpdateServer <mirror dir> [port] [update_server.properties to write]");
			System.exit(2);
		}
		UpdateServer s = new UpdateServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		if (args.length > 2) {
			s.writeProperties(new File(args[2]));
		}
		System.out.println("update server stand-in on " + s.getBaseUrl());
		System.out.println("  server list: " + s.getServersUrl());
		System.out.println("  mirror:      " + s.getMirrorUrl());
	}
}
