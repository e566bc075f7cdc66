/*
 * Reads, writes and compares the product installation XML, a productupdate element holding
 * productinfo, updateInfo and a filelist of file entries. The XML is looked up under the install
 * directory's resources folder, with bin as a fallback. It can also be copied from a local
 * directory or a server URL into a temporary file, and the installer jar can be fetched the same
 * way. The sync methods compare a previous file list with a new one against the files on disk.
 * They sort entries into update, conflict and delete collections and report each one to a
 * TaskFilter, which can stop the run by rejecting an entry. All members are static and share no
 * state.
 */
package app.files;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.install.server.DocumentLink;
import app.settings.ProxySettings;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.model.FileEntry;
import app.update.model.UpdatePackage;
import app.util.Log;
import app.util.Platform;
import app.xml.XmlDocument;
import app.xml.XmlElement;
import platform.installer.task.FilesInfo;

public class ProductUpdateXml {

	/**
	 * Status codes passed to TaskFilter.accept by the sync methods; STATUS_SIZE_CHANGED is chosen
	 * by comparing digests, not sizes, when ifCompareFileSize is set.
	 */
	public static final int STATUS_NEW = 1;
	public static final int STATUS_MODIFIED = 2;
	public static final int STATUS_REMOVED = 3;
	public static final int STATUS_SIZE_CHANGED = 4;
	public static final int STATUS_UNCHANGED = 7;
	public static final int STATUS_ERROR = 9;

	/**
	 * Looked up first under resources and then under bin, both locally and on a server.
	 */
	public static final String VP_INSTALLATION_FILE_NAME = "vpproductinstallation.xml";

	public static final String TAG_PRODUCT_UPDATE = "productupdate";
	public static final String TAG_PRODUCT_INFO = "productinfo";
	public static final String TAG_UPDATE_INFO = "updateInfo";
	public static final String TAG_FILE_LIST = "filelist";
	public static final String TAG_FILE = "file";
	public static final String ATTR_VERSION = "version";
	public static final String ATTR_BUILD = "build";
	public static final String ATTR_UPDATE_FILE_VERSION = "updateFileVersion";
	public static final String ATTR_UPDATE_VERSION = "updateVersion";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_MD5 = "md5";
	public static final String ATTR_RELATIVE_PATH = "relativepath";
	public static final String ATTR_ABSOLUTE_PATH = "absolutePath";
	public static final String ATTR_DATE = "date";
	public static final String ATTR_SIZE = "size";
	public static final String ATTR_EXCLUDE = "exclude";

	/**
	 * Reads the file found by findDefaultXmlFile, so the bin copy is used when resources has none.
	 */
	public static Attributes loadProductInfo() {
		File f = findDefaultXmlFile();
		return parseProductInfo(f);
	}

	/**
	 * Never returns null: a missing or unreadable file is logged or skipped and yields an empty
	 * Attributes.
	 */
	public static Attributes parseProductInfo(File f) {
		if (!f.exists()) {
			Log.error("File not found: " + f);
		}
		Attributes prop = new Attributes();
		XmlDocument doc = readXmlDocument(f);
		if (doc == null) {
			return prop;
		}
		// The first child of the document root is taken as the productupdate element.
		XmlElement e = doc.getRootNode().getElementAt(0);

		XmlElement child = e.getNamedElement(TAG_PRODUCT_INFO, 0);
		if (child != null) {
			// The build attribute goes through setTitle and the version attribute through setPath.
			Attributes.setTitle(prop, child.getAttribute(ATTR_BUILD, null));
			String version = child.getAttribute(ATTR_VERSION, null);
			// This literal token is replaced by "1.1" before being stored.
			if ("${bpvadeploy-version}".equals(version)) {
				version = "1.1";
			}
			Attributes.setPath(prop, version);
		}
		child = e.getNamedElement(TAG_UPDATE_INFO, 0);
		if (child != null) {
			// updateVersion is stored with setVersion and updateFileVersion with setAuthor.
			Attributes.setVersion(prop, child.getAttribute(ATTR_UPDATE_VERSION, null));
			Attributes.setAuthor(prop, child.getAttribute(ATTR_UPDATE_FILE_VERSION, null));
		}
		
		return prop;
	}

	public static UpdatePackage loadFileList() {
		return parseFileList(findDefaultXmlFile());
	}

