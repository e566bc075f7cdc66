package app.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Starts a server or licence program from its host jar, which is on the class path, by calling
 * its main method in this JVM.
 */
public class ServerLauncher {

	private ServerLauncher() {
	}

	/**
	 * Calls className.main(args); null args are passed as an empty array. An exception thrown by
	 * the main method is thrown on unchanged.
	 */
	public static void launch(String className, String[] args) throws Exception {
		// The class is loaded through the class loader of ServerLauncher, so its jar must be on
		// this program's class path.
		Class target = Class.forName(className);
		Method main = target.getMethod("main", new Class[] { String[].class });
		try {
			// main is static, so there is no target object.
			main.invoke(null, new Object[] { args == null ? new String[0] : args });
		} catch (InvocationTargetException e) {
			// The wrapper is removed so callers see the exception of main itself. Any other
			// Throwable is rethrown still wrapped.
			Throwable cause = e.getTargetException();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw e;
		}
	}
}
