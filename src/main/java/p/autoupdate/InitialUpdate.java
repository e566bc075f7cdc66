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

	public static void start(PlatformUpdater u) {
		InitialUpdate pf = new InitialUpdate(u);
	}
	
	private InitialUpdate(PlatformUpdater u) {
		execute();
	}
	
	private void execute() {
		UpdateOptions o = InstallerContext2.getInstance().getSettings().getSettings();
		String overrideDirectory = o.getDirectory();
		if (overrideDirectory == null || overrideDirectory.length() == 0) {
			overrideDirectory = InstallerContext2.getInstance().getInstallDirectory().getAbsolutePath();
		}
		UpdatePackage.setNameOverride(overrideDirectory);
		Log.info("Initialize Update, " + new Date(System.currentTimeMillis()));
		Log.info("Directory: " + overrideDirectory);

		// The update XML is only fetched when initialization is forced and no local file exists.
		// Any failure is logged and the steps still run.
		if (o.isForceInitialization()) {
			try {
				File f = ProductUpdateXml.resolveXmlFileWithFallback(overrideDirectory, false);
				if (!f.exists()) {
					DocumentLink link = null;

					// The order of preference is an explicit server, then a local path, then a
					// random server from the requested list.
					if (o.getServer() != null) {
						link = DocumentLink.create(o.getServer(), o.isUsingInternalUpdateServer());
					} else if (o.getLocalPath() != null) {
						link = DocumentLink.create(new File(o.getLocalPath()).toURL(), o.getLocalPath(), o.isUsingInternalUpdateServer());
					} else {
						DocumentLink[] linkList = UpdateService.requestServers(o.getForceInitializationValue());
						int llc = linkList == null ? 0 : linkList.length;
						if (llc > 0) {
							// Math.random() is below 1, so the index is in 0..llc-1. For example,
							// with 3 servers 0.9 gives index 2.
							link = linkList[(int)(Math.random() * llc)];
						}
					}

					if (link != null) {
						File f2 = ProductUpdateXml.downloadUpdateXml(link);

						InputStream in = new FileInputStream(f2);
						try {
							// Parent directories are created so that writing a file at a fresh
							// location does not fail.
							f.getParentFile().mkdirs();
							OutputStream out = new FileOutputStream(f);
							try {
								int read;
								// The file is copied in 10 KB chunks until read returns -1.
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
				Log.debug(ex);
			}
		}

		ProductUpdater pu = new ProductUpdater(o);

		InstallerContext2.getInstance().setProduct(pu);
		InstallationRegistry.loadProducts(pu.toItemArray());
		
		Step[] ss = new Step[] {
			new ReleaseCache(),
			new InitialUpdateStep(),
			new PruneFilesTask(),
			new CheckUpdatesAction(),
			new ProductUpdateTask(),
			new ApplyUpdateAction(),
		};
		final StepSequenceImpl s = new StepSequenceImpl(ss);
		s.run();
	}
	
}
