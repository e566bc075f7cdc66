/*
 * Supplies fixed display data for the product to BaseProductInfo: name, version, description text,
 * icon and two colors. It also overrides the background to plain white.
 */
package app.jaltator;

import java.awt.Color;

import p.product2.BaseProductInfo;
import app.util.ResourceLocator;

public class JaltatorProductInfo extends BaseProductInfo {
	public JaltatorProductInfo() {
		super(
		"Model Studio for UML",
		"8.1",
		"VP-UML is a UML CASE tool supporting full software development life-cycle. VP-UML features the latest UML notations, report writer, " +
		"round-trip engineering, integration with all leading Java IDEs and much more.",
		ResourceLocator.getInstance().getIcon("icon/JALTATOR32.png"),
		new Color(205, 52, 52),
		new Color(235, 83, 84)
		);
	}
	
	@Override
	public Color getBackground() {
		return Color.WHITE;
	}
}
