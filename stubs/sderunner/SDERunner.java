/*
 * Stand-in for sderunner.SDERunner, the class in an IDE integration's start*.jar (in the IDE home)
 * that starts the IDE with the modeler in it. The IDE launchers of
 * com.vp.platform.installer.launch run it in a new JVM. It only reports what it was started with,
 * on the error stream (the one IDELauncher passes to its debug log), and ends.
 */
package sderunner;

public class SDERunner {
	public static void main(String[] args) {
		System.err.println("SDERunner sde.idetype=" + System.getProperty("sde.idetype"));
		System.err.println("SDERunner sde.idepath=" + System.getProperty("sde.idepath"));
		System.err.println("SDERunner class path=" + System.getProperty("java.class.path"));
	}
}
