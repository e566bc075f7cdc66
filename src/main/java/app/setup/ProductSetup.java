/*
 * Panel factory producing ProductInfoPanels with a shared logo; showLicense, true by default,
 * becomes each panel's isVisibleItem result.
 */
package app.setup;

import javax.swing.Icon;

import app.settings.ComponentSettings;

public final class ProductSetup extends PanelFactory {

	private final Icon icon;
	private final boolean showLicense;

	public ProductSetup(Icon icon) {
		this(icon, true);
	}

	public ProductSetup(Icon icon, boolean showLicense) {
		this.icon = icon;
		this.showLicense = showLicense;
	}

	protected ConfigItem createPanel(ComponentSettings settings) {
		return new ProductInfoPanel(settings, icon, showLicense);
	}

}
