/*
 * Describes the floating licence server to the product framework with fixed answers: always
 * available and supported, never editable, and no localized names, short names, aliases,
 * identifier, features, options or title. Both shortcut lists hold a start entry and a shutdown
 * entry labelled with getFullDirName.
 */
package p.product;

import app.shortcut.ShortcutSpec;
import app.util.ResourceLocator;
import p.product2.AbstractProduct;

/**
 * The floating licence server, configured by the licence server installer. Its licence key is
 * the server's "floatinglicense.keys" file.
 */
public class FloatingLicenseServerProduct extends AbstractProduct
{
	public static final String PRODUCT_ID = "vpfls";

	public FloatingLicenseServerProduct()
	{
		// PRODUCT_ID fills the first two arguments, and the nulls and the one-element edition
		// array are passed as they stand.
		super(PRODUCT_ID, PRODUCT_ID, null, null, "Floating License Server", ResourceLocator.getInstance().getIcon("icon/VPLogo.png"), new String[] { "Professional" }, null);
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
		return ".keys";
	}

	/**
	 * Joins the two parts with a single space, so "X" and "Y" give "X Y".
	 */
	protected String buildDirName(String companyPrefix, String shortName)
	{
		return companyPrefix + " " + shortName;
	}

	public String[][] getLocalizedNames()
	{
		return null;
	}

	public String[][] getShortNames()
	{
		return null;
	}

	public String[][] getAliases()
	{
		return null;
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
		String fileDirName = getFullDirName();
		// Both targets are executables under BIN_DIR, and the full directory name is read once and
		// used in both labels.
		return new ShortcutSpec[] { new ShortcutSpec("floating_start", "Start " + fileDirName, BIN_DIR + "StartFloatingLicenseServer.exe", null), new ShortcutSpec("floating_shutdown", "Shutdown " + fileDirName, BIN_DIR + "ShutdownFloatingLicenseServer.exe", null) };
	}

	public ShortcutSpec[] getExtensions()
	{
		String fileDirName = getFullDirName();
		// Uses the same ids and labels as getPlugins, but each target is a .desktop file named
		// after its label.
		return new ShortcutSpec[] { new ShortcutSpec("floating_start", "Start " + fileDirName, "Start " + fileDirName + ".desktop", null), new ShortcutSpec("floating_shutdown", "Shutdown " + fileDirName, "Shutdown " + fileDirName + ".desktop", null) };
	}

	public String getTitle()
	{
		return null;
	}
}
