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
	 * Writes a complete plan and overwrites any earlier state file, including an unfinished
	 * download list. serverXml must not be null.
	 */
	public static void save(
		String build, 
		String tempDir, 
		boolean canDelete, 
		File serverXml, 
		FileEntry[] uu, 
		FileEntry[] dd
	) {
		XmlDocument d = new XmlDocument();
		XmlElement root = d.getRootNode().addChild(UpdateTags.ROOT_TAG);
		root.setAttribute(UpdateKeys.BUILD, build);
		root.setBooleanAttribute(UpdateKeys.COMPLETE, true);
		root.setAttribute(UpdateKeys.TEMP_DIR, tempDir);
		root.setBooleanAttribute(UpdateKeys.CAN_DELETE, canDelete);
		root.setAttribute(UpdateKeys.SERVER_XML, serverXml.getAbsolutePath());

		// Empty or null arrays leave the section out, and load treats a missing section as empty.
		int uc = uu == null ? 0 : uu.length;
		if (uc > 0) {
			XmlElement updates = root.addChild(UpdateTags.UPDATES_TAG);
			for (int i = 0; i < uc; i++) {
				FileEntry e = uu[i];
				XmlElement uu2 = updates.addChild(UpdateTags.UPDATE_TAG);
				uu2.setAttribute(UpdateKeys.NAME, e.getName());
				uu2.setAttribute(UpdateKeys.PATH, e.getPath());
				uu2.setAttribute(UpdateKeys.HASH, e.getTitle());
				uu2.setLongAttribute(UpdateKeys.SIZE, e.getSize());
				uu2.setLongAttribute(UpdateKeys.DATE, e.getModified());
				uu2.setBooleanAttribute(UpdateKeys.EXCLUDED, e.isEnabled());
				uu2.setAttribute(UpdateKeys.DOWNLOADED, e.getSettings().getDownloaded());
				uu2.setAttribute(UpdateKeys.TARGET, e.getSettings().getTarget());
				// The old hash is written only when present; load relies on its absence to put an
				// entry straight into updates.
				if (e.getSettings().getOldHash() != null) {
					uu2.setAttribute(UpdateKeys.OLD_HASH, e.getSettings().getOldHash());
				}
			}
		}

		int dc = dd == null ? 0 : dd.length;
		if (dc > 0) {
			XmlElement deletes = root.addChild(UpdateTags.DELETES_TAG);
			for (int i = 0; i < dc; i++) {
				FileEntry e = dd[i];
				XmlElement dd2 = deletes.addChild(UpdateTags.DELETE_TAG);
				dd2.setAttribute(UpdateKeys.NAME, e.getName());
				dd2.setAttribute(UpdateKeys.PATH, e.getPath());
				dd2.setAttribute(UpdateKeys.HASH, e.getTitle());
				dd2.setLongAttribute(UpdateKeys.SIZE, e.getSize());
				dd2.setLongAttribute(UpdateKeys.DATE, e.getModified());
				dd2.setBooleanAttribute(UpdateKeys.EXCLUDED, e.isEnabled());
				dd2.setAttribute(UpdateKeys.DOWNLOADED, e.getSettings().getDownloaded());
				dd2.setAttribute(UpdateKeys.TARGET, e.getSettings().getTarget());
				if (e.getSettings().getOldHash() != null) {
					dd2.setAttribute(UpdateKeys.OLD_HASH, e.getSettings().getOldHash());
				}
			}
		}

		d.save(new File(InstallerContext2.getInstance().getInstallDirectory(), InteractiveUpdate.TEMP_DIR_PATH), true);
	}
	
	/**
	 * Returns null when no state exists. Entries that have an old hash are sorted by hashing their
	 * target now.
	 */
	public static UpdatePlan load() {
		File f = new File(InstallerContext2.getInstance().getInstallDirectory(), InteractiveUpdate.TEMP_DIR_PATH);
		if (!f.exists()) {
			return null;
		}
		XmlElement root = new XmlDocument().load(f).getRootElement();
		
		UpdatePlan plan = new UpdatePlan();
		plan.setTempDir(root.getAttribute(UpdateKeys.TEMP_DIR));
		plan.setServerXml(root.getAttribute(UpdateKeys.SERVER_XML));
		
		XmlElement updates = root.getNamedElement(UpdateTags.UPDATES_TAG, 0);
		if (updates != null) {
			Iterator i = updates.elementsNamed(UpdateTags.UPDATE_TAG);
			while (i.hasNext()) {
				XmlElement e = (XmlElement)i.next();
				FileEntry en = new FileEntry(
					e.getAttribute(UpdateKeys.NAME, (String)null),
					e.getAttribute(UpdateKeys.PATH, (String)null),
					e.getAttribute(UpdateKeys.HASH, (String)null),
					e.getLongAttribute(UpdateKeys.SIZE, 0L),
					e.getLongAttribute(UpdateKeys.DATE, 0L),
					e.getBooleanAttribute(UpdateKeys.EXCLUDED, false)
				);
				ServerInfo si = en.getSettings();
				si.setDownloaded(e.getAttribute(UpdateKeys.DOWNLOADED, (String)null));
				si.setTarget(e.getAttribute(UpdateKeys.TARGET, (String)null));
				si.setOldHash(e.getAttribute(UpdateKeys.OLD_HASH, (String)null));
				if (si.getOldHash() == null) {
					plan.addUpdate(en);
				} else {
					try {
						// A null target throws here, and the catch block puts the entry into
						// updates.
						new File(si.getTarget());
						String hash2 = FileDigest.computeDigest(new File(si.getTarget()));
						// A different hash means the target was changed since the plan was made,
						// so the entry goes to the modified list.
						if (!si.getOldHash().equals(hash2)) {
							plan.addModified(en);
						} else {
							plan.addUpdate(en);
						}
					} catch (Exception ex) {
						plan.addUpdate(en);
					}
				}
			}
		}
		
		XmlElement deletes = root.getNamedElement(UpdateTags.DELETES_TAG, 0);
		if (deletes != null) {
			Iterator i = deletes.elementsNamed(UpdateTags.DELETE_TAG);
			while (i.hasNext()) {
				XmlElement e = (XmlElement)i.next();
				FileEntry en = new FileEntry(
					e.getAttribute(UpdateKeys.NAME, (String)null),
					e.getAttribute(UpdateKeys.PATH, (String)null),
					e.getAttribute(UpdateKeys.HASH, (String)null),
					e.getLongAttribute(UpdateKeys.SIZE, 0L),
					e.getLongAttribute(UpdateKeys.DATE, 0L),
					e.getBooleanAttribute(UpdateKeys.EXCLUDED, false)
				);
				ServerInfo si = en.getSettings();
				si.setDownloaded(e.getAttribute(UpdateKeys.DOWNLOADED, (String)null));
				si.setTarget(e.getAttribute(UpdateKeys.TARGET, (String)null));
				si.setOldHash(e.getAttribute(UpdateKeys.OLD_HASH, (String)null));
				
				plan.addDelete(en);
			}
		}
		
		return plan;
	}
	
	/**
	 * Reads only the two paths, without hashing any files.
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
	 * Marks the state as incomplete so loadDownloads reads the downloading list instead of
	 * updates.
	 */
	public static void saveDownloads(
		String build, 
		String tempDir, 
		File serverXml, 
		DownloadItem[] dd
	) {
		XmlDocument d = new XmlDocument();
		XmlElement root = d.getRootNode().addChild(UpdateTags.ROOT_TAG);
		root.setAttribute(UpdateKeys.BUILD, build);
		root.setBooleanAttribute(UpdateKeys.COMPLETE, false);
		root.setAttribute(UpdateKeys.TEMP_DIR, tempDir);
		root.setAttribute(UpdateKeys.SERVER_XML, serverXml.getAbsolutePath());

		int dc = dd == null ? 0 : dd.length;
		if (dc > 0) {
			XmlElement deletes = root.addChild(UpdateTags.DOWNLOADINGS_TAG);
			for (int i = 0; i < dc; i++) {
				DownloadItem e = dd[i];
				XmlElement dd2 = deletes.addChild(UpdateTags.DOWNLOADING_TAG);
				dd2.setAttribute(UpdateKeys.PATH, e.path);
				dd2.setAttribute(UpdateKeys.DOWNLOADED, e.localPath);
			}
		}

		d.save(new File(InstallerContext2.getInstance().getInstallDirectory(), InteractiveUpdate.TEMP_DIR_PATH), true);
	}
	
	/**
	 * Returns entries whose downloaded file still exists, from downloadings if the state is
	 * incomplete or from updates if it is complete. A null downloaded value throws.
	 */
	public static DownloadItem[] loadDownloads() {
		File f = new File(InstallerContext2.getInstance().getInstallDirectory(), InteractiveUpdate.TEMP_DIR_PATH);
		if (!f.exists()) {
			return null;
		}
		XmlElement root = new XmlDocument().load(f).getRootElement();
		if (!root.getBooleanAttribute(UpdateKeys.COMPLETE, false)) {
			Collection dd = new ArrayList();
			XmlElement deletes = root.getNamedElement(UpdateTags.DOWNLOADINGS_TAG, 0);
			if (deletes != null) {
				Iterator i = deletes.elementsNamed(UpdateTags.DOWNLOADING_TAG);
				while (i.hasNext()) {
					XmlElement e = (XmlElement)i.next();
					String path = e.getAttribute(UpdateKeys.PATH, (String)null);
					String downloaded = e.getAttribute(UpdateKeys.DOWNLOADED, (String)null);
					if (path != null && new File(downloaded).exists()) {
						DownloadItem di = new DownloadItem(path, downloaded);
						dd.add(di);
					}
				}
			}
			DownloadItem[] ii = new DownloadItem[dd.size()];
			dd.toArray(ii);
			return ii;
		} else {
			Collection dd = new ArrayList();
			XmlElement deletes = root.getNamedElement(UpdateTags.UPDATES_TAG, 0);
			if (deletes != null) {
				Iterator i = deletes.elementsNamed(UpdateTags.UPDATE_TAG);
				while (i.hasNext()) {
					XmlElement e = (XmlElement)i.next();
					String path = e.getAttribute(UpdateKeys.PATH, (String)null);
					String downloaded = e.getAttribute(UpdateKeys.DOWNLOADED, (String)null);
					if (path != null && new File(downloaded).exists()) {
						DownloadItem di = new DownloadItem(path, downloaded);
						dd.add(di);
					}
				}
			}
			DownloadItem[] ii = new DownloadItem[dd.size()];
			dd.toArray(ii);
			return ii;
		}
	}
	
	/**
	 * Deletes the temp directory only when canDelete was saved as true; the state file is always
	 * removed.
	 */
	public static void clear() {
		File f = new File(InstallerContext2.getInstance().getInstallDirectory(), InteractiveUpdate.TEMP_DIR_PATH);
		if (f.exists()) {
			XmlElement root = new XmlDocument().load(f).getRootElement();
			if (root.getBooleanAttribute(UpdateKeys.CAN_DELETE, false)) {
				String tempDir = root.getAttribute(UpdateKeys.TEMP_DIR, (String)null);
				if (tempDir != null) {
					File ff = new File(tempDir);
					if (ff.exists()) deleteRecursively(ff);
				}
			}
			f.delete();
		}
	}
	
	/**
	 * Children are deleted before their parent, because File.delete fails on a directory that is
	 * not empty.
	 */
	private static void deleteRecursively(File f) {
		File[] ff = f.listFiles();
		int fc = ff == null ? 0 : ff.length;
		for (int i = 0; i < fc; i++) {
			deleteRecursively(ff[i]);
		}
		f.delete();
	}
	
}
