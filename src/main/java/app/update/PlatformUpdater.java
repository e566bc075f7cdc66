/*
 * The constructor does a whole updater run. It parses the options, points InstallerContext2 at the
 * install directory, sets up logging and may replace the updater jar from a server, then in
 * process mode starts one update flow. The flows receive this object and pass the release, file
 * lists, channels and flags to one another through its accessors. Outside process mode it copies
 * the installer jar into a temporary platformupdate…_dir and relaunches from there with -process,
 * or it announces the launch on the log stream. Other methods later clear such directories or sync
 * the jar into the install.
 */
package app.update;

import com.vp.platform.installer.ClearUpdateMain;
import com.vp.platform.installer.UpdateMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

import app.release.ReleaseCache;
import app.collapse.UpdateWizard;
import app.download.DownloadItem;
import app.files.Attributes;
import app.files.FileDigest;
import app.files.FileUtils;
import app.files.ProductUpdateXml;
import app.files.UpdateService;
import p.autoupdate.InitialUpdate;
import p.autoupdate.InteractiveUpdate;
import p.autoupdate.QuietUpdate;
import app.install.server.DocumentLink;
import app.util.FileLogWriter;
import app.util.Log;
import app.items.KeyValue;
import app.process.ChildProcess;
import app.process.ProcessManager;
import app.settings.ProxySettings;
import app.update.model.FileEntry;
import app.update.model.UpdatePackage;
import app.update.flow.SyncConfigStarter;
import app.install.ItemCollector;
import app.install.UpdateSyncSettings;
import app.logging.LogFileSetup;

public class PlatformUpdater {
	
	/**
	 * Everything happens inside the constructor, which may end the JVM, and there is no cancel
	 * control here.
	 */
	public static void main(String[] args) {
		new PlatformUpdater(args, false, null);
	}

	private final UpdateOptions settings;

	public static final String INSTALLER_JAR_NAME = "platforminstaller.jar";

	private ItemCollector propertyStore = new ItemCollector();

	/**
	 * The fields from here to updateChannels are filled and read by the update flows through the
	 * accessors. This class only stores them, except that resolveTargetFile reads release.
	 */
	private DocumentLink release;
	private UpdatePackage downloadSource;
	private FileEntry[] modifiedFiles;
	private FileEntry[] updateFiles;
	private FileEntry[] deleteFiles;
	private DownloadItem[] updateChannels;

	/**
	 * Created only when the options request auto-update, and null otherwise, a case that
	 * isUpdateRunning and isAutoUpdating handle separately.
	 */
	private AutoUpdateMonitor monitor;
	private String clientBuild;

	private File workingDir;
	private File targetFile;

	private UpdateMain.CancelControl cancelControl;
	private String serverName;

	private boolean autoRestart;
	private boolean quiet;

	private boolean internalRun;

	/**
	 * Path of the vpupdate log, created on the first writeLog call and shared by all instances.
	 */
	private static String logFile;

