package app.items;

/**
 * Item whose name, path, target and icon are fixed at construction, plus an extra string that can
 * be set later; ItemRegistry looks items up by the name.
 */
public class NamedItem {
	
	private String name;
	private String path;
	private String target;
	private String icon;
	private String extra;
	
	public NamedItem(String name, String path, String target, String icon) {
		this.name = name;
		this.path = path;
		this.target = target;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getTarget() {
		return target;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public String getExtra() {
		return extra;
	}

}
