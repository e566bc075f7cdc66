package p.product2;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Represents product details.
 */
public interface ProductInfo {

	/**
	 * Returns the product name.
	 * @return name
	 */
	String getName();
	
	/**
	 * Returns the product version.
	 * @return version
	 */
	String getVersion();
	
	/**
	 * Returns the product description.
	 * @return description
	 */
	String getDescription();
	
	/**
	 * Returns the product icon.
	 * @return icon
	 */
	Icon getIcon();
	
	/**
	 * Returns the preferred background color.
	 * @return background color
	 */
	Color getBackground();
	
	/**
	 * Returns the preferred foreground color.
	 * @return foreground color
	 */
	Color getForeground();
	
	/**
	 * Returns the border color.
	 * @return border color
	 */
	Color getBorder();

}