	/**
	 * The constructor can call System.exit after a failed write check, after too many retries, or
	 * after handing off outside process mode.
	 */
	public PlatformUpdater(String[] args, boolean internalRun, UpdateMain.CancelControl cancelControl) {
		this.cancelControl = cancelControl;

		UpdateOptions options = new UpdateOptions(args);
		this.internalRun = internalRun || options.isInternalRun();

		// Without a directory option the install location defaults to the parent of the working
		// directory.
		if (options.getDirectory() != null) {
			InstallerContext2.getInstance().setInstallLocation(new DirectoryInstallContext(new File(options.getDirectory())));
		} else {
			InstallerContext2.getInstance().setInstallLocation(new DirectoryInstallContext(new File("..")));
		}

		InstallerContext2.getInstance().setSettings(this);

		// Exits with status 1, before any logging is set up, when the install location cannot be
		// written.
		if (!InstallerContext2.getInstance().checkWritePermission(null)) {
			System.exit(1);
		}

		settings = options;

		try {
			UpdateLogger logger = new UpdateLogger(!options.isQuiet(), options.getUpdateLogDestination());
			LogFileSetup.useLogFile(logger);
		} catch (Exception ex) {
		}

		// Debug logging is on with the debug option, or when a file named installer.debug exists
		// in the system temp directory.
		if (options.isDebug()) {
			Log.setDebug(true);
		} else {
			String tmpDir = System.getProperty("java.io.tmpdir", ".");
			if (new File(tmpDir, "installer.debug").exists()) {
				Log.setDebug(true);
			}
		}

		Log.info("=== update info ===");
		Log.info(" platformUpdate: " + options.getPlatformUpdate());
		Log.info(" updateIndex: " + UpdateOptions.getUpdateIndex(options));
		Log.info(" process: " + options.isProcessMode());
		Log.info(" local server: " + options.isLocalServer() + " (patch: " + options.isPatch() + ")");
		Log.info(" config: " + options.isConfiguration());
		Log.info(" quiet: " + options.isQuiet());
		Log.info(" init: " + options.isInitialization() + " (force: " + options.isForceInitialization() + ", version: " + options.getForceInitializationValue() + ")");
		Log.info(" local: " + options.getLocalPath());
		Log.info(" server: " + options.getServer());
		Log.info(" servers: " + options.getServersUrl());
		Log.info(" directory: " + options.getDirectory());
		Log.info(" proxy.host: " + options.getProxyHost());
		Log.info(" proxy.port: " + options.getProxyPort());
		Log.info(" auto updating: " + options.isAutoUpdate());
		Log.info(" auto updating 2: " + options.isAutoUpdate2());
		Log.info(" client build: " + options.getAutoUpdateArgs());

		if (options.isAutoUpdate()) {
			monitor = new AutoUpdateMonitor();
			clientBuild = options.getAutoUpdateArgs();
		}

		UpdateService.loadLinks();

		if (this.internalRun) {
			// replace the updater jar when the chosen server offers a newer release
			try {
				String serverUrl = options.getServer();
				String localPath = options.getLocalPath();
				boolean internalServer = options.isUsingInternalUpdateServer();
				DocumentLink[] references;
				// Server choice: an explicit server URL comes first, then a local path, then the
				// cached release list if a product update XML exists under the install directory.
				// Failing all of these, a list is requested from the update service.
				if (serverUrl != null) {
					references = new DocumentLink[] { DocumentLink.create(serverUrl, internalServer) };
				} else if (localPath != null) {
					references = new DocumentLink[] { DocumentLink.create(new File(localPath).toURL(), localPath, internalServer) };
				} else {
					File f = ProductUpdateXml.resolveXmlFileWithFallback(InstallerContext2.getInstance().getInstallDirectory().getAbsolutePath(), false);
					if (f != null && f.exists()) {
						references = ReleaseCache.getReleases();
					} else {
						references = UpdateService.requestServers(options.getForceInitializationValue());
					}
				}

				// A null list counts as empty. With three references, Math.random() * 3 truncates
				// to 0, 1 or 2, so one server is picked at random.
				int len = references == null ? 0 : references.length;

				DocumentLink reference = null;
				if (len > 0) {
					int index = (int)(Math.random() * len);
					reference = references[index];
				}

				if (reference != null) {
					File file = ProductUpdateXml.downloadUpdateXml(reference);
					// The swap happens only when comparing UpdateService.releaseDate with the
					// downloaded version gives a negative result.
					if (ProductUpdateXml.compareNullable(UpdateService.releaseDate, ProductUpdateXml.parseProductInfo(file).getVersion()) < 0) {
						File updateFile = ProductUpdateXml.downloadInstallerJar(reference);
						File target = new File(options.getPlatformUpdate());
						File parentDir = target.getParentFile();
						String targetName = target.getName();
						// The backup takes the first free suffix. With app.jar_backup1 and
						// app.jar_backup2 present, the copy goes to app.jar_backup3, so an
						// existing backup is never overwritten.
						int index = 1;
						File back = new File(parentDir, targetName + "_backup" + index);
						while (back.exists()) {
							index++;
							back = new File(parentDir, targetName + "_backup" + index);
						}
						Log.info("Update VPUpdate-backup: \n" + "\tfrom: " + target.getCanonicalPath() + "\n" + "\tto: " + back.getCanonicalPath());
						FileUtils.copyFile(target, back);

						Log.info("Update VPUpdate: \n" + "\tfrom: " + updateFile.getCanonicalPath() + "\n" + "\tto: " + target.getCanonicalPath());
						FileUtils.copyFile(updateFile, target);

						// After a replacement the constructor returns at once with quiet set,
						// which skips the retry check and the update flow. Any failure before this
						// point is logged and the normal run continues.
						setQuiet(true);
						return;
					}
				}

			} catch (Exception ex) {
				Log.info(ex);
			}
		}

		// More than four earlier attempts, as counted by the update index, end the run with status
		// 0.
		if (UpdateOptions.getUpdateIndex(options) > 4) {
			Log.warn("update failed... (try too much times)");

			System.exit(0);
		}

		boolean exitWhenDone;
		// Process mode runs one flow in this JVM and does not exit afterwards. The branches are
		// tried in order, so a configuration option wins over the local-server, quiet or
		// initialization options.
		if (options.isProcessMode()) {
			Log.info("<<< Update Process >>>");
			exitWhenDone = false;

			if (options.isConfiguration()) {
				this.prepareSettings(options);

				SyncConfigStarter.start(this);
			} else if (options.isLocalServer()) {
				this.prepareSettings(options);

				File local;
				String directory = options.getDirectory();
				if (directory == null) {
					local = ProductUpdateXml.findDefaultXmlFile();
				} else {
					local = ProductUpdateXml.resolveXmlFile(directory);
				}

				if (local.exists()) {
					QuietUpdate.start(this);
				} else {
					InitialUpdate.start(this);
				}
			} else if (options.isQuiet()) {
				this.prepareSettings(options);

				QuietUpdate.start(this);
			} else if (options.isInitialization()) {
				this.prepareSettings(options);

				InitialUpdate.start(this);
			} else if (options.isAutoUpdate()) {
				if (!options.isAutoUpdate2()) {
					InteractiveUpdate.start(this);
				} else {
					UpdateWizard.launch(this);
				}
			} else {
				UpdateWizard.launch(this);
			}
		} else {
			exitWhenDone = true;
			
			File installerJar = new File(new File("..", "lib"), INSTALLER_JAR_NAME);

			// Execute-next and auto-update modes start no process here. They print the ../lib jar
			// path and each argument, tagged, on the log stream, close with an end-args line, and
			// wait ten seconds before the exit below.
			if (options.isCustomizedExecuteNext()) {
				try {
					java.io.PrintStream out = Log.getStream();
					out.println("[execute_next]execute next:" + installerJar.getCanonicalPath());
					int n = args == null ? 0 : args.length;
					for (int i = 0; i < n; i++) {
						out.println("[execute_next]" + args[i]);
					}
					out.println("[execute_next]end args;");

					Thread.sleep(10000);
				} catch (Exception ex) {
					Log.info(ex);
				}
			} else if (options.isAutoUpdate()) {
				try {
					java.io.PrintStream out = Log.getStream();
					out.println("[auto_update]execute next:" + installerJar.getCanonicalPath());
					int n = args == null ? 0 : args.length;
					for (int i = 0; i < n; i++) {
						out.println("[auto_update]" + args[i]);
					}
					out.println("[auto_update]end args;");

					Thread.sleep(10000);
				} catch (Exception ex) {
					Log.info(ex);
				}
			} else {
				// launchInstaller checks the same options again, so from here it always takes its
				// copy-and-relaunch branch.
				launchInstaller(installerJar, args, false);
			}
		}

		if (exitWhenDone) {
			System.exit(0);
		}
	}

