/*
 * Builds a settings panel for a model-based product, with its icon and an optional edition chooser
 * above a path field, and validates that path. The path must hold an installation of the product's
 * model, no installation the registry detects there may come from another suite or product, and no
 * other selected product's DirectoryPanel may point to the same canonical directory. Each check
 * records its message and focus component in caller arrays and sets a shared redo flag, and the
 * path field then shows the recorded error or clears it. applyConfiguration stores the entered
 * path as the settings' install path.
 */
package app.setup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.edition.EditionComboBox;
import app.edition.EditionSelector;
import app.installer.ProductSetup;
import app.path.PathChooser;
import app.path.PathField;
import app.path.PathValidator;
import p.product2.ModelProduct;
import p.product2.Product;
import app.install.DetectedInstall;
import app.install.InstallationRegistry;
import app.settings.ComponentSettings;
import app.ui.StatusBadge;
import app.update.InstallerContext2;
import app.util.Log;

/**
 * This class is used to collect configuration parameters from users.
 */
public class DirectoryPanel implements ConfigItem {

    private final ComponentSettings ctx;
    private final Component component;
    /**
     * Created by the overridable createPathInput; both checks and applyConfiguration read the path
     * from this field.
     */
    private final PathField pathInput;

    protected DirectoryPanel(ComponentSettings ctx)
    {
        this.ctx = ctx;

        // The cast requires the settings' product to be a ModelProduct; any other product makes
        // construction throw ClassCastException.
        ModelProduct prod = (ModelProduct)ctx.getProduct();

        StatusBadge badge = new StatusBadge(prod);
        JLabel lbl = new JLabel(prod.getIcon());

        EditionComboBox chooser = null;
        String[] choices = prod.getEditions();
        // The edition chooser exists only when the product lists at least one edition; an
        // EditionSelector wrapping it is then registered in the settings.
        if (choices != null && choices.length > 0) {
            chooser = new EditionComboBox(prod.getEditions(), ctx.getEdition(), prod.getProductCode());
            chooser.addItemListener(new ComboItemListener(this, ctx, chooser));
            EditionSelector item = new EditionSelector(chooser);
            ctx.setEditionSelector(item);
        }

        // The icon sits WEST and the chooser fills CENTER, with a 5-pixel gap between them and a
        // 5-pixel left inset.
        JComponent headerRow = new JPanel(new BorderLayout(5, 0));
        headerRow.setOpaque(false);
        headerRow.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

        headerRow.add(lbl, BorderLayout.WEST);
        if (chooser != null) {
            headerRow.add(chooser.getComponent(), BorderLayout.CENTER);
        }

        // createPathInput is overridable and runs inside this constructor, so a subclass override
        // runs before that subclass's own fields are initialised.
        pathInput = createPathInput(prod);
        PathValidator validator = createValidator();

        // A fixed path makes the field read-only and shows the fixed path in place of the
        // chooser's starting path.
        if (ctx.isPathFixed()) {
            pathInput.setEditable(false);
            pathInput.setPath(ctx.getFixedPath());
        }

        if (validator != null) {
            pathInput.setValidator(validator);
        }

        JPanel column = new JPanel();
        column.setOpaque(false);
        column.setLayout(new BoxLayout(column, BoxLayout.Y_AXIS));
        column.add(headerRow);
        column.add(Box.createVerticalStrut(5));
        column.add(pathInput.getComponent());

        badge.add(column, BorderLayout.CENTER);

        component = badge;
    }

    public Component getComponent() { return component; }

    public boolean isVisibleItem() { return true; }

    protected final ComponentSettings getContext() { return ctx; }

    protected final PathField getPathInput() { return pathInput; }

    /**
     * The default field is a path chooser built from the model name and the model's default path;
     * subclasses may supply another PathField.
     */
    protected PathField createPathInput(ModelProduct prod)
    { return new PathChooser(prod.getModelName(), prod.getModel().getDefaultPath()); }

    protected final PathValidator createValidator()
    { return new ConfigListener(this); }

    /**
     * Called with recheckSiblings true, so validation here also refreshes the error display of
     * every selected sibling DirectoryPanel.
     */
    public boolean validateItem(final String[] msg, final Component[] cmp)
    { return checkPath(msg, cmp, true); }

    /**
     * Runs the same checks with scratch arrays; only the boolean result and the path field's error
     * display come out of it.
     */
    protected final boolean isPathValid()
    { return checkPath(null, null, true); }

    /**
     * Runs both checks so each can record its message, then shows the recorded error or clears it;
     * null msg or cmp get scratch arrays of sizes 2 and 1. recheckSiblings controls whether sibling
     * panels are re-checked.
     */
    private final boolean checkPath(final String[] msg, final Component[] cmp, final boolean recheckSiblings)
    {
        final String[] msg1 = (msg == null ) ? new String[2] : msg;
        final Component[] cmp1 = (cmp == null) ? new Component[1] : cmp;

        // A one-element array so both checks can set it; it marks that a message was recorded and
        // must be shown.
        final boolean[] redo = { false };

        boolean valid = true;

        // Both checks always run, even after a failure; a later check may overwrite msg and cmp,
        // so the text shown is the last one recorded.
        if (!checkInstallDir(msg1, cmp1, redo)) valid = false;
        if (!checkConflicts(msg1, cmp1, recheckSiblings, redo)) valid = false;

        PathField input = getPathInput();
        if (redo[0]) {
            input.showError(msg1[0], msg1[1], cmp1[0]);
        }
        else {
            input.clearError();
        }

        return valid;
    }

