/*
 * Describes a command-line script tool as an installable component. The constructor passes fixed
 * names and an icon to the base class. The overrides report one option directory per key, two
 * feature names, no plugins, extensions or name tables, and the script path as the title. The key
 * each subclass chooses feeds the base-class name, the option directory and the identifier file
 * name.
 */
package app.tools;

import java.io.File;

import app.shortcut.ShortcutSpec;
import app.util.ResourceLocator;
import p.product2.AbstractProduct;

/**
 * A command line tool of DB-VA (scripts/&lt;script&gt;), installed as a component of DB-VA. Each
 * tool keeps its own record under resources/dbva/&lt;key&gt;.
 */
public abstract class DbvaTool extends AbstractProduct {

	private final String key;

	private final String script;

	protected DbvaTool(String key, String title, String script) {
		super("dbva" + key, "DB-VA", "6.1", "DB-VA", "DB Visual ARCHITECT " + title,
			ResourceLocator.getInstance().getIcon("icon/DBVA32.png"), null, null);
		this.key = key;
		this.script = script;
	}

	public boolean isAvailable() {
		return true;
	}

	public boolean isEditable() {
		return false;
	}

	public boolean isSupported() {
		return true;
	}

	public String getFileExtension() {
		return null;
	}

	protected String buildDirName(String name, String version) {
		return name + " " + version;
	}

	/**
	 * Joins the option directory with a file name prefixed by the key; for key "export" and a '/'
	 * separator this gives resources/dbva/export/exportinstalled.xml.
	 */
	public String getIdentifier() {
		return getOptions()[0] + File.separator + key + "installed.xml";
	}

	public String[] getFeatureNames() {
		return new String[] {"resources", "bin"};
	}

	public String[] getOptions() {
		return new String[] {"resources" + File.separator + "dbva" + File.separator + key};
	}

	public ShortcutSpec[] getPlugins() {
		return null;
	}

	public ShortcutSpec[] getExtensions() {
		return null;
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

	/**
	 * The tool's script under scripts/.
	 */
	public String getTitle() {
		return "scripts" + File.separator + script;
	}
}
