/*
 * Persists update progress as an XML file at InteractiveUpdate.TEMP_DIR_PATH under the install
 * directory and reads it back. The file comes in two shapes: save writes a complete plan with
 * update and delete entries, and saveDownloads writes an incomplete one listing downloads in
 * progress. load rebuilds an UpdatePlan, loadPaths reads only its two paths, and loadDownloads
 * lists downloaded files from whichever shape is present. clear removes the file and, when
 * allowed, the temp directory. Each loader returns null when the file does not exist.
 */
package p.autoupdate;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.files.FileDigest;
import app.update.InstallerContext2;
import app.update.model.FileEntry;
import app.update.model.ServerInfo;
import app.xml.XmlDocument;
import app.xml.XmlElement;

/**
 * Stores auto update plan and manages update progress.
 */
public class UpdateState {

	/**
	 * Writes the complete plan with complete set to true, so loadDownloads reads the update
	 * entries. serverXml must not be null because its absolute path is taken; a null or empty
	 * array only leaves out its wrapping element.
	 */
	public static void save(
		String build, 
		String tempDir, 
		boolean canDelete, 
		File serverXml, 
		FileEntry[] updateFiles, 
		FileEntry[] deleteFiles
	) {
		XmlDocument doc = new XmlDocument();
		XmlElement root = doc.getRootNode().addChild(UpdateTags.ROOT_TAG);
		root.setAttribute(UpdateKeys.BUILD, build);
		root.setBooleanAttribute(UpdateKeys.COMPLETE, true);
		root.setAttribute(UpdateKeys.TEMP_DIR, tempDir);
		root.setBooleanAttribute(UpdateKeys.CAN_DELETE, canDelete);
		root.setAttribute(UpdateKeys.SERVER_XML, serverXml.getAbsolutePath());

		int updateCount = updateFiles == null ? 0 : updateFiles.length;
		if (updateCount > 0) {
			XmlElement updates = root.addChild(UpdateTags.UPDATES_TAG);
			for (int i = 0; i < updateCount; i++) {
				FileEntry entry = updateFiles[i];
				XmlElement updateElement = updates.addChild(UpdateTags.UPDATE_TAG);
				updateElement.setAttribute(UpdateKeys.NAME, entry.getName());
				updateElement.setAttribute(UpdateKeys.PATH, entry.getPath());
				// The entry's title is stored as the hash attribute, which load passes back as the
				// third FileEntry constructor argument.
				updateElement.setAttribute(UpdateKeys.HASH, entry.getTitle());
				updateElement.setLongAttribute(UpdateKeys.SIZE, entry.getSize());
				updateElement.setLongAttribute(UpdateKeys.DATE, entry.getModified());
				updateElement.setBooleanAttribute(UpdateKeys.EXCLUDED, entry.isEnabled());
				updateElement.setAttribute(UpdateKeys.DOWNLOADED, entry.getSettings().getDownloaded());
				updateElement.setAttribute(UpdateKeys.TARGET, entry.getSettings().getTarget());
				// The old hash is written only when present; on load, an entry without it is
				// treated as having nothing to compare.
				if (entry.getSettings().getOldHash() != null) {
					updateElement.setAttribute(UpdateKeys.OLD_HASH, entry.getSettings().getOldHash());
				}
			}
		}

		// Delete entries are written with the same attributes as update entries.
		int deleteCount = deleteFiles == null ? 0 : deleteFiles.length;
		if (deleteCount > 0) {
			XmlElement deletes = root.addChild(UpdateTags.DELETES_TAG);
			for (int i = 0; i < deleteCount; i++) {
				FileEntry entry = deleteFiles[i];
				XmlElement deleteElement = deletes.addChild(UpdateTags.DELETE_TAG);
				deleteElement.setAttribute(UpdateKeys.NAME, entry.getName());
				deleteElement.setAttribute(UpdateKeys.PATH, entry.getPath());
				deleteElement.setAttribute(UpdateKeys.HASH, entry.getTitle());
				deleteElement.setLongAttribute(UpdateKeys.SIZE, entry.getSize());
				deleteElement.setLongAttribute(UpdateKeys.DATE, entry.getModified());
				deleteElement.setBooleanAttribute(UpdateKeys.EXCLUDED, entry.isEnabled());
				deleteElement.setAttribute(UpdateKeys.DOWNLOADED, entry.getSettings().getDownloaded());
				deleteElement.setAttribute(UpdateKeys.TARGET, entry.getSettings().getTarget());
				if (entry.getSettings().getOldHash() != null) {
					deleteElement.setAttribute(UpdateKeys.OLD_HASH, entry.getSettings().getOldHash());
				}
			}
		}

		// This is the same file that saveDownloads writes and that every loader and clear read.
		doc.save(new File(InstallerContext2.getInstance().getInstallDirectory(), InteractiveUpdate.TEMP_DIR_PATH), true);
	}
	
