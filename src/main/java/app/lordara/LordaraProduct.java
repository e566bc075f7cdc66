/*
 * Describes the Lordara product to the installer: its key, edition set, default Professional
 * edition, the paths it installs and the shortcuts it creates. Both shortcut lists come from small
 * ArrayLists, and a single helper builds the user-guide PDF entry in each. The directory prefixes
 * come from AbstractProduct. On macOS, start-up patches the plist of the app bundle.
 */
package app.lordara;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import app.edition.ConfigEditionHandler;
import app.jaltator.JaltatorProduct;
import p.product2.AbstractProduct;
import p.product2.ProductEditions;
import app.shortcut.ShortcutSpec;
import app.update.InstallerContext2;
import app.util.Log;
import app.util.Platform;
import app.util.ResourceLocator;

public class LordaraProduct extends AbstractProduct {
	/**
	 * AG_KEY is the lower-case key used in resource and document paths; AG is the upper-case code
	 * used in the icon file name and passed to the base constructor.
	 */
	private static final String AG_KEY = "ag";
	private static final String AG = "AG";
	
	public LordaraProduct() {
		super(AG_KEY, "Lordara", "3.1", AG, "Lordara", ResourceLocator.getInstance().getIcon("icon/" + AG + ".png"), ProductEditions.SIMULACIAN_STANDARD_EDITIONS, new ConfigEditionHandler("AGproduct", "AGedition", "product", "edition"),  "http://www.vendor.example/product/ag/editions/");
		// Professional is the starting edition until the settings hold another one.
		setEdition("Professional");
	}
	
	public boolean isAvailable() {
		return true;
	}
	
	public boolean isEditable() {
		// Only the Viewer edition is non-editable; a null edition does not equal "Viewer", so it
		// counts as editable.
		return !"Viewer".equals(getSettings().getEdition());
	}
	
	public String getFileExtension() {
		return ".zvpl";
	}
	
	protected String buildDirName(String name, String suffix) {
		return name + " " + suffix;
	}
	
	public boolean isTopLevel() {
		return true;
	}
	
	public String[][] getLocalizedNames() {
		// Each row holds two paths, one under the ag key and one under lib.
		return new String[][] {
				{ AG_KEY + "/ag-help.jar", 
				  "lib/ag-help.jar" },
		};
	}
	
	public String[][] getShortNames() {
		return new String[][] {
				{ AG_KEY + "/" + AG_KEY + "_users_guide.pdf",
				  "doc/" + AG_KEY + "/" + AG_KEY + "_users_guide.pdf" }, 
		};
	}
	
	public String[][] getAliases() {
		return null;
	}
	
	public boolean isSupported() {
		return true;
	}
	
	public String getIdentifier() {
		// Joined with the platform separator, for example bin/ag/aginstalled.xml on Unix.
		return "bin" + File.separator + "ag" + File.separator + "aginstalled.xml";
	}
	
	public String[] getFeatureNames() {
		return new String[] { "resources", "bin", };
	}
	
	public String[] getOptions() {
		return new String[] {
			"resources" + File.separator + "ag",
			"bin" + File.separator + "ag",
		};
	}
	
	public ShortcutSpec[] getPlugins() {
		// Every slash in the name becomes " and "; with the Professional edition the description
		// reads "Lordara Professional Edition".
		String desc = getName().replaceAll("/", " and ") + " " + getSettings().getEdition() + " Edition";

		Collection shortcuts = new ArrayList();
		shortcuts.add(new ShortcutSpec(getName() + "_launcher", desc, getTitle() + ".exe", RESOURCES_DIR + AG_KEY + ".ico"));
		shortcuts.add(new ShortcutSpec(getName() + "_uninstaller", UNINSTALL_DIR + desc + " Uninstaller", UNINSTALLER_DIR + File.separator + "uninstall_" + AG_KEY + ".exe", RESOURCES_DIR + "uninstall.ico"));
		
		ShortcutSpec[] pdfShortcuts = createUserGuideEntry(DOCUMENTATION_DIR);
		// The guide entries follow the launcher and uninstaller, so the result is ordered
		// launcher, uninstaller, user guide.
		for (int i = 0, l = (pdfShortcuts != null ? pdfShortcuts.length : 0); i < l; i++) {
			shortcuts.add(pdfShortcuts[i]);
		}
		
		ShortcutSpec[] result = new ShortcutSpec[shortcuts.size()];
		shortcuts.toArray(result);
		
		return result;
	}
	
	public ShortcutSpec[] getExtensions() {
		Collection shortcuts = new ArrayList();
		// The desktop entry file name joins the suffix with an underscore, so a suffix S gives
		// "Lordara_S.desktop".
		shortcuts.add(new ShortcutSpec(getName(), "Lordara " + getSuffix(), "Lordara_" + getSuffix() + ".desktop", null));
		
		ShortcutSpec[] pdfShortcuts = createUserGuideEntry(VP_SUITE_DOC_DIR);
		for (int i = 0, l = (pdfShortcuts != null ? pdfShortcuts.length : 0); i < l; i++) {
			shortcuts.add(pdfShortcuts[i]);
		}
		
		ShortcutSpec[] result = new ShortcutSpec[shortcuts.size()];
		shortcuts.toArray(result);
		
		return result;
	}
	
	/**
	 * parentFolder is the prefix of the shortcut's display path: DOCUMENTATION_DIR for getPlugins
	 * and VP_SUITE_DOC_DIR for getExtensions.
	 */
	private ShortcutSpec[] createUserGuideEntry(String parentFolder) {
		return new ShortcutSpec[] {
			new ShortcutSpec(getName() + "_usersguide_pdf", parentFolder + "Lordara User's Guide", DOC_DIR + AG_KEY + File.separator + "ag_users_guide.pdf", RESOURCES_DIR + "pdf.ico"),
		};
	}
	
	public String getTitle() {
		return LAUNCHER_DIR + "run_ag";
	}
	
	public void onStart() {
		if (Platform.isMac()) {
			try {
				// Spaces in the title become underscores to give the .app bundle name inside the
				// install directory; any exception is logged and start-up continues.
				JaltatorProduct.patchPlistFile(new File(InstallerContext2.getInstance().getInstallDirectory(), getTitle().replaceAll(" ", "_") + ".app"), "run_ag", "Lordara");
			} catch (Exception ex) {
				Log.error(ex);
			}
		}
	}
}
