package com.vp.platform.installer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import app.items.ItemRegistry;
import app.settings.ComponentSettings;
import app.settings.ProductFile;
import app.shortcut.ShortcutSpec;
import app.tools.ExportTool;
import app.tools.ImportTool;
import app.tools.ReportTool;
import app.update.DirectoryInstallContext;
import p.product2.Product;
import sderunner.SDERunner;

/**
 * Suite directories whose products are registered, through the project's own
 * ItemUninstaller.register, into fake IDE homes under root/ides (the directories each IDE
 * detector looks for, and the start*.jar holding the sderunner.SDERunner stand-in, or a script
 * named start*vs.exe that leaves a "started" file beside it); root/home is the user home.
 * run() starts a launcher or uninstaller main in a JVM with its dialogs answered by
 * DialogAnswerer.
 */
public class IdeSuite {

	/** Launcher class name, IDE home, installed launcher file, IDE layout. */
	public static final String[][] IDE_PRODUCTS = {
		{"SDEEC", "eclipse", "sde/startsdeec.jar", "features", "plugins"},
		{"SDEIJ", "idea", "bin/sde/startsdeij.jar", "bin", "lib", "plugins"},
		{"SDENB", "netbeans", "bin/sde/startsdenb.jar", "ide", "platform"},
		{"SDEVS", "vs", "sde/startsdevs.exe"},
		{"DBVAEC", "eclipse-ws", "sde/startdbvaec.jar", "eclipse/features", "eclipse/plugins", "wsappdev.ini"},
		{"DBVAIJ", "idea-dbva", "bin/sde/startdbvaij.jar", "bin", "lib", "plugins"},
		{"DBVANB", "netbeans-dbva", "bin/sde/startdbvanb.jar", "ide", "platform"},
		{"DBVAVS", "vs-dbva", "sde/startdbvavs.exe"},
	};

	/** The product class each launcher and uninstaller of that name works on. */
	private static final String[][] PRODUCT_CLASSES = {
		{"SDEEC", "app.sde.EclipseEdition"}, {"SDEIJ", "app.sde.IntelliJEdition"},
		{"SDENB", "app.sde.NetBeansEdition"}, {"SDEVS", "app.sde.VisualStudioEdition"},
		{"DBVAEC", "app.selvebex.DbvaEclipse"}, {"DBVAIJ", "app.selvebex.DbvaIntelliJ"},
		{"DBVANB", "app.selvebex.DbvaNetBeans"}, {"DBVAVS", "app.selvebex.DbvaVisualStudio"},
		{"DBVA", "app.selvebex.DbvaProduct"},
	};

	/**
	 * Created once and reused by every use() call in this JVM.
	 */
	private static Object suiteInstaller;

	public final File root;
	public final File home;
	public final File suite;
	private int runs;

	public IdeSuite(File root) throws IOException {
		this.root = root;
		home = new File(root, "home");
		home.mkdirs();
		new File(root, "tmp").mkdirs();
		suite = newSuite("suite");
	}

	/** A suite directory holding the installation marker. */
	public File newSuite(String name) throws IOException {
		// Canonical, so one directory always yields the same path string, even under a symlinked
		// temp folder.
		File dir = new File(root, name).getCanonicalFile();
		new File(dir, "resources").mkdirs();
		new File(dir, "bin").mkdirs();
		new File(dir, "launcher").mkdirs();
		write(new File(dir, "resources/vpproductinstallation.xml"), "<products/>\n");
		return dir;
	}

	public File ideHome(String name) throws IOException {
		return new File(root, "ides/" + name).getCanonicalFile();
	}

	public static String[] ideProduct(String launcher) {
		for (int i = 0; i < IDE_PRODUCTS.length; i++) {
			if (IDE_PRODUCTS[i][0].equals(launcher)) {
				return IDE_PRODUCTS[i];
			}
		}
		// Unknown launcher names throw instead of returning null.
		throw new IllegalArgumentException(launcher);
	}