    /**
     * Fails when the model reports no installation at the entered path, recording the input
     * component as error focus and a message naming the model and its default path; overridable so
     * subclasses can change what counts as a valid home directory.
     */
    protected boolean checkInstallDir(
        final String[] msg,
        final Component[] cmp,
        final boolean[] redo
    ) {
        boolean ret = true;
        ModelProduct prod = (ModelProduct)getContext().getProduct();
        boolean valid;

        PathField input = getPathInput();
        // The path string is used as entered; a relative path resolves against the process working
        // directory.
        File f1 = new File(input.getPath());
        valid = prod.getModel().isInstalled(f1);

        if (!valid) {
            cmp[0] = input.getInputComponent();
            msg[0] = "Invalid Path";
            msg[1] = "Please select the home directory of an existing "
                             + prod.getModelName()
                             + " installation "
                             + "(e.g. "
                             + prod.getModel().getDefaultPath()
                             + ").";
            ret = false;
            redo[0] = true;
        }

        return ret;
    }

    /**
     * Two conflict checks, run only for ModelProducts: first against installations the registry
     * detects in the entered directory, then against the paths of other selected products'
     * DirectoryPanels; other product types always pass.
     */
    private boolean checkConflicts(
        final String[] msg,
        final Component[] cmp,
        final boolean recheckSiblings,
        final boolean[] redo
    ) {
        boolean ret = true;

        if (getContext().getProduct() instanceof ModelProduct) {
            ModelProduct prod = (ModelProduct)getContext().getProduct();
            String code = prod.getName();
            String dir = getPathInput().getPath();

            try {
                InstallerContext2 ctx = InstallerContext2.getInstance();
                File f1 = ctx.getInstallDirectory();
                // Canonical form of the installer's install directory; each detected entry's suite
                // path must equal it exactly as a string.
                String suite = f1.getCanonicalPath();

                File f2 = new File(dir);
                DetectedInstall[] list = InstallationRegistry.listInstalledProducts(f2);

                // A null list counts as zero entries, and null entries are skipped.
                int count = (list == null ) ? 0 : list.length;
                for (int idx = 0; idx < count; ++idx) {
                    DetectedInstall entry = list[idx];
                    if (entry != null) {
                        // An entry fails if either its suite path or its product name differs;
                        // each failing entry overwrites the message, so the last conflicting entry
                        // is the one reported.
                        if ( (!(entry.getSuitePath().equals(suite)))
                             ||
                             (!(entry.getProductName().equals(code))) ) {
                            /* A product installed by another Suite */
                            ret = false;
                            msg[0] = "Invalid Path";
                            msg[1] = "\"" + prod.getFullDirName() + "\" and "
                                     + "\"" + entry.getDisplayName() + " " + entry.getVersion()
                                     + "\"" + " (installed by Suite "
                                     + "\"" + entry.getSuitePath() + "\")" + "\r\n"
                                     + "cannot be installed in the same "
                                     + prod.getModelName() + " installation.\n";
                            cmp[0] = getPathInput().getInputComponent();
                            redo[0] = true;
                        }
                    }
                }
            }
            catch (Exception x1) {Log.error(x1);}

            InstallerContext2 ctx = InstallerContext2.getInstance();
            ProductSetup setup = ctx.getProduct();

            Iterator<Product> it = setup.itemIterator();
            // Without an item iterator the sibling check is skipped and the registry result
            // stands.
            if (it == null) return ret;
            while (it.hasNext()) {
                Product item = it.next();
                ComponentSettings settings = item.getSettings();
                if (!settings.isSelected()) continue;

                // The identity test skips this panel when buildPanel returns it for the current
                // product; only DirectoryPanels and their subclasses are compared.
                ConfigItem otherPanel = setup.buildPanel(item);
                if (this == otherPanel) continue;
                if (!(otherPanel instanceof DirectoryPanel)) {continue;}

                try {
                    DirectoryPanel dirPanel = (DirectoryPanel)otherPanel;
                    String dir2 = dirPanel.getPathInput().getPath();
                    // Paths are compared in canonical form, so for example /opt/x/../y and /opt/y
                    // count as the same directory.
                    if ( ( (new File(dir)).getCanonicalPath() )
                         .equals( (new File(dir2)).getCanonicalPath() ) ) {
                        // A message is written only while ret is still true, so a registry
                        // conflict or an earlier same-directory conflict keeps its text; ret
                        // becomes false either way.
                        if (ret == true) {
                            msg[0] = "Invalid Path";
                            msg[1] = "\"" + prod.getFullDirName() + "\" and "
                                     + "\"" + dirPanel.getContext().getProduct().getFullDirName() + "\""
                                     + " cannot be installed in the same directory "
                                     + "\"" + dir + "\".";
                            redo[0] = true;
                        }
                        ret = false;
                    }
                    // Re-checking the sibling with recheckSiblings false refreshes its error display
                    // without letting it recurse back into this panel.
                    if (recheckSiblings) {
                        // This runs for every selected sibling DirectoryPanel, conflicting or not,
                        // so a sibling whose clash with this panel has just been resolved clears
                        // its error.
                        String[] msg1 = new String[2];
                        Component[] cmp1 = new Component[1];
                        dirPanel.checkPath(msg1, cmp1, false);
                    }
                }
                catch (Exception x1) {
                    // A failure while comparing one sibling is logged with this panel's path and
                    // the loop moves on to the next product.
                    Log.info("invalid path on checking 2: " + dir);
                }
            }
        }

        return ret;
    }

    /**
     * Stores the field's path as is; no check runs here.
     */
    public void applyConfiguration()
    { getContext().setInstallPath(getPathInput().getPath()); }

    /**
     * Fills the path field from the settings and then runs the checks so any error shows at once;
     * their boolean result is discarded.
     */
    public void load()
    {
        pathInput.load(ctx);
        isPathValid();
    }

    public void stop() {}

}
