/*
 * Builds ChoicePanels for the shared PanelFactory cache, passing a visibility flag that the
 * no-argument constructor sets to true.
 */
package app.setup;

import app.settings.ComponentSettings;

public final class ChoicePanelFactory extends PanelFactory {

    private final boolean enabled;

    public ChoicePanelFactory()
    { this(true); }

    public ChoicePanelFactory(boolean enabled)
    { this.enabled = enabled; }

    protected ConfigItem createPanel(ComponentSettings ctx)
    { return new ChoicePanel(ctx, enabled, null); }

}