	/**
	 * Whether the launchers, the uninstallers and the installer context they use are in the build.
	 * Those classes are reached by name here, so that the tests compile while they are not.
	 */
	public static boolean built() {
		try {
			Class.forName("com.vp.platform.installer.launch.IDELauncher");
			Class.forName("com.vp.platform.installer.uninstall.Uninstaller");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** The product the launcher or uninstaller of that name works on. */
	public static Product createProduct(String name) throws Exception {
		for (int i = 0; i < PRODUCT_CLASSES.length; i++) {
			if (PRODUCT_CLASSES[i][0].equals(name)) {
				return (Product) Class.forName(PRODUCT_CLASSES[i][1]).newInstance();
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** Calls the public method of that name on target, or on the class so named (static). */
	public static Object call(Object target, String method, Object[] args) throws Exception {
		// A String target names a class whose static method is called. The first public method
		// with a matching name and argument count is used, and argument types are not checked.
		Class type = target instanceof String ? Class.forName((String) target) : target.getClass();
		Method[] methods = type.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(method) && methods[i].getParameterTypes().length == args.length) {
				return methods[i].invoke(target instanceof String ? null : target, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	/** The products the registry of the suite directory holds. */
	public static ItemRegistry installed(File suiteDir) throws Exception {
		use(suiteDir);
		return (ItemRegistry) call("app.install.InstallationRegistry", "getInstalledProducts", new Object[0]);
	}

	/** Registers the IDE product of that launcher name from the suite into its fake IDE home. */
	public Product registerIde(File suiteDir, String name) throws Exception {
		String[] spec = ideProduct(name);
		File ide = ideHome(spec[1]);
		// Entries from index 3 on are the IDE layout: names ending in .ini become empty files, and
		// the rest become directories.
		for (int i = 3; i < spec.length; i++) {
			File f = new File(ide, spec[i]);
			if (f.getName().endsWith(".ini")) {
				write(f, "");
			} else {
				f.mkdirs();
			}
		}
		// Needed for the entries with no layout entries, which have only three elements.
		ide.mkdirs();
		Product product = createProduct(name);
		register(suiteDir, product, ide, spec[2]);
		return product;
	}

	/** Registers DB-VA and its three tools from the suite into the suite directory. */
	public Product registerDbva(File suiteDir) throws Exception {
		Product product = createProduct("DBVA");
		ComponentSettings settings = product.getSettings();
		settings.addComponent(new ExportTool());
		settings.addComponent(new ImportTool());
		settings.addComponent(new ReportTool());
		// Each tool is selected and gets a text file under the directory named by its first
		// option.
		for (Iterator it = settings.getChildProducts(); it.hasNext(); ) {
			Product tool = (Product) it.next();
			tool.getSettings().setSelected(true);
			addFile(suiteDir, tool, tool.getOptions()[0] + "/" + tool.getName() + ".txt");
		}
		register(suiteDir, product, suiteDir, "bin/dbva/dbva.jar");
		return product;
	}

	/**
	 * Records the product as installed by the suite into installDir with the file at path (below
	 * installDir) as its installed file, as the suite installer does once the files are copied.
	 */
	public void register(File suiteDir, Product product, File installDir, String path) throws Exception {
		// user.home points at root/home while registering and is restored in finally, even if
		// registration throws.
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		try {
			use(suiteDir);
			write(new File(suiteDir, "launcher/run_" + product.getName()), "#!/bin/sh\n").setExecutable(true);
			ShortcutSpec[] shortcuts = product.getExtensions();
			for (int i = 0; shortcuts != null && i < shortcuts.length; i++) {
				// Only .desktop icons are written, each named after its shortcut's target.
				if (shortcuts[i].getIcon().endsWith(".desktop")) {
					write(new File(suiteDir, shortcuts[i].getIcon()), "[Desktop Entry]\nName=" + shortcuts[i].getTarget() + "\n");
				}
			}
			// The install path is set before the file is added and the product registered, so
			// registration sees installDir.
			product.getSettings().setInstallPath(installDir.getPath());
			addFile(installDir, product, path);
			call("app.uninstall.ItemUninstaller", "register", new Object[] {product});
		} finally {
			System.setProperty("user.home", userHome);
		}
	}

	/** Points the installer context at the suite directory, as the launchers and uninstallers do. */
	public static void use(File suiteDir) throws Exception {
		if (suiteInstaller == null) {
			suiteInstaller = Class.forName("app.installer.SuiteInstaller").newInstance();
		}
		Object context = call("app.update.InstallerContext2", "getInstance", new Object[0]);
		call(context, "setProduct", new Object[] {suiteInstaller});
		call(context, "setInstallLocation", new Object[] {new DirectoryInstallContext(suiteDir)});
	}

	private static void addFile(File dir, Product product, String path) throws Exception {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		if (path.endsWith(".jar")) {
			packRunner(file);
		} else if (path.endsWith(".exe")) {
			write(file, "#!/bin/sh\necho started > \"$0.started\"\n").setExecutable(true);
		} else {
			write(file, path + "\n");
		}
		product.getSettings().addProductFile(new ProductFile(path, "-", false));
	}

	/** A start*.jar holding the compiled SDERunner stand-in. */
	private static void packRunner(File jarFile) throws IOException {
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarFile));
		jar.putNextEntry(new JarEntry("sderunner/SDERunner.class"));
		copy(SDERunner.class.getResourceAsStream("SDERunner.class"), jar);
		jar.close();
	}

	/**
	 * Runs main in a JVM working in cwd, its dialogs answered yes or no, and answers its output
	 * (standard and error).
	 */
	public String run(File cwd, String answer, String main) throws Exception {
		// The child JVM gets the fake home and root/tmp as its temp directory. The program itself
		// gets no arguments, because DialogAnswerer passes on everything after the main class.
		ProcessBuilder builder = new ProcessBuilder(new String[] {
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home, "-Djava.io.tmpdir=" + new File(root, "tmp"),
				"-cp", System.getProperty("java.class.path"),
				DialogAnswerer.class.getName(), answer, main });
		builder.directory(cwd);
		builder.redirectErrorStream(true);
		// The counter keeps runs apart, for example X.0.out and then X.1.out for the same main.
		File output = new File(root, "tmp/" + main + "." + (runs++) + ".out");
		builder.redirectOutput(output);
		Process process = builder.start();
		// After 60 seconds the process is killed; whatever it wrote is still returned, and the
		// exit status is never checked.
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly().waitFor();
		}
		return new String(Files.readAllBytes(output.toPath()));
	}

	public static File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
		return file;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		// Only the input is closed; the caller still owns out.
		in.close();
	}

	public static void delete(File file) {
		// Symbolic links are deleted themselves and not followed, so a linked directory's contents
		// are left alone; failed deletes are ignored.
		File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}
}