	/**
	 * Returns null when the file is missing or unreadable, has no filelist, or elementsNamed gives
	 * no iterator; otherwise returns a package rooted at the filelist's relativepath.
	 */
	public static UpdatePackage parseFileList(File f) {
		UpdatePackage result = null;

		XmlDocument doc = readXmlDocument(f);
		if (doc == null) {
			return result;
		}
		XmlElement e = doc.getRootNode().getElementAt(0);
		XmlElement child = e.getNamedElement(TAG_FILE_LIST, 0);
		if (child != null) {
			Iterator itor = child.elementsNamed(TAG_FILE);
			if (itor != null) {
				Collection files = new ArrayList();
				while (itor.hasNext()) {
					XmlElement fileElement = (XmlElement) itor.next();
					// A failing entry is logged and skipped, so one bad element does not drop the
					// whole list; missing size and date default to 0 and exclude defaults to
					// false.
					try {
						FileEntry entry = new FileEntry(
								fileElement.getAttribute(ATTR_NAME, null),
								fileElement.getAttribute(ATTR_ABSOLUTE_PATH, null),
								fileElement.getAttribute(ATTR_MD5, null), fileElement
										.getLongAttribute(ATTR_SIZE, 0L), fileElement
										.getLongAttribute(ATTR_DATE, 0L),
								fileElement.getBooleanAttribute(ATTR_EXCLUDE, false));

						files.add(entry);
					} catch (Exception err) {
						Log.debug(err);
					}
				}
				result = new UpdatePackage(child.getAttribute(
						ATTR_RELATIVE_PATH, null), files);
			}
		}
		return result;
	}

	public static File findDefaultXmlFile() {
		return findXmlFile(true);
	}

	/**
	 * Used by renewUpdateXml so the rewritten XML always goes under resources, even when the copy
	 * that was read came from bin.
	 */
	private static File findXmlFileNoFallback() {
		return findXmlFile(false);
	}

	/**
	 * Prefers the directory from the updater's settings and falls back to the context's install
	 * directory when there is no updater or it has no directory.
	 */
	private static File findXmlFile(boolean fallback) {
		String path = null;
		PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
		if (updater != null) {
			String installPath = updater.getSettings().getDirectory();
			if (installPath != null) {
				path = installPath;
			} else {
				path = InstallerContext2.getInstance().getInstallDirectory()
						.getAbsolutePath();
			}
		} else {
			path = InstallerContext2.getInstance().getInstallDirectory()
					.getAbsolutePath();
		}
		return resolveXmlFileWithFallback(path, fallback);
	}

	public static File resolveXmlFile(String rootPath) {
		return resolveXmlFileWithFallback(rootPath, true);
	}

	/**
	 * The returned file may not exist, so callers must check; e.g. rootPath "/opt/app" gives
	 * /opt/app/resources/vpproductinstallation.xml, and /opt/app/bin/vpproductinstallation.xml
	 * only when the first is absent and fallback is true.
	 */
	public static File resolveXmlFileWithFallback(String rootPath, boolean fallback) {
		File f = new File(new File(rootPath, "resources"), VP_INSTALLATION_FILE_NAME);
		if (!f.exists()) {
			if (fallback) {
				f = new File(new File(rootPath, "bin"), VP_INSTALLATION_FILE_NAME);
			}
		}
		return f;
	}

