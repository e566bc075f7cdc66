/*
 * Describes one installable product to the installer framework through fixed answers: a directory
 * name built from name and version, two feature names paired with resources and bin paths, a
 * marker file path under bin, and shortcut specs. The launcher title and the set of shortcuts
 * depend on isPartOfSuite. That check looks at the product held by InstallerContext2 at the moment
 * of each call, so the same object can return suite or standalone paths depending on what the
 * context holds when asked.
 */
package app.fenrilix;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import p.product2.AbstractProduct;
import app.util.ResourceLocator;
import app.shortcut.ShortcutSpec;
import app.installer.SuiteInstaller;
import app.update.InstallerContext2;

/**
 * Installer entry for FenriLix; the edition is fixed as Professional in the constructor.
 */
public class FenriLixInstaller extends AbstractProduct {
	
	public FenriLixInstaller(){
		super("fenrilix", "fenrilix", "1.0", null, "FenriLix", 
		    ResourceLocator.getInstance().getIcon("icon/Annotacian.png"), null, null);
		// The edition is set after super returns, so it is in place before any other method of the
		// object runs.
		setEdition("Professional");
	}
	
	public boolean isAvailable(){
		return true;
	}
	
	public boolean isEditable(){
		return false;
	}
	
	public String getFileExtension(){
		return null;
	}
	
	/**
	 * Directory name joins name and version with a space, for example "fenrilix 1.0".
	 */
	protected String buildDirName(String name, String version){
		return (name + " " + version);
	}

	public boolean isHidden() {
		return false;
	}

	public String[][] getLocalizedNames() {
		return null;
	}

	public String[][] getShortNames() {
		return null;
	}

	public String[][] getAliases() {
		return null;
	}
	
	public boolean isSupported() {
		return false;
	}

	/**
	 * Relative path of the marker file bin/fenrilix/elaborviewinstalled.xml, built with the
	 * platform separator.
	 */
	public String getIdentifier() {
		return new StringBuffer().append("bin").append(File.separator)
							  .append("fenrilix").append(File.separator)
							  .append("elaborviewinstalled.xml").toString();
	}

	/**
	 * The array literal makes a new array on every call, so a caller changing it does not affect
	 * later calls.
	 */
	public String[] getFeatureNames() {
		String[] names = {"resources", "bin"};
		return names;
	}

	/**
	 * Paths resources/fenrilix and bin/fenrilix, listed in the same order as the feature
	 * names.
	 */
	public String[] getOptions() {
		String[] options = {new StringBuffer().append("resources")
											.append(File.separator)
											.append("fenrilix").toString(),
		                    new StringBuffer().append("bin")
							                    .append(File.separator)
							                    .append("fenrilix").toString()};
		return options;
	}

	public ShortcutSpec[] getPlugins() {
		String dirName = getFullDirName();
		Collection plist = new ArrayList();
        // The launcher spec is always added; its executable is getTitle plus .exe, so in
        // standalone mode it is launcher/run_fenrilix.exe relative to the directory.
        ShortcutSpec spec = new ShortcutSpec(getName() + "_launcher",     
					        dirName, getTitle() + ".exe", 
					        RESOURCES_DIR + "FenriLix.ico");
		plist.add(spec);
		// The uninstaller shortcut is added only outside a suite, so the result has two entries
		// standalone and one inside a suite.
		if (!isPartOfSuite()) {
		    spec = new ShortcutSpec(getName() + "_uninstaller", 
					           UNINSTALL_DIR + dirName + " Uninstaller", 
					           UNINSTALLER_DIR + File.separator + 
					 		    "uninstall_fenrilix.exe",
							    RESOURCES_DIR + "uninstall.ico");
	          plist.add(spec);
 		} 
		// toArray with a presized array fills that array, which gives a typed ShortcutSpec array
		// instead of Object[].
		ShortcutSpec[] ret = new ShortcutSpec[plist.size()];
		plist.toArray(ret);
		return ret;
	}
	
	public ShortcutSpec[] getExtensions() {
	    // Display name and desktop file name both embed getSuffix; a suffix "x" gives "FenriLix x"
	    // and "FenriLix_x.desktop".
	    ShortcutSpec spec = new ShortcutSpec(getName(), "FenriLix "+ getSuffix(),
					            "FenriLix_" + getSuffix() + ".desktop", 
					            null);
	    return new ShortcutSpec[] {spec};
	}
	
	public String getTitle(){
		String name;
		// Inside a suite the title points into bin under the full directory name; standalone it is
		// the launcher script path; getPlugins appends .exe to either.
		if (isPartOfSuite()){
			name = new StringBuffer().append("bin").append(File.separator)
			 				         .append(getFullDirName()).toString();
		} else {
			name = new StringBuffer().append("launcher").append(File.separator)
							         .append("run_fenrilix").toString();
		}
		return name;
	}
	
	private boolean isPartOfSuite(){
		boolean ret = false;
		// Reads the InstallerContext2 singleton's current product on each call, so the answer
		// changes if that product is replaced between calls.
		if (InstallerContext2.getInstance().getProduct() instanceof SuiteInstaller){
			ret = true;
		} 
		return ret;
	}
}
