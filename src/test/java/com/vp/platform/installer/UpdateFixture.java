package com.vp.platform.installer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

import app.xml.XmlDocument;
import app.xml.XmlElement;
import standin.UpdateServer;

/**
 * The sample product of stubs/sample-product in a temp directory: "install" is build 1001 as
 * installed, "mirror" is build 1002, each with the vpproductinstallation.xml the Ant task writes,
 * served by the update server stand-in. The updater runs as a JVM of its own.
 */
public class UpdateFixture {

	/**
	 * Relative to the working directory, so tests must run from the project root. Made absolute
	 * because the child JVMs run in other folders.
	 */
	public static final File CLASSES = new File("target/classes").getAbsoluteFile();
	public static final File SAMPLE = new File("stubs/sample-product").getAbsoluteFile();

	public final File root;
	public final File install;
	public final File mirror;
	public final File home;
	public final File tmp;
	public UpdateServer server;

	public UpdateFixture(File root) throws Exception {
		this.root = root;
		install = new File(root, "install");
		mirror = new File(root, "mirror");
		home = new File(root, "home");
		tmp = new File(root, "tmp");
		home.mkdirs();
		tmp.mkdirs();
		// install and mirror are copies, so tests may change them without touching the sample.
		copy(new File(SAMPLE, "installed"), install);
		copy(new File(SAMPLE, "newer"), mirror);
		writeProductXml(install, "1001");
		writeProductXml(mirror, "1002");
		writeInstallerJar(new File(install, "lib/platforminstaller.jar"));
		server = new UpdateServer(mirror, 0);
		server.writeProperties(new File(install, "bin/update_server.properties"));
	}

	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/** Runs the sample build file: the Ant task writes dir/resources/vpproductinstallation.xml. */
	public static void writeProductXml(File dir, String build) {
		Project p = new Project();
		p.init();
		ProjectHelper.configureProject(p, new File(SAMPLE, "build.xml"));
		// User properties set after configureProject take precedence over properties the build
		// file defines.
		p.setUserProperty("product.dir", dir.getAbsolutePath());
		p.setUserProperty("build.number", build);
		p.executeTarget("product-xml");
	}

	/** A platforminstaller.jar whose class path is the build's classes. */
	public static void writeInstallerJar(File jar) throws IOException {
		jar.getParentFile().mkdirs();
		Manifest m = new Manifest();
		m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// An empty jar whose Class-Path is the file URL of target/classes. toURI ends the URL with
		// "/" when that folder exists, and Class-Path needs the "/" to treat the entry as a
		// directory.
		m.getMainAttributes().put(Attributes.Name.CLASS_PATH, CLASSES.toURI().toString());
		new JarOutputStream(new FileOutputStream(jar), m).close();
	}

	public static XmlElement productXml(File dir) {
		return new XmlDocument().load(new File(dir, "resources/vpproductinstallation.xml")).getRootElement();
	}

	/** The build the installation's xml names. */
	public static String build(File dir) {
		// The build attribute of the first productinfo element.
		return productXml(dir).getNamedElement("productinfo", 0).getAttribute("build");
	}

	/** The file list of the installation's xml, as "path md5" lines in path order. */
	public static List fileList(File dir) {
		List list = new ArrayList();
		XmlElement files = productXml(dir).getNamedElement("filelist", 0);
		for (int i = 0; i < files.countElements("file"); i++) {
			XmlElement f = files.getNamedElement("file", i);
			list.add(f.getAttribute("absolutePath") + " " + f.getAttribute("md5"));
		}
		// Sorted so two installations compare equal regardless of element order in the xml.
		Collections.sort(list);
		return list;
	}

	/**
	 * Runs UpdateMain in a JVM of its own in the installation's bin folder, with home and temp
	 * folders of the fixture; answers its exit code and output.
	 */
	public Result runUpdater(String[] args) throws Exception {
		return run(new File(install, "bin"), "com.vp.platform.installer.UpdateMain", args);
	}

	public Result run(File dir, String mainClass, String[] args) throws Exception {
		return run(dir, mainClass, args, true, null);
	}

	/**
	 * Runs the main class in a JVM of its own, with a display unless headless; its standard input
	 * stays open until it prints the line closeInputOn (at once when null), as a product hosting
	 * the updater does.
	 */
	public Result run(File dir, String mainClass, String[] args, boolean headless, String closeInputOn) throws Exception {
		List cmd = new ArrayList();
		cmd.add(new File(new File(System.getProperty("java.home"), "bin"), "java").getPath());
		cmd.add("-cp");
		// test-classes is included so drivers such as UpdateExecuteNextTest.Driver can be run.
		cmd.add(CLASSES.getPath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath());
		cmd.add(mainClass);
		cmd.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.directory(dir);
		pb.redirectErrorStream(true);
		// also for the JVMs the updater starts
		pb.environment().put("JAVA_TOOL_OPTIONS", "-Djava.awt.headless=" + headless + " -Duser.home=" + home.getAbsolutePath()
				+ " -Djava.io.tmpdir=" + tmp.getAbsolutePath());
		Process p = pb.start();
		// Closing stdin at once gives the child end of input. Otherwise stdin stays open until the
		// line closeInputOn is printed.
		if (closeInputOn == null) {
			p.getOutputStream().close();
		}
		StringBuffer out = new StringBuffer();
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		// Output is drained before waitFor, so the child never blocks on a full pipe.
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			out.append(line).append('\n');
			if (line.equals(closeInputOn)) {
				p.getOutputStream().close();
			}
		}
		// After the output ends, the process has 180 s to exit; otherwise it is killed and its
		// output reported.
		if (!p.waitFor(180, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new IllegalStateException("updater did not end:\n" + out);
		}
		return new Result(p.exitValue(), out.toString());
	}

	public static class Result {
		public final int exit;
		public final String output;

		Result(int exit, String output) {
			this.exit = exit;
			this.output = output;
		}

		public String toString() {
			return "exit " + exit + "\n" + output;
		}
	}

	public static String read(File f) throws IOException {
		InputStream in = new FileInputStream(f);
		try {
			// Reads the whole file in one buffer sized from its length.
			byte[] b = new byte[(int) f.length()];
			int n = 0;
			while (n < b.length) {
				n += in.read(b, n, b.length - n);
			}
			return new String(b, "UTF-8");
		} finally {
			in.close();
		}
	}

	public static void write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(f);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	public static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			String[] names = from.list();
			for (int i = 0; i < names.length; i++) {
				copy(new File(from, names[i]), new File(to, names[i]));
			}
		} else {
			// Files go through read and write as UTF-8 text. New files are created, so executable
			// bits are not copied.
			write(to, read(from));
		}
	}
}
