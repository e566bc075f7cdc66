/*
 * Stand-in for sderunner.SDERunner, the class in an IDE integration's start*.jar (in the IDE home)
 * that starts the IDE with the modeler in it. The IDE launchers of
 * com.vp.platform.installer.launch run it in a new JVM. It only reports what it was started with,
 * on the error stream (the one IDELauncher passes to its debug log) and in sderunner.log in its
 * working directory, and ends.
 */
package sderunner;

import java.io.FileWriter;
import java.io.IOException;

public class SDERunner {
	public static void main(String[] args) throws IOException {
		String report = "SDERunner sde.idetype=" + System.getProperty("sde.idetype") + "\n"
				+ "SDERunner sde.idepath=" + System.getProperty("sde.idepath") + "\n"
				+ "SDERunner class path=" + System.getProperty("java.class.path") + "\n";
		System.err.print(report);
		FileWriter log = new FileWriter("sderunner.log", true);
		log.write(report);
		log.close();
	}
}
