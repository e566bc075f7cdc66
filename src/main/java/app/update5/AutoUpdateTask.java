/*
 * Prepares an automatic update without applying it. It keeps only the update and delete entries
 * that resolve inside the source directory and points each update entry at its target file. A
 * remote release is downloaded into a working directory; a local release uses the files in its own
 * directory. Downloads can resume: each finished file is recorded with UpdateState.saveDownloads,
 * and a resumed run reuses the entries already recorded. At the end the pending update is saved
 * with UpdateState.save and an automatic restart is requested; if there is nothing to do, the
 * saved state is cleared.
 */
package app.update5;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p.autoupdate.UpdateState;
import app.install.server.DocumentLink;
import app.download.DownloadItem;
import app.files.DefaultProgressReporter;
import app.files.FileUtils;
import app.files.ProgressReporter;
import app.files.UpdateService;
import app.settings.ProxySettings;
import app.update.model.FileEntry;
import app.task.AbstractUpdateTask;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.util.Log;

public class AutoUpdateTask extends AbstractUpdateTask {
	public void performUpdate() {

		PlatformUpdater settings = InstallerContext2.getInstance().getSettings();
		DocumentLink release = settings.getRelease();
		String sourcePath = settings.getDownloadSource().getDisplayName();
		String clientBuild = settings.getClientBuild();
				
		// Entries outside sourcePath are dropped here, so every later loop sees only the kept
		// entries; a null list stays null.
		FileEntry[] patchFiles = filterEntries(sourcePath, settings.getUpdateFiles());
		
		File target;
		
		FileEntry entry;
		for (int i = 0, count = (patchFiles == null ? 0 : patchFiles.length); i < count; i++) {
			entry = patchFiles[i];
			target = new File(sourcePath, entry.getPath());
			entry.getSettings().setTarget(target.getAbsolutePath());
		}
		
		int fileCount;
		long progressTimer;
		
		FileEntry[] deletedFiles = filterEntries(sourcePath, settings.getDeleteFiles());
		
		String downloadDir;
		
		
		if(!release.isLocal()) {
			fileCount = patchFiles != null ? patchFiles.length : 0;
			
			Log.info("Downloading files... Count: " + fileCount);
			
			Map historyDownloaded = new HashMap();
			p.autoupdate.DownloadItem[] downloadItems = null;
						
			File workingDir = settings.getWorkingDir();
			// A working directory already stored in settings marks a resumed download, and its
			// finished items are read back from UpdateState.
			boolean isResumedDownload = workingDir != null;
			if(!isResumedDownload) {
				workingDir = InstallerContext2.getInstance().getInstallDirectory();
				workingDir = new File(workingDir, "autoupdate");
				// The first free name is taken: autoupdate, then autoupdate1, autoupdate2, and so
				// on.
				int n = 0;
				while (workingDir.exists()) {
					n++;
					workingDir = new File(InstallerContext2.getInstance().getInstallDirectory(), "autoupdate" + n);
				}
				workingDir.mkdirs();
				
				downloadItems = new p.autoupdate.DownloadItem[0];
			} else {
				downloadItems = UpdateState.loadDownloads();
				int n = downloadItems.length;
				for(int i = 0; i < n; ++i) {
					p.autoupdate.DownloadItem state = downloadItems[i];
					historyDownloaded.put(state.path, state);
				}
			}
			
			downloadDir = workingDir.getAbsolutePath();
			if (fileCount > 0) {
				File doc =  settings.resolveTargetFile();
				File tempXml = new File(downloadDir, "autoupdate_productupdate.xml");
				// The update descriptor is copied into the download directory for resumed runs,
				// and an existing copy is kept as it is.
				if(!tempXml.exists()) {
				     FileUtils.copyFile(doc, tempXml);
				}
				
				// The list, which may be empty, is saved before any download, so the working
				// directory is on record even if the first file fails.
				UpdateState.saveDownloads(clientBuild, downloadDir, tempXml, downloadItems);
			
				int tempFileId = 0;
				progressTimer = System.currentTimeMillis();
				for (int i = 0, count = fileCount; i < count; i++) {
					try {
						entry = patchFiles[i];
						// Entries recorded by an earlier run are matched by path and pointed at
						// their saved local file instead of being downloaded again.
						if(historyDownloaded.containsKey(entry.getPath())) {
							Log.debug(">> resumed: " + i + ", " + entry.getPath());
							p.autoupdate.DownloadItem state = (p.autoupdate.DownloadItem)historyDownloaded.get(entry.getPath());
							entry.getSettings().setDownloaded(state.localPath);
							continue;
						}
						// Progress is logged about every ten seconds at most; for example, at i 25
						// of 200 the log shows "12% (25 of 200)".
						if (System.currentTimeMillis() - progressTimer > 10000l) {
							Log.info((int)(((float)i / fileCount) * 100) + "% (" + i + " of " + fileCount + ")");
							progressTimer = System.currentTimeMillis();
						}
						
						// pick the first temp file name not taken yet
						File tempFile = new File(workingDir, "" + tempFileId + ".tmp");
						// tempFileId only grows and carries over between files, and names left by
						// a resumed run are skipped, so no new download overwrites an earlier one.
						while(tempFile.exists()) {
						    tempFileId += 1;
						    tempFile = new File(workingDir, "" + tempFileId + ".tmp");
						}
						DownloadItem item = new DownloadItem(entry.getPath(), UpdateService.joinUrl(release.getServerUrl(), entry.getPath()), tempFile);
						Log.debug(">> downloading...: " + i + " (" + tempFile.getName() +"), " + item.getUrl());
						
						final boolean[] succ = new boolean[1];
						final boolean[] canceled = new boolean[1];
						ProgressReporter rpt = new DefaultProgressReporter();
						// This connection is used only to read the content length for the progress
						// maximum, which is -1 when the length is unknown.
						URLConnection lengthConnection = item.getUrl().openConnection();
						ProxySettings.apply(lengthConnection);
						rpt.setMaximum(lengthConnection.getContentLength());
						
						// The task reports its result through single-element arrays: succ[0] on
						// success and canceled[0] on cancel.
						item.getTask().execute(rpt, succ, canceled);
						
						if (succ[0]) {
							entry.getSettings().setDownloaded(item.getFile().getAbsolutePath());
							p.autoupdate.DownloadItem state = new p.autoupdate.DownloadItem(entry.getPath(), tempFile.getAbsolutePath());
							// The array grows by one item for each finished file and is saved
							// straight away, so an interruption loses at most the file in
							// progress.
							p.autoupdate.DownloadItem[] tempDownloadItems = new p.autoupdate.DownloadItem[downloadItems.length + 1];
							System.arraycopy(downloadItems, 0, tempDownloadItems, 0, downloadItems.length);
							tempDownloadItems[tempDownloadItems.length - 1] = state;
							downloadItems = tempDownloadItems;
							
							UpdateState.saveDownloads(clientBuild, downloadDir, tempXml, downloadItems);
							
						} else {
							if(canceled[0]) Log.info("Download canceled.");
							Log.warn("Failed to download update file: " + item.getTitle());
							Log.warn("Update will be rollback.");
							// A failure or cancel steps the navigator back from this task and
							// abandons the run; items already recorded stay in the saved state.
							getNavigator().back(this);
							return;
						}
					} catch (Exception ex) {
						Log.error(ex);
						Log.warn("Update will be rollback.");
						getNavigator().back(this);
						return;
					}
				}
			}
			
			Log.info("Downloading files... finished"); 
		} else {
			File localPath = release.getLocalDirectory();
			File localFile;
			for (int i = 0, count = (patchFiles == null ? 0 : patchFiles.length); i < count; i++) {
				entry = patchFiles[i];
				localFile = new File(localPath.getPath(), entry.getPath());
				entry.getSettings().setDownloaded(localFile.getAbsolutePath());
			}
			
			downloadDir = localPath.getPath();
		}
		
		Log.info("updating...");
		Log.debug(">>>> Auto Update Dir: " + downloadDir);
		
		// && binds tighter than ||, so an update exists when either list is non-null and
		// non-empty.
		boolean hasUpdate = (patchFiles != null && (patchFiles.length > 0) || (deletedFiles != null && deletedFiles.length > 0));
		if(hasUpdate) {
			// Only a remote release is recorded as an asynchronous update.
			boolean isAsynchronousUpdate = !release.isLocal();
		    File doc =  settings.resolveTargetFile();
		    File tempXml = new File(downloadDir, "autoupdate_productupdate.xml");
		    if(!tempXml.exists()) {
		         FileUtils.copyFile(doc, tempXml);
		    }
		    
		    UpdateState.save(clientBuild, downloadDir, isAsynchronousUpdate, tempXml, patchFiles, deletedFiles);
			// This marker line on the log stream records that an update was saved.
			Log.getStream().println("[auto_update]has update;");

			settings.setAutoRestart(true);
		} else {

            UpdateState.clear();
		}
	}
	
	
	/**
	 * Returns a new array holding the entries whose paths resolve inside basePath, and logs a
	 * warning for each one it skips; a null input gives null.
	 */
	private static FileEntry[] filterEntries(String basePath, FileEntry[] entries) {
		if (entries == null) return null;
		File base = new File(basePath, ".");
		List kept = new ArrayList();
		for (int i = 0; i < entries.length; i++) {
			if (isWithin(base, new File(basePath, entries[i].getPath()))) {
				kept.add(entries[i]);
			} else {
				Log.warn("Skipping update file outside install directory: " + entries[i].getPath());
			}
		}
		return (FileEntry[])kept.toArray(new FileEntry[kept.size()]);
	}
	
	/**
	 * Canonical paths resolve "..", so an entry like "lib/../../x" falls outside. Adding the
	 * separator to the prefix stops a sibling such as /opt/app2 from matching the base /opt/app.
	 * An IOException counts as outside.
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
	
	public void onComplete() {
	}
}
