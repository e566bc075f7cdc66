package app.setup;

import app.settings.ComponentSettings;

/**
 * Builds the panel once per factory and hands back the same instance on every later call, whatever
 * settings are passed then.
 */
public abstract class PanelFactory {

    private ConfigItem panel = null;

    public ConfigItem getPanel(ComponentSettings ctx) {
        // The lock keeps two callers from each building a panel.
        synchronized(this) {
            if (panel == null) panel = createPanel(ctx);
            return panel;
        }
    }

    protected abstract ConfigItem createPanel(ComponentSettings ctx);

}
