package app.release;

import java.io.File;

import app.action.WizardAction;
import app.files.Attributes;
import app.files.ProductUpdateXml;
import app.files.UpdateService;
import app.install.server.DocumentLink;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.UpdateOptions;
import app.util.Log;

/**
 * First step of an update without UI: picks the update server (the -server= address, the -local=
 * mirror directory, else one of the servers the server list names, at random), fetches its
 * vpproductinstallation.xml and keeps the server, the file and its file list in the updater. The
 * update stops here when no server answers.
 */
public class ReleaseCache extends WizardAction {

	/**
	 * The servers offered for the installed build and version, read from the local
	 * vpproductinstallation.xml; null when the server list cannot be had.
	 */
	public static DocumentLink[] getReleases() {
		Attributes product = ProductUpdateXml.loadProductInfo();
		return UpdateService.requestServers(product.getTitle(), product.getPath());
	}

	public void run() {
		PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
		DocumentLink release = findRelease(updater.getSettings());
		// The step ends without calling next, so the update goes no further.
		if (release == null) {
			Log.error("No update server is available.");
			return;
		}
		Log.info("Update server: " + release.getDisplayName());

		File xml = ProductUpdateXml.downloadUpdateXml(release);
		if (xml == null) {
			Log.error("Cannot read the update information from " + release.getDisplayName());
			return;
		}
		// The updater is filled only after the file is read, so a failed download leaves it
		// unchanged.
		updater.setRelease(release);
		updater.setServerName(release.getDisplayName());
		updater.setTargetFile(xml);
		updater.setDownloadSource(ProductUpdateXml.parseFileList(xml));
		getNavigator().next(this);
	}

	protected DocumentLink findRelease(UpdateOptions options) {
		try {
			// An explicit -server= wins over -local=, and both skip the server list.
			if (options.getServer() != null) {
				return DocumentLink.create(options.getServer(), options.isUsingInternalUpdateServer());
			} else if (options.getLocalPath() != null) {
				return DocumentLink.create(new File(options.getLocalPath()).toURL(), options.getLocalPath(), options.isUsingInternalUpdateServer());
			}
			DocumentLink[] releases;
			File local = ProductUpdateXml.resolveXmlFileWithFallback(InstallerContext2.getInstance().getInstallDirectory().getAbsolutePath(), true);
			// With a local vpproductinstallation.xml the list matches the installed build;
			// otherwise it is requested with the forced initialization value.
			if (local.exists()) {
				releases = getReleases();
			} else {
				releases = UpdateService.requestServers(options.getForceInitializationValue());
			}
			int count = releases == null ? 0 : releases.length;
			if (count > 0) {
				// Math.random() is below 1, so with 3 servers the index is 0, 1 or 2, each equally
				// likely.
				return releases[(int) (Math.random() * count)];
			}
		} catch (Exception ex) {
			Log.error(ex);
		}
		return null;
	}
}