	/**
	 * Returns a temporary copy deleted on exit, or null on any failure or when the content lacks
	 * "productupdate".
	 */
	public static File downloadUpdateXml(DocumentLink link) {
		File f = null;
		try {
			InputStream stream = null;
			Log.debug(">>>>>>>>>>> GET UPDATE XML FROM SERVER: "
					+ link.isLocal() + ", " + link.getServerUrl());
			// For a local link, bin is used whenever resources lacks the file, without checking
			// that it exists; if it is missing, FileInputStream throws and the outer catch returns
			// null.
			if (link.isLocal()) {
				File xml = new File(new File(link.getLocalDirectory(), "resources"), VP_INSTALLATION_FILE_NAME);
				Log.debug(">>>>>>>>>>> GET UPDATE XML FROM SERVER 2: "
						+ xml + ", " + xml.exists());
				if (!xml.exists()) {
					xml = new File(new File(link.getLocalDirectory(), "bin"), VP_INSTALLATION_FILE_NAME);
				}
				stream = new FileInputStream(xml);
			} else {
				URL url = null;
				boolean ok = false;
				// The resources URL is tried first; an exception or a null stream from
				// openXmlStream leaves ok false, so the bin URL is tried, and a failure there
				// reaches the outer catch.
				try {
					url = new URL(UpdateService.joinUrl(link.getServerUrl(),
							"/resources/" + VP_INSTALLATION_FILE_NAME));
					Log.debug(">>>>>>>>>>> GET UPDATE XML FROM SERVER 3: "
							+ url);
					stream = openXmlStream(url);
					ok = stream != null;
					Log.debug(">>>>>>>>>>> GET UPDATE XML FROM SERVER 4: "
							+ ok + ", " + stream);
				} catch (Exception err) {
					Log.debug(err);
				}
				if (!ok) {
					url = new URL(UpdateService.joinUrl(link.getServerUrl(),
							"/bin/"+ VP_INSTALLATION_FILE_NAME));
					Log.debug(">>>>>>>>>>> GET UPDATE XML FROM SERVER 5: "
							+ url);
					stream = openXmlStream(url);
					Log.debug(">>>>>>>>>>> GET UPDATE XML FROM SERVER 6: "
							+ stream);
				}
			}
			
			Log.debug(">>>>>>>>>>> GET UPDATE XML FROM SERVER 7: " + stream);
			if (stream != null) {
				try {
					f = File.createTempFile("productupdatexml", ".xml");
					Log.debug(">>>>>>>>>>> GET UPDATE XML FROM SERVER 8: " + f);
					f.deleteOnExit();
					// The whole content is kept in memory alongside the file so the tag check
					// below sees all of it.
					ByteArrayOutputStream chk = new ByteArrayOutputStream();
					OutputStream ostream = new FileOutputStream(f);
					try {
						byte[] b = new byte[4096];
						int r = stream.read(b);
						while (r > -1) {
							ostream.write(b, 0, r);
							chk.write(b, 0, r);
							r = stream.read(b);
						}
						String s = new String(chk.toByteArray());
						// When the tag is missing the result is dropped, but the temp file stays
						// on disk until deleteOnExit removes it.
						if (s.indexOf("productupdate") < 0) {
							f = null;
						}
					} finally {
						ostream.close();
					}
				} catch (Exception err) {
					f = null;
					Log.debug(err);
				} finally {
					// The source stream is closed whatever happened during the copy.
					stream.close();
				}
			}
			Log.debug(">>>>>>>>>>> GET UPDATE XML FROM SERVER 9: " + f);
		} catch (Exception e) {
			f = null;
			Log.debug(e);
		}
		return f;
	}

	/**
	 * A text/xml response is returned as is; any other content type is checked by peeking at its
	 * start, and null is returned when it does not look like the update XML.
	 */
	private static InputStream openXmlStream(URL url) throws IOException {
		URLConnection c = url.openConnection();
		ProxySettings.apply(c);
		c.connect();
		if ("text/xml".equals(c.getContentType())) {
			return c.getInputStream();
		} else {
			// peek at the start of the response before reopening it
			InputStream strm = c.getInputStream();
			// The loop reads 200-byte chunks and stops once more than 200 bytes are held, so
			// between 201 and 400 bytes are checked; e.g. chunks of 150 stop at 300.
			byte[] b = new byte[200];
			int k = strm.read(b);
			ByteArrayOutputStream chk = new ByteArrayOutputStream();
			while (k > -1) {
				chk.write(b, 0, k);
				if (chk.size() > 200)
					break;
				k = strm.read(b);
			}
			strm.close();
			
			String s = new String(chk.toByteArray());
			
			// The peeked text must start exactly with "<", so any leading whitespace makes the
			// response count as not XML.
			if (s.startsWith("<") && s.indexOf(TAG_PRODUCT_UPDATE) > -1) {
				// A second connection is opened because the peeked bytes were consumed and the
				// first stream is closed.
				URLConnection ctn = url.openConnection();
				ProxySettings.apply(ctn);
				ctn.connect();
				return ctn.getInputStream();
			} else {
				return null;
			}
		}
	}

