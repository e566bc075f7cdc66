/*
 * Gives the product framework the fixed settings of DB Visual ARCHITECT SQL: name, version, icon,
 * the .zvpl file extension, and the relative paths of its installed parts. The launcher shortcut,
 * the uninstaller shortcut and the desktop entry are built from getName, getFullDirName, getTitle
 * and getSuffix, so they follow whatever those methods return.
 */
package shared.dbvasql;

import java.io.File;

import app.shortcut.ShortcutSpec;
import app.util.ResourceLocator;
import p.product2.AbstractProduct;

/**
 * DB Visual ARCHITECT SQL, a product of the suite started by launcher/run_dbvasql.
 */
public class DbvaSqlProduct extends AbstractProduct {

	public DbvaSqlProduct() {
		super("dbvasql", "DBVA-SQL", "2.0", "DBVA-SQL", "DB Visual ARCHITECT SQL",
			ResourceLocator.getInstance().getIcon("icon/DBVA32.png"), null, null);
	}

	public boolean isAvailable() {
		return true;
	}

	public boolean isEditable() {
		return true;
	}

	public boolean isSupported() {
		return true;
	}

	public String getFileExtension() {
		return ".zvpl";
	}

	protected String buildDirName(String name, String version) {
		return name + " " + version;
	}

	public String getIdentifier() {
		// Relative path to dbvasqlinstalled.xml under bin/dbvasql, joined with the platform
		// separator.
		return "bin" + File.separator + "dbvasql" + File.separator + "dbvasqlinstalled.xml";
	}

	public String[] getFeatureNames() {
		return new String[] {"resources", "bin"};
	}

	public String[] getOptions() {
		// Each option is the feature name at the same index followed by the dbvasql subdirectory.
		return new String[] {"resources" + File.separator + "dbvasql", "bin" + File.separator + "dbvasql"};
	}

	public ShortcutSpec[] getPlugins() {
		return new ShortcutSpec[] {
			new ShortcutSpec(getName() + "_launcher", getFullDirName(), getTitle() + ".exe", RESOURCES_DIR + "dbva.ico"),
			new ShortcutSpec(getName() + "_uninstaller", UNINSTALL_DIR + getFullDirName() + " Uninstaller",
				UNINSTALLER_DIR + File.separator + "uninstall_dbvasql.exe", RESOURCES_DIR + "uninstall.ico")
		};
	}

	public ShortcutSpec[] getExtensions() {
		return new ShortcutSpec[] {
			new ShortcutSpec(getName(), "DB_Visual_ARCHITECT_SQL_" + getSuffix(), "DB_Visual_ARCHITECT_SQL_" + getSuffix() + ".desktop", null)
		};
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

	public String getTitle() {
		return LAUNCHER_DIR + "run_dbvasql";
	}
}
