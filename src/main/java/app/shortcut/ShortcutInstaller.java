package app.shortcut;

import java.io.File;

import app.update.InstallerContext2;
import app.install.SuiteCleaner;
import app.util.Log;
import app.files.FileUtils;

/**
 * Creates desktop shortcuts for arrays of ShortcutSpec through one shared instance. The Windows
 * pass asks InstallerContext2's install target for a start menu entry when program groups are
 * enabled. The Linux pass copies a file from the install directory into an applications folder
 * chosen by category. Each pass tries the target name, then numbered variants, and records the
 * name it used in the spec with setLinuxLink. A null spec array does nothing.
 */
public class ShortcutInstaller {

	private static ShortcutInstaller instance = new ShortcutInstaller();

	public static ShortcutInstaller getInstance() {
		return instance;
	}

	private ShortcutInstaller() {
	}


	public void createWindowsShortcuts(ShortcutSpec[] specs, File targetDir, String extension) {
		int size = specs == null ? 0 : specs.length;
		for (int i = 0; i < size; i++) {
			ShortcutSpec spec = specs[i];
			// A spec is skipped only when its Windows link names an existing file; a null link or
			// a missing file leads to a new entry.
			if (spec.getWindowsLink() == null || !(new File(spec.getWindowsLink())).exists()) {

				if (spec.getWindowsLink() == null) {
					Log.debug(">>> create shortcut on Windows: " + spec.getTarget());
				} else {
					Log.debug(">>> create shortcut on Windows: "
							+ spec.getTarget() + ", " + spec.getWindowsLink());
				}

				// A null result means no entry was made, and the spec is left unchanged.
				String link = createWindowsShortcut(spec, targetDir, extension);
				if (link != null) {
					spec.setLinuxLink(link);
				}
			}
		}
	}

	private String createWindowsShortcut(ShortcutSpec spec, File targetDir,
			String extension) {

		InstallerContext2 installerContext2 = InstallerContext2.getInstance();
		app.update.InstallTarget installLocation = installerContext2
				.getInstallLocation();

		// With program groups disabled nothing is created and null is returned.
		if (installLocation.isProgramGroupEnabled()) {
			File installDir = installerContext2.getInstallDirectory();

			// The file built from the spec's icon must exist under the install directory; the
			// description builds the file passed as the icon.
			File file = new File(installDir, spec.getIcon());
			Log.debug("create window shortcut, from: " + file + ", exists: "
					+ file.exists() + ", " + installLocation);

			if (file.exists()) {
				try {
					String entryPointName = spec.getTarget();
					File f = new File(targetDir, entryPointName + extension);
					// With target "Viewer" and extension ".lnk", if Viewer.lnk and "Viewer
					// (2).lnk" exist, the loop settles on "Viewer (3)".
					int i = 2;

					// to avoid the shortcut name colliding with an existing
					// shortcut name
					while (f.exists()) {
						entryPointName = spec.getTarget() + " (" + (i++)
								+ ")";
						f = new File(targetDir, entryPointName + extension);
					}

					File iconFile = new File(installDir,
							spec.getDescription());
					installLocation.createStartMenuEntry(entryPointName, file,
							iconFile);

					Log.debug("shortcut: " + iconFile + ", "
							+ iconFile.exists());
					return entryPointName;
				} catch (Exception e) {
					// A failure while creating the entry is logged, and the method then returns
					// null.
					Log.error(e);
				}
			} else {
				Log.debug("Cannot create start menu on windows, file not found: "
						+ file);
			}
		}

		return null;
	}

	public void createLinuxShortcuts(ShortcutSpec[] specs, File targetDir) {
		int size = specs == null ? 0 : specs.length;
		for (int i = 0; i < size; i++) {
			ShortcutSpec spec = specs[i];
			String link = createLinuxShortcut(spec, targetDir);
			if (link != null) {
				spec.setLinuxLink(link);
			}
		}
	}

	private String createLinuxShortcut(ShortcutSpec spec, File targetDir) {
		// A spec that already has a Linux link returns that link without copying anything.
		if (spec.getLinuxLink() != null)
			return spec.getLinuxLink();

		Log.debug("create linux shortcut: " + spec.getName() + ", "
				+ spec.getCategory());
		// The three known categories replace targetDir with a system, local or per-user
		// applications folder and return null when that folder cannot be written, including when
		// it does not exist; any other category keeps the caller's folder.
		if (spec.getCategory() != null) {
			if ("|all-share".equals(spec.getCategory())) {
				targetDir = new File("/usr/share/applications");
				if (!targetDir.canWrite())
					return null;
			} else if ("|local-share".equals(spec.getCategory())) {
				targetDir = new File("/usr/local/share/applications");
				if (!targetDir.canWrite())
					return null;
			} else if ("|user-share".equals(spec.getCategory())) {
				targetDir = new File(System.getProperty("user.home")
						+ "/.local/share/applications");
				if (!targetDir.canWrite())
					return null;
			}
		}

		File installDir = InstallerContext2.getInstance().getInstallDirectory();

		File source = new File(installDir, spec.getIcon());

		Log.debug(">>> create Linux shortcut. source: " + source.exists() + ", "
				+ source + ", " + spec.getName() + ", " + targetDir);

		if (source.exists()) {
			String title = spec.getTarget();
			int i = 2;

			// to avoid the shortcut name colliding with an existing
			// shortcut name
			File t = new File(targetDir, title);
			while (t.exists()) {
				title = spec.getTarget() + " (" + (i++) + ")";
				t = new File(targetDir, title);
			}

			File target = new File(targetDir, title);

			Log.debug("create linux shortcut: " + source + " -> " + target);
			// .desktop sources are copied with FileUtils and all others with SuiteCleaner.copyRecursively;
			// the returned title is the name that was used.
			target.getParentFile().mkdirs();
			if (source.getName().endsWith(".desktop")) {
				FileUtils.copyFile(source, target);
			} else {
				SuiteCleaner.copyRecursively(source, target);
			}

			// The title gains a numbered suffix when the plain target name was already taken.
			return title;
		} else {
			Log.debug("create linux shortcut, but source not found: "
					+ source.getAbsolutePath() + ", " + spec.getTarget());
		}

		return null;
	}
}