	/**
	 * Copies lib/platforminstaller.jar into a temp file deleted on exit; no content check is done,
	 * and any failure returns null.
	 */
	public static File downloadInstallerJar(DocumentLink link) {
		File f = null;
		try {
			InputStream stream = null;
			if (link.isLocal()) {
				File jar = new File(new File(link.getLocalDirectory(), "lib"), "platforminstaller.jar");
				stream = new FileInputStream(jar);
			} else {
				URL url = null;
				try {
					url = new URL(UpdateService.joinUrl(link.getServerUrl(),
							"/lib/platforminstaller.jar"));
					URLConnection c = url.openConnection();
					ProxySettings.apply(c);
					c.connect();
					// A connection error is logged and leaves stream null, so nothing is copied
					// and null is returned.
					stream = c.getInputStream();
				} catch (Exception err) {
					Log.debug(err);
				}
			}
			if (stream != null) {
				try {
					f = File.createTempFile("platforminstaller", ".jar");
					f.deleteOnExit();
					OutputStream ostream = new FileOutputStream(f);
					try {
						byte[] b = new byte[1024 * 10];
						int r = stream.read(b);
						while (r > -1) {
							ostream.write(b, 0, r);
							r = stream.read(b);
						}
					} catch (Exception err) {
						f = null;
						Log.debug(err);
					} finally {
						ostream.close();
						stream.close();
					}
				} catch (Exception err) {
					f = null;
					Log.debug(err);
				}
			}
		} catch (Exception e) {
			f = null;
			Log.debug(e);
		}
		return f;
	}

	/**
	 * Orders null before any string and treats two nulls as equal, e.g. (null, "a") gives -1 and
	 * ("b", null) gives 1; otherwise String.compareTo decides.
	 */
	public static int compareNullable(String s1, String s2) {
		int result = 0;
		if (s1 == null) {
			if (s2 == null) {
				result = 0;
			} else {
				result = -1;
			}
		} else {
			if (s2 == null) {
				result = 1;
			} else {
				result = s1.compareTo(s2);
			}
		}
		return result;
	}

	/**
	 * Same as syncFilesWithOptions with digest verification and the size comparison both turned
	 * off.
	 */
	public static boolean syncFiles(String installerId, FileEntry[] ref,
			FileEntry[] elms, Collection updates, Collection conflicts,
			Collection deletes, String installPath, boolean checkConflicts,
			TaskFilter listener) {
	    return syncFilesWithOptions(installerId, ref, elms, updates, conflicts, deletes, installPath, checkConflicts, listener, false, false);
	}
	
