package app.settings;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.component.InstallListener;
import app.download.DownloadItem;
import app.download.DownloadSource;
import app.files.FileDigest;
import app.install.ProductEditions;
import app.items.NamedItem;
import app.util.Log;
import app.util.Platform;
import p.product2.Product;

/**
 * The installation state of one product: whether it is chosen, where it goes, its edition, its
 * child products, its licence file, the files copied for it and the registry entry that says
 * where it is installed.
 */
public class ComponentSettings {

	private final Product product;

	private boolean selected;

	private boolean defaultSelected;

	private boolean mandatory;

	private String installPath;

	private String edition;

	private Object editionSelector;

	/**
	 * Editions granted by licence files besides the current one, each kept once, in the order
	 * added.
	 */
	private final List licensedEditions = new ArrayList();

	private final List children = new ArrayList();

	private final List listeners = new ArrayList();

	private final List installedFiles = new ArrayList();

	private final List failedFiles = new ArrayList();

	private final List productFiles = new ArrayList();

	/**
	 * Maps a product file's path to its position in productFiles. A path that is added again
	 * replaces its entry in place, and the list keeps the order in which paths were first seen.
	 */
	private final Map productFileIndex = new HashMap();

	private boolean copyCompleted;

	private boolean updated;

	private NamedItem installedItem;

	private boolean installedElsewhere;

	private NamedItem conflict;

	private File licenseFile;

	private boolean licenseFixed;

	private final List downloads = new ArrayList();

	private URL downloadUrl;

	/**
	 * Made by the product while it is still being built, so only the reference is kept here.
	 */
	public ComponentSettings(Product product) {
		this.product = product;
	}

	public Product getProduct() {
		return product;
	}

