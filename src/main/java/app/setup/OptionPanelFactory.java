package app.setup;

import app.settings.ComponentSettings;

public final class OptionPanelFactory extends PanelFactory {

    /**
     * The second argument is passed as null.
     */
    protected ConfigItem createPanel(ComponentSettings ctx)
    { return new VisualStudioConfigPanel(ctx, null); }

}
