/*
 * Panel factory that gives each product's settings a NetBeansConfigPanel.
 */
package app.setup;

import app.settings.ComponentSettings;

public final class NetBeansSetup extends PanelFactory {

	protected ConfigItem createPanel(ComponentSettings settings) {
		return new NetBeansConfigPanel(settings);
	}

}