	// selection

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Choosing a product tells its install listeners, which may fill in the install path.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
		// Listeners are told only when the product is chosen; clearing the choice tells no one.
		if (selected) {
			// The listeners are copied first, so a listener added while they are being told is not
			// called this round.
			InstallListener[] l = listenerArray();
			for (int i = 0; i < l.length; i++) {
				l[i].onBeforeInstall(this);
			}
		}
	}

	/**
	 * Chosen for installation, or installed by this suite already.
	 */
	public boolean isEnabled() {
		return selected || isInstalled();
	}

	/**
	 * A preselected product starts selected.
	 */
	public void setDefaultSelected(boolean defaultSelected) {
		this.defaultSelected = defaultSelected;
		// Goes through setSelected, so the install listeners run here too when the default is
		// true.
		setSelected(defaultSelected);
	}

	public boolean isDefaultSelected() {
		return defaultSelected;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	/**
	 * A chosen product whose installation is recorded (edition, registry, shortcuts).
	 */
	public boolean isRegistrable() {
		return selected && product.isRegistrable();
	}

	// install path

	public String getInstallPath() {
		return installPath;
	}

	public void setInstallPath(String installPath) {
		this.installPath = installPath;
	}

	/**
	 * An installed product stays where it is installed.
	 */
	public boolean isPathFixed() {
		// The registry entry's getIcon() holds the installed path, which setInstalledItem also
		// copies into installPath.
		return isInstalled() && installedItem.getIcon() != null;
	}

	public String getFixedPath() {
		return isPathFixed() ? installedItem.getIcon() : null;
	}

	/**
	 * False when the target (a Visual Studio found by the install listener) already holds this
	 * product from another suite.
	 */
	public boolean isPathFree() {
		// Only a conflict whose getExtra() is set blocks the path; a conflict without it leaves
		// the path free.
		return conflict == null || conflict.getExtra() == null;
	}

	/**
	 * The name of the install folder, which for Visual Studio products names the version
	 * (visualstudio, visualstudio_2005, ...).
	 */
	public String getBuildCode() {
		// Example: installPath "C:\Apps\visualstudio_2005" gives "visualstudio_2005".
		return installPath == null ? null : new File(installPath).getName();
	}

	// edition

	/**
	 * Follows the product's own edition until an edition is chosen here.
	 */
	public String getEdition() {
		return edition != null ? edition : product.getEdition();
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	/**
	 * A further edition that a licence file grants besides the current one.
	 */
	public void addEdition(String edition) {
		if (!licensedEditions.contains(edition)) {
			licensedEditions.add(edition);
		}
	}

	/**
	 * Keeps the edition chooser of the product's configuration page.
	 */
	public void setEditionSelector(Object selector) {
		this.editionSelector = selector;
	}

	// child products

	public void addComponent(Product child) {
		children.add(child);
	}

	public Iterator getChildProducts() {
		return children.iterator();
	}

	// listeners

	public void addInstallListener(InstallListener listener) {
		listeners.add(listener);
	}

	private InstallListener[] listenerArray() {
		InstallListener[] l = new InstallListener[listeners.size()];
		listeners.toArray(l);
		return l;
	}

	// files copied in this run

	/**
	 * Records a file or directory copied for this product in this run, and adds it to the
	 * product's file list (relative to the install path when it lies below it).
	 */
	public void addInstalledFile(File file) {
		installedFiles.add(file);
		// Directories, and files whose digest fails, are recorded with an empty md5. The failure
		// is only logged.
		String md5 = "";
		if (file.isFile()) {
			try {
				md5 = FileDigest.computeDigest(file);
			} catch (Exception e) {
				Log.debug(e);
			}
		}
		String path = file.getAbsolutePath();
		boolean absolute = true;
		// Until the install path is set, every file is recorded with its absolute path.
		if (installPath != null) {
			// The separator is appended so that a sibling folder such as /opt/app2 is not taken as
			// lying under /opt/app. Example: install path /opt/app and file /opt/app/lib/a.jar
			// give "lib/a.jar", which is not absolute.
			String base = new File(installPath).getAbsolutePath() + File.separator;
			if (path.startsWith(base)) {
				path = path.substring(base.length());
				absolute = false;
			}
		}
		addProductFile(new ProductFile(path, md5, absolute));
	}

	public File[] getInstalledFiles() {
		File[] files = new File[installedFiles.size()];
		installedFiles.toArray(files);
		return files;
	}

	public void addFailedFile(File file, Exception error) {
		failedFiles.add(new FailedFile(file, error));
	}

	public FailedFile[] getFailedFiles() {
		FailedFile[] files = new FailedFile[failedFiles.size()];
		failedFiles.toArray(files);
		return files;
	}

	/**
	 * Completion tells the install listeners.
	 */
	public void setCopyCompleted(boolean copyCompleted) {
		this.copyCompleted = copyCompleted;
		if (copyCompleted) {
			InstallListener[] l = listenerArray();
			for (int i = 0; i < l.length; i++) {
				l[i].onAfterInstall(this);
			}
		}
	}

	/**
	 * An installed product whose files were not copied in this run yet.
	 */
	public boolean isCopyRequired() {
		return isInstalled() && !copyCompleted;
	}

	/**
	 * Set once an update has brought the product's files up to date.
	 */
	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public boolean isUpdated() {
		return updated;
	}

	// recorded product files

	/**
	 * A file already listed under the same path is replaced.
	 */
	public void addProductFile(ProductFile file) {
		Integer index = (Integer) productFileIndex.get(file.getPath());
		if (index != null) {
			// The replacement takes the old position, so the index stays valid.
			productFiles.set(index.intValue(), file);
		} else {
			// The size before adding is the new entry's position.
			productFileIndex.put(file.getPath(), new Integer(productFiles.size()));
			productFiles.add(file);
		}
	}

	public ProductFile[] getProductFiles() {
		ProductFile[] files = new ProductFile[productFiles.size()];
		productFiles.toArray(files);
		return files;
	}

	// installation found in the registry

	/**
	 * Sets the registry entry of the product (null when not registered); elsewhere tells that
	 * the product's own record names another suite. A registered product takes its install path
	 * and its stored edition from the entry.
	 */
	public void setInstalledItem(NamedItem item, boolean elsewhere) {
		installedItem = item;
		// elsewhere counts only while an entry is set, so clearing the entry also clears it.
		installedElsewhere = item != null && elsewhere;
		// An entry without a path leaves installPath and edition as they were.
		if (item != null && item.getIcon() != null) {
			installPath = item.getIcon();
			String stored = ProductEditions.getEdition(product);
			// Without a stored edition, the one chosen here, or else the product's own, stays in
			// effect.
			if (stored != null) {
				edition = stored;
			}
		}
	}

	public NamedItem getInstalledItem() {
		return installedItem;
	}

	/**
	 * Installed by this suite.
	 */
	public boolean isInstalled() {
		return installedItem != null && !installedElsewhere;
	}

	public boolean isInstalledElsewhere() {
		return installedItem != null && installedElsewhere;
	}

	/**
	 * Records an installation of this product that already occupies the target.
	 */
	public void addItem(NamedItem item) {
		conflict = item;
	}

	public NamedItem getConflict() {
		return conflict;
	}

	// licence

	/**
	 * The product takes a licence key file (of its file extension).
	 */
	public boolean isKeyRequired() {
		return product.getFileExtension() != null;
	}

	/**
	 * A chosen product that takes a licence key file.
	 */
	public boolean isLicenseRequired() {
		return selected && isKeyRequired();
	}

	/**
	 * A fixed licence file was given with the installation and is not chosen by the user.
	 */
	public boolean isLicenseFixed() {
		return licenseFixed;
	}

	public File getLicenseFile() {
		return licenseFile;
	}

	public void setLicenseFile(File licenseFile, boolean fixed) {
		this.licenseFile = licenseFile;
		this.licenseFixed = fixed;
	}

	/**
	 * The extension of the licence file set, or "" when there is none.
	 */
	public String getCurrentLicenseType() {
		if (licenseFile == null) {
			return "";
		}
		String name = licenseFile.getName();
		// The result keeps the dot: "key.lic" gives ".lic", and a name without a dot gives "".
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	public String getExpectedLicenseType() {
		return product.getFileExtension();
	}

	/**
	 * On Windows, whether the user may write to the system folder; elsewhere always true.
	 */
	public boolean isAdministrator() {
		if (!Platform.isWindows()) {
			return true;
		}
		// Without SystemRoot there is nothing to probe, so the user counts as not an
		// administrator.
		String root = System.getenv("SystemRoot");
		if (root == null) {
			return false;
		}
		try {
			// Probes by creating a temporary file there and deleting it at once. Any failure, such
			// as denied access or a missing folder, counts as no rights.
			File probe = File.createTempFile("vpadmin", ".tmp", new File(root));
			probe.delete();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// downloads

	/**
	 * Queues a file to download for the product (its documentation); the same source is queued
	 * once.
	 */
	public void addDownload(DownloadSource source) {
		// Duplicates are told apart by DownloadSource.equals.
		if (!downloads.contains(source)) {
			downloads.add(source);
		}
	}

	public void removeDownload(DownloadSource source) {
		downloads.remove(source);
	}

	public boolean hasDownloads() {
		return !downloads.isEmpty();
	}

	/**
	 * The queued downloads; a source whose address cannot be made is logged and left out.
	 */
	public DownloadItem[] getDownloads() {
		List items = new ArrayList();
		for (int i = 0; i < downloads.size(); i++) {
			// A failing source does not stop the others, so the result can be shorter than the
			// queue.
			try {
				items.add(((DownloadSource) downloads.get(i)).createItem());
			} catch (Exception e) {
				Log.error(e);
			}
		}
		DownloadItem[] result = new DownloadItem[items.size()];
		items.toArray(result);
		return result;
	}

	/**
	 * The server the queued downloads come from; null when none is queued.
	 */
	public void setDownloadUrl(URL downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
