/*
 * Passes the product name, version, description, icon and two colors to BaseProductInfo, and fixes
 * getBackground to white.
 */
package app.sde;

import java.awt.Color;

import p.product2.BaseProductInfo;
import app.util.ResourceLocator;

/**
 * Smart Development Environment Product Info
 */
public class SdeProduct extends BaseProductInfo {
  public SdeProduct() {
    super("Smart Development Environment", "6.1", "Smart Development Environment (SDE) is a modeling environment that inherits all the powerful features from VP-UML and integrated with your favorite IDEs seamlessly. Thus, SDE speeds up the entire model-code-deploy software development process.", ResourceLocator.getInstance().getIcon("icon/SDE32.png"), new Color(62,156,0), new Color(99,218,0));
    }

  /**
   * @return Color.WHITE
   */
  public Color getBackground() {
    return Color.WHITE;
    }
}
