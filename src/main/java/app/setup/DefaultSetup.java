/*
 * Panel factory that gives each product's settings a plain DirectoryPanel.
 */
package app.setup;

import app.settings.ComponentSettings;

public final class DefaultSetup extends PanelFactory {

	protected ConfigItem createPanel(ComponentSettings settings) {
		return new DirectoryPanel(settings);
	}

}
