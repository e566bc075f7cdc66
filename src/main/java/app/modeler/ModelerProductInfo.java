/*
 * Display data for the shared modeling platform: name, version, description, title icon and two
 * grey colours, all handed to BaseProductInfo.
 */
package app.modeler;

import java.awt.Color;

import app.util.ResourceLocator;
import p.product2.BaseProductInfo;

/**
 * Display info of the shared modeling platform.
 */
public class ModelerProductInfo extends BaseProductInfo {

	public ModelerProductInfo() {
		super(
			"Modeler Platform",
			"1.0",
			"The modeling platform shared by the products of the suite.",
			ResourceLocator.getInstance().getIcon("icon/TitleImage.png"),
			new Color(90, 90, 90),
			new Color(140, 140, 140)
		);
	}
}
