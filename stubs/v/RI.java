/*
 * Stand-in for the host class v.RI of the teamwork server (jetty/webapps/vpteamwork/WEB-INF/lib/
 * teamworkserver.jar), which the teamwork configuration runs in a JVM of its own to update the
 * repository given as its argument. It only reports the repository and its entries.
 */
package v;

import java.io.File;

public class RI {
	public static void main(String[] args) {
		for (int i = 0; i < args.length; i++) {
			String[] entries = new File(args[i]).list();
			System.out.println("v.RI repository " + args[i] + ": " + (entries == null ? 0 : entries.length) + " entries");
		}
	}
}
