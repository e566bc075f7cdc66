/*
 * Supplies fixed name, version, description, icon and two colours to BaseProductInfo, and
 * overrides the background to white.
 */
package app.fenrilix;

import java.awt.Color;

import p.product2.BaseProductInfo;
import app.util.ResourceLocator;

public class FenriLixPlugin extends BaseProductInfo {

	public FenriLixPlugin(){
		super("FenriLix", "1.0","Free project viewer supports viewing, commenting and annotating diagrams.",
			ResourceLocator.getInstance().getIcon("icon/Annotacian.png"),
			new Color(127, 165, 45), new Color(202, 221, 71));
	}
	
	public Color getBackground() {
		return Color.WHITE;
	}
}