	/**
	 * Rebuilds the plan. Each saved update goes into updates or modified by comparing its recorded
	 * old hash with a fresh digest of its target, while delete entries are taken as saved. Missing
	 * numeric and boolean attributes default to 0 and false.
	 */
	public static UpdatePlan load() {
		File f = new File(InstallerContext2.getInstance().getInstallDirectory(), InteractiveUpdate.TEMP_DIR_PATH);
		if (!f.exists()) {
			return null;
		}
		XmlElement root = new XmlDocument().load(f).getRootElement();
		
		UpdatePlan plan = new UpdatePlan();
		// A file written by saveDownloads has these same root paths but no updates or deletes
		// element, so its plan comes back with empty lists.
		plan.setTempDir(root.getAttribute(UpdateKeys.TEMP_DIR));
		plan.setServerXml(root.getAttribute(UpdateKeys.SERVER_XML));
		
		XmlElement updates = root.getNamedElement(UpdateTags.UPDATES_TAG, 0);
		if (updates != null) {
			Iterator i = updates.elementsNamed(UpdateTags.UPDATE_TAG);
			while (i.hasNext()) {
				XmlElement e = (XmlElement)i.next();
				FileEntry entry = new FileEntry(
					e.getAttribute(UpdateKeys.NAME, null),
					e.getAttribute(UpdateKeys.PATH, null),
					e.getAttribute(UpdateKeys.HASH, null),
					e.getLongAttribute(UpdateKeys.SIZE, 0L),
					e.getLongAttribute(UpdateKeys.DATE, 0L),
					e.getBooleanAttribute(UpdateKeys.EXCLUDED, false)
				);
				ServerInfo info = entry.getSettings();
				info.setDownloaded(e.getAttribute(UpdateKeys.DOWNLOADED, null));
				info.setTarget(e.getAttribute(UpdateKeys.TARGET, null));
				info.setOldHash(e.getAttribute(UpdateKeys.OLD_HASH, null));
				// With no old hash there is nothing to compare, so the entry is a plain update.
				if (info.getOldHash() == null) {
					plan.addUpdate(entry);
				} else {
					try {
						new File(info.getTarget());
						// For example, if the recorded old hash is X and the target now digests to
						// Y, the entry goes to modified; a matching digest keeps it as an update.
						String currentHash = FileDigest.computeDigest(new File(info.getTarget()));
						if (!info.getOldHash().equals(currentHash)) {
							plan.addModified(entry);
						} else {
							plan.addUpdate(entry);
						}
					} catch (Exception ex) {
						// If computing the digest throws, for example because the target cannot be
						// read, the entry stays an update rather than becoming modified.
						plan.addUpdate(entry);
					}
				}
			}
		}
		
		XmlElement deletes = root.getNamedElement(UpdateTags.DELETES_TAG, 0);
		if (deletes != null) {
			Iterator i = deletes.elementsNamed(UpdateTags.DELETE_TAG);
			while (i.hasNext()) {
				XmlElement e = (XmlElement)i.next();
				FileEntry entry = new FileEntry(
					e.getAttribute(UpdateKeys.NAME, null),
					e.getAttribute(UpdateKeys.PATH, null),
					e.getAttribute(UpdateKeys.HASH, null),
					e.getLongAttribute(UpdateKeys.SIZE, 0L),
					e.getLongAttribute(UpdateKeys.DATE, 0L),
					e.getBooleanAttribute(UpdateKeys.EXCLUDED, false)
				);
				ServerInfo info = entry.getSettings();
				info.setDownloaded(e.getAttribute(UpdateKeys.DOWNLOADED, null));
				info.setTarget(e.getAttribute(UpdateKeys.TARGET, null));
				info.setOldHash(e.getAttribute(UpdateKeys.OLD_HASH, null));
				
				// Delete entries skip the hash check and are added whether or not an old hash is
				// present.
				plan.addDelete(entry);
			}
		}
		
		return plan;
	}
	
	/**
	 * Reads only the root's temp directory and server XML, for either shape of the file, without
	 * the digest work that load does.
	 */
	public static UpdatePaths loadPaths() {
		File f = new File(InstallerContext2.getInstance().getInstallDirectory(), InteractiveUpdate.TEMP_DIR_PATH);
		if (!f.exists()) {
			return null;
		}
		XmlElement root = new XmlDocument().load(f).getRootElement();
		
		UpdatePaths plan = new UpdatePaths();
		plan.setTempDir(root.getAttribute(UpdateKeys.TEMP_DIR));
		plan.setServerXml(root.getAttribute(UpdateKeys.SERVER_XML));

		return plan;
	}
	
