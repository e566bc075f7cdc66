package app.shortcut;

/**
 * Describes one shortcut. Name, target, icon and description are fixed at construction; the
 * Windows, Linux and Mac links and the category can be set later. ShortcutInstaller uses the
 * target as the base name and the icon as a file under the install directory. It uses the
 * description as the Windows icon file, and it stores the name it created as the Linux link.
 */
public class ShortcutSpec {
	private final String name;
	private final String target;
	private final String icon;
	private final String description;
	private String windowsLink;
	private String linuxLink;
	private String macLink;
	/**
	 * ShortcutInstaller recognizes |all-share, |local-share and |user-share; the four-argument
	 * constructor leaves the category null.
	 */
	private String category;
	
	public ShortcutSpec(String name, String target, String icon, String description) {
		this.name = name;
		this.target = target;
		this.icon = icon;
		this.description = description;
	}
	
	public ShortcutSpec(String name, String target, String icon, String description, String category) {
		this.name = name;
		this.target = target;
		this.icon = icon;
		this.description = description;
		this.category = category;
	}

	public String getName() {
		return name;
	}
	
	public String getTarget() {
		return target;
	}
	
	public String getIcon() {
		return icon;
	}

	public String getDescription() {
		return description;
	}
	
	public void setWindowsLink(String windowsLink) {
		this.windowsLink = windowsLink;
	}
	
	public String getWindowsLink() {
		return windowsLink;
	}
	
	public void setLinuxLink(String linuxLink) {
		this.linuxLink = linuxLink;
	}
	
	public String getLinuxLink() {
		return linuxLink;
	}
	
	public void setMacLink(String macLink) {
		this.macLink = macLink;
	}
	
	public String getMacLink() {
		return macLink;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getCategory() {
		return category;
	}

}