	public void setServerName(String name) {
		this.serverName = name;
	}

	public String getServerName() {
		return this.serverName;
	}

	public String getClientBuild() {
		return this.clientBuild;
	}

	public void setWorkingDir(File dir) {
		this.workingDir = dir;
	}

	public File getWorkingDir() {
		return this.workingDir;
	}

	public void setTargetFile(File file) {
		this.targetFile = file;
	}

	public File getTargetFile() {
		return this.targetFile;
	}

	public UpdateMain.CancelControl getCancelControl() {
		return this.cancelControl;
	}

	/**
	 * Fills gaps in the options from saved state before a flow starts, covering proxy settings,
	 * the server and the directory.
	 */
	private void prepareSettings(UpdateOptions options) {
		// If the proxy option was not given, the saved proxy settings are read into the options
		// and saved back. If it was given, the options overwrite the current proxy settings.
		if (!options.isProxyEnabledSet()) {
			ProxySettings settings = ProxySettings.load();
			options.readProxySettings(settings);
			ProxySettings.save(settings);
		} else {
			options.writeProxySettings(ProxySettings.getInstance());
		}

		KeyValue settings = UpdateSyncSettings.loadSettings();

		// Applies only when neither a server nor a local path was given. A patch asks the update
		// service for the latest server for this product's title and path and leaves the options
		// unchanged when none comes back. Any other run uses the saved server key.
		if (options.getServer() == null && options.getLocalPath() == null) {
			if (options.isPatch()) {
				Attributes product = ProductUpdateXml.loadProductInfo();
				DocumentLink server = UpdateService.requestLatestServer(product.getTitle(), product.getPath());
				if (server != null) {
					options.applyServerConfig(server);
				}
			} else {
				UpdateOptions.setServer(options, settings.getKey());
			}
		}

		// The saved value from the same settings supplies the directory when none was given.
		if (options.getDirectory() == null) {
			options.setDirectory(settings.getValue());
		}
	}

