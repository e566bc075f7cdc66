/*
 * Holds the product name, version, description, icon and colors given to its constructor and
 * returns them unchanged.
 */
package p.product2;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Base implementation for product details.
 */
public abstract class BaseProductInfo implements ProductInfo {

	private final String name;
	
	private final String description;
	
	private final String version;
	
	private final Icon icon;
	
	private final Color foreground;
	
	private final Color border;
	
	/**
	 * The constructor takes version before description, so callers must keep that argument order.
	 */
	public BaseProductInfo(String name, String version, String description, Icon icon, Color foreground, Color border) {
		this.name = name;
		this.description = description;
		this.version = version;
		this.icon = icon;
		this.foreground = foreground;
		this.border = border;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public Icon getIcon() {
		return icon;
	}

	/**
	 * No background color is stored, so this returns null unless a subclass overrides it.
	 */
	@Override
	public Color getBackground() {
		return null;
	}

	@Override
	public Color getForeground() {
		return foreground;
	}

	@Override
	public Color getBorder() {
		return border;
	}

}
