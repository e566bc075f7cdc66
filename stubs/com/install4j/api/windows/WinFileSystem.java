/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.windows;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Windows only; the project reaches it only on Windows. */
public class WinFileSystem {

	/** The folder under the user's (or all users') Windows profile, or null off Windows. */
	public static File getSpecialFolder(SpecialFolder folder, boolean allUsers) {
		String base = System.getenv(allUsers ? "ProgramData" : "APPDATA");
		if (base == null) {
			return null;
		}
		return new File(base, "Microsoft" + File.separator + "Windows" + File.separator + folder.getName());
	}

	/** Writes an internet shortcut (.url) to the target into the program group. */
	public static File createStartMenuEntry(String programGroup, String name, File target, boolean allUsers, File icon)
			throws IOException {
		File startMenu = getSpecialFolder(SpecialFolder.STARTMENU, allUsers);
		if (startMenu == null) {
			throw new IOException("no start menu on this system");
		}
		File group = new File(new File(startMenu, "Programs"), programGroup);
		group.mkdirs();
		// This stub writes a .url file, while install4j creates a .lnk shell shortcut.
		File entry = new File(group, name + ".url");
		FileWriter out = new FileWriter(entry);
		try {
			out.write("[InternetShortcut]\r\nURL=" + target.toURI() + "\r\n");
			if (icon != null) {
				out.write("IconFile=" + icon.getAbsolutePath() + "\r\nIconIndex=0\r\n");
			}
		} finally {
			out.close();
		}
		return entry;
	}
}
