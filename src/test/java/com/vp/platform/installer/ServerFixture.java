/*
 * Builds a throwaway install directory and runs test mains in separate JVMs against it. The
 * constructor lays out bin and jetty/etc, packStartJar adds a runnable jetty/start.jar, and start,
 * run, runIn and script launch JVMs or shell scripts whose output lands in name.out files.
 * Processes from start and runIn are kept so destroy can kill and await them before deleting the
 * directory. Static helpers poll loopback ports, read a host window's list and send a stop key.
 */
package com.vp.platform.installer;

import static org.junit.Assert.fail;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import app.license.PortChecker;
import app.license.ServerInfoUtil;
import standin.TeamworkServer;

/** A temp install directory with the server stand-ins, and the mains run in it as JVMs. */
public class ServerFixture {

	public final File dir;
	private final List processes = new ArrayList();

	public ServerFixture() throws IOException {
		// createTempFile reserves a unique name as a plain file; deleting it lets mkdirs below
		// recreate the same path as a directory.
		dir = File.createTempFile("install", "");
		dir.delete();
		new File(dir, "bin").mkdirs();
		new File(dir, "jetty/etc").mkdirs();
	}

	public static String freePort() throws IOException {
		// Port 0 lets the system pick a free loopback port; the socket is closed at once so a test
		// can bind that number, which is returned as a string.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		return String.valueOf(port);
	}

	public static void write(File file, String text) throws IOException {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	/** jetty/start.jar packed from the compiled stand-in. */
	public void packStartJar() throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, TeamworkServer.class.getName());
		File classes = new File(new File(TeamworkServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "standin");
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "jetty/start.jar")), manifest);
		File[] files = classes.listFiles();
		for (int i = 0; i < files.length; i++) {
			// The prefix match also takes nested and anonymous classes such as TeamworkServer$1,
			// which compile to separate class files.
			if (files[i].getName().startsWith("TeamworkServer")) {
				jar.putNextEntry(new JarEntry("standin/" + files[i].getName()));
				copy(new FileInputStream(files[i]), jar);
			}
		}
		jar.close();
		write(new File(dir, "jetty/etc/jetty.xml"), "<Configure/>\n");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// Only the input is closed: the jar stream must stay open for later entries and is closed
		// by packStartJar.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
	}

	/** Starts main in a JVM working in cwd; its output goes to cwd/name.out. */
	public Process start(Class main, File cwd, String name) throws IOException {
		ProcessBuilder builder = new ProcessBuilder(new String[] {
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), main.getName() });
		builder.directory(cwd);
		builder.redirectErrorStream(true);
		builder.redirectOutput(new File(cwd, name + ".out"));
		Process process = builder.start();
		processes.add(process);
		return process;
	}

	public int run(Class main, File cwd, String name) throws Exception {
		return start(main, cwd, name).waitFor();
	}

	private static String java() {
		return new File(System.getProperty("java.home"), "bin/java").getPath();
	}

	/**
	 * Runs main with args in a JVM working in dir (user.home dir/home, java.io.tmpdir dir/tmp);
	 * answers its log files, its output (dir/name.out) and its exit status.
	 */
	public String runIn(Class main, String[] args, String name) throws Exception {
		List command = new ArrayList();
		command.add(java());
		command.add("-Duser.home=" + new File(dir, "home").getPath());
		command.add("-Djava.io.tmpdir=" + new File(dir, "tmp").getPath());
		// Created before launch so listFiles below finds the folder even when the child writes
		// nothing there.
		new File(dir, "tmp").mkdirs();
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(main.getName());
		for (int i = 0; i < args.length; i++) {
			command.add(args[i]);
		}
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.directory(dir);
		builder.redirectErrorStream(true);
		File out = new File(dir, name + ".out");
		builder.redirectOutput(out);
		Process process = builder.start();
		processes.add(process);
		// A JVM still running after 240 seconds is destroyed; the last waitFor then answers the
		// status it ended with.
		if (!process.waitFor(240, java.util.concurrent.TimeUnit.SECONDS)) {
			process.destroy();
		}
		String logs = "";
		// Log files come first, in unsorted listFiles order, then the output, so a run reads like
		// "<logs><output>exit 0".
		File[] files = new File(dir, "tmp").listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith(".log")) {
				logs += new String(Files.readAllBytes(files[i].toPath()));
			}
		}
		return logs + new String(Files.readAllBytes(out.toPath())) + "exit " + process.waitFor();
	}

	/** An executable bin/name script running main in install/cwd, in the background if asked. */
	public void script(String name, Class main, String cwd, boolean background) throws IOException {
		File file = new File(dir, "bin/" + name);
		// Paths are single-quoted for the shell; output is appended to name.out inside cwd, stdin
		// is /dev/null so the JVM never waits on a terminal, and the trailing & in background mode
		// lets the script return at once.
		write(file, "#!/bin/sh\ncd '" + new File(dir, cwd).getAbsolutePath() + "' || exit 1\n'" + java() + "' -cp '"
				+ System.getProperty("java.class.path") + "' " + main.getName() + " >> " + name + ".out 2>&1 </dev/null"
				+ (background ? " &" : "") + "\n");
		file.setExecutable(true);
	}

	public static void awaitAnswer(String port, boolean answers) throws InterruptedException {
		// Polls up to 300 times at 100 ms, about 30 seconds, before failing the test.
		for (int i = 0; i < 300; i++) {
			if (ServerInfoUtil.isServerRunning("127.0.0.1", port, null) == answers) {
				return;
			}
			Thread.sleep(100);
		}
		fail("server on " + port + (answers ? " does not answer" : " still answers"));
	}

	public static void awaitListening(String port, boolean listening) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			if (PortChecker.isListening("127.0.0.1", port, null) == listening) {
				return;
			}
			Thread.sleep(100);
		}
		fail("port " + port + (listening ? " is not listening" : " is still listening"));
	}

	/** The items of the host window titled title, which is then closed; null if none is open. */
	public static ListModel closeHostWindow(String title) throws Exception {
		// An empty task run on the event thread and awaited, so events queued before it, such as
		// the one that shows the window, are handled before frames are scanned.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isDisplayable() && title.equals(frames[i].getTitle())) {
				// Expects a JFrame whose first content component is a JScrollPane viewing a JList;
				// any other layout throws ClassCastException.
				JScrollPane pane = (JScrollPane) ((javax.swing.JFrame) frames[i]).getContentPane().getComponent(0);
				ListModel items = ((JList) pane.getViewport().getView()).getModel();
				frames[i].dispose();
				return items;
			}
		}
		return null;
	}

	/** Sends the teamwork stand-in its stop key, in case a test left it running. */
	public static void sendStopKey(String stopPort) {
		try {
			// A refused connection means nothing listens on the stop port, so the IOException is
			// ignored.
			Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(stopPort));
			socket.getOutputStream().write("VPTeamwork\r\n".getBytes());
			socket.close();
		} catch (IOException ignore) {
		}
	}

	public void destroy() throws InterruptedException {
		for (int i = 0; i < processes.size(); i++) {
			Process process = (Process) processes.get(i);
			// Waiting lets each JVM exit and release its files before deletion.
			process.destroy();
			process.waitFor();
		}
		delete(dir);
	}

	private static void delete(File file) {
		// A symbolic link is deleted as a link without listing it, so the files it points to,
		// possibly outside dir, are kept.
		File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}
}
