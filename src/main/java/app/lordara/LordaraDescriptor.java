/*
 * Display data for Lordara 3.1 (name, version, description, icon and two accent colours) passed to
 * the base class, with a fixed white background.
 */
package app.lordara;

import java.awt.Color;

import p.product2.BaseProductInfo;
import app.util.ResourceLocator;

public class LordaraDescriptor extends BaseProductInfo {	
	public LordaraDescriptor() {
		super(
				"Lordara", 
				"3.1", 
				"Lordara is a complete modeling environment designed for applying Agile Modeling.", 
				ResourceLocator.getInstance().getIcon("icon/AG.png"), 
				new Color(200, 0, 146), 
				new Color(233, 0, 212)
		);
	}
	
	public Color getBackground() {
		return Color.WHITE;
	}
}
