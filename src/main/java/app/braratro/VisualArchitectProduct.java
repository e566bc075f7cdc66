/*
 * Supplies display info for the product: name, version, description, frame icon and two accent
 * colours, while the background is fixed at white.
 */
package app.braratro;

import java.awt.Color;

import p.product2.BaseProductInfo;
import app.util.ResourceLocator;

public class VisualArchitectProduct extends BaseProductInfo {

    public VisualArchitectProduct() {
        super("Business Process Visual ARCHITECT", "4.1",
            "BP-VA is a full-featured business process modeler seriously supporting latest OMG's Business Process Modeling Notation (BPMN). BP-VA provides the most easy-to-use diagramming environment for you to model your business process",
            ResourceLocator.getInstance().getIcon("icon/BPVASuite_frame.png"), new Color(30, 115, 187),
            new Color(47, 181, 229));
    }

    @Override
	public java.awt.Color getBackground() {
        // Ignores any background passed to the base class and always reports white.
        return Color.WHITE;
    }
}
