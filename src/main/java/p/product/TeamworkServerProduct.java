/*
 * Describes one installable product to the framework in AbstractProduct: a fixed id, a version, an
 * icon and the "Professional" edition, with flags marking it available, visible, supported and not
 * editable. The two shortcut lists are built from getFullDirName each time they are asked for.
 * getPlugins gives five shortcuts to executables under BIN_DIR with icons under RESOURCES_DIR,
 * plus the PDF user guide. getExtensions gives four .desktop entries with no icons and no guide.
 * Several getters return null.
 */
package p.product;

import app.shortcut.ShortcutSpec;
import app.util.ResourceLocator;
import p.product2.AbstractProduct;

public class TeamworkServerProduct extends AbstractProduct
{
	/**
	 * Passed twice to the superclass constructor, as its first two arguments.
	 */
	public static final String PRODUCT_ID = "vpts";

	public TeamworkServerProduct()
	{
		super(PRODUCT_ID, PRODUCT_ID, "5.1", null, "Teamwork Server", ResourceLocator.getInstance().getIcon("icon/TeamworkServer.png"), null, null);
		setEdition("Professional");
	}

	public boolean isAvailable()
	{
		return true;
	}

	public boolean isEditable()
	{
		return false;
	}

	public String getFileExtension()
	{
		return ".zvpl";
	}

	protected String buildDirName(String companyPrefix,String shortName)
	{
		// Joins the two parts with one space: prefix "Foo" and short name "Bar" give "Foo Bar".
		return companyPrefix + " " + shortName;
	}

	public boolean isVisible2()
	{
		return true;
	}

	public String[][] getLocalizedNames()
	{
		return null;
	}

	public String[][] getShortNames()
	{
		// Each row pairs a path with the same path.
		return new String[][] { { "doc/teamwork_server_user_guide.pdf", "doc/teamwork_server_user_guide.pdf" } };
	}

	public String[][] getAliases()
	{
		return new String[][] { { "doc/teamwork_server_user_guide.zip", "doc/teamwork_server_user_guide.zip" } };
	}

	public boolean isSupported()
	{
		return true;
	}

	public String getIdentifier()
	{
		return null;
	}

	public String[] getFeatureNames()
	{
		return null;
	}

	public String[] getOptions()
	{
		return null;
	}

	public ShortcutSpec[] getPlugins()
	{
		// Read once and reused in every shortcut label below.
		String fileDirName = getFullDirName();
		// The guide's label alone is prefixed with DOCUMENTATION_DIR, and its target lies under
		// DOC_DIR instead of BIN_DIR.
		return (new ShortcutSpec[] { new ShortcutSpec("teamwork_start", "Start " + fileDirName, BIN_DIR+"StartTeamworkServer.exe", RESOURCES_DIR+"TeamworkServer.ico"), new ShortcutSpec("teamwork_shutdown", "Shutdown " + fileDirName, BIN_DIR+"ShutdownTeamworkServer.exe", RESOURCES_DIR+"ShutdownTeamworkServer.ico"), new ShortcutSpec("teamwork_admin", fileDirName + " Administrator", BIN_DIR+"TeamworkServerAdmin.exe", RESOURCES_DIR+"TeamworkServerAdmin.ico"), new ShortcutSpec("teamwork_config", fileDirName + " Configuration", BIN_DIR+"TeamwowkServerConfig.exe", RESOURCES_DIR+"TeamworkServerConfiguration.ico"), new ShortcutSpec("teamwork_user_guide", DOCUMENTATION_DIR+fileDirName + " Users' Guide", DOC_DIR+"teamwork_server_user_guide.pdf", RESOURCES_DIR+"pdf.ico") });
	}

	public ShortcutSpec[] getExtensions()
	{
		String fileDirName = getFullDirName();
		// Each .desktop file name is its label plus ".desktop", so a change to getFullDirName
		// renames the files too.
		return (
			new ShortcutSpec[] {
				new ShortcutSpec("teamwork_start", "Start " + fileDirName, "Start " + fileDirName + ".desktop", null)
				, new ShortcutSpec("teamwork_shutdown", "Shutdown " + fileDirName, "Shutdown " + fileDirName + ".desktop", null)
				, new ShortcutSpec("teamwork_admin", fileDirName + " Admin", fileDirName + " Admin.desktop", null)
				, new ShortcutSpec("teamwork_config", fileDirName + " Configuration", fileDirName + " Configuration.desktop", null)
			});
	}

	public String getTitle()
	{
		return null;
	}
}
