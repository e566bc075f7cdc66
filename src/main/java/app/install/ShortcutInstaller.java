/*
 * Creates, renames and removes desktop shortcuts for a product on Windows and Linux, and records
 * them through InstallationRegistry under the canonical install directory path. Windows uses the
 * product's plugin specs and .lnk files under the Start Menu program group. Linux uses its
 * extension specs and .desktop files in the user's Desktop folder. Creation runs in a fixed order:
 * load the recorded links into the specs, rename stale shortcut files, update the registry, create
 * the shortcuts, then save them. On other platforms nothing is done, and errors are logged rather
 * than thrown.
 */
package app.install;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;

import app.update.InstallTarget;
import app.update.InstallerContext2;
import p.product2.Product;
import app.shortcut.ShortcutSpec;
import app.util.Log;
import app.util.Platform;

public class ShortcutInstaller {

	/**
	 * Chooses the spec set by platform; on a platform other than Windows or Linux nothing is
	 * created.
	 */
	public static void installShortcuts(Product p) {
		Log.debug(">>>>> product installed (shortcut) : " + p.getName());
		if (Platform.isWindows()) {
			createShortcuts(p.getPlugins());
		} else if (Platform.isLinux()) {
			createShortcuts(p.getExtensions());
		}
	}

	/**
	 * In each spec, getWindowsLink is read as the existing shortcut file, getLinuxLink as the name
	 * it was recorded under, and getMacLink as its folder. Any exception, including one from
	 * resolving the canonical install path, ends the whole call and is only logged.
	 */
	public static void createShortcuts(ShortcutSpec[] shortcuts) {
		app.shortcut.ShortcutInstaller si = app.shortcut.ShortcutInstaller.getInstance();
		try {
			String suiteName = InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath();

			Log.debug("[shortcut] suite: " + suiteName + ", Windows: " + Platform.isWindows() + ", Linux: " + Platform.isLinux() + ", Mac: " + Platform.isMac());
			if (Platform.isWindows()) {
				String suffix = ".lnk";
				int forLength = shortcuts == null ? 0 : shortcuts.length;
				if (forLength > 0) {

					// Runs before the loop, which reads each spec's recorded link fields.
					InstallationRegistry.loadShortcuts(suiteName, shortcuts);

					for (int i = 0; i < forLength; i++) {
						ShortcutSpec spec = shortcuts[i];
						if (spec.getWindowsLink() != null) {
							File f = new File(spec.getWindowsLink());

							// A rename happens only when the shortcut file still exists and its
							// recorded name does not start with the current target. A null
							// recorded name skips the rename.
							if (f.exists() && (spec.getLinuxLink() != null && !spec.getLinuxLink().startsWith(spec.getTarget()))) {
								String parent = spec.getMacLink();

								// the recorded name no longer matches the target, rename to a free name
								String n = spec.getTarget();
								// Free-name search: with target App, if App.lnk and App (2).lnk
								// both exist in the folder, the loop settles on App (3).lnk.
								int c = 2;
								while (true) {
									File nextF = new File(parent, n + suffix);
									if (nextF.exists()) {
										n = spec.getTarget() + " (" + c++ + ")";
									} else {
										break;
									}
								}

								File nextFile = new File(parent, n + suffix);
								boolean success = f.renameTo(nextFile);
								Log.debug("shortcut renamed: " + success + ", " + spec.getTarget() + ", " + spec.getLinuxLink());
								// Only a successful rename updates the spec. A failed rename
								// leaves the old path and name for the registry update.
								if (success) {
									spec.setWindowsLink(nextFile.getCanonicalPath());
									spec.setLinuxLink(spec.getTarget());
								} else {
									Log.debug("shortcut rename FAILED: " + f + ", " + nextFile + ", " + f.exists() + ", " + nextFile.exists());
								}
							}
						}
					}

					// Stores the renamed paths before the new shortcuts are created.
					InstallationRegistry.updateShortcuts(suiteName, shortcuts);

					InstallTarget installTarget = InstallerContext2.getInstance().getInstallLocation();
					if (installTarget != null) {
						File startMenuDir = installTarget.getStartMenuDir();
						// Shortcuts go to <start menu>/Programs/<group>. With no install target,
						// or a start menu folder that does not exist, they are neither created nor
						// saved.
						if (startMenuDir != null && startMenuDir.exists()) {

							String groupName = installTarget.getProgramGroupName();

							File parent = new File(startMenuDir.getAbsolutePath(), "Programs");
							File menuFolder = new File(parent, groupName);

							Log.debug("record shortcuts: " + menuFolder);
							si.createWindowsShortcuts(shortcuts, menuFolder, suffix);

							InstallationRegistry.saveShortcuts(suiteName, shortcuts, menuFolder, suffix);
						}
					}
				}
			} else if (Platform.isLinux()) {
				String suffix = ".desktop";
				int forLength = shortcuts == null ? 0 : shortcuts.length;
				if (forLength > 0) {

					InstallationRegistry.loadShortcuts(suiteName, shortcuts);

					for (int i = 0; i < forLength; i++) {
						ShortcutSpec spec = shortcuts[i];
						if (spec.getWindowsLink() != null) {
							File f = new File(spec.getWindowsLink());

							if (f.exists() && (spec.getLinuxLink() != null && !spec.getLinuxLink().startsWith(spec.getTarget()))) {
								String parent = spec.getMacLink();

								// the recorded name no longer matches the target, rename to a free name
								String n = spec.getTarget();
								int c = 2;
								while (true) {
									File nextF = new File(parent, n + suffix);
									if (nextF.exists()) {
										n = spec.getTarget() + " (" + c++ + ")";
									} else {
										break;
									}
								}

								File nextFile = new File(parent, n + suffix);
								boolean success = f.renameTo(nextFile);
								Log.debug("shortcut renamed: " + success + ", " + spec.getTarget() + ", " + spec.getLinuxLink());
								if (success) {
									try {
										ByteArrayOutputStream bos = new ByteArrayOutputStream();
										String oldName;
										boolean nameReplaced = false;

										InputStream in = new FileInputStream(nextFile);
										try {
											BufferedReader reader = new BufferedReader(new InputStreamReader(in));

											String line = reader.readLine();
											oldName = null;

											// Only a file whose first line is exactly [Desktop
											// Entry] is rewritten. Each later line starting with
											// Name= is replaced by Name=<target>, other lines are
											// copied, and line endings become the platform
											// separator.
											if ("[Desktop Entry]".equals(line)) {
												BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(bos));

												writer.write(line);
												writer.newLine();
												line = reader.readLine();
												while (line != null) {
													if (line.startsWith("Name=")) {
														oldName = line.substring("Name=".length());
														String newName = "Name=" + spec.getTarget();
														writer.write(newName);
														nameReplaced = true;
													} else {
														writer.write(line);
													}
													writer.newLine();

													line = reader.readLine();
												}
												writer.flush();
											}

										} finally {
											in.close();
										}

										// The file is written back only if at least one Name= line
										// was replaced; otherwise its renamed content stays
										// unchanged.
										if (nameReplaced) {
											OutputStream out = new FileOutputStream(nextFile);
											try {
												out.write(bos.toByteArray());
												Log.debug("shortcut application name updated, old name: " + oldName);
											} finally {
												out.close();
											}
										}
									} catch (Exception e) {
										Log.debug(e);
									}

									// Runs even when the rewrite failed, since the rename itself
									// succeeded.
									spec.setWindowsLink(nextFile.getCanonicalPath());
									spec.setLinuxLink(spec.getTarget());
								} else {
									Log.debug("shortcut rename FAILED: " + f + ", " + nextFile + ", " + f.exists() + ", " + nextFile.exists());
								}
							}
						}
					}

					InstallationRegistry.updateShortcuts(suiteName, shortcuts);

					// Linux shortcuts always go to the Desktop folder under user.home, and the
					// save records no suffix.
					File homeFolder = new File(System.getProperty("user.home"), "Desktop");
					si.createLinuxShortcuts(shortcuts, homeFolder);

					InstallationRegistry.saveShortcuts(suiteName, shortcuts, homeFolder, null);
				}
			}
		} catch (Exception ex) {
			Log.debug(ex);
		}
	}

	/**
	 * Deletes each recorded shortcut file, then drops the whole spec set from the registry even if
	 * some deletions failed.
	 */
	public static void removeShortcuts(Product p) {
		try {
			String suiteName = InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath();

			if (Platform.isWindows()) {
				ShortcutSpec[] shortcuts = p.getPlugins();
				int forLength = shortcuts == null ? 0 : shortcuts.length;
				if (forLength > 0) {
					try {
						InstallationRegistry.loadShortcuts(suiteName, shortcuts);

						for (int i = 0; i < forLength; i++) {
							String lnk = shortcuts[i].getWindowsLink();
							if (lnk != null) {
								File f = new File(lnk);
								if (f.exists()) {
									f.delete();
									// Deletion is checked by testing existence again. A file that
									// remains is logged, and its folders are left alone.
									if (f.exists()) {
										Log.error("shortcut can't be deleted: " + f);
									} else {
										// remove empty parent folders below the top folder
										try {
											String top = shortcuts[i].getMacLink();
											if (top != null) {
												File topFolder = new File(top);

												// Collects parent folders from the nearest one
												// upward until the getMacLink folder, which is
												// excluded. For example, /Programs/Group/Sub/x.lnk
												// with top /Programs gives Sub, then Group.
												File p1 = f.getParentFile();
												Collection folders = new ArrayList();
												while (p1 != null && !topFolder.equals(p1)) {
													folders.add(p1);
													p1 = p1.getParentFile();
												}

												if (folders.size() > 0) {
													int fsLen = folders.size();
													File[] folderArray = new File[fsLen];
													folders.toArray(folderArray);

													// Deletes empty folders from the innermost outward
													// and stops at the first one that still has content,
													// so a shared group folder stays while it holds
													// other shortcuts.
													for (int folderIndex = 0; folderIndex < fsLen; folderIndex++) {
														File folder = folderArray[folderIndex];
														File[] content = folder.listFiles();
														if (content == null || content.length == 0) {
															folder.delete();
														} else {
															folderIndex = folderArray.length; // stop at the first non-empty folder
														}
													}
												}
											}
										} catch (Exception ex) {
										}
									}
								}
							}
						}

						InstallationRegistry.removeShortcuts(suiteName, shortcuts);
					} catch (Exception ex) {
						Log.error("failed on delete shortcuts");
					}
				}
			} else if (Platform.isLinux()) {
				// On Linux only the files are deleted; no folders are removed.
				ShortcutSpec[] shortcuts = p.getExtensions();
				int forLength = shortcuts == null ? 0 : shortcuts.length;
				Log.debug(">> delete shortcut on linux: " + p.getInstallDirName() + ", " + forLength);
				if (forLength > 0) {
					try {
						InstallationRegistry.loadShortcuts(suiteName, shortcuts);

						for (int i = 0; i < forLength; i++) {
							String lnk = shortcuts[i].getWindowsLink();
							Log.debug("shortcut: " + lnk);
							if (lnk != null) {
								File f = new File(lnk);
								if (f.exists()) {
									boolean success = f.delete();
									Log.debug("shortcut deleted: " + success);
								} else {
									Log.debug("shortcut not found : " + lnk);
								}
							}
						}

						InstallationRegistry.removeShortcuts(suiteName, shortcuts);
					} catch (Exception ex) {
						Log.error("failed on delete shortcuts");
						Log.debug(ex);
					}
				}
			}
		} catch (Exception ex) {
			Log.debug(ex);
		}
	}

	private ShortcutInstaller() {
		// static access only
	}
}
