package app.license;

import java.io.File;

/**
 * Checks an installation directory: a path holding an exclamation mark breaks the class path
 * (jar URLs use '!' as separator), so it is refused.
 */
public class PathValidator {

	private PathValidator() {
	}

	public static boolean isValid(File dir) {
		// A null directory is invalid. The absolute path is checked, so a '!' in the working
		// directory also makes a relative path invalid.
		return dir != null && dir.getAbsolutePath().indexOf('!') < 0;
	}
}
