package app.setup;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.edition.EditionComboBox;
import app.edition.EditionSelector;
import p.product2.Product;
import app.settings.ComponentSettings;
import app.ui.StatusBadge;
import app.update.InstallerContext2;

///
/// A panel that shows a product and lets the user pick one of its editions
///
public class ChoicePanel implements ConfigItem {

    /**
     * The edition chooser is built only when editions exist and writes changes straight into these
     * settings.
     */
    private final ComponentSettings ctx;
    private final Component component;

    private final boolean enabled;

    private ChoicePanel(ComponentSettings ctx, boolean enabled)
    {
        this.ctx = ctx;

        this.enabled = enabled;

        Product prod = ctx.getProduct();
        StatusBadge badge = new StatusBadge(prod);
        JLabel lbl = new JLabel(prod.getIcon());

        EditionComboBox chooser = null;
        String[] choices = prod.getEditions();
        if (choices != null && choices.length > 0) {
            chooser = new EditionComboBox(
                prod.getEditions(),
		ctx.getEdition(),
                prod.getProductCode()
            );
            chooser.addItemListener(new ChoiceListener(this, ctx, chooser));
            EditionSelector item = new EditionSelector(chooser);
            ctx.setEditionSelector(item);
        }

        JPanel row = new JPanel();
        row.setOpaque(false);
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
        row.add(lbl);
        if (chooser != null) {
            row.add(Box.createHorizontalStrut(5));
            row.add(chooser.getComponent());
        }

        badge.add(row, BorderLayout.CENTER);

        component = badge;
    }

    public Component getComponent() { return component; }

    /**
     * Hidden items still apply configuration; the flag affects visibility only.
     */
    public boolean isVisibleItem() { return enabled; }

    public final boolean validateItem(final String[] msg, final Component[] cmp)
    { return true; }

    /**
     * Products in this panel have no path field: an installed product keeps its install path, any
     * other installs into the installer's own install directory as an absolute path.
     */
    public void applyConfiguration()
    {
        if (ctx.isPathFixed()) {
            return;
        }
        ctx.setInstallPath(InstallerContext2.getInstance().getInstallDirectory().getAbsolutePath());
    }

    public void load() {}

    public void stop() {}

    // package-level entry point used by the panel factory
    ChoicePanel(ComponentSettings ctx, boolean enabled, ChoiceListener unused)
    { this(ctx, enabled); }

}
