/*
 * Runs the first-time update. It resolves the working directory from the update options, falling
 * back to the install directory, and registers it with UpdatePackage. When forced initialization
 * is set and no product update XML exists yet, it fetches one. The source is a configured server,
 * a local path, or a randomly chosen server from UpdateService, and the fetched file is copied
 * into place. It then builds a ProductUpdater, stores it in the shared InstallerContext2 and the
 * registry, and runs a fixed list of steps.
 */
package p.autoupdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import app.files.ProductUpdateXml;
import app.files.UpdateService;
import app.initupdate.InitialUpdateStep;
import app.install.InstallationRegistry;
import app.installer.ProductUpdater;
import app.install.server.DocumentLink;
import app.util.Log;
import app.release.ReleaseCache;
import app.navigation.Step;
import app.navigation.StepSequenceImpl;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.UpdateOptions;
import app.update3.PruneFilesTask;
import app.update5.ProductUpdateTask;
import app.updatecheck.ApplyUpdateAction;
import app.updatecheck.CheckUpdatesAction;
import app.update.model.UpdatePackage;

/**
 * Handles initial update.
 */
public class InitialUpdate {

	public static void start(PlatformUpdater updater) {
		new InitialUpdate(updater);
	}
	
	/**
	 * All work runs inside the constructor and the instance is not kept, so start returns only
	 * after the step sequence's run call returns.
	 */
	private InitialUpdate(PlatformUpdater updater) {
		execute();
	}
	
	private void execute() {
		UpdateOptions options = InstallerContext2.getInstance().getSettings().getSettings();
		String overrideDirectory = options.getDirectory();
		// An empty directory option counts as unset, so both null and an empty string fall back to
		// the install directory.
		if (overrideDirectory == null || overrideDirectory.length() == 0) {
			overrideDirectory = InstallerContext2.getInstance().getInstallDirectory().getAbsolutePath();
		}
		// The override is set before the ProductUpdater and the steps are built below.
		UpdatePackage.setNameOverride(overrideDirectory);
		Log.info("Initialize Update, " + new Date(System.currentTimeMillis()));
		Log.info("Directory: " + overrideDirectory);

		if (options.isForceInitialization()) {
			try {
				File xmlFile = ProductUpdateXml.resolveXmlFileWithFallback(overrideDirectory, false);
				// An existing XML is kept as it is; fetching happens only when the file is
				// missing.
				if (!xmlFile.exists()) {
					DocumentLink link = null;

					// A configured server wins over a local path, and a local path wins over
					// asking UpdateService for a list.
					if (options.getServer() != null) {
						link = DocumentLink.create(options.getServer(), options.isUsingInternalUpdateServer());
					} else if (options.getLocalPath() != null) {
						link = DocumentLink.create(new File(options.getLocalPath()).toURL(), options.getLocalPath(), options.isUsingInternalUpdateServer());
					} else {
						DocumentLink[] linkList = UpdateService.requestServers(options.getForceInitializationValue());
						// A null or empty server list leaves link null, so nothing is fetched.
						int linkCount = linkList == null ? 0 : linkList.length;
						if (linkCount > 0) {
							// Math.random() is below 1, so the index is in 0..linkCount-1. For example,
							// with 3 servers 0.9 gives index 2.
							link = linkList[(int)(Math.random() * linkCount)];
						}
					}

					if (link != null) {
						// The XML is downloaded to a separate file first and then copied to
						// xmlFile.
						File downloadedXml = ProductUpdateXml.downloadUpdateXml(link);

						InputStream in = new FileInputStream(downloadedXml);
						// Both streams are closed in finally blocks, output inside input, so each
						// is closed even when the copy throws.
						try {
							// Parent directories are created so the output stream can open the
							// target path.
							xmlFile.getParentFile().mkdirs();
							OutputStream out = new FileOutputStream(xmlFile);
							try {
								int read;
								// Copies in 10 KB chunks until read returns -1 at end of stream,
								// writing only the bytes actually read each time.
								byte[] data = new byte[10 * 1024];
								read = in.read(data);
								while (read > -1) {
									out.write(data, 0, read);
									read = in.read(data);
								}
							} finally {
								out.close();
							}
						} finally {
							in.close();
						}
					}
				}
			} catch (Exception ex) {
				// A failure while fetching or copying is only logged at debug level, and the
				// update carries on with the steps below.
				Log.debug(ex);
			}
		}

		ProductUpdater product = new ProductUpdater(options);

		// The product goes into the shared context, and its items go into the registry, before any
		// step runs.
		InstallerContext2.getInstance().setProduct(product);
		InstallationRegistry.loadProducts(product.toItemArray());
		
		// The same list as the quiet update, except that InitialUpdateStep takes the place of
		// UpdateProgramTask and ChangesCheckTask.
		Step[] steps = new Step[] {
			new ReleaseCache(),
			new InitialUpdateStep(),
			new PruneFilesTask(),
			new CheckUpdatesAction(),
			new ProductUpdateTask(),
			new ApplyUpdateAction(),
		};
		new StepSequenceImpl(steps).run();
	}
	
}
