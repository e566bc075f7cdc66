/*
 * Applies an update in place. Each update entry is mapped to a target under the source directory,
 * and targets or deletions that resolve outside it are dropped. The new files are downloaded into
 * a temporary directory, or taken from a local release directory. They are then copied over their
 * targets, and the listed files are deleted. Next, every installed product and its installed
 * children are checked. A ModelProduct has its copy models applied again, and those of its product
 * files not copied in that pass are removed. A failed or cancelled download steps the navigator
 * back. Otherwise the task advances, requests a restart and, on an internal run, replaces the
 * installer jar.
 */
package app.update5;

import com.vp.platform.installer.UpdateMain;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import app.install.server.DocumentLink;
import app.download.DownloadItem;
import app.files.DefaultProgressReporter;
import app.files.FileUtils;
import app.files.ProductUpdateXml;
import app.files.ProgressReporter;
import app.files.UpdateService;
import app.install.ProductFileConfig;
import app.update.model.FileEntry;
import p.product2.ModelProduct;
import p.product2.Product;
import p.productfile.CopyModel;
import p.productfile.ModelCopyReader;
import app.settings.ComponentSettings;
import app.settings.ProductFile;
import app.settings.ProxySettings;
import app.task.AbstractUpdateTask;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.util.Log;
import app.util.Platform;

public class ProductUpdateTask extends AbstractUpdateTask {
	public void performUpdate() {
		PlatformUpdater settings = InstallerContext2.getInstance().getSettings();
		DocumentLink release = settings.getRelease();
		String sourcePath = settings.getDownloadSource().getDisplayName();
				
		UpdateMain.CancelControl cancelControl = settings.getCancelControl();
		
		FileEntry[] patchFiles = settings.getUpdateFiles();
		
		File[] from, to;
		long progressTimer;
		
		FileEntry entry;
		int fileCount;
		int fileDeleted = 0;
		
		fileCount = (patchFiles == null ? 0 : patchFiles.length);
		// Adding "." makes canonicalization yield the source directory itself, for use as the
		// containment base.
		File base = new File(sourcePath, ".");
		// to keeps the same indexes as patchFiles; a null slot marks an entry outside the
		// directory, and both the download loop and the copy loop skip it.
		to = new File[fileCount];
		for (int i = 0, count = fileCount; i < count; i++) {
			entry = patchFiles[i];
			to[i] = new File(sourcePath, entry.getPath());
			if (!isWithin(base, to[i])) {
				Log.warn("Skipping update file outside install directory: " + entry.getPath());
				to[i] = null;
			}
		}
		FileEntry[] deletedFiles = settings.getDeleteFiles();
		fileDeleted = (deletedFiles == null ? 0 : deletedFiles.length);
		Collection deletable = new ArrayList();
		for (int i = 0, count = fileDeleted; i < count; i++) {
			entry = deletedFiles[i];
			File target = new File(sourcePath, entry.getPath());
			if (isWithin(base, target)) {
				deletable.add(target);
			} else {
				Log.warn("Skipping deletion outside install directory: " + entry.getPath());
			}
		}
		// Deletions outside the directory are left out, so this array can be shorter than the
		// delete list.
		File[] fileToBeDeleted = (File[])deletable.toArray(new File[deletable.size()]);
		
		if(!release.isLocal()) {
			fileCount = (patchFiles == null ? 0 : patchFiles.length);
			
			Log.info("Downloading files... Count: " + fileCount);
			
			File tempDir;

			from = new File[fileCount];
			try {
				// createTempFile reserves a unique name, which is then turned into a directory; if
				// that fails, downloadedFile.dir in the current directory is used.
				tempDir = File.createTempFile("downloadedFile", "dir");
				tempDir.delete();
				tempDir.mkdir();
				tempDir.deleteOnExit();
			} catch (Exception ex) {
				tempDir = new File("downloadedFile.dir");
				tempDir.mkdirs();
			}

			progressTimer = System.currentTimeMillis();
			for (int i = 0, count = fileCount; i < count; i++) {
				try {
					entry = patchFiles[i];
					if (to[i] == null) {
						continue;
					}
					// A cancel request is checked before each file, so a cancel takes effect
					// before the next download starts and rolls back.
					if(cancelControl != null && cancelControl.isCancelRequested()) {
					    Log.info("Download canceled.");
					    Log.warn("Failed to download update file: " + entry.getName());
					    Log.warn("Update will be rollback.");
					    getNavigator().back(this);
					    return;
				    }
					if (System.currentTimeMillis() - progressTimer > 10000l) {
						Log.info((int)(((float)i / fileCount) * 100) + "% (" + i + " of " + fileCount + ")");
						progressTimer = System.currentTimeMillis();
					}
					
					// Temp names use the entry index, so from[i] lines up with to[i]; skipped
					// entries leave from[i] null.
					File tempFile = new File(tempDir, i + ".tmp"); 
					tempFile.deleteOnExit();
					DownloadItem item = new DownloadItem(entry.getPath(), UpdateService.joinUrl(release.getServerUrl(), entry.getPath()), tempFile);
					
					  boolean[] succ = new boolean[1];
					  boolean[] canceled = new boolean[1];
					  ProgressReporter rpt = new DefaultProgressReporter();
					  // The reporter is registered with the cancel control only while its download
					  // runs, and it is cleared afterwards, also when an exception occurs.
					  if(cancelControl != null) cancelControl.setActiveProgressAction(rpt);
					  URLConnection lengthConnection = item.getUrl().openConnection();
					  ProxySettings.apply(lengthConnection);
					  rpt.setMaximum(lengthConnection.getContentLength());
					  
					  item.getTask().execute(rpt, succ, canceled);
						
					  if(cancelControl != null) cancelControl.setActiveProgressAction(null);
					  
					  if (succ[0]) {
							from[i] = item.getFile();
					  } else {
					      if(canceled[0]) Log.info("Download canceled.");
					      Log.warn("Failed to download update file: " + item.getTitle());
					      Log.warn("Update will be rollback.");
					      getNavigator().back(this);
					      return;
					  }
				  } catch (Exception ex) {
					Log.error(ex);
					if(cancelControl != null) cancelControl.setActiveProgressAction(null);
					Log.warn("Update will be rollback.");
					getNavigator().back(this);
					return;
				  }
			}
			
			Log.info("Downloading files... finished");
		} else {
			// For a local release from[i] is the release file at the same relative path, set even
			// where to[i] is null; the copy loop skips those slots.
			from = new File[fileCount];
			File localPath = release.getLocalDirectory();
			File localFile;
			for (int i = 0, count = (patchFiles == null ? 0 : patchFiles.length); i < count; i++) {
				entry = patchFiles[i];
				localFile = new File(localPath.getPath(), entry.getPath());
				from[i] = localFile;
			}
		}
		
		Log.info("updating...");
		
		applyUpdate(from, to, fileToBeDeleted);
		
		// This marker line on the log stream records that the update was applied.
		Log.getStream().println("[execute_next]has update;");
		settings.setAutoRestart(true);
		
		if(settings.isInternalRun()) {
			// Only on an internal run is the installer jar downloaded and copied over the current
			// one, after the update has been applied.
			File downloaded = ProductUpdateXml.downloadInstallerJar(release);
			File installerJar = PlatformUpdater.getInstallerJar(true);
			FileUtils.copyFile(downloaded, installerJar);
			
		}
	}
	
