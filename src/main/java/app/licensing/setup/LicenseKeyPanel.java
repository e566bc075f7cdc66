package app.licensing.setup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import p.product2.Product;
import app.settings.ComponentSettings;
import app.ui.StatusBadge;
import app.warning.WarningPanel;
import app.warning.WarningView;

/**
 * Panel for specifying a product's license key.
 */
public class LicenseKeyPanel {
    /**
     * The panel
     */
    private final Component panel;
    /**
     * The title of the input box
     */
    private final String title;
    /**
     * The displayed path
     */
    private final FilePathPanel pathField;
    /**
     * The warning/status panel
     */
    private final WarningView infoPanel;

    /**
     * Constructor.
     * 
     * @param productSettings - the settings for a product.
     */
    public LicenseKeyPanel(ComponentSettings productSettings, String title) {
        // With no brand text, the badge shows the product; the icon and the warning row are shown.
        this(productSettings, title, null, true);
    }

    /**
     * Constructor.
     * 
     * @param productSettings - the settings for a product.
     * @param brandText - the text to be displayed on the status panel.
     */
    public LicenseKeyPanel(ComponentSettings productSettings, String title, String brandText,
            boolean showIcon) {

        this.title = title;

        // Retrieve the product
        Product product = productSettings.getProduct();

        // Display a status panel
        StatusBadge statusPanel;
        if (brandText == null)
            statusPanel = new StatusBadge(product);
        else
            statusPanel = new StatusBadge(brandText);
        // createInfoPanel, createFileFilter and createPathListener are overridable calls made from
        // the constructor, so subclass overrides run before subclass fields are set.
        infoPanel = createInfoPanel();

        JPanel generalPanel = new JPanel();
        generalPanel.setOpaque(false);
        generalPanel.setLayout(new BoxLayout(generalPanel, BoxLayout.Y_AXIS));

        // This local variable shadows the field, which is assigned only at the end of the
        // constructor; getPathField returns null until then.
        FilePathPanel pathField = new FilePathPanel(infoPanel, createFileFilter(),
                createPathListener());
        // Without the icon row, the warning panel is never added to the layout, so validation
        // messages are not shown.
        if (showIcon) {
            JPanel topPanel = new JPanel(new BorderLayout());
            topPanel.setOpaque(false);
            Icon productIcon = product.getIcon();
            if (productIcon != null)
                topPanel.add(new JLabel(productIcon), BorderLayout.WEST);
            JPanel infoWrapper = new JPanel(new BorderLayout());
            infoWrapper.setOpaque(false);
            infoWrapper.add(infoPanel.getComponent(), BorderLayout.SOUTH);
            topPanel.add(infoWrapper, BorderLayout.EAST);
            generalPanel.add(topPanel);
        }
        generalPanel.add(Box.createVerticalStrut(5));

        // Create a file path input box
        generalPanel.add(pathField.getComponent());
        // The badge is the outer component returned by getComponent, and it wraps all the content.
        statusPanel.add(generalPanel);

        // Setup our panel and listen for changes to the input
        this.panel = statusPanel;
        this.pathField = pathField;
    }

    /**
     * Setup a panel to display warning/status messages.
     * 
     * @return The created panel.
     */
    protected WarningView createInfoPanel() {
        return new WarningPanel(null);
    }

    /**
     * Create a filter to display only files relevant to the particular product installer. Can be
     * overridden by sub-classes.
     * 
     * @return The created filter
     */
    protected FileFilter createFileFilter() {
        return new KeyFileFilter(title);
    }

    /**
     * Create a listener whose callback retrieves the user input. Can be overridden by sub-classes.
     * 
     * @return The key path validator
     */
    protected PathChangeListener createPathListener() {
        return new KeyPathValidator();
    }

    /**
     * Return the info panel.
     * 
     * @return The info panel
     */
    protected final WarningView getInfoPanel() {
        return infoPanel;
    }

    /**
     * Return the path field.
     * 
     * @return The path field
     */
    protected final FilePathPanel getPathField() {
        return pathField;
    }

    /**
     * Return the main panel.
     * 
     * @return The main panel
     */
    public Component getComponent() {
        return panel;
    }

    /**
     * Enable/disable user input in the panel.
     * 
     * @param enabled - <code>true</code> to enable user input.
     */
    public void setPanelEnabled(boolean enabled) {
        pathField.setInputEnabled(enabled);
    }

    /**
     * Set the visibility of the key file panel.
     * 
     * @param visible the visible status of the panel.
     */
    public void setPanelVisible(boolean visible) {
        panel.setVisible(visible);
    }

    /**
     * Set the path of the license key.
     * 
     * @param key - the license key path.
     */
    public void setFile(File key) {
        // A null key clears the field rather than leaving the old path in place.
        if (key != null)
            pathField.setPath(key.getAbsolutePath());
        else
            pathField.setPath("");
    }

    /**
     * Return the license key path.
     * 
     * @return The license key path
     */
    public File getFile() {
        String path = pathField.getPath();
        // An empty or null path means no key, and it is returned as null rather than as a File for
        // "".
        if (path == null || path.length() <= 0)
            return null;
        else
            return new File(pathField.getPath());
    }
}