	public UpdateOptions getSettings() {
		return this.settings;
	}

	/**
	 * Saves the server the update synchronizer updates from (null: one of the list at random) in
	 * updatesynchronizer/local.updatesynchronizer.properties; prepareSettings reads it back.
	 */
	public void saveSettings(DocumentLink server) {
		// Only the key is replaced, and the stored directory value is written back unchanged.
		KeyValue settings = UpdateSyncSettings.loadSettings();
		settings.setKey(server == null ? null : server.getServerUrl());
		UpdateSyncSettings.saveSettings(settings);
	}

	public void setRelease(DocumentLink release) {
		this.release = release;
	}

	public DocumentLink getRelease() {
		return release;
	}

	/**
	 * An explicit target file wins. Otherwise the current release's product update XML is
	 * downloaded, so a release must be set first.
	 */
	public File resolveTargetFile() {
		if (targetFile != null) {
			return targetFile;
		}
		return ProductUpdateXml.downloadUpdateXml(release);
	}

	public void setDownloadSource(UpdatePackage source) {
		this.downloadSource = source;
	}

	public UpdatePackage getDownloadSource() {
		return downloadSource;
	}

	public void setModifiedFiles(FileEntry[] files) {
		this.modifiedFiles = files;
	}

	public FileEntry[] getModifiedFiles() {
		return modifiedFiles;
	}

	public void setUpdateFiles(FileEntry[] files) {
		this.updateFiles = files;
	}

	public FileEntry[] getUpdateFiles() {
		return updateFiles;
	}

	public void setDeleteFiles(FileEntry[] files) {
		this.deleteFiles = files;
	}

	public FileEntry[] getDeleteFiles() {
		return deleteFiles;
	}

	public void setUpdateChannels(DownloadItem[] items) {
		this.updateChannels = items;
	}

	public DownloadItem[] getUpdateChannels() {
		return updateChannels;
	}

	public void setAutoRestart(boolean autoRestart) {
		this.autoRestart = autoRestart;
	}

