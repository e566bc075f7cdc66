package app.tree;

import java.awt.Font;

import javax.swing.Icon;

/**
 * Node in a tree.
 */
public class TreeItem {

	public TreeItem(String name) {
		this(name, null, null);
	}
	
	private Font font = null;
	
	public Font getFont(){
		return font;
	}
	
	public void setFont(Font font){
		this.font = font;
	}

	public TreeItem(String name, Icon icon) {
		this(name, icon, null);
	}

	/**
	 * All constructors route here; font, tooltip and expanded icon start as null.
	 */
	public TreeItem(String name, Icon icon, Object userObject) {
		super();
		setName(name);
		setIcon(icon);
		setUserObject(userObject);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getName();
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the icon.
	 */
	public Icon getIcon() {
		return icon;
	}
	/**
	 * @param icon The icon to set.
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	/**
	 * @return Returns the userObject.
	 */
	public Object getUserObject() {
		return userObject;
	}
	/**
	 * @param userObject The userObject to set.
	 */
	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
	private String name = null;
	private Icon icon = null;
	private Icon expandedIcon = null;
	private Object userObject = null;
	private String tooltip = null;

	/**
	 * @return Returns the tooltip.
	 */
	public String getTooltip() {
		return tooltip;
	}

	/**
	 * @param tooltip The tooltip to set.
	 */
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * @return Returns the expandedIcon.
	 */
	public Icon getExpandedIcon() {
		return expandedIcon;
	}

	/**
	 * @param expandedIcon The expandedIcon to set.
	 */
	public void setExpandedIcon(Icon expandedIcon) {
		this.expandedIcon = expandedIcon;
	}
}