	/**
	 * ref is the previous file list and elms the new one; returns false when the listener rejects
	 * an entry or both lists are empty, otherwise true.
	 */
	public static boolean syncFilesWithOptions(String installerId, FileEntry[] ref,
			FileEntry[] elms, Collection updates, Collection conflicts,
			Collection deletes, String installPath, boolean checkConflicts,
			TaskFilter listener, boolean verifyFileDigest, boolean ifCompareFileSize) {
		if (listener == null) {
			listener = new DefaultUpdateListener();
		}
		int c1 = ref == null ? 0 : ref.length;
		int c2 = elms == null ? 0 : elms.length;
		if (c1 > 0 && c2 > 0) {
			FileEntry tmp;
			// If two entries share a path, the later one replaces the earlier in this map.
			Map refByPath = new HashMap();
			for (int i=0; i<c1; i++) {
				tmp = ref[i];
				refByPath.put(tmp.getPath(), tmp);
			}
			boolean isWin = Platform.isWindows(); 
			// Every new path is recorded before any skip, so skipped entries are not later treated
			// as deletions.
			Collection resolved = new ArrayList();
			for (int i=0; i<c2; i++) {
				tmp = elms[i];
				resolved.add(tmp.getPath());
				String path = tmp.getPath();
				FileEntry refEntry = (FileEntry) refByPath.get(path);
				File f = new File(installPath, path);
				// Paths that resolve outside installPath, e.g. through "..", are skipped and still
				// not deleted, because they are already in resolved.
				if (!isInsideFolder(installPath, f)) {
					Log.debug("Entry outside install folder: " + path);
					continue;
				}
				// a missing file flagged as excluded is only handled for default resources and platform scripts
				if (!f.exists()) {
					// When either entry reports isEnabled, a missing file is only added if it is
					// under one of these resource paths or is a script for the current platform;
					// e.g. a missing "scripts/run.sh" is added on Linux but skipped on Windows.
					if (tmp.isEnabled() || (refEntry != null && refEntry.isEnabled())) {
						if (tmp.getPath().startsWith("resources/instantgenerator/")
								|| tmp.getPath().startsWith("resources/Report/Default/")
								|| tmp.getPath().startsWith("resources/dict/")
								|| tmp.getPath().startsWith("resources/appConfig_sample.properties")) {
						} else if (tmp.getPath().startsWith("scripts/")
								&& (isWin && tmp.getPath().endsWith(".bat")
										|| !isWin && tmp.getPath().endsWith(".sh"))) {
						} else {
							continue;
						}
					}
				}
				
				if (f.exists()) {
					// checkConflicts compares the disk digest; otherwise only the recorded hashes
					// are compared.
					if (checkConflicts)  {
						if (!checkModifiedFile(f, refEntry, tmp, updates,
								conflicts, listener)) {
							return false;
						}
					} else {
						if (!checkExistingFile(f, refEntry, tmp,
								updates, listener, verifyFileDigest)) {
							return false;
						}
					}
				} else {
					boolean ignoreAdd = false;
					if (tmp.getPath().equals("scripts/BP-VA.bat")
							|| tmp.getPath().equals("scripts/BP-VA.sh")
							|| tmp.getPath().equals("scripts/VP-UML.bat")
							|| tmp.getPath().equals("scripts/VP-UML.sh")
							|| tmp.getPath().equals("scripts/Lordara.bat")
							|| tmp.getPath().equals("scripts/Lordara.sh")) {
						try {
							// The product code decides which launcher scripts are not added: 'c'
							// skips all six, an unknown code skips none, and an exception leaves
							// ignoreAdd false.
							switch (InstallerContext2.getInstance().getProductCode()) {
							case 'a':
								// indexOf > 0 holds here because the name always follows
								// "scripts/".
								ignoreAdd = tmp.getPath().indexOf("BP-VA") > 0;
								break;
							case 'b':
								ignoreAdd = tmp.getPath().indexOf("VP-UML") > 0 
									|| tmp.getPath().indexOf("Lordara") > 0;
								break;
							case 'c':
								ignoreAdd = true;
								break;
								
							}
						} catch (Exception err) {
						}
					} else if (!isWin && tmp.getPath().startsWith("bin/vp_windows/lame/")) {
						ignoreAdd = true;
					}
					if (!ignoreAdd) {
						updates.add(tmp);
						if (!listener.accept(tmp, f, STATUS_NEW)) {
							return false;
						}
					}
				}
			}
			String newParent = null;
			String key = null;
			String tmpPath = null;
			int idx = -1;
			int idx1 = -1;
			// Old entries missing from the new list are either re-parented or deleted; those
			// present are reported UNCHANGED, so they reach the listener a second time.
			for (int i=0; i<c1; i++) {
				tmp = ref[i];
				if (!resolved.contains(tmp.getPath())) {
					boolean ok = false;
					// Re-parenting is only tried while listener.isAborted() returns true.
					if (listener.isAborted()) {
						tmpPath = tmp.getPath();
						if (tmpPath.startsWith("sde/sdeec/plugins/com.vp.sde.eclipse_")) {
							key = "sde/sdeec/plugins/com.vp.sde.eclipse_";
						} else if (tmpPath.startsWith("dbva/dbvaec/plugins/com.vp.sde.eclipse_")) {
							key = "dbva/dbvaec/plugins/com.vp.sde.eclipse_";
						} else {
							key = null;
						}
						if (key != null) {
							// E.g. "sde/sdeec/plugins/com.vp.sde.eclipse_1.0/plugin.xml" gives
							// newParent "/plugin.xml"; an update under
							// "com.vp.sde.eclipse_2.0/plugin.xml" matches, takes this entry as
							// parent, and this entry is not deleted.
							idx = tmpPath.indexOf("/", key.length());
							if (idx > -1) {
								newParent = tmpPath.substring(idx);
								for (Iterator itor=updates.iterator(); itor.hasNext(); ) {
									FileEntry u = (FileEntry) itor.next();
									tmpPath = u.getPath();
									if (tmpPath.startsWith(key)) {
										idx1 = tmpPath.indexOf("/", key.length());
										if (idx1 > -1) {
											if (newParent.equals(tmpPath.substring(idx1))) {
												u.setParent(tmp);
												ok = true;
												break;
											}
										}
									}
								}
							}
						}
					}
					if (!ok) {
						deletes.add(tmp);
						int status = STATUS_REMOVED;
						// With ifCompareFileSize, a file still on disk whose digest differs from
						// the recorded one is reported SIZE_CHANGED; a digest error is logged and
						// leaves REMOVED.
						if (ifCompareFileSize) {
						    try {
						        File f2 = new File(installPath, tmp.getPath());
						        if (f2.exists() && !FileDigest.computeDigest(f2).equals(tmp.getTitle())) {
						            status = STATUS_SIZE_CHANGED;
						        }
						    } catch (Exception err) {
						        Log.debug(err);
						    }
						}
						if (!listener.accept(tmp, null, status)) {
							return false;
						}
					}
				} else if (!listener.accept(tmp, null,
						STATUS_UNCHANGED)) {
					return false;
				}
			}
		} else {
			// With one list empty there are no disk or folder checks: every new entry is NEW with
			// a null file, or every old entry is REMOVED.
			if (c1 == 0 && c2 == 0) {
				return false;
			}
			if (c1 == 0) {
				FileEntry tmp;
				for (int i=0; i<c2; i++) {
					tmp = elms[i];
					updates.add(tmp);
					if (!listener.accept(tmp, null, STATUS_NEW)) {
						return false;
					}
				}
			} else if (c2 == 0) {
				FileEntry tmp;
				for (int i=0; i<c1; i++) {
					tmp = ref[i];
					deletes.add(tmp);
					if (!listener.accept(tmp, null,
							STATUS_REMOVED)) {
						return false;
					}
				}
			}
		}
		return true;
	}
	