	/**
	 * Canonical paths resolve "..". A separator-terminated prefix stops a sibling such as
	 * /opt/app2 from counting as inside /opt/app. An IOException counts as outside.
	 */
	private static boolean isWithin(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String path = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return path.equals(basePath) || path.startsWith(prefix);
		} catch (IOException ex) {
			return false;
		}
	}
	
	private void applyUpdate(File[] from, File[] to, File[] delete) {
		// from.length includes skipped null slots. Products are checked only when there is
		// something to copy or delete; in both cases the navigator moves to the next step.
		if (((from != null ? from.length : 0) + (delete != null ? delete.length : 0)) > 0) {
			copyAndDelete(from, to, delete);
			checkAllProducts();
			getNavigator().next(this);
		} else {
			getNavigator().next(this);
		}
	}
	
	private void copyAndDelete(File[] from, File[] to, File[] delete) {
		File file;
		int fileCount;
		long progressTimer;
		
		fileCount = from.length;
		if (fileCount > 0) {
			Log.info("Copying files...");
			
			// chmod is never run on Windows.
			boolean noChmod = Platform.isWindows();
			boolean shouldChmod;
			
			progressTimer = System.currentTimeMillis();
			for (int i = 0; i < fileCount; i++) {
				file = from[i];
				if (to[i] == null) {
					continue;
				}
				// new shell scripts need the executable bit outside Windows
				shouldChmod = !noChmod;
				// Only newly created files get the executable bit. The target must not exist yet,
				// its parent path must end with "scripts" and its name with ".sh"; a new
				// scripts/run.sh qualifies, but an existing one does not.
				if (shouldChmod && !to[i].exists()) {
					if (to[i].getParent() != null) {
						if (to[i].getParent().endsWith("scripts") && to[i].getName().endsWith(".sh")) {
							shouldChmod = true;
						} else {
							shouldChmod = false;
						}
					} else {
						shouldChmod = false;
					}
				} else {
					shouldChmod = false;
				}

				if (System.currentTimeMillis() - progressTimer > 10000l) {
					Log.info((int)(((float)i / fileCount) * 100) + "% (" + i + " of " + fileCount + ")");
					progressTimer = System.currentTimeMillis();
				}
				
				FileUtils.copyFile(file, to[i]);

				// chmod runs only if the copy produced the file; an exec failure is logged and
				// copying goes on.
				if (shouldChmod && to[i].exists()) {
					String[] cmd = new String[] {"chmod", "u+x", to[i].getAbsolutePath()};
					try {
						Runtime.getRuntime().exec(cmd);
					} catch (Exception ex) {
						Log.error(ex);
					}
				}
			}
			
			Log.info("Copying files... finished"); 
		}
		
		fileCount = (delete == null ? 0 : delete.length);
		if (fileCount > 0) {
			Log.info("Deleting files...");
			
			if (fileCount > 1) {
				// The files are ordered with FileUtils.comparator and then deleted one at a time
				// in that order.
				Arrays.sort(delete, FileUtils.comparator);
			}
			for (int i = 0; i < fileCount; i++) {
				file = delete[i];
				Log.info("deleting: " + file.getAbsolutePath());
				file.delete();
			}
		}
	}
	
	private void checkAllProducts() {
		// Only the top-level items of the current product are walked here; checkProduct recurses
		// into their children.
		Product[] products = InstallerContext2.getInstance().getProduct().toItemArray();
		for (int i = 0, l = (products != null ? products.length : 0); i < l; i++) {
			checkProduct(products[i]);
		}
	}
	
	private void checkProduct(Product product) {
		// A product that is not installed is skipped together with all of its children.
		if (product.getSettings().isInstalled()) {
			Log.info("Check Update Product: " + product.getName());
			
			if (product instanceof ModelProduct) {
				updateProduct((ModelProduct)product);
			}
			
			Iterator i = product.getSettings().getChildProducts();
			if (i != null && i.hasNext()) {
				Log.info("Check Update Product Dependent of " + product.getDisplayVersion() + " - Start");
				while (i.hasNext()) {
					checkProduct((Product)i.next());
				}
				Log.info("Check Update Product Dependent of " + product.getDisplayVersion() + " - End");
			}
		}
	}
	
	private void updateProduct(ModelProduct product) {
		Log.info("Updating Product: " + product.getName());
		
		ProductFileConfig.loadProductFiles(product);
		
		// Each copy model maps a path under the install directory (from) to a path under the
		// product's install path (to).
		CopyModel[] copyModels = ModelCopyReader.readCopyModels(InstallerContext2.getInstance().getInstallDirectory(), product);
		int len = copyModels != null ? copyModels.length : 0;
		if (len > 0) {
			ComponentSettings productSettings = product.getSettings();
			
			File from;
			File installDir = InstallerContext2.getInstance().getInstallDirectory();
			File to;
			String installPath = productSettings.getInstallPath();
			
			Collection copiedFiles = new ArrayList();
			
			ProductFile[] productFiles = product.getSettings().getProductFiles();
			
			// One callback is shared by every copy, so copiedFiles collects each canonical path
			// written across all models.
			CopyCallback callback = new CopyCallback(this, copiedFiles, productSettings);
			
			for (int i = 0; i < len; i++) {
				from = new File(installDir, copyModels[i].getFrom());
				to = new File(installPath, copyModels[i].getTo());
				FileUtils.copyRecursively(from, to, callback);
			}
			
			Collection deletedFiles = new ArrayList();
			
			int productFileCount = (productFiles != null) ? productFiles.length : 0;
			File file;
			boolean copied;
			
			for (int i = 0; i < productFileCount; i++) {
				file = new File(installPath, productFiles[i].getPath());
				copied = false;
				
				// A file that does not exist is never looked up, so it also goes on the delete
				// list, where deleting it has no effect.
				if (file.exists()) {
					try {
						copied = copiedFiles.contains(file.getCanonicalPath());
					} catch (Exception ex) {
						Log.debug(ex);
					}
				}
				
				// delete mode files that are not copied
				if (!copied) {
					deletedFiles.add(file);
				}
			}

			len = deletedFiles.size();
			if (len > 0) {
				File[] files = new File[deletedFiles.size()];
				deletedFiles.toArray(files);
				
				if (len > 1) {
					// Sorted with FileUtils.comparator, as in copyAndDelete, before the files are
					// deleted in turn.
					Arrays.sort(files, FileUtils.comparator);
				}
				
				for (int i = 0; i < len; i++) {
					file = files[i];
					Log.debug("Delete product file a: " + file);
					file.delete();
				}
			}
		}
		
		// The product is marked updated even when it has no copy models.
		product.getSettings().setUpdated(true);
	}
	
	public void onComplete() {
	}
}
