package app.setup;

import app.settings.ComponentSettings;

public final class SimplePanelFactory extends PanelFactory {

    /**
     * A new panel per factory; the base class caches it.
     */
    protected ConfigItem createPanel(ComponentSettings ctx)
    { return new JdtConfigPanel(ctx); }

}