	/**
	 * Canonical paths resolve ".." and links; the added separator stops "/app" from matching
	 * "/app2/x". An IO error counts as outside.
	 */
	private static boolean isInsideFolder(String basePath, File f) {
		try {
			String b = new File(basePath, ".").getCanonicalPath();
			String p = f.getCanonicalPath();
			String prefix = b.endsWith(File.separator) ? b : b + File.separator;
			return p.equals(b) || p.startsWith(prefix);
		} catch (IOException e) {
			Log.debug(e);
			return false;
		}
	}

	/**
	 * Disk digest equal to the new hash gives UNCHANGED; equal to the old hash means the file was
	 * untouched, so it is queued as an update; anything else is a conflict reported MODIFIED.
	 */
	private static boolean checkModifiedFile(File f, FileEntry refEntry,
			FileEntry tmp, Collection updates, Collection conflicts,
			TaskFilter listener) {
		try {
			String digest = FileDigest.computeDigest(f);
			if (tmp.getTitle().equals(digest)) {
				if (!listener.accept(tmp, f, STATUS_UNCHANGED)) {
					return false;
				}
			} else {
				if (refEntry != null && refEntry.getTitle().equals(digest)) {
					updates.add(tmp);
					if (!listener.accept(tmp, f, STATUS_NEW)) {
						return false;
					}
				} else {
					conflicts.add(tmp);
					Log.debug("# modified: " + f.getName() + " :: "
							+ tmp.getTitle() + ", " + digest);
					if (!listener.accept(tmp, f,
							STATUS_MODIFIED)) {
						return false;
					}
				}
			}
		} catch (Exception err) {
			if (!listener.accept(tmp, f, STATUS_ERROR)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Compares the recorded hashes, not the disk; with verifyDigest, a queued update whose disk
	 * digest differs from the old hash is reported MODIFIED instead of NEW.
	 */
	private static boolean checkExistingFile(File f, FileEntry refEntry,
			FileEntry tmp, Collection updates, TaskFilter listener, boolean verifyDigest) {
		try {
			// a file that the previous list lacks has no old hash
			String oldHash = refEntry == null ? null : refEntry.getTitle();
			// With no previous entry oldHash is null, the equals check fails, and the file is
			// queued as an update.
			if (tmp.getTitle().equals(oldHash)) {
				if (!listener.accept(tmp, f, STATUS_UNCHANGED)) {
					return false;
				}
			} else {
				// The previous hash is stored on the entry's settings before it joins updates.
				tmp.getSettings().setOldHash(oldHash);
				updates.add(tmp);
				int status = STATUS_NEW;
				if (verifyDigest && !FileDigest.computeDigest(f).equals(oldHash)) {
					status = STATUS_MODIFIED;
				}
				if (!listener.accept(tmp, f, status)) {
					return false;
				}
			}
		} catch (Exception err) {
			if (!listener.accept(tmp, f, STATUS_ERROR)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds a new document and saves it over the given file, replacing any earlier content.
	 */
	public static void writeInstallXml(File file, FilesInfo[] files,
			String relativePath, String build, String version,
			String updateVersion, String updateFileVersion) {
		XmlDocument doc = new XmlDocument();
		XmlElement root = doc.getRootNode();

		XmlElement e = root.addChild(TAG_PRODUCT_UPDATE);

		XmlElement tmpChild = e.addChild(TAG_PRODUCT_INFO);
		tmpChild.setAttribute(ATTR_BUILD, build);
		tmpChild.setAttribute(ATTR_VERSION, version);

		tmpChild = e.addChild(TAG_UPDATE_INFO);
		tmpChild.setAttribute(ATTR_UPDATE_VERSION, updateVersion);
		tmpChild.setAttribute(ATTR_UPDATE_FILE_VERSION, updateFileVersion);

		tmpChild = e.addChild(TAG_FILE_LIST);
		tmpChild.setAttribute(ATTR_RELATIVE_PATH, relativePath);

		// Each FilesInfo contributes its files with paths relative to its own directory.
		int c = files == null ? 0 : files.length;
		for (int i = 0; i < c; i++) {
			FilesInfo f = files[i];
			File folder = f.getDir();

			appendFileEntries(f.getFiles(), f.getExcludedFiles(), tmpChild, folder);
		}
		doc.save(file, true);
	}

	private static void appendFileEntries(File[] files, Collection exclude, XmlElement element,
			File folder) {
		String digest;
		File tmpFile;
		XmlElement tmpChild;
		int size = 0;
		int count = files == null ? 0 : files.length;
		for (int i = 0; i < count; i++) {
			tmpFile = files[i];
			tmpChild = element.addChild(TAG_FILE);
			try {
				digest = FileDigest.computeDigest(tmpFile);
			} catch (Exception e) {
				Log.debug(e);
				// A digest failure is written as an empty md5 attribute rather than skipping the
				// file.
				digest = "";
			}
			size = 0;
			try {
				InputStream istream = new FileInputStream(tmpFile);
				try {
					// The size comes from available() on a freshly opened stream, an int, and
					// stays 0 if opening or reading fails.
					size = istream.available();
				} catch (Exception err) {
					Log.debug(err);
				}
				istream.close();
			} catch (Exception err) {
				Log.debug(err);
			}
			tmpChild.setAttribute(ATTR_NAME, tmpFile.getName());
			tmpChild.setAttribute(ATTR_ABSOLUTE_PATH, FileUtils.relativePath(
					folder, tmpFile));
			tmpChild.setAttribute(ATTR_MD5, digest);
			tmpChild.setLongAttribute(ATTR_DATE, tmpFile.lastModified());
			tmpChild.setIntAttribute(ATTR_SIZE, size);
			try {
				// Exclusion is matched on the canonical path; a null collection or a path error
				// leaves the attribute unset.
				tmpChild.setBooleanAttribute(ATTR_EXCLUDE, exclude.contains(tmpFile.getCanonicalPath()));
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Loads the current XML, or starts an empty one, then overwrites the info attributes, merges
	 * added entries, and drops removed ones before writing.
	 */
	public static void renewUpdateXml(FileEntry[] addUpdate,
			FileEntry[] removeUpdate, String build, String version,
			String updateVersion, String updateFileVersion, String rootPath) {

		XmlDocument doc = readXmlDocument(findDefaultXmlFile());
		if (doc == null) {
			doc = new XmlDocument();
			XmlElement e = doc.getRootNode();
			e.addChild("productupdate");
		}

		XmlElement e = doc.getRootNode();
		e = e.getElementAt(0);

		XmlElement tmpChild = e.getNamedElement(TAG_PRODUCT_INFO, 0);
		if (tmpChild == null) {
			tmpChild = e.addChild(TAG_PRODUCT_INFO);
		}
		tmpChild.setAttribute(ATTR_BUILD, build);
		tmpChild.setAttribute(ATTR_VERSION, version);

		tmpChild = e.getNamedElement(TAG_UPDATE_INFO, 0);
		if (tmpChild == null) {
			tmpChild = e.addChild(TAG_UPDATE_INFO);
		}
		tmpChild.setAttribute(ATTR_UPDATE_VERSION, updateVersion);
		tmpChild.setAttribute(ATTR_UPDATE_FILE_VERSION, updateFileVersion);

		XmlElement f;
		// Keys are the absolutePath attribute, and "" when it is missing; every child of filelist
		// is indexed, not only file elements.
		Map elmMap = new HashMap();
		XmlElement tmpElm = e.getNamedElement(TAG_FILE_LIST, 0);
		if (tmpElm != null) {
			tmpElm.setAttribute(ATTR_RELATIVE_PATH, rootPath);
			Iterator itor = tmpElm.elementIterator();
			if (itor != null) {
				while (itor.hasNext()) {
					f = (XmlElement) itor.next();
					elmMap.put(f.getAttribute(ATTR_ABSOLUTE_PATH, ""), f);
				}
			}
		} else {
			tmpElm = e.addChild(TAG_FILE_LIST);
			tmpElm.setAttribute(ATTR_RELATIVE_PATH, rootPath);
		}
		FileEntry elm;
		int count = addUpdate == null ? 0 : addUpdate.length;
		for (int i = 0; i < count; i++) {
			elm = addUpdate[i];
			// Known paths are updated in place; unknown paths get a new file element.
			f = (XmlElement) elmMap.get(elm.getPath());
			if (f == null) {
				f = tmpElm.addChild(TAG_FILE);
				f.setAttribute(ATTR_ABSOLUTE_PATH, elm.getPath());
			}
			f.setAttribute(ATTR_NAME, elm.getName());
			f.setAttribute(ATTR_MD5, elm.getTitle());
			f.setLongAttribute(ATTR_SIZE, elm.getSize());
			f.setLongAttribute(ATTR_DATE, elm.getModified());
			// The exclude attribute is only ever set to true here, never cleared.
			if (elm.isEnabled()) {
				f.setBooleanAttribute(ATTR_EXCLUDE, true);
			}
		}
		count = removeUpdate == null ? 0 : removeUpdate.length;
		for (int i = 0; i < count; i++) {
			// The map holds only elements that existed before this call, so entries added above
			// cannot be removed here.
			f = (XmlElement) elmMap.get(removeUpdate[i].getPath());
			if (f != null) {
				tmpElm.removeElement(f);
			}
		}

		File oldFile = findXmlFileNoFallback();
		// The document is saved beside the target as next_vpproductinstallation.xml and then
		// copied over it; the temp file is left in place.
		File temp = new File(oldFile.getParentFile(), "next_" + VP_INSTALLATION_FILE_NAME);

		boolean saved = doc.save(temp, true);
		Log.debug("Renew " + temp + ": " + saved + ", " + temp.exists() + ", "
				+ "Updates: " + (addUpdate == null ? 0 : addUpdate.length)
				+ ", " + "Deletes: "
				+ (removeUpdate == null ? 0 : removeUpdate.length));
		if (temp.exists()) {
			// The old file must be deleted before the copy; if deletion fails, the old content
			// stays and only an error is logged.
			if (!oldFile.exists() || oldFile.delete()) {
				FileUtils.copyFile(temp, oldFile);
			} else {
				Log.error("Failed to delete old xml: " + oldFile);
			}
		} else {
			Log.error("Failed to write temp xml: " + temp);
		}

	}

	/**
	 * Gives the same jar location that downloadInstallerJar reads, as a server URL or a file URL,
	 * or null when building it throws.
	 */
	public static final String getInstallerJarUrl(DocumentLink link) {
		String s = null;
		try {
			if (!link.isLocal()) {
				s = UpdateService.joinUrl(link.getServerUrl(), "/lib/platforminstaller.jar");
			} else {
				s = new File(new File(link.getLocalDirectory(), "lib"), "platforminstaller.jar").toURL()
						.toString();
			}
		} catch (Exception e) {
			Log.debug(e);
		}
		return s;
	}

	/**
	 * Returns null for a null or missing file, when load returns null, or when loading throws.
	 */
	private static XmlDocument readXmlDocument(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		try {
			XmlDocument doc = new XmlDocument();
			if (doc.load(file, true) == null) {
				return null;
			}
			return doc;
		} catch (Exception e) {
			Log.debug(e);
		}
		return null;
	}
}