	public boolean isAutoRestart() {
		return autoRestart;
	}

	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
	}

	public boolean isQuiet() {
		return quiet;
	}
	
	public boolean isInternalRun() {
		return internalRun;
	}

	/**
	 * In execute-next or auto-update mode this only announces the launch on the log stream.
	 * Otherwise it copies the jar into a new temporary directory and starts UpdateMain from that
	 * copy in a child process.
	 */
	public void launchInstaller(File installerJar, String[] args, boolean internalRun) {
		if (this.getSettings().isCustomizedExecuteNext()) {
			try {
				java.io.PrintStream out = Log.getStream();
				out.println("[execute_next]execute next:" + installerJar.getCanonicalPath());
				int n = args == null ? 0 : args.length;
				for (int i = 0; i < n; i++) {
					out.println("[execute_next]" + args[i]);
				}
				out.println("[execute_next]end args;");

				Thread.sleep(10000);
			} catch (Exception ex) {
				Log.info(ex);
			}
		} else if (this.getSettings().isAutoUpdate()) {
			try {
				java.io.PrintStream out = Log.getStream();
				out.println("[auto_update]execute next:" + installerJar.getCanonicalPath());
				int n = args == null ? 0 : args.length;
				for (int i = 0; i < n; i++) {
					out.println("[auto_update]" + args[i]);
				}
				out.println("[auto_update]end args;");

				Thread.sleep(10000);
			} catch (Exception ex) {
				Log.info(ex);
			}
		} else {
			try {
				// createTempFile reserves a unique platformupdate…_dir name. The file is then
				// deleted and made into a directory, which matches the layout
				// findPlatformUpdateDir recognises.
				File tempFile = File.createTempFile("platformupdate", "_dir");
				tempFile.delete();
				tempFile.mkdir();
				File libFolder = new File(tempFile, "lib");
				libFolder.mkdir();
				File targetFile = new File(libFolder, installerJar.getName());
				InputStream input = new FileInputStream(installerJar);
				try {
					OutputStream output = new FileOutputStream(targetFile);
					try {
						// Copies in 10 KB chunks until read returns -1. A copy error is logged and
						// the launch still goes ahead.
						byte[] temp = new byte[10240];
						int count = input.read(temp);
						while (count > -1) {
							output.write(temp, 0, count);
							count = input.read(temp);
						}
					} catch (Exception ex) {
						Log.error(ex);
					}
					output.close();
				} catch (Exception ex) {
					Log.error(ex);
				}
				input.close();

				String javaHome = System.getProperty("java.home");
				String installerPath = targetFile.getCanonicalPath();
				// The class is looked up once and cached in updateMainClass.
				Class update = updateMainClass == null ? (updateMainClass = loadClass("com.vp.platform.installer.UpdateMain")) : updateMainClass;
				String updateClass = update.getName();

				Collection<String> arguments = new ArrayList<String>();
				// The child runs in process mode and gets the copied jar as -platformUpdate. The
				// current -platformUpdate is passed as -lastPlatformUpdate, which the child's
				// clearUpdate uses to find that directory.
				arguments.add("-process");
				if (internalRun) {
					arguments.add("-internalRun");
				}
				arguments.add("-platformUpdate=" + installerPath);
				if (settings.getPlatformUpdate() != null && settings.getPlatformUpdate().length() > 0) {
					arguments.add("-lastPlatformUpdate=" + settings.getPlatformUpdate());
				}
				String[] makeupArgs = new String[arguments.size()];
				arguments.toArray(makeupArgs);

				// Caller arguments are appended, skipping exact duplicates. Built {-process,
				// -platformUpdate=X} plus caller {-quiet, -process} gives {-process,
				// -platformUpdate=X, -quiet}.
				if (args != null && args.length > 0) {
					Collection<String> nargs = new ArrayList<String>();
					for (String arg : makeupArgs) {
						nargs.add(arg);
					}

					for (String arg : args) {
						if (!nargs.contains(arg)) {
							nargs.add(arg);
						}
					}

					makeupArgs = new String[nargs.size()];
					nargs.toArray(makeupArgs);
				}

				ChildProcess process = ProcessManager.getInstance().createProcess();
				process.setJavaHome(javaHome);
				process.setClassPath(new String[] { installerPath });
				process.setMainClass(updateClass);
				process.setArguments(makeupArgs);
				process.addListener(new OutputListener(this));
				// After starting the child, this thread sleeps ten seconds before returning.
				process.execute(false);

				try {
					Thread.sleep(10000);
				} catch (Exception ex) {
				}
			} catch (Exception ex) {
				Log.error(ex);
			}
		}
	}

	/**
	 * Echoes to standard output and appends to the vpupdate log, whose file is created on first
	 * use. Errors are logged, not thrown.
	 */
	private static void writeLog(String message) {
		try {
			System.out.println(message);
			if (logFile == null) {
				logFile = LogFileSetup.createLogFile("vpupdate", ".log");
			}
			FileLogWriter.append(message, logFile);
		} catch (Exception ex) {
			Log.error(ex);
		}
	}

	/**
	 * With fromInstallDir, the install directory's lib jar is returned whether it exists or not.
	 * Otherwise that jar is returned only when it exists, and the fallback is ../lib under
	 * user.dir, which is not checked.
	 */
	public static File getInstallerJar(boolean fromInstallDir) {
		if (fromInstallDir) {
			File installDir = InstallerContext2.getInstance().getInstallDirectory();
			return new File(new File(installDir, "lib"), INSTALLER_JAR_NAME);
		} else {
			File installDir = InstallerContext2.getInstance().getInstallDirectory();
			if (installDir != null) {
				File installerJar = new File(new File(installDir, "lib"), INSTALLER_JAR_NAME);
				if (installerJar.exists()) {
					return installerJar;
				}
			}
		}
		return new File(new File(new File(System.getProperty("user.dir"), ".."), "lib"), INSTALLER_JAR_NAME);
	}

	/**
	 * Copies the jar this updater runs from into the install's lib directory and into
	 * .install4j/user.jar wherever their contents differ, backing up an existing lib copy first.
	 */
	public void syncInstallerJar() {
		final UpdateOptions options = this.settings;
		try {
			File installerJar = null;

			// The source jar is the platform-update path, or failing that the first class-path
			// entry that ends with the jar name.
			if (options.getPlatformUpdate() != null) {
				installerJar = new File(options.getPlatformUpdate());
			}

			if (installerJar == null || !installerJar.exists()) {
				String cp = System.getProperty("java.class.path");
				int end = cp.indexOf(File.pathSeparator);
				String path = null;
				int start = 0;
				// With the class path a:b/platforminstaller.jar:c, the first pass checks a, start
				// moves to 2, and the second pass sets path to b/platforminstaller.jar.
				while (end != -1 && path == null) {
					String tmp = cp.substring(start, end);
					if (tmp.endsWith(INSTALLER_JAR_NAME)) {
						path = tmp;
					} else {
						start = end + 1;
						end = cp.indexOf(File.pathSeparator, start);
					}
				}
				if (path != null) {
					installerJar = new File(path);
				}
			}

			File libJar = getInstallerJar(true);
			File installDir = InstallerContext2.getInstance().getInstallDirectory();
			File userJar = new File(new File(installDir, ".install4j"), "user.jar");

			// Nothing is copied when the running jar already is the lib jar by canonical path, or
			// when the running jar does not exist.
			if ((!libJar.exists() || !installerJar.getCanonicalPath().equals(libJar.getCanonicalPath())) && installerJar.exists()) {
				{
					File target = libJar;

					if (!target.exists() || !FileDigest.computeDigest(installerJar).equals(FileDigest.computeDigest(target))) {
						// The backup keeps the .jar extension, so platforminstaller.jar becomes
						// platforminstaller_backup1.jar or the next free number.
						String name = target.getName();
						if (name.endsWith(".jar")) {
							name = name.substring(0, name.length() - ".jar".length());
						}
						File parentDir = target.getParentFile();
						int index = 1;
						File back = new File(parentDir, name + "_backup" + index + ".jar");
						while (back.exists()) {
							index++;
							back = new File(parentDir, name + "_backup" + index + ".jar");
						}

						if (target.exists()) {
							Log.info("Update platforminstallar.jar-backup: \n" + "\tfrom: " + target.getCanonicalPath() + "\n" + "\tto: "
									+ back.getCanonicalPath());
							FileUtils.copyFile(target, back);
						}

						Log.info("Update platforminstallar.jar: \n" + "\tfrom: " + installerJar.getCanonicalPath() + "\n" + "\tto: "
								+ target.getCanonicalPath());
						FileUtils.copyFile(installerJar, target);
					}
				}

				{
					File target = userJar;

					// user.jar is refreshed by the same digest test, but without a backup.
					if (!target.exists() || !FileDigest.computeDigest(installerJar).equals(FileDigest.computeDigest(target))) {
						Log.info("Update user.jar: \n" + "\tfrom: " + installerJar.getCanonicalPath() + "\n" + "\tto: " + target.getCanonicalPath());
						FileUtils.copyFile(installerJar, target);
					}
				}
			}
		} catch (Exception ex) {
			Log.info(ex);
		}
	}

	/**
	 * Accepts only an existing file laid out as platformupdate…_dir/lib/<jar>, the layout
	 * launchInstaller creates, and returns that top directory. Null or any other path gives null.
	 */
	private File findPlatformUpdateDir(String installerFile) {
		try {
			if (installerFile == null) {
				return null;
			}
			File target = new File(installerFile);
			if (!target.exists()) {
				return null;
			}
			File lib = target.getParentFile();
			if (lib == null || !lib.getName().equals("lib")) {
				return null;
			}
			File dir = lib.getParentFile();
			if (dir == null || !dir.getName().startsWith("platformupdate") || !dir.getName().endsWith("_dir")) {
				return null;
			}
			return dir;
		} catch (Exception ex) {
			Log.info(ex);
			return null;
		}
	}

	/**
	 * Clears the previous launch's temporary directory, named by the last-platform-update option,
	 * inside this process.
	 */
	public void clearUpdate() {
		try {
			File dir = findPlatformUpdateDir(settings.getLastPlatformUpdate());

			if (dir != null) {
				ClearUpdateMain.clear(dir);
			}
		} catch (Exception ex) {
			Log.info(ex);
		}
	}

	static Class updateMainClass;
	static Class clearUpdateMainClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError with the lookup failure as its cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
		}
	}

	/**
	 * Hands the temporary directory of the current platform-update jar to ClearUpdateMain in a
	 * separate process. That process runs with the jar from getInstallerJar(false) on its class
	 * path and gets the directory's absolute path as its only argument.
	 */
	public void launchClearUpdate() {
		try {
			File dir = findPlatformUpdateDir(settings.getPlatformUpdate());

			if (dir != null) {
				String javaHome = System.getProperty("java.home");
				String installerPath = getInstallerJar(false).getCanonicalPath();
				Class update = clearUpdateMainClass == null ? (clearUpdateMainClass = loadClass("com.vp.platform.installer.ClearUpdateMain"))
						: clearUpdateMainClass;
				String updateClass = update.getName();
				String[] arguments = new String[] { dir.getAbsolutePath() };

				ChildProcess process = ProcessManager.getInstance().createProcess();
				process.setJavaHome(javaHome);
				process.setClassPath(new String[] { installerPath });
				process.setMainClass(updateClass);
				process.setArguments(arguments);
				process.execute(false);
			}
		} catch (Exception ex) {
			Log.info(ex);
		}
	}

	/**
	 * Without a monitor this returns true. With one, it calls requestShutdown and returns true
	 * when the monitor's reader had stopped by the time the flag was read, and false while the
	 * reader still runs.
	 */
	public boolean isUpdateRunning() {
		if (monitor != null) {
			return !monitor.requestShutdown();
		}
		return true;
	}

	/**
	 * Gives false without a monitor, and otherwise whether the monitor's reader is still running.
	 */
	public boolean isAutoUpdating() {
		if (monitor != null) {
			return monitor.isRunning();
		}
		return false;
	}

	public ItemCollector getPropertyStore() {
		return propertyStore;
	}
	
	/**
	 * Gives OutputListener package-level access to writeLog for child-process lines.
	 */
	static void logOutput(final String s) {
		writeLog(s);
	}
}
