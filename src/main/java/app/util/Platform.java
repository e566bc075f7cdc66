/*
 * Classifies the running operating system into one of four type constants by matching prefixes of
 * the lower-cased os.name property, and derives every feature check from that one type. It also
 * runs native commands through Runtime.exec.
 */
package app.util;

import java.io.File;
import java.io.IOException;

/**
 * Operating system checks and native command execution.
 */
public class Platform {

	public static final int WINDOWS = 1;
	public static final int MAC = 2;
	public static final int LINUX = 3;
	public static final int UNIX = 4;

	/**
	 * Read once when the class loads and lower-cased, so the prefix tests below ignore case.
	 */
	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

	/**
	 * Prefixes are tested in order, and any name matching none of them counts as UNIX.
	 */
	public static int getOsType() {
		if (OS_NAME.startsWith("windows")) {
			return WINDOWS;
		} else if (OS_NAME.startsWith("mac")) {
			return MAC;
		} else if (OS_NAME.startsWith("linux")) {
			return LINUX;
		}
		return UNIX;
	}

	/** The major version of Windows (os.version), 0 on other systems. */
	public static int getOsVersion() {
		if (!isWindows()) {
			return 0;
		}
		try {
			String version = System.getProperty("os.version", "0");
			int dot = version.indexOf('.');
			// Only the digits before the first dot are parsed, so "10.0" gives 10 and "6.1" gives
			// 6. A version without a dot is parsed whole, and non-numeric text gives 0.
			return Integer.parseInt(dot < 0 ? version : version.substring(0, dot));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean isWindows() {
		return getOsType() == WINDOWS;
	}

	public static boolean isMac() {
		return getOsType() == MAC;
	}

	public static boolean isLinux() {
		return getOsType() == LINUX;
	}

	public static boolean isUnix() {
		// Also true on Mac and Linux, because every type other than WINDOWS counts.
		return !isWindows();
	}

	public static boolean isSupported() {
		return isWindows() || isMac() || isLinux();
	}

	public static boolean supportsDirectDelete() {
		return !isWindows();
	}

	public static boolean supportsStartupNotification() {
		return isWindows() || isMac();
	}

	public static Process execute(String[] command, String[] env, File dir) throws IOException {
		// As Runtime.exec defines, a null env or dir keeps this process's environment or working
		// directory.
		return Runtime.getRuntime().exec(command, env, dir);
	}
}