	/**
	 * Records downloads in progress with complete set to false and without a canDelete attribute,
	 * so clear keeps the temp directory for this shape. Each item stores its remote path and its
	 * local file.
	 */
	public static void saveDownloads(
		String build, 
		String tempDir, 
		File serverXml, 
		DownloadItem[] downloads
	) {
		XmlDocument doc = new XmlDocument();
		XmlElement root = doc.getRootNode().addChild(UpdateTags.ROOT_TAG);
		root.setAttribute(UpdateKeys.BUILD, build);
		root.setBooleanAttribute(UpdateKeys.COMPLETE, false);
		root.setAttribute(UpdateKeys.TEMP_DIR, tempDir);
		root.setAttribute(UpdateKeys.SERVER_XML, serverXml.getAbsolutePath());

		int count = downloads == null ? 0 : downloads.length;
		if (count > 0) {
			XmlElement downloadings = root.addChild(UpdateTags.DOWNLOADINGS_TAG);
			for (int i = 0; i < count; i++) {
				DownloadItem item = downloads[i];
				XmlElement downloadingElement = downloadings.addChild(UpdateTags.DOWNLOADING_TAG);
				downloadingElement.setAttribute(UpdateKeys.PATH, item.path);
				downloadingElement.setAttribute(UpdateKeys.DOWNLOADED, item.localPath);
			}
		}

		doc.save(new File(InstallerContext2.getInstance().getInstallDirectory(), InteractiveUpdate.TEMP_DIR_PATH), true);
	}
	
	/**
	 * Returns the downloaded files still on disk, taken from downloading elements when the file is
	 * incomplete or from update elements when it is complete. Items with no path, or whose local
	 * file no longer exists, are dropped, and an empty array comes back when none remain.
	 */
	public static DownloadItem[] loadDownloads() {
		File f = new File(InstallerContext2.getInstance().getInstallDirectory(), InteractiveUpdate.TEMP_DIR_PATH);
		if (!f.exists()) {
			return null;
		}
		XmlElement root = new XmlDocument().load(f).getRootElement();
		// A missing complete attribute counts as incomplete.
		if (!root.getBooleanAttribute(UpdateKeys.COMPLETE, false)) {
			Collection found = new ArrayList();
			XmlElement downloadings = root.getNamedElement(UpdateTags.DOWNLOADINGS_TAG, 0);
			if (downloadings != null) {
				Iterator i = downloadings.elementsNamed(UpdateTags.DOWNLOADING_TAG);
				while (i.hasNext()) {
					XmlElement e = (XmlElement)i.next();
					String path = e.getAttribute(UpdateKeys.PATH, null);
					String downloaded = e.getAttribute(UpdateKeys.DOWNLOADED, null);
					if (path != null && new File(downloaded).exists()) {
						DownloadItem item = new DownloadItem(path, downloaded);
						found.add(item);
					}
				}
			}
			DownloadItem[] items = new DownloadItem[found.size()];
			found.toArray(items);
			return items;
		} else {
			Collection found = new ArrayList();
			XmlElement updates = root.getNamedElement(UpdateTags.UPDATES_TAG, 0);
			if (updates != null) {
				Iterator i = updates.elementsNamed(UpdateTags.UPDATE_TAG);
				while (i.hasNext()) {
					XmlElement e = (XmlElement)i.next();
					String path = e.getAttribute(UpdateKeys.PATH, null);
					String downloaded = e.getAttribute(UpdateKeys.DOWNLOADED, null);
					if (path != null && new File(downloaded).exists()) {
						DownloadItem item = new DownloadItem(path, downloaded);
						found.add(item);
					}
				}
			}
			DownloadItem[] items = new DownloadItem[found.size()];
			found.toArray(items);
			return items;
		}
	}
	
	/**
	 * Does nothing when no state file exists; otherwise the temp directory is removed first,
	 * recursively, only when canDelete is true and a tempDir is recorded.
	 */
	public static void clear() {
		File f = new File(InstallerContext2.getInstance().getInstallDirectory(), InteractiveUpdate.TEMP_DIR_PATH);
		if (f.exists()) {
			XmlElement root = new XmlDocument().load(f).getRootElement();
			if (root.getBooleanAttribute(UpdateKeys.CAN_DELETE, false)) {
				String tempDir = root.getAttribute(UpdateKeys.TEMP_DIR, null);
				if (tempDir != null) {
					File dir = new File(tempDir);
					if (dir.exists()) deleteRecursively(dir);
				}
			}
			// The state file is deleted whether or not the temp directory was removed.
			f.delete();
		}
	}
	
	/**
	 * Works depth first, deleting children before their parent because File.delete does not remove
	 * a non-empty directory; listFiles gives null for a plain file, so its loop is skipped.
	 */
	private static void deleteRecursively(File f) {
		File[] children = f.listFiles();
		int count = children == null ? 0 : children.length;
		for (int i = 0; i < count; i++) {
			deleteRecursively(children[i]);
		}
		f.delete();
	}
	
}
