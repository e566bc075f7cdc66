/*
 * Wizard page where the user picks license keys, either as one combined file or as one file per
 * product. A radio group switches between the combined path panel and a list of per-product key
 * panels. onEnter rebuilds that list each time from the editable products that need a license or
 * key. canProceed writes the choice into the setup: the combined file becomes the setup directory,
 * or each enabled editable product gets its own existing key file. Per-product panels are cached
 * by product, so choices survive later entries.
 */
package app.licensing.setup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import app.dialog.Dialogs;
import app.installer.ProductSetup;
import app.navigation.Navigator;
import p.product2.Product;
import app.settings.ComponentSettings;
import app.update.InstallerContext2;
import app.widgets.ComponentFactory;
import app.wizard.WizardPage;

public class ProductKeyPage
        extends WizardPage {
    private final JComponent panel;
    /**
     * Cache of one LicenseKeyPanel per product, filled lazily by getLicenseFor; entries are only
     * added in this class.
     */
    private final Map licenseFiles = new Hashtable();
    private final CombinedKeyPanel keyModeSelector;
    private final JComponent fileListPanel;
    private final AbstractButton singleKeyButton;

    public ProductKeyPage() {
        JPanel controls = new JPanel();
        controls.setOpaque(false);
        

        controls.setLayout(new BoxLayout(controls, 1));
        controls.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        JComponent title = ComponentFactory.createHeader("Products License (Optional)");
        // Combined key file chooser filtered to the .zvpl extension.
        this.keyModeSelector = new CombinedKeyPanel(".zvpl");
        AbstractButton button0 = this.keyModeSelector.getRadioButton();
        AbstractButton button1 = new JRadioButton("Single License Key");
        button1.setOpaque(false);
        this.singleKeyButton = button1;

        JComponent panel2 = new JPanel(new BorderLayout());
        panel2.setOpaque(false);
        this.fileListPanel = new JPanel();
        this.fileListPanel.setOpaque(false);
        this.fileListPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 0));
        this.fileListPanel.setLayout(new BoxLayout(this.fileListPanel, 1));
        JComponent panel3 = new JPanel(new BorderLayout());
        panel3.setOpaque(false);
        panel3.add(button1, "West");
        panel2.add(panel3, "North");
        panel2.add(this.fileListPanel, "Center");

        KeyRequestPage requestPanel = new EvaluationKeyPage();
        // The group makes the combined and single modes mutually exclusive.
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(button0);
        radioGroup.add(button1);
        // Single mode is the default, so the combined path input starts disabled.
        button1.setSelected(true);
        this.keyModeSelector.getKeyPanel().setInputEnabled(false);

        controls.add(this.keyModeSelector.getPanel());
        controls.add(Box.createVerticalStrut(10));
        controls.add(panel2);
        controls.add(requestPanel.getComponent());

        this.panel = new JPanel(new BorderLayout());
        this.panel.setOpaque(false);
        this.panel.add(title, "North");
        this.panel.add(controls, "Center");

        // The combined button's listener also receives the combined panel; the single button's
        // listener receives only this page.
        ItemListener listener = new RowSelectionListener(this, this.keyModeSelector);
        button0.addItemListener(listener);
        button1.addItemListener(new SelectAllListener(this));
    }

    /**
     * Returns the cached panel for an editable product, creating it from the product's settings on
     * the first request, or null for a product that is not editable.
     */
    private LicenseKeyPanel getLicenseFor(Product product) {
        if (product.isEditable()) {
            LicenseKeyPanel selectedLicense = (LicenseKeyPanel) this.licenseFiles.get(product);
            if (selectedLicense == null) {
                selectedLicense = new LicenseKeyPanel(product.getSettings(), ".zvpl");
                this.licenseFiles.put(product, selectedLicense);
            }
            return selectedLicense;
        }
        return null;
    }

    public Component getComponent() {
        return this.panel;
    }

    public String getTitle() {
        return "Products License";
    }

    public String getDescription() {
        return "Select the license key (*.zvpl) for the products. (Optional)";
    }

    public boolean isSkippable() {
        return true;
    }

    public void onEnter() {
        // This pass walks every item from toItemArray, while canProceed walks only the enabled
        // items.
        Product[] products = InstallerContext2.getInstance().getProduct().toItemArray();
        int productCount = products == null ? 0 : products.length;
        boolean customRequired = false;
        // Clearing first keeps rows from piling up when the page is entered more than once.
        this.fileListPanel.removeAll();
        for (int i = 0; i < productCount; i++) {
        	Product product2 = products[i];
            if ((product2.getSettings().isLicenseRequired()) || (product2.getSettings().isKeyRequired())) {
                if (product2.isEditable()) {
                    customRequired = true;
                    LicenseKeyPanel keyPage = getLicenseFor(product2);

                    // A license file already held in the product settings is preloaded into the
                    // panel.
                    if (product2.getSettings().getLicenseFile() != null) {
                        keyPage.setFile(product2.getSettings().getLicenseFile());
                    }
                    this.fileListPanel.add(keyPage.getComponent());
                }
            }
        }
        // When no editable product needs a key, ReloadRunnable is queued on the Swing event
        // thread, where it runs after the current event.
        if (!customRequired) {
            SwingUtilities.invokeLater(new ReloadRunnable(this));
        }
    }

    public void onShow() {
    }

    public boolean canProceed() {
        // validate fills slot 0 with the dialog title and slot 1 with the message.
        String[] statusInfo = new String[2];
        if (!validate(statusInfo)) {
            Dialogs.showMessage(getComponent(), statusInfo[1], statusInfo[0], 0);
            return false;
        }
        ProductSetup setup = InstallerContext2.getInstance().getProduct();
        // The directory is reset first and set again only when combined mode holds a path to
        // something that exists.
        setup.setDirectory((File) null);
        AbstractButton button = this.keyModeSelector.getRadioButton();

        boolean useCombinedKey = button.isSelected();
        String combinedPath;
        if (useCombinedKey) {
            combinedPath = this.keyModeSelector.getKeyPanel().getPath();
            if ((combinedPath != null) && (combinedPath.length() > 0)) {
                File combinedFile = new File(combinedPath);
                if (combinedFile.exists()) {
                    setup.setDirectory(combinedFile);
                }
            }
        }

        Product[] products = setup.getEnabledItems();
        int productCount = products == null ? 0 : products.length;
        for (int i = 0; i < productCount; i++) {

            Product p = products[i];
            ComponentSettings lobj = p.getSettings();
            if (p.isEditable()) {
                // Each editable product's license file is cleared first, so combined mode or a
                // missing key file leaves none set.
                lobj.setLicenseFile(null, false);
                if (!useCombinedKey) {
                    // getLicenseFor returns a panel here because the product is editable.
                    File keyFile = getLicenseFor(p).getFile();
                    if (keyFile != null) {
                        if (keyFile.exists()) {
                            lobj.setLicenseFile(keyFile, false);
                        }
                    }
                }
            }
        }

        return super.canProceed();
    }

    /**
     * Final hook that fills result with a title and message on failure; as written it accepts
     * every state.
     */
    protected final boolean validate(String[] result) {
        return true;
    }

    // Accessors for the listeners and runnables of this page.
    static AbstractButton getSingleKeyButton(ProductKeyPage page) {
        return page.singleKeyButton;
    }

    static LicenseKeyPanel licenseFor(ProductKeyPage page, Product product) {
        return page.getLicenseFor(product);
    }

    static Navigator navigatorOf(ProductKeyPage page) {
        return page.getNavigator();
    }
}
